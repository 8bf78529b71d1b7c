/*
 * Holds a transfer's fixed total and a running completed count, which add raises and getCompleted
 * reads under the object's lock.
 */
package unnamed;

/** Byte counts of one transfer. */
public final class Progress {
    private final long total;
    private long completed;

    public Progress(long total) {
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public synchronized long getCompleted() {
        return completed;
    }

    public synchronized void add(long count) {
        completed += count;
    }
}
