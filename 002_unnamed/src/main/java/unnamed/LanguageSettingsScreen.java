package unnamed;

/**
 * The root's language entry (message 431): opens the option list of the languages /messages holds.
 * The choice becomes the settings' stored language (record "117"), and the root is built again
 * with the texts in it.
 */
public final class LanguageSettingsScreen extends BaseItem implements OptionListener {
    public LanguageSettingsScreen() {
        super(BaseMidlet.getInstance().getSettings().getMessage((short) 431), null, 0, 0, (byte) 0);
    }

    public void attach() {
        String[] names = BaseMidlet.getInstance().getSettings().getLanguageManager().getNames();
        new OptionGroup(getText(), getText(), names, names, names, null, getText(), names.length, this).attach();
    }

    public void onOptionSelected(OptionGroup group, int index, String value) {
        BaseMidlet app = BaseMidlet.getInstance();
        app.getSettings().setLanguageIndex((byte) index);
        app.getSettings().saveSettings();
        Context.remove(app.getRootItem().obtainNode(true));
        app.setRootItem(null);
        app.initServices();
    }
}
