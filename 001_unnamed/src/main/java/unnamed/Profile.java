/*
 * Serializes a profile request in one of two wire layouts, chosen by header.version. From version
 * 3 it writes its own strings, a mode byte and the nested objects; older versions use a legacy
 * layout that also carries the base-class properties field by field. readFrom and writeTo must
 * stay mirrored, field for field and in the same order, under the same version checks. The
 * constructor creates every nested object up front so that reads can fill them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class Profile extends PutRequestBase {
  private Item links;
  private OwnerRecord refs;
  private PackedSections list;
  private String summary;
  private ProfileRecord meta;
  private Tags tags;
  private Extras extras;
  private byte mode;
  private String description;
  private String comment;
  private boolean enabled;
  private Handle state;
  private String title;
  private String subtitle;

  public final byte getTypeCode() {
    return 22;
  }

  /**
   * Pre-creates the nested objects, because readFrom passes the existing instances to the reader
   * instead of building new ones.
   */
  public Profile() {
    meta = new ProfileRecord();
    list = new PackedSections();
    state = new Handle();
    extras = new Extras();
    refs = new OwnerRecord();
    links = new Item();
    tags = new Tags();
  }

  public final String getDataName() {
    return getTypeString();
  }

  public final void readFrom(final MessageHeader header, final InputStream input) {
    // From version 3 the base class reads its own part. The older branch reads only the base
    // header through readBaseFrom and then pulls the base properties itself.
    if (header.version >= 3) {
      super.readFrom(header, input);
      ObjectReader reader = new ObjectReader(input);
      this.title = reader.readString();
      this.subtitle = reader.readString();
      this.summary = reader.readString();
      this.comment = reader.readString();
      this.mode = reader.readByte();
      // The object that readInto returns replaces the field. The results of the readIntoWithFlag
      // calls below are discarded, so those five fields keep the instances made in the
      // constructor.
      this.meta = (ProfileRecord) reader.readInto(header, meta);
      this.list = (PackedSections) reader.readInto(header, list);
      reader.readIntoWithFlag(header, state, false);
      reader.readIntoWithFlag(header, extras, false);
      reader.readIntoWithFlag(header, refs, false);
      reader.readIntoWithFlag(header, links, false);
      reader.readIntoWithFlag(header, tags, false);
      // enabled and description exist only from version 8. For versions 3 to 7 they keep whatever
      // value they already had.
      if (header.version >= 8) {
        this.enabled = reader.readBoolean();
        this.description = reader.readString();
      }
    } else {
      // Older protocol versions use the legacy layout
      super.readBaseFrom(header, input);
      ObjectReader reader = new ObjectReader(input);
      // The legacy layout carries base properties inline. They are read in this fixed order and
      // stored through setters.
      this.setVersion(reader.readInt());
      this.setName(reader.readString());
      this.setRequestHandle(reader.readBlob());
      this.setTitle(reader.readString());
      this.setDescription(reader.readString());
      this.setSummary(reader.readString());
      this.setNotes(reader.readString());
      this.setOwner(reader.readBlob());
      this.setCount(reader.readInt());
      this.title = reader.readString();
      this.comment = reader.readString();
      // A string in this position is read and discarded. writeTo fills the matching slot with
      // null. subtitle, summary, mode, enabled and description have no place in this layout.
      reader.readString();
      this.meta = (ProfileRecord) reader.readInto(header, meta);
      this.list = (PackedSections) reader.readInto(header, list);
      reader.readIntoWithFlag(header, state, false);
      reader.readIntoWithFlag(header, extras, false);
      reader.readIntoWithFlag(header, refs, false);
      reader.readIntoWithFlag(header, links, false);
      reader.readIntoWithFlag(header, tags, false);
    }
  }

  public final void writeTo(final MessageHeader header, final ValueOutputStream output) throws IOException {
    // Must produce exactly what readFrom consumes for the same version.
    if (header.version >= 3) {
      super.writeTo(header, output);
      output.writeString(title);
      output.writeString(subtitle);
      output.writeString(summary);
      output.writeString(comment);
      output.writeByte(mode);
      output.writeObject(header, meta);
      output.writeObject(header, list);
      output.writeObjectWithFlag(header, state, false);
      output.writeObjectWithFlag(header, extras, false);
      output.writeObjectWithFlag(header, refs, false);
      output.writeObjectWithFlag(header, links, false);
      output.writeObjectWithFlag(header, tags, false);
      if (header.version >= 8) {
        output.writeBoolean(enabled);
        output.writeString(description);
      }
    } else {
      super.writeBaseTo(header, output);
      output.writeInt(getVersion());
      output.writeString(getName());
      output.writeBlob(getRequestHandle());
      output.writeString(getTitle());
      output.writeString(getDescription());
      output.writeString(getSummary());
      output.writeString(getNotes());
      output.writeBlob(getOwner());
      output.writeInt(getCount());
      output.writeString(title);
      output.writeString(comment);
      // Fills the slot that readFrom reads and discards.
      output.writeString(null);
      output.writeObject(header, meta);
      output.writeObject(header, list);
      output.writeObjectWithFlag(header, state, false);
      output.writeObjectWithFlag(header, extras, false);
      output.writeObjectWithFlag(header, refs, false);
      output.writeObjectWithFlag(header, links, false);
      output.writeObjectWithFlag(header, tags, false);
    }
  }

  public final byte getKindCode() {
    return SyncRecord.KIND_PLAIN;
  }
}
