package unnamed;

import java.util.Vector;

/**
 * The languages /messages holds. The current one is the stored choice (an index), else the default
 * language (locale or JAD Default-lang), else the first.
 */
public final class LanguageManager {
    private static String defaultLanguage;
    private static int defaultIndex = -1;
    private final Vector languages = new Vector();
    private Language current;

    public static String getDefaultLanguage() {
        return defaultLanguage;
    }

    public static void setDefaultLanguage(String language) {
        defaultLanguage = language;
    }

    public static void setDefaultIndex(byte index) {
        defaultIndex = index;
    }

    public void addLanguage(String name) {
        languages.addElement(new Language(name));
    }

    public String[] getNames() {
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Language) languages.elementAt(i)).name;
        }
        return names;
    }

    public Language getCurrent() {
        return current;
    }

    /** Picks the current language and has the store give that language's messages. */
    public void attach(MessageStore store) {
        int index = defaultIndex;
        for (int i = 0; index < 0 && i < languages.size(); i++) {
            if (((Language) languages.elementAt(i)).name.equals(defaultLanguage)) {
                index = i;
            }
        }
        if (index < 0 || index >= languages.size()) {
            index = 0;
        }
        if (index < languages.size()) {
            current = (Language) languages.elementAt(index);
            store.setLanguage(index);
        }
    }

    public static final class Language {
        private final String name;

        Language(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
