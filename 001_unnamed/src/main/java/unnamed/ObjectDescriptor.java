/*
 * Represents a record with a name, a label, a 16-byte identifier, four dates and links to other
 * records, and moves it to and from a stream. readFrom and writeTo first let SyncRecord handle its
 * own fields, then handle this class's fields in one fixed order. Both methods must change
 * together for data to round-trip. When reading, each nested record follows a presence flag and is
 * built by a factory, and the two arrays each follow a byte count.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class ObjectDescriptor
    extends SyncRecord
{

  private byte kind;

  private String name;

  private StringValue guid;

  private String label;

  private Date createdDate;

  private Date modifiedDate;

  private Date accessedDate;

  private Date expiredDate;

  private ProfileRecord target;

  private ProfileRecord[] refs;

  private NamedReference[] entries;

  private TrackItem track;

  private LinkedReference metadata;

  private ArtistItem artist;

  private CustomerRecord customer;

  private ProfileRecord parent;

  private byte level;

  /**
   * kind and level start at 0 until readFrom or setLevel replaces them.
   */
  public ObjectDescriptor()
  {
    super();
    kind = 0;
    level = 0;
  }

  /**
   * Returns a fixed code for this record type, the same for every instance.
   */
  public byte getTypeCode() {
    return 0x36;
  }

  public void readFrom(MessageHeader header, InputStream in) {
    super.readFrom(header, in);
    ObjectReader r = new ObjectReader(in);
    this.kind = r.readByte();
    this.level = r.readByte();
    this.name = r.readInternedString();
    this.label = r.readInternedString();
    this.guid = r.readUuid();
    this.createdDate = r.readDate();
    this.modifiedDate = r.readDate();
    this.accessedDate = r.readDate();
    this.expiredDate = r.readDate();

    this.target = (ProfileRecord) r.readOptionalObject(header, getFactory());

    // Each ref is decoded with getDefaultFactory, while every other nested record here uses
    // getFactory.
    int count = r.readByte();
    ProfileRecord[] newRefs = new ProfileRecord[count];
    for (int i = 0; i < count; i++) {
      newRefs[i] = (ProfileRecord) r.readOptionalObject(header, getDefaultFactory());
    }
    refs = newRefs;

    // With a zero count, entries keeps whatever it held before this call.
    if ((count = r.readByte()) > 0) {
      entries = new NamedReference[count];
      for (int i = 0; i < count; i++) {
        entries[i] = (NamedReference) r.readOptionalObject(header, getFactory());
      }
    }

    this.track = (TrackItem) r.readOptionalObject(header, getFactory());
    this.metadata = (LinkedReference) r.readOptionalObject(header, getFactory());
    this.artist = (ArtistItem) r.readOptionalObject(header, getFactory());
    this.customer = (CustomerRecord) r.readOptionalObject(header, getFactory());
    this.parent = (ProfileRecord) r.readOptionalObject(header, getFactory());
  }

  public void writeTo(MessageHeader header, ValueOutputStream out)
      throws IOException
  {
    super.writeTo(header, out);
    out.writeByte(kind);
    out.writeByte(level);
    out.writeString(name);
    out.writeString(label);
    out.writeBlob(guid);
    out.writeDate(createdDate);
    out.writeDate(modifiedDate);
    out.writeDate(accessedDate);
    out.writeDate(expiredDate);
    out.writeObject(header, target);

    // A null array is written as a count of 0, so it reads back as an empty refs array or as an
    // unchanged entries field.
    int count = 0;
    if (refs != null) {
      count = refs.length;
    }
    out.writeByte(count);
    for (int i = 0; i < count; i++) {
      out.writeObject(header, refs[i]);
    }

    count = 0;
    if (entries != null) {
      count = entries.length;
    }
    out.writeByte(count);
    for (int i = 0; i < count; i++) {
      out.writeObject(header, entries[i]);
    }

    out.writeObject(header, track);
    out.writeObject(header, metadata);
    out.writeObject(header, artist);
    out.writeObject(header, customer);
    out.writeObject(header, parent);
  }

  public final void setLevel(byte level) {
    this.level = level;
  }

}
