package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * The reading end of a pipe. receive blocks while the buffer is full, read while it is empty; a
 * closed or missing source ends the stream once the buffer is drained.
 */
public final class PipeInputStream extends InputStream {
	PipeOutputStream source;
	private final byte[] buffer = new byte[1024];
	private int start;
	private int count;

	synchronized void receive(final int b) throws InterruptedIOException {
		while (this.count == this.buffer.length) {
			this.waitForPeer();
		}
		this.buffer[(this.start + this.count++) % this.buffer.length] = (byte) b;
		this.notifyAll();
	}

	void receive(final byte[] data, final int offset, final int length) throws InterruptedIOException {
		for (int i = 0; i < length; i++) {
			this.receive(data[offset + i]);
		}
	}

	public synchronized int read() throws IOException {
		while (this.count == 0) {
			if (this.source == null || this.source.closed) {
				return -1;
			}
			this.waitForPeer();
		}
		final int b = this.buffer[this.start] & 0xFF;
		this.start = (this.start + 1) % this.buffer.length;
		this.count--;
		this.notifyAll();
		return b;
	}

	private void waitForPeer() throws InterruptedIOException {
		try {
			this.wait();
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		}
	}
}
