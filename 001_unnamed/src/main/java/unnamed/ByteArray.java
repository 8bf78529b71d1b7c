/*
 * Keeps its own copy of the given bytes, so later changes to the caller's array do not show
 * through getData.
 */
package unnamed;

public final class ByteArray {
  private byte[] data;

  public ByteArray(final byte[] byteData) {
    this(byteData, 0, byteData.length);
  }

  private ByteArray(final byte[] content, final int offset, final int length) {
    this.data = new byte[length];
    System.arraycopy(content, 0, this.data, 0, length);
  }

  public final byte[] getData() {
    return data;
  }
}
