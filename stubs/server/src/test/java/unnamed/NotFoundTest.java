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
        assertTrue(Emulator.waitFor(10000, () -> {
            for (Object o : (java.util.Vector) Store.field(BaseMidlet.getInstance().getContext(), "screens"))
                if (o instanceof Message && s.getMessage((short) 425).equals(((Message) o).title)
                        && ((Message) o).body.contains(s.getMessage((short) 427))) return true;
            return false;
        }));
    }
}
