package unnamed;

/** What a LabelHolder labels. */
public interface LabelOwner {
}
