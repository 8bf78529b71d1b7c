package unnamed;

final class LabelHolder extends BaseItem {

    private final LabelOwner labelKey;

    /**
     * The label is string 420 whatever the owner is.
     */
    LabelHolder(LabelOwner owner) {
        labelKey = owner;
    }

    public final String getLabel() {
        return BaseMidlet.getInstance().getStrings().getString((short) 420);
    }

    public final void onShow() {
    }
}
