/*
 * Buffers written bytes in a 4096-byte array and passes them to the wrapped stream in one block
 * when the array fills or on flush. The flush and write methods are synchronized on this object,
 * so the array and count stay consistent between threads.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedOutput extends WrappedOutput {
  private byte[] buffer = new byte[4096];
  private int count;
  
  public BufferedOutput(OutputStream stream, int node) {
    super(stream);
  }
  
  public final synchronized void flush() throws IOException {
    // With nothing pending, it returns without flushing the wrapped stream.
    if (count == 0) {
      return;
    }
    super.wrapped.write(this.buffer, 0, count);
    count = 0;
    super.wrapped.flush();
  }
  
  public final synchronized void write(int value) throws IOException {
    if (count == buffer.length) {
      flush();
    }
    buffer[count] = (byte) value;
    count++;
  }

  public final synchronized void write(byte[] bytes, int offset, int length) throws IOException {
    // The comparison is strict. With count 4000 and length 96, the block would exactly fill the
    // array, so it takes the else branch: 4000 pending bytes are flushed and the 96 go straight to
    // the wrapped stream.
    if (length < buffer.length - count) {
      System.arraycopy(bytes, offset, buffer, count, length);
      count += length;
    } else {
      flush();
      super.wrapped.write(bytes, offset, length);
    }
  }
}
