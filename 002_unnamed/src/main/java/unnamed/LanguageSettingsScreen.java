package unnamed;

/** The root's language settings part. */
public final class LanguageSettingsScreen {
}
