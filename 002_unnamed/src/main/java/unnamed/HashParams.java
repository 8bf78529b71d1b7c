/*
 * A ParamStore holding two hashtables, values and names, each created once and returned as the
 * same object.
 */
package unnamed;

import java.util.Hashtable;

public final class HashParams implements ParamStore {
    private final Hashtable values = new Hashtable(), names = new Hashtable();

    public Hashtable getValues() {
        return values;
    }

    public Hashtable getNames() {
        return names;
    }
}
