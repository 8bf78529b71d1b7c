/*
 * List entry that also reports a label and whether it is enabled.
 */
package unnamed;

public interface LabeledItem extends ListEntry {    
    public String getLabel ();
    public boolean isEnabled ();
}
