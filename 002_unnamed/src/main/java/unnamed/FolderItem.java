/*
 * Serves in two roles. The public constructor makes the top entry bound to a member item, and
 * opening it builds a modal, non-closable node with one child FolderItem per name in
 * HashConstants.hashValues. Each child has a name, and opening a child sets the resolver's
 * selection to its parent id followed by that name, then shows the resolver.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * <p>A folder entry that lists the known folder names or selects one of them.
 *
 */
public final class FolderItem extends ListItem implements Selectable, ActionProvider {

    private Resolver owner;
	private MemberItem member;
	private String parentId;
	private String name;
	private Action callback;

    private static String[] folderNames = HashConstants.hashValues;

    public FolderItem(final Resolver owner, final MemberItem member, final Action callback) {
        super(member.getName(), null, BaseMidlet.getInstance().getStrings().getString((short)306), null, null);
		this.member = member;
		// The top entry registers itself as the member item's listener.
		member.setListener(this);
		this.callback = callback;
        this.owner = owner;
	}

	private FolderItem(final Resolver owner, final MemberItem member, final String parentId, final String name, final Action callback, final Node parent) {
		super(name, null, "", null, parent, 10);
		this.member = member;
		this.parentId = parentId;
		this.name = name;
		this.callback = callback;
        this.owner = owner;
	}

	public final boolean isFolder() {
		return true;
	}

	public final int getIconIndex() {
		return 18;
	}

	public final Image getIcon() {
		Image image = super.getIcon();
		if (image != null) {
			image = KeyGen.scale(image, 40, 40, 1, true);
		}
		return image;
	}

	public final void open() {
		// A null name marks the top entry; every child is built with a name and an empty parent
		// id.
		if (name == null) {
            final String title = BaseMidlet.getInstance().getStrings().getString((short) 306);
			final Node root = new Node(null, 3, getContentType(), 0xffffff);

            root.setMode(1);
            root.setStyle(4);
            root.setHeader(new NodeHeader(title, null));
            root.setParent(owner.getParentNode());
            root.setModal(true);
            root.setClosable(false);
            root.setLayoutType((byte)1);

			for (int i = 0; i < folderNames.length; i++) {
                final String name = folderNames[i];
				root.addChild(new FolderItem(owner, member, "", name, callback, root));
			}
			BaseMidlet.getInstance().getNavigator().show(root);
		} else {
            // Because children get an empty parent id, the selection value is just the folder
            // name.
            final String selection = new StringBuffer().append(parentId).append(name).toString();

            owner.setSelection(new StringValue(selection));

			owner.attach();
		}
	}

	public final void onSelect(final Action handler) {
		// Only the top entry, which has no parent id, refreshes its label from the member's
		// current name before delegating.
		if (parentId == null) {
			setLabel(member.getName(), null);
		}
		super.onSelect(handler);
	}

	public final Action[] getActions() {
		Action[] actions = null;
		// Only the top entry offers an action; children return an empty array rather than null.
		if (name == null) {
			actions = new Action[1];
            actions[0] = new WrapperItem(BaseMidlet.getInstance().getStrings().getString((short)65), 8, 0, this);
        } else {
			actions = new Action[0];
		}

		return actions;
	}

	public final boolean hasChildren() {
		return true;
	}

	public final boolean isAvailable() {
		return true;
	}

	public final SyncRecord getKey() {
		return null;
	}

	/** The member changed: the top entry shows its current name. */
	public final void notifyListeners(final SyncRecord scope, final byte event, final Object arg) {
		if (parentId == null) {
			setLabel(member.getName(), null);
		}
	}
}
