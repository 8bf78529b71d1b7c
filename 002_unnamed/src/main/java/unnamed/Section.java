package unnamed;

import java.util.Vector;

/** A part of a host holding list entries: a store code and a level. */
public abstract class Section {
    private SectionHost host;
    private int position;
    private Vector items = new Vector();

    public Section(SectionHost host, int position) {
        this.host = host;
        this.position = position;
    }

    public SectionHost getHost() {
        return host;
    }

    public int getPosition() {
        return position;
    }

    public void addItem(ListModelEntry item) {
        items.addElement(item);
    }

    public ListModelEntry[] toItemArray() {
        ListModelEntry[] a = new ListModelEntry[items.size()];
        items.copyInto(a);
        return a;
    }

    public abstract String getCode();

    public abstract int getLevel();
}
