/*
 * Holds a byte array and returns a new ByteArrayInputStream over it on each call, or null when no
 * array is set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class BlobHolder
{

  private byte[] data;

  public final void setData(byte[] bytes) {
    data = bytes;
  }

  public final InputStream getDataStream() {
    return (data != null) ? new ByteArrayInputStream(data) : null;
  }

}
