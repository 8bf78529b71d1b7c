/*
 * Reads big-endian primitives and length-prefixed UTF-8 strings from a wrapped stream, turning
 * checked IOExceptions into unchecked throws through a generic rethrow. Numbers are assembled in a
 * per-instance 8-byte scratch array. String bytes and characters go through static buffers shared
 * by every reader and guarded by one static lock, so string decoding is serialized across all
 * instances.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

public class DataReader extends FilterInput {
  private byte[] buffer;
  /**
   * Guards sharedBuffer and sharedChars, which every DataReader instance shares.
   */
  private static Object lock = new Object();
  private static byte[] sharedBuffer = null;
  private static StringBuffer sharedChars = null;

  public DataReader(final InputStream inputStream) {
    super(inputStream);
    buffer = new byte[8];
  }

  /**
   * Calls the wrapped stream directly, so it may return fewer bytes than requested, or -1 at end
   * of stream.
   */
  public final int read(final byte[] buffer) throws IOException {
    return super.input.read(buffer, 0, buffer.length);
  }

  public final int read(final byte[] buffer, final int offset, final int length) throws IOException {
    return super.input.read(buffer, offset, length);
  }

  public final boolean readBoolean() {
    try {
      int value = super.input.read();
      if (value < 0) {
        throw new EOFException();
      }
      // Any nonzero byte reads as true, not just 1.
      return (value == 0) ? false : true;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  public final byte readByte() {
    try {
      int value = super.input.read();
      if (value < 0) {
        throw new EOFException();
      }
      return (byte) value;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  public final float readFloat() {
    return Float.intBitsToFloat(readInt());
  }

  public final void readFully(final byte[] buffer) {
    readFully(buffer, 0, buffer.length);
  }

  /**
   * Loops because a single read may return only part of the request. For example, length 8 served
   * as 5 bytes and then 3 takes two passes and advances offset by 8. If the stream ends partway,
   * EOFException is thrown after some bytes have already been consumed.
   */
  public final void readFully(final byte[] buffer, int offset, int length) {
    try {
      if (length < 0) {
        throw new IndexOutOfBoundsException(new StringBuffer().append("Negative length: ").append(length).toString());
      }
      int bytesRead;
      for (; (length > 0); length -= bytesRead) {
        bytesRead = super.input.read(buffer, offset, length);
        if (bytesRead < 0) {
          throw new EOFException();
        }
        offset += bytesRead;
      }
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  public final int readInt() {
    readFully(buffer, 0, 4);
    // Each byte is masked with 255 to stop sign extension. Bytes 00 00 01 02 give 258.
    return (((buffer[0]) & 255) << 24) | (((buffer[1]) & 255) << 16) | (((buffer[2]) & 255) << 8)
      | (((buffer[3]) & 255));
  }

  public final long readLong() {
    readFully(buffer, 0, 8);
    // Each byte is widened to long before shifting, because an int shift by 56 would use only the
    // low five bits of the distance.
    return (((long) ((buffer[0]) & 255)) << 56) | (((long) ((buffer[1]) & 255)) << 48) | (((long) ((buffer[2]) & 255)) << 40)
      | (((long) ((buffer[3]) & 255)) << 32) | (((long) ((buffer[4]) & 255)) << 24)
      | (((long) ((buffer[5]) & 255)) << 16) | (((long) ((buffer[6]) & 255)) << 8) | (((long) ((buffer[7]) & 255)));
  }

  public final short readShort() {
    readFully(buffer, 0, 2);
    // The first byte is left unmasked so its sign carries into the result. FF FE gives -2.
    return (short) (((buffer[0]) << 8) | ((buffer[1]) & 255));
  }

  public final String readUTF() {
    return decodeUtf(this);
  }

  private static String decodeUtf(final DataReader reader)  {
    reader.readFully(reader.buffer, 0, 2);
    // The length prefix is an unsigned 16-bit value, so at most 65535 bytes follow.
    int utfLen = ((reader.buffer[0] & 0xFF) << 8) | (reader.buffer[1] & 0xFF);

    synchronized (lock) {
      // The shared buffer only ever grows and is reused by later calls.
      if (null == sharedBuffer || sharedBuffer.length < utfLen) {
        sharedBuffer = new byte[utfLen];
      }
      reader.readFully(sharedBuffer, 0, utfLen);
      // Decoding stays inside the lock, because another reader could otherwise overwrite
      // sharedBuffer before it is decoded.
      return decodeUtf8(sharedBuffer, 0, utfLen);
    }
  }

  private static String decodeUtf8(final byte[] data, int offset, final int length) {
    try {
      int ch = 0;

      // The lock is reentrant. It is already held when this is called from decodeUtf.
      synchronized (lock) {
        // Sized at length/2+2 as a starting capacity; the StringBuffer grows if more characters
        // are appended.
        if (null == sharedChars || sharedChars.capacity() < length / 2 + 2) {
          sharedChars = new StringBuffer(length / 2 + 2);
        } else {
          sharedChars.setLength(0);
        }

        int count = 0;
        while (count < length) {
          ch = data[count] & 0xff;
          if ((ch & 0x80) == 0) {
            sharedChars.append((char) (data[count++] & 0xff));
          } else if ((ch & 0xe0) == 0xc0) {
            if (count + 1 >= length || (data[count + 1] & 0xc0) != 0x80) {
              throw new UTFDataFormatException();
            }

            sharedChars.append((char) (((data[count++] & 0x1f) << 6) | (data[count++] & 0x3f)));
          } else if ((ch & 0xf0) == 0xe0) {
            if ((count + 2 >= length) || ((data[count + 1] & 0xc0) != 0x80) || ((data[count + 2] & 0xc0) != 0x80)) {
              throw new UTFDataFormatException();
            }

            sharedChars.append((char) (((data[count++] & 0xf) << 12) | ((data[count++] & 0x3f) << 6) | ((data[count++] & 0x3f))));
          } else {
            throw new UTFDataFormatException();
          }
        }

        // The returned String does not depend on sharedChars, which the next call clears.
        return sharedChars.toString();
      }
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * T is inferred as an unchecked type at each call site, so a checked exception escapes without a
   * throws clause. The declared return type lets callers write "throw rethrow(th)", which makes
   * the compiler treat the path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw ((T) t);
  }
}
