/*
 * Presents two input streams as one: reads come from the head until it reports end of data, then
 * the head is closed and the tail takes over. Once the tail ends too, every read returns -1.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ChainedInputStream extends InputStream {
	private InputStream current;
	private InputStream next;
	private int position;

	public ChainedInputStream(final InputStream head, final InputStream tail) {
		this.position = 0;
		this.current = head;
		this.next = tail;
	}

	/**
	 * Reports only the current stream. At the switch point this can be 0 while the tail still
	 * holds data.
	 */
	public final int available() throws IOException {
		if (this.current == null) {
			return 0;
		}
		return this.current.available();
	}

	public final void close() throws IOException {
		while (this.current != null) {
			this.current.close();
			this.current = this.advance();
		}
	}

	public final int read() throws IOException {
		int result;
		for (result = -1; this.current != null && (result = this.current.read()) < 0; this.current = this.advance()) {
			this.current.close();
		}
		return result;
	}

	public final int read(final byte[] destination, final int offset, final int length) throws IOException {
		int count;
		// A zero-length request returns 0 from the current stream without switching to the tail.
		for (count = -1; this.current != null && (count = this.current.read(destination, offset, length)) < 0; this.current = this.advance()) {
			this.current.close();
		}
		return count;
	}

	/**
	 * Hands out the tail once; later calls return null.
	 */
	private InputStream advance() {
		InputStream candidate = null;
		if (this.next != null) {
			candidate = this.next;
			this.next = null;
		}
		return candidate;
	}

	public final long skip(final long amount) throws IOException {
		return super.skip(amount);
	}
}
