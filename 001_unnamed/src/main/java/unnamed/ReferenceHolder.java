/*
 * A list of LinkedReference elements that, from protocol version 11, carries a target blob after
 * the items. readItems and writeItems apply the same version check, so the two sides stay aligned.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ReferenceHolder extends ItemList {
  private StringValue target;

  public byte getTypeCode() {
    return 2;
  }

  /**
   * The backing array is LinkedReference[], so storing any other SyncRecord type throws
   * ArrayStoreException.
   */
  public final SyncRecord[] createArray(final int size) {
    return new LinkedReference[size];
  }

  public final void readItems(final MessageHeader header, final InputStream input, final boolean includeItems) {
    super.readItems(header, input, includeItems);
    ObjectReader reader = new ObjectReader(input);
    // Older messages have no target, so the field keeps its previous value.
    if (header.version >= 11) {
      this.setTarget(reader.readBlob());
    }
  }

  public final void writeItems(final MessageHeader header, final ValueOutputStream out, final boolean includeItems)
                                                                                                                      throws IOException {
    super.writeItems(header, out, includeItems);
    // Must match the version check in readItems, or the reader would take the blob as the start of
    // the next value.
    if (header.version >= 11) {
      out.writeBlob(this.getTarget());
    }
  }

  public StringValue getTarget() {
    return target;
  }

  public void setTarget(final StringValue value) {
    target = value;
  }
}
