package unnamed;

/** A part of a host holding list entries; nothing in the program adds any. */
public abstract class Section {
    public Section(SectionHost host, int position) {
    }

    public ListModelEntry[] toItemArray() {
        return new ListModelEntry[0];
    }
}
