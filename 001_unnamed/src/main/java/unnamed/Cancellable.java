package unnamed;

/**
 * This interface implements a basic contract for cancelling an operation.
 */
public interface Cancellable {

  /**
   * Answers whether this item is cancelled.
   * 
   * @return <code>true</code> if this item is cancelled, <code>false</code> otherwise.
   */
  boolean isCancelled();

  /**
   * Cancels this item.
   */
  void interrupt();
}
