package unnamed;

/** A row that takes the keys first while focused. */
public interface TextEditor {
}
