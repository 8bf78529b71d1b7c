package unnamed;

/** Opens a member: its Node shows the member's record as the server answers it, its name and favourites. */
public final class MemberWrapper extends ManagedItem {
    private final MemberItem member;

    public MemberWrapper(MemberItem member, byte nodeType) {
        super(member.getName(), null, false, nodeType);
        this.member = member;
    }

    public Node createNode() {
        Node node = super.createNode();
        ItemAdapter.load(node, member, this);
        return node;
    }

    /** Takes the name the URL left out from the answer, then shows the record's name and favourite tracks. */
    void show(Node node, MemberItem r) {
        if (member.getName() == null) {
            member.setTitle(r.getName());
            node.setTitleRow(r.getName());
        }
        node.addLabel(r.getDisplayName());
        node.addLabel(BaseMidlet.getInstance().getResources().getString((short) (r.getHomeItem().getCount() == 0 ? 343 : 325)));
        ItemAdapter.list(node, r.getHomeItem());
        node.updateView(null);
    }
}
