package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** Started without a stored login: the refused member request brings the login prompt; a wrong password asks again, the right one signs in. */
public class SignInTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start(null);
    }

    static RequestTask prompt(final Screen shown) throws Exception {
        assertTrue(Emulator.waitFor(10000, () -> Context.getCurrent() instanceof RequestTask && Context.getCurrent() != shown));
        return (RequestTask) Context.getCurrent();
    }

    /** Types into row i of the prompt as a user does: select opens the phone's text box, OK takes its text. */
    static void type(RequestTask prompt, int i, String text) throws Exception {
        assertTrue(Emulator.waitFor(3000, () -> BaseMidlet.getInstance().getDisplay().getCurrent() instanceof Context));
        InputField field = (InputField) prompt.body.elementAt(i);
        field.handleKey(-10005);
        assertTrue(Emulator.waitFor(3000, () -> BaseMidlet.getInstance().getDisplay().getCurrent() instanceof TextBox));
        TextBox box = (TextBox) BaseMidlet.getInstance().getDisplay().getCurrent();
        box.setString(text);
        field.commandAction(null, box);
    }

    @Test
    public void signsInFromThePrompt() throws Exception {
        AppSettings s = BaseMidlet.getInstance().getSettings();
        RequestTask prompt = prompt(null);
        assertTrue(prompt.body.contains(s.getMessage((short) 408)));
        type(prompt, 2, "sam");
        type(prompt, 3, "wrong");
        prompt.handleKey(-10006);
        RequestTask again = prompt(prompt);
        assertTrue(again.body.contains(s.getMessage((short) 226)));
        type(again, 2, "sam");
        type(again, 3, "secret1");
        again.handleKey(-10006);
        assertTrue(Emulator.waitFor(10000, () -> "sam".equals(BaseMidlet.getInstance().getAccount().getMember().getName())));
        assertEquals("sam", AppStore.getInstance().getLogin());
        assertTrue(Store.log.contains("POST /musicstation/Processor?login=sam&password=secret1 200"));
        assertFalse(Context.getCurrent() instanceof RequestTask);
    }
}
