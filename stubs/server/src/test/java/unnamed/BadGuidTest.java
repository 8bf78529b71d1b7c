package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** A pnp: invocation with a guid that is not 32 hex digits is dropped: nothing opens. */
public class BadGuidTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://artist?guid=123&title=A");
    }

    @Test
    public void dropped() throws Exception {
        assertTrue(Emulator.waitFor(10000, () -> Emulator.output().contains("java.lang.IllegalArgumentException")));
        assertFalse(Context.getCurrent() instanceof Node && ((Node) Context.getCurrent()).getItem() instanceof ItemAdapter);
        assertFalse(Emulator.output().contains("content: finish"));
    }
}
