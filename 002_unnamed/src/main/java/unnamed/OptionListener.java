package unnamed;

/** Told which option of an OptionGroup was chosen. */
public interface OptionListener {
    void onOptionSelected(OptionGroup group, int index, String value);
}
