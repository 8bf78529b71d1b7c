/*
 * Menu item backed by a lazily created Node. attach builds the node on demand, copies the owner's
 * group, builds a Completable wrapper action once, binds the node to this item and has the
 * navigator show it. createNode configures a fresh node and reuses any existing wrapper. onEvent
 * drops a pending node listener once the item is no longer linked. Subclasses override isExpanded,
 * isLinked and getDefaultCode to shape the node.
 */
package unnamed;

public class ManagedItem extends BaseItem
{
  private String name;
  private Node node;
  private Action wrapper;
  private boolean enabled = true;
  private SyncRecord[] children;
  private NodeListener pendingListener = null;

  public ManagedItem(String name, String text)
  {
    this(name, text, false);
  }

  public ManagedItem(String name, String text, int parent)
  {
    this(name, text, false, 89);
  }

  public ManagedItem(String name, String text, boolean loadNow)
  {
    this(name, text, loadNow, 0);
  }

  public ManagedItem(String name, String text, boolean loadNow, int nodeType)
  {
    super(text, null, 1, nodeType, (byte)0);
    this.name = name;
    // With loadNow the node is built during construction, using the name set just above.
    if (loadNow)
      setNode(createNode());
  }

  public Action createWrapper()
  {
    BaseItem target = null;
    // The owner Node's own action is preferred as the target; when there is none, or the owner is
    // not a Node, the action resolved for the owner is used.
    if (getOwner() instanceof Node) {
      Node node = (Node)getOwner();
      Action originalTarget = node.getAction();
      if (originalTarget != null) {
        target = new Completable(originalTarget, this);
      }
    }

    if (target == null) {
      target = new Completable(Resolver.resolve(getOwner(), 2), this);
    }
    getChildren();
    // The icon shows only when this item provides an image that is not null.
    target.setIconVisible((this instanceof ImageProvider) && (((ImageProvider)this).getImage() != null));
    return target;
  }

  /**
   * The node is created on demand. The wrapper is built once and kept in wrapper, so repeated
   * attaches reuse the same action. The group is copied only when enabled and owned by a Node.
   */
  public void attach()
  {
    Node node = obtainNode(true);
    if ((isEnabled()) && ((getOwner() instanceof Node))) {
      Node parentNode = (Node)getOwner();
      node.setGroup(parentNode.getGroup());
    }
    if ((isEnabled()) && (this.wrapper == null)) {
      this.wrapper = createWrapper();
      node.setAction(this.wrapper);
    }
    node.setItem(this);
    BaseMidlet.getInstance().getNavigator().show(node);
  }

  public final Node obtainNode(boolean create) {
    if ((this.node == null) && (create)) {
      this.node = createNode();
    }

    return this.node;
  }

  public void setNode(Node node) {
    this.node = node;
  }

  /** The screen of this item: its node, once built. */
  public Screen getScreen() {
    return obtainNode(false);
  }

  public final boolean isSelectable() {
    return true;
  }

  public String getName() {
    return this.name;
  }

  /** The text given, else the name. */
  public String getLabel() {
    return getText() != null ? getText() : getName();
  }

  public final void notifyChildren(boolean sync) {
    if (this.children != null)
      for (int i = 0; i < this.children.length; i++) {
        SyncRecord child = this.children[i];
        // Children are released only when sync is false; createNode passes true, so building a
        // node releases nothing.
        if ((child != null) && (!sync))
          child.release();
      }
  }

  protected int getDefaultCode()
  {
    return -1;
  }

  public Node createNode() {
    Node node = new Node(getName(), 3, null, getDefaultCode());
    node.setCheckable(false);
    if (this.wrapper != null) {
      node.setAction(this.wrapper);
    }
    node.setHandler(BaseMidlet.getInstance().getNodeHandler());
    node.setExpanded(isExpanded());
    // A new node has no listener, so any pending one is forgotten.
    this.pendingListener = null;
    notifyChildren(true);
    return node;
  }

  public boolean isExpanded()
  {
    return false;
  }

  public boolean isLinked()
  {
    return false;
  }

  public void onEvent(Event source, byte eventCode, Object data)
  {
    super.onEvent(source, eventCode, data);
    boolean linked = isLinked();
    if ((linked) && (this.pendingListener == null)) {
      NodeListener listener = this.pendingListener;
      if (listener != null) {
        obtainNode(true).addListener(listener);
      }
      return;
    }
    // When the item is no longer linked, a pending listener is removed from the node, which is
    // created if needed, and then cleared.
    if ((!linked) && (this.pendingListener != null)) {
      NodeListener listener = this.pendingListener;
      if (listener != null) {
        obtainNode(true).removeListener(listener);
        this.pendingListener = null;
      }
      this.pendingListener = null;
    }
    else
      return;
  }

  public SyncRecord[] getChildren()
  {
    return this.children;
  }

  public final void setChildren(SyncRecord[] children) {
    this.children = children;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }
}
