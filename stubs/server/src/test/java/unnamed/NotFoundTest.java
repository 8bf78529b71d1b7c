package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://playlist with a guid the server does not know: its 404 shows the error message on the screen. */
public class NotFoundTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://playlist?guid=e0000000000000000000000000000009");
    }

    @Test
    public void showsTheError() throws Exception {
        final AppSettings s = BaseMidlet.getInstance().getSettings();
        assertNotNull(Store.shown(m -> m instanceof Message && s.getMessage((short) 425).equals(((Message) m).title)
                && ((Message) m).body.contains(s.getMessage((short) 427))));
    }
}
