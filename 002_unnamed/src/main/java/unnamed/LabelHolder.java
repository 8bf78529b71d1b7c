/*
 * An item whose label is always string 420 from the app's string table; onShow does nothing.
 */
package unnamed;

final class LabelHolder extends BaseItem {

    private final LabelOwner owner;

    LabelHolder(LabelOwner owner) {
        this.owner = owner;
    }

    public final String getLabel() {
        return BaseMidlet.getInstance().getStrings().getString((short) 420);
    }

    public final void onShow() {
    }
}
