/*
 * The writing end of a pipe: bytes written here go straight to the connected PipeInputStream's
 * receive methods, with no buffering on this side. Connecting links the two ends to each other.
 * close marks this end closed and wakes threads waiting on the input's monitor.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.io.OutputStream;

public final class PipeOutputStream extends OutputStream
{
    PipeInputStream peer;
    boolean closed;
    
    public PipeOutputStream() {
    }
    
    /**
     * Links both ways: this end keeps the input as its peer and the input records this end as its
     * source.
     */
    public PipeOutputStream(final PipeInputStream input) {
        try {
            if (input.source != null || this.peer != null) {
                throw new PipeException("Already connected");
            }
            this.peer = input;
            input.source = this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * An unconnected stream always reports "Not connected", since close leaves closed false when
     * there is no peer.
     */
    public final void write(final int b) throws InterruptedIOException, PipeException {
        if (this.peer == null) {
            throw new PipeException("Not connected");
        }
        if (this.closed) {
            throw new PipeException("Pipe closed");
        }
        this.peer.receive(b);
    }
    
    public final void write(final byte[] data, final int offset, final int length) throws InterruptedIOException, PipeException {
        if (this.peer == null) {
            throw new PipeException("Not connected");
        }
        if (this.closed) {
            throw new PipeException("Pipe closed");
        }
        this.peer.receive(data, offset, length);
    }
    
    public final void flush() {
    }
    
    public final void close() {
        final PipeInputStream peer = this.peer;
        if (peer != null) {
            this.closed = true;
            // notifyAll needs the peer's monitor; it lets threads waiting on the input wake up and
            // check again.
            synchronized (peer) {
                peer.notifyAll();
            }
        }
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
