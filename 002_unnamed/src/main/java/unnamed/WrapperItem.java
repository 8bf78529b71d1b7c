/*
 * Menu item that runs a wrapped action against its owner when attached, and follows that action's
 * selectability when the action is itself a BaseItem.
 */
package unnamed;

public class WrapperItem extends BaseItem
{
  public Action inner;

  public WrapperItem(String label, int iconIndex, int flags, Action wrapped)
  {
    super(label, null, iconIndex, flags, (byte)0);
    this.inner = wrapped;
  }

  public WrapperItem(String label, Action wrapped) {
    // Icon and flags are copied from the wrapped action, so it must not be null here.
    super(label, null, wrapped.getIconIndex(), wrapped.getFlags(), (byte)0);
    this.inner = wrapped;
  }

  public void attach() {
    BaseMidlet.getInstance().execute(this.inner, getOwner());
  }

  public static Action wrap(Action inner, int kind)
  {
    return new WrapperItem(BaseMidlet.getInstance().getStrings().get(2), 2, 1, inner);
  }

  public final boolean isSelectable()
  {
    // Selectability follows the wrapped action when it is a BaseItem; otherwise the base rule applies.
    if ((this.inner instanceof BaseItem)) {
      return ((BaseItem)this.inner).isSelectable();
    }
    return super.isSelectable();
  }
}
