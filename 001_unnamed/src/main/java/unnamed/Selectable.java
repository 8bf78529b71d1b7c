/*
 * A Keyed object that also exposes its SyncRecord key and whether it is active.
 */
package unnamed;

public interface Selectable extends Keyed {

  SyncRecord getKey();

  boolean isActive();

}
