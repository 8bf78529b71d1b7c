package unnamed;

/** Opens a member. */
public final class MemberWrapper extends ManagedItem {
    private final MemberItem member;

    public MemberWrapper(MemberItem member, byte nodeType) {
        super(member.getName(), null, false, nodeType);
        this.member = member;
    }

    public Node createNode() {
        Node node = super.createNode();
        node.addLabel(member.getName());
        return node;
    }
}
