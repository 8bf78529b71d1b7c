package unnamed;

import static org.junit.Assert.*;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://getomalicense: the parameters after "?" go to the licence task, whose request the server refuses. */
public class LicenceTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://getomalicense?did=357000000000001&cid=c0000000000000000000000000000001");
    }

    @Test
    public void licenceRefused() throws Exception {
        final String ro = Store.url + "ro?did=357000000000001&cid=c0000000000000000000000000000001";
        assertTrue(Emulator.waitFor(10000, () -> Emulator.output().contains("following URL: " + ro)));
        assertEquals(403, ((HttpURLConnection) new URL(ro).openConnection()).getResponseCode());
    }
}
