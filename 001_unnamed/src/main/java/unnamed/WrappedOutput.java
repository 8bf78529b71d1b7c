/*
 * An OutputStream that forwards to a wrapped stream. Its block write sends bytes one at a time
 * through write(int), so a subclass that overrides only write(int) still sees every byte.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class WrappedOutput extends OutputStream {

  protected OutputStream wrapped;

  public WrappedOutput(OutputStream stream) {
    wrapped = stream;
  }

  /**
   * finally closes the wrapped stream even when flush throws.
   */
  public void close() throws IOException {
    try {
      flush();
    } finally {
      wrapped.close();
    }
  }

  public void flush() throws IOException {
    wrapped.flush();
  }

  public void write(int value) throws IOException {
    wrapped.write(value);
  }

  public void write(byte[] bytes) throws IOException {
    write(bytes, 0, bytes.length);
  }

  public void write(byte[] bytes, int offset, int length) throws IOException {
    // Calls the overridable write(int) once per byte, for example three calls for a length of 3.
    for (int index = 0; index < length; index++) {
      write(bytes[(offset + index)]);
    }

  }
}
