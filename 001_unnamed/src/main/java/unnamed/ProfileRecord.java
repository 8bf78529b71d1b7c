/*
 * Moves a record's scalar fields and nested attribute objects to and from a stream. Each group of
 * fields is present only from a given header version (3, 8, 12, 14, 16, 18), so readFrom and
 * writeTo must keep the same order and the same thresholds. readFrom lets the superclass consume
 * its part first. For most scalar fields it then applies an incoming value only when the field is
 * null or merging is on, and only when the value differs. Each such change calls onEvent, which
 * forwards to the superclass and then saves at once. merging holds header.flagged only during one
 * readFrom.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A profile record whose fields are read and written according to the format version.
 */
public class ProfileRecord extends Handle {

  /**
   * Null means no value has arrived yet: readFrom always accepts incoming data into a null field,
   * and writeTo writes true in place of a null flag.
   */
  private Boolean published;
  private Boolean verified;

  private String extra;
  private Boolean pinned;
  /**
   * Primitive, so it has no unset state; from version 8 it is overwritten on every read without a
   * merge check or an event.
   */
  private boolean enabled;
  private String lastName;
  private String firstName;
  private Boolean archived;
  private Boolean ready;
  private Boolean hidden;
  private Boolean required;
  private Boolean locked;
  private String tag;
  private Boolean mediaFlag;
  private String note;
  private String subtitle;
  private String ownerName;
  private Date createdDate;
  private String description;

  /**
   * Changed only through setParent, which fires an event when the value differs; getHandle exposes
   * it.
   */
  private StringValue parent;
  private String title;
  private String label;

  /**
   * A null rank or priority is written as 0.
   */
  private Integer rank;
  private Integer priority;
  private String code;

  private Byte kind;
  private Byte level;

  /**
   * Every nested object starts non-null so readInto always has a target and writeTo always has
   * something to write; readFrom only ever replaces these with non-null instances.
   */
  private BlobAttribute titleList = new BlobAttribute();
  private TagAttribute tagList = new TagAttribute();
  private Item linkList = new Item();
  private Handle noteList = new Handle();
  private Item labelList = new Item();
  private OwnerRecord mediaList = new OwnerRecord();
  private Extras attachmentList = new Extras();
  private BlobAttribute subList = new BlobAttribute();
  private ExtraInfo extraInfo = new ExtraInfo();
  /**
   * Unlike the other nested objects this starts null, and readFrom overwrites it with whatever
   * readReference returns, including null.
   */
  private ExtraReference extraRef;
    private HeaderList headerList = new HeaderList();
    private FlagAttribute footerList = new FlagAttribute();

  private Item signatureList = new Item();

  /**
   * Filled from version 12 by readInstance; when the stream yields null the previous instance,
   * initially the empty one, is kept.
   */
  private Handle altNotes = new Handle();
  private Item altLinks = new Item();
  private OwnerRecord altMedia = new OwnerRecord();
  private Extras altAttachments = new Extras();
  private BlobAttribute altSubs = new BlobAttribute();

  // When false, most fields are only taken from incoming data if not set yet
  private boolean merging = true;

  public ProfileRecord() {
  }

  public byte getTypeCode() {
    return 17;
  }

  /**
   * Yields 0 only when a factory exists, its flags equal 1 and the record is local; for example,
   * with no factory the result is 1.
   */
  public int getVersion() {
    return getFactory() != null &&
                             getFactory().getFlags() == 1 &&
                             isLocal()
                       ? 0 : 1;
  }

  public byte getKindCode() {
    byte kind = super.getKindCode();

    // Local records replace whatever kind the superclass reports.
    if (isLocal()) kind = SyncRecord.KIND_PLAIN;

    return kind;
  }

  public String getDataName() {
    String name = super.getDataName();
    // Local records report their local name instead of the superclass's data name.
    if (isLocal()) name = getLocalName();
    return name;
  }

  public void readFrom(MessageHeader header, InputStream stream) {

    // The superclass's fields come first in the stream, so it must read before any field of this
    // class; writeTo keeps the same order.
    super.readFrom(header, stream);

    try {
      // With merging false, most fields keep a value they already hold and take incoming data
      // only while still null.
      merging = header.flagged;

      ObjectReader reader = new ObjectReader(stream);

      // The parent is taken regardless of merging; setParent fires an event only when the
      // identifier changes.
      setParent(reader.readUuid());
      // Title is overwritten on every read, with no merge check and no event.
      title = reader.readString();
      String newLabel = reader.readString();
      // Updates only when the field is null or merging is on, and the values differ, with two
      // nulls counted as equal. Example: label "a", merging false, incoming "b" keeps "a"; label
      // null, incoming null changes nothing and fires no event.
      if ((label == null || merging) && (newLabel != null || label != null)
          && (newLabel == null || label == null || !newLabel.equals(label))) {
        label = newLabel;
        onEvent(this, (byte) 2, null);
      }

      // Older formats carry an unused flag here
      if (header.version < 3)
        reader.readBoolean();

      if (header.version >= 3) {
        byte kind = reader.readByte();

        // Kind follows the merge rule but fires no event, even when it changes.
        if (this.kind == null || merging)
          this.kind = new Byte(kind);

        boolean newPublished = reader.readBoolean();
        // A null field always takes the value and fires an event; a set field changes only while
        // merging and only if the value differs. Example: published TRUE, merging true, incoming
        // false sets FALSE and fires once.
        if ((published == null || merging) && (published == null || published.booleanValue() != newPublished)) {
          published = new Boolean(newPublished);
          onEvent(this, (byte) 2, null);
        }

        boolean newVerified = reader.readBoolean();
        if ((verified == null || merging) && (verified == null || verified.booleanValue() != newVerified)) {
          verified = new Boolean(newVerified);
          onEvent(this, (byte) 2, null);
        }

        byte newLevel = reader.readByte();
        // Unlike the other fields, level fires an event whenever it is assigned, even when the
        // incoming byte equals the stored one.
        if (level == null || merging) {
          level = new Byte(newLevel);
          onEvent(this, (byte) 2, null);
        }

        // Code is replaced on every read, possibly with null, without an event.
        this.code = reader.readOptionalString();

        int newRank = reader.readInt();
        if ((rank == null || merging) && (rank == null || rank.intValue() != newRank)) {
          rank = new Integer(newRank);
          onEvent(this, (byte) 2, null);
        }

        int newPriority = reader.readInt();
        if ((priority == null || merging) && (priority == null || priority.intValue() != newPriority)) {
          priority = new Integer(newPriority);
          onEvent(this, (byte) 2, null);
        }

        // The nested objects from here must be read in exactly the order writeTo writes them,
        // since each consumes its own part of the stream.
        reader.readInto(header, this.getHeaderList(), false);
        this.getHeaderList().setOwner(this);

        reader.readInto(header, this.getFooterList(), false);

        reader.readInto(header, this.getTitleList(), false);
          this.getTitleList().setOwner(this);

        reader.readInto(header, this.getTagList(), false);

        // The link list uses a flag that depends on locality, and writeTo passes the same
        // !isLocal() so both sides agree on its encoding.
        reader.readInto(header, this.getLinkList(), !isLocal());
        this.getLinkList().setOptional(!isLocal());

        reader.readInto(header, this.getNoteList(), false);
        reader.readInto(header, this.getLabelList(), false);
        reader.readInto(header, this.getMediaList(), false);
        reader.readInto(header, this.getAttachmentList(), false);
        reader.readInto(header, this.getSubList(), false);
      }

      if (header.version >= 8) {
        this.enabled = reader.readBoolean();
      }

      if (header.version >= 12)
      {
        Item list;
        // Before version 14 the signature list arrives as a standalone instance and replaces the
        // field only if non-null; from 14 it is read into the existing list, marked optional, and
        // notified with event type 5.
        if (header.version < 14) {
          if ((list = (Item) reader.readInstance(header, getContext())) != null) {
            this.signatureList = list;
          }
        } else {
          reader.readInto(header, this.getSignatureList(), true);
          this.getSignatureList().setOptional(true);
          this.getSignatureList().onEvent(this.getSignatureList(), (byte) 5, null);
        }

        Handle notes;
        if ((notes = (Handle) reader.readInstance(header, getContext())) != null)
          this.altNotes = notes;

        if ((list = (Item) reader.readInstance(header, getContext())) != null)
          this.altLinks = list;

        OwnerRecord media;
        if ((media = (OwnerRecord) reader.readInstance(header, getContext())) != null)
          this.altMedia = media;

        Extras attachments;
        if ((attachments = (Extras) reader.readInstance(header, getContext())) != null)
          this.altAttachments = attachments;

        BlobAttribute subs;
        if ((subs = (BlobAttribute) reader.readInstance(header, getContext())) != null)
          this.altSubs = subs;
      }

      if (header.version >= 14) {
        // Names are overwritten unconditionally, while extraInfo is replaced only when a non-null
        // instance arrives.
        this.firstName = reader.readOptionalString();
        this.lastName = reader.readOptionalString();

        ExtraInfo info;
        if ((info = (ExtraInfo) reader.readInstance(header, getContext())) != null)
          this.extraInfo = info;

        this.extraRef = (ExtraReference) reader.readReference(header, getContext());
      }

      if (header.version >= 16) {
        String newSubtitle = reader.readOptionalString();
        // The string fields in this block use the same merge rule as label: null or merging, and a
        // real difference.
        if ((subtitle == null || merging) && (newSubtitle != null || subtitle != null)
            && (newSubtitle == null || subtitle == null || !newSubtitle.equals(subtitle))) {
          subtitle = newSubtitle;
          onEvent(this, (byte) 2, null);
        }

        String newOwnerName = reader.readOptionalString();
        if ((ownerName == null || merging) && (newOwnerName != null || ownerName != null)
            && (newOwnerName == null || ownerName == null || !newOwnerName.equals(ownerName))) {
          ownerName = newOwnerName;
          onEvent(this, (byte) 2, null);
        }

        String newNote = reader.readOptionalString();
        if ((note == null || merging) && (newNote != null || note != null)
            && (newNote == null || note == null || !newNote.equals(note))) {
          note = newNote;
          onEvent(this, (byte) 2, null);
        }

        String newTag = reader.readOptionalString();
        if ((tag == null || merging) && (newTag != null || tag != null)
            && (newTag == null || tag == null || !newTag.equals(tag))) {
          tag = newTag;
          onEvent(this, (byte) 2, null);
        }

        String newDescription = reader.readOptionalString();
        if ((description == null || merging) && (newDescription != null || description != null)
            && (newDescription == null || description == null || !newDescription.equals(description))) {
          description = newDescription;
          onEvent(this, (byte) 2, null);
        }

        Date newCreatedDate = reader.readDate();
        // Dates are compared with equals, so only a different instant counts as a change.
        if ((createdDate == null || merging) && (newCreatedDate != null || createdDate != null)
            && (newCreatedDate == null || createdDate == null || !newCreatedDate.equals(createdDate))) {
          createdDate = newCreatedDate;
          onEvent(this, (byte) 2, null);
        }

        // The flags in this block use the same merge rule as published, each firing its own event
        // and save.
        boolean newArchived = reader.readBoolean();
        if ((archived == null || merging) && (archived == null || archived.booleanValue() != newArchived)) {
          archived = new Boolean(newArchived);
          onEvent(this, (byte) 2, null);
        }

        boolean newReady = reader.readBoolean();
        if ((ready == null || merging) && (ready == null || ready.booleanValue() != newReady)) {
          ready = new Boolean(newReady);
          onEvent(this, (byte) 2, null);
        }

        boolean newHidden = reader.readBoolean();
        if ((hidden == null || merging) && (hidden == null || hidden.booleanValue() != newHidden)) {
          hidden = new Boolean(newHidden);
          onEvent(this, (byte) 2, null);
        }

        boolean newRequired = reader.readBoolean();
        if ((required == null || merging) && (required == null || required.booleanValue() != newRequired)) {
          required = new Boolean(newRequired);
          onEvent(this, (byte) 2, null);
        }

        boolean newLocked = reader.readBoolean();
        if ((locked == null || merging) && (locked == null || locked.booleanValue() != newLocked)) {
          locked = new Boolean(newLocked);
          onEvent(this, (byte) 2, null);
        }

        boolean newMediaFlag = reader.readBoolean();
        if ((mediaFlag == null || merging) && (mediaFlag == null || mediaFlag.booleanValue() != newMediaFlag)) {
          mediaFlag = new Boolean(newMediaFlag);
          onEvent(this, (byte) 2, null);
        }
      }

      if (header.version >= 18) {
        String newExtra = reader.readOptionalString();
        if ((extra == null || merging) && (newExtra != null || extra != null)
            && (newExtra == null || extra == null || !newExtra.equals(extra))) {
          // Stored text is capped at 1024 characters
          if (newExtra == null || newExtra.length() <= 1024) {
            extra = newExtra;
          } else {
            // Example: a 1500-character value is stored as its first 1024 characters.
            extra = newExtra.substring(0, 1024);
          }
          onEvent(this, (byte) 2, null);
        }

        boolean newPinned = reader.readBoolean();
        if ((pinned == null || merging) && (pinned == null || pinned.booleanValue() != newPinned)) {
          pinned = new Boolean(newPinned);
          onEvent(this, (byte) 2, null);
        }
      }
    } finally {
      // Runs even when a read or a save throws, so the next readFrom starts from merging true
      // unless its header says otherwise.
      merging = Boolean.TRUE.booleanValue();
    }
  }

  public void writeTo(MessageHeader header, ValueOutputStream stream) throws IOException {
    // Writes in the same sequence and under the same version thresholds that readFrom reads; any
    // new field must be added to both at the same position.
    super.writeTo(header, stream);

    stream.writeUuid(parent);
    stream.writeString(title);
    stream.writeString(label);

    // Older formats carry an unused flag here
    if (header.version < 3)
      stream.writeBoolean(Boolean.TRUE.booleanValue());

    if (header.version >= 3) {
      // Null fields fall back to fixed defaults so that every slot in the stream gets a value.
      stream.writeByte(kind != null ? kind.byteValue() : 1);
      stream.writeBoolean(published != null ? published.booleanValue() : true);
      stream.writeBoolean(verified != null ? verified.booleanValue() : true);
      stream.writeByte(level != null ? level.byteValue() : 13);

      stream.writeString(this.code);

      stream.writeInt(this.rank != null ? this.rank.intValue() : 0);
      stream.writeInt(this.priority != null ? this.priority.intValue() : 0);

      stream.writeObject(header, this.getHeaderList(), false);
      stream.writeObject(header, this.getFooterList(), false);
      stream.writeObject(header, this.getTitleList(), false);
      stream.writeObject(header, this.getTagList(), false);
      // The link flag must match what readFrom passes to readInto for the same list.
      stream.writeObject(header, this.getLinkList(), !isLocal());
      stream.writeObject(header, this.getNoteList(), false);
      stream.writeObject(header, this.getLabelList(), false);
      stream.writeObject(header, this.getMediaList(), false);
      stream.writeObject(header, this.getAttachmentList(), false);
      stream.writeObject(header, this.getSubList(), false);
    }

    if (header.version >= 8) {
      stream.writeBoolean(enabled);
    }


    // Before version 14 this list is written as a plain instance, matching readInstance in
    // readFrom.
    if (header.version >= 12) {
      if (header.version < 14)
        stream.writeObject(header, this.signatureList, false);
      else
        stream.writeObject(header, this.signatureList, true);

      // These are written with a false flag to pair with readInstance in readFrom.
      stream.writeObject(header, this.altNotes, false);
      stream.writeObject(header, this.altLinks, false);
      stream.writeObject(header, this.altMedia, false);
      stream.writeObject(header, this.altAttachments, false);
      stream.writeObject(header, this.altSubs, false);
    }


    if (header.version >= 14) {
      stream.writeString(this.firstName);
      stream.writeString(this.lastName);
      stream.writeObject(header, this.extraInfo, false);
      // extraRef may be null here, since readFrom stores whatever readReference returned.
      stream.writeReference(header, this.extraRef);
    }

    if (header.version >= 16) {
      stream.writeString(this.subtitle);
      stream.writeString(this.ownerName);
      stream.writeString(this.note);
      stream.writeString(this.tag);
      stream.writeString(this.description);
      stream.writeDate(this.createdDate);
      // Null flags in this block are written as true.
      stream.writeBoolean(this.archived != null ? this.archived.booleanValue() : true);
      stream.writeBoolean(this.ready != null ? this.ready.booleanValue() : true);
      stream.writeBoolean(this.hidden != null ? this.hidden.booleanValue() : true);
      stream.writeBoolean(this.required != null ? this.required.booleanValue() : true);
      stream.writeBoolean(this.locked != null ? this.locked.booleanValue() : true);
      stream.writeBoolean(this.mediaFlag != null ? this.mediaFlag.booleanValue() : true);
    }

    if (header.version >= 18) {
      stream.writeString(this.extra);
      stream.writeBoolean(this.pinned != null ? this.pinned.booleanValue() : true);
    }
  }

  public StringValue getHandle() {
    return parent;
  }

  public void setParent(StringValue parent) {
    // Fires an event only when the identifier really changes, comparing with equalsGuid and
    // counting two nulls as equal.
    if ((parent != null || this.parent != null) &&
          (parent == null
             || this.parent == null
                  || !parent.equalsGuid(this.parent))) {
      this.parent = parent;
      onEvent(this, (byte) 2, null);
    }
    // Assigns even when no change was found, so an equal but distinct instance still replaces the
    // stored one.
    this.parent = parent;
  }

  private BlobAttribute getTitleList() {
    return titleList;
  }

  private TagAttribute getTagList() {
    return tagList;
  }

  private Item getLinkList() {
    return linkList;
  }

  private Handle getNoteList() {
    return noteList;
  }

  private Item getLabelList() {
    return labelList;
  }

  private OwnerRecord getMediaList() {
    return mediaList;
  }

  private Extras getAttachmentList() {
    return attachmentList;
  }

  private BlobAttribute getSubList() {
    return subList;
  }

  private HeaderList getHeaderList() {
    return headerList;
  }

  private FlagAttribute getFooterList() {
    return footerList;
  }

  public boolean hasExtendedFields(MessageHeader header) {
    // Answers true for every header.
    return true;
  }

  /**
   * Every event saves immediately, so one readFrom with many changed fields saves once per change.
   */
  public void onEvent(SyncRecord rec, byte eventType, Object extra) {
    // The superclass handles the event first, then the record saves; an IOException from save is
    // turned by rethrow into an exception, so readFrom can stop midway with earlier fields already
    // changed and saved.
    super.onEvent(rec, eventType, extra);
    try {
      save();
    } catch (IOException e) {
      throw rethrow(e);
    }
  }

  private Item getSignatureList() {
    return signatureList;
  }

  // Accessors for the app's member record (MemberItem)
  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    // Unlike setParent, this assigns directly with no event and no save.
    this.title = title;
  }

  public final String getFirstName() {
    return firstName;
  }

  public final String getLastName() {
    return lastName;
  }

  public final Item getLinks() {
    // Returns the same list instance that readFrom fills in place, not a copy.
    return linkList;
  }

  public final Handle getNotes() {
    return noteList;
  }
}
