package unnamed;

/** Makes the action that returns to a screen. */
public final class ActionFactory {
    public static Action create(Screen s, int kind) {
        return WrapperItem.wrap(Resolver.fromScreen(s), kind);
    }
}
