package unnamed;

/** The sign-in policy of the root: the message ids of the login prompt (no title). */
public final class AuthPolicy {
    public Short getTitle() {
        return null;
    }

    public Short getMessage() {
        return new Short((short) 423);
    }
}
