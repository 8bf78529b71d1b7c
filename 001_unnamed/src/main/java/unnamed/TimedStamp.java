/*
 * The stamp defaults to MessageHeader.currentAdjustedTime() at construction until readExtra
 * replaces it. readExtra and writeExtra handle the flag byte, then the date, in that order, and
 * hasAttributes always answers false.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A marker carrying a flag byte and a timestamp.
 */
public final class TimedStamp extends AttributeRecord {

  private byte flags2;
  private Date stamp = new Date(MessageHeader.currentAdjustedTime());

  public TimedStamp() {
  }

  public boolean hasAttributes() {
    return false;
  }

  public byte getTypeCode() {
    return 35;
  }

  public void readExtra(InputStream input) {
    ObjectReader reader = new ObjectReader(input);
    flags2 = reader.readByte();
    stamp = reader.readDate();
  }

  public void writeExtra(ValueOutputStream output) throws IOException {
    output.writeByte(flags2);
    output.writeDate(stamp);
  }

}
