package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TimedStampPutRequest extends ItemList {
  private int value;
  
  public TimedStampPutRequest() {
    // Stays -1 until readFrom fills it.
    value = -1;
  }

  public final byte getTypeCode() {
    return 34;
  }

  /**
   * The array really holds TimedStamp. Storing any other SyncRecord in it throws
   * ArrayStoreException.
   */
  public final SyncRecord[] createArray(final int size) {
    return new TimedStamp[size];
  }

  public final String getMethod() {
    return "PUT";
  }

  /**
   * Reads the content of this object from the specified input stream.
   * 
   * @param header The message header.
   * @param input The input stream.
   */
  public final synchronized void readFrom(MessageHeader header, InputStream input) {
    super.readFrom(header, input);
    ObjectReader reader = new ObjectReader(input);
    // The int follows the parent's fields, and writeTo must emit them in this same order.
    value = reader.readInt();
  }

  public final synchronized void writeTo(MessageHeader header, ValueOutputStream output) throws IOException {
    super.writeTo(header, output);
    output.writeInt(value);
  }

  public final String getDataName() {
    return getTypeString();
  }
}
