package unnamed;

import java.util.Hashtable;

/** Shared cache of screen states, by key. */
public final class StateCache extends Hashtable {
}
