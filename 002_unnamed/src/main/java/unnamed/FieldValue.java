package unnamed;

/** An editable field of a form: its type (1-5 editable text kinds) and its current text. */
public interface FieldValue {
    byte getType();
    String getText();
}
