/*
 * Forwards every InputStream operation to the stream given to the constructor, which must not be
 * null. close is declared without throws, but a failure from the wrapped close still reaches the
 * caller unchanged through the generic rethrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class FilterInput extends InputStream {
  protected InputStream input;

  protected FilterInput(final InputStream inputStream) {
    if (inputStream == null) {
      throw new NullPointerException();
    }
    this.input = inputStream;
  }

  public int read() throws IOException {
    return input.read();
  }

  /**
   * Goes through the three-argument read, so a subclass that overrides that method handles this
   * path too.
   */
  public int read(final byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  public int read(final byte[] buffer, final int offset, final int length) throws IOException {
    return input.read(buffer, offset, length);
  }

  public long skip(long count) throws IOException {
    return input.skip(count);
  }

  public int available() throws IOException {
    return input.available();
  }

  public void close() {
    try {
      input.close();
    } catch (Throwable t) {
      // The exception thrown here is the original one from close, not a wrapper.
      throw rethrow(t);
    }
  }

  public void mark(final int readLimit) {
    input.mark(readLimit);
  }

  public void reset() throws IOException {
    input.reset();
  }

  public boolean markSupported() {
    return input.markSupported();
  }

  public final InputStream getInput() {
    return this.input;
  }

  private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw ((T) t);
  }
}
