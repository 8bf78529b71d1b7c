package unnamed;

/** Header data shown by a RichHeaderView, which follows it as it changes. */
public interface RichHeaderData extends HeaderData {
}
