package unnamed;

import java.util.Hashtable;

/** Request parameters: values and header names. */
public interface ParamStore {
    Hashtable getValues();
    Hashtable getNames();
}
