package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://starthelper?wait=N: the invocation finished OK and the helper poll armed for N seconds. */
public class StartHelperTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://starthelper?wait=1");
    }

    @Test
    public void startsHelper() throws Exception {
        assertTrue(Emulator.waitFor(10000, () -> Emulator.output().contains("finish " + Emulator.APP + " pnp://starthelper?wait=1 status 5")));
        // The poll armed at start waits 60 s; this one fires after 1 s.
        assertTrue(Emulator.waitFor(5000, () -> Emulator.output().contains("following URL: pnphelper://checkinbox")));
    }
}
