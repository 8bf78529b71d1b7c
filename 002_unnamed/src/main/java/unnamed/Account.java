package unnamed;

/** The signed-in account: the local member record, the tokens the server gave, the payment token. */
public final class Account {
    private MemberItem member;
    private String authToken, authSecret, token, accountId;

    public MemberItem getMember() {
        if (member == null) {
            member = (MemberItem) BaseMidlet.getInstance().getResolver().create((byte) 17);
        }
        return member;
    }

    public MemberItem getCurrentMember() {
        return getMember();
    }

    /** The root's entries hear of the new member (HomeScreen, ContextMenuItem). */
    public void setMember(MemberItem member) {
        this.member = member;
        ManagedItem root = BaseMidlet.getInstance().getRootItem();
        if (root != null && root.obtainNode(false) != null)
            root.obtainNode(false).notifyEntries(member);
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public void setAuth(String accountId, String authToken, String authSecret) {
        this.accountId = accountId;
        this.authToken = authToken;
        this.authSecret = authSecret;
    }

    /** Whether the account has an id: the one the server gave, or the login typed at the prompt. */
    public boolean getAccountId() {
        return accountId != null;
    }

    public String getToken() {
        return token;
    }
}
