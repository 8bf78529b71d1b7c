package unnamed;

/** The login policy: auto-login is allowed only for a store that holds a saved login. */
public final class PolicyChecker {
    public boolean allows(AppStore store) {
        return store != null && store.getLogin() != null;
    }
}
