package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

/** fetch: offline (the network status property says no service): the offline alert, nothing fetched. */
public class OfflineTest {
    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("com.sonyericsson.net.status", "NOSERVICE");
        Store.start("fetch://$/fetch?guid=c0000000000000000000000000000001&subtype=track");
    }

    @Test
    public void offlineAlert() throws Exception {
        assertTrue(Emulator.waitFor(10000, () -> BaseMidlet.getInstance().getDisplay().getCurrent() instanceof Alert));
        assertEquals("You are offline. Connect and try again.", ((Alert) BaseMidlet.getInstance().getDisplay().getCurrent()).getString());
        assertFalse(Store.log.toString().contains("/fetch"));
    }
}
