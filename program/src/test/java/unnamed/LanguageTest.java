package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

/** The root's language entry: the option list of /messages' languages; the choice changes the texts and is stored. */
public class LanguageTest {
    @Test
    public void choosingTheSecondLanguageChangesTheTextsAndIsStored() throws Exception {
        Emulator.start(Emulator.APP_JAD, Emulator.APP, null);
        assertTrue(Emulator.waitFor(20000, () -> Context.getRoot() instanceof Node));
        AppSettings settings = BaseMidlet.getInstance().getSettings();
        // no connection notice over the screens while the app's jobs connect
        settings.setProperty(95, "false");
        Node root = (Node) Context.getRoot();
        // the start's subscription request finds no server: its error shows over the root
        assertTrue(Emulator.waitFor(5000, () -> Context.getCurrent() instanceof Message));
        Context.getCurrent().dismiss();
        assertEquals("Browse music", ItemsTest.row(root, AnimatedIconItem.class).entry.getText());
        Node options = ItemsTest.open(root, LanguageSettingsScreen.class);
        assertEquals("en", ItemsTest.row(options, OptionEntry.class).entry.getText());
        ItemsTest.key(-10002);
        ItemsTest.key(-10005);
        Node german = (Node) Context.getCurrent();
        assertSame(german, Context.getRoot());
        assertEquals("de", settings.getCurrentLanguage());
        assertEquals("Musik entdecken", ItemsTest.row(german, AnimatedIconItem.class).entry.getText());
        assertEquals("Sprache", ItemsTest.row(german, LanguageSettingsScreen.class).entry.getText());
        // the next start reads the choice from the settings record
        java.lang.reflect.Method read = AppSettings.class.getDeclaredMethod("readSettings", byte[].class);
        read.setAccessible(true);
        assertEquals("1", ((Hashtable) read.invoke(settings, RecordStoreHelper.read("117"))).get("e"));
    }
}
