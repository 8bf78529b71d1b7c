/*
 * A serializable item with an image GUID, title, subtitle, explicit flag and primary genre, whose
 * children are treated as tracks. readBody reads the superclass body, loads each child, then reads
 * its own fields. writeBody writes those fields in the same order, adding the explicit flag from
 * format version 3, the genre from 12 and the subtitle from 13. readProperties fills only the
 * GUID, the flag and the genre from XML.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class Item extends ItemContainer implements ItemSource, SortableEntry {

    protected StringValue imageGuid;
    private String title;
    private String subtitle;
	private boolean explicit;
    private Genre primaryGenre;
    private boolean optional;

    public byte getTypeCode() {
        return 14;
    }

    public final SyncRecord[] newItemArray(final int size) {
        return SyncRecord.getDefaultFactory().newValueArray((byte) 12, size);
    }

    public final Item lastEntry() {
        return this;
    }

    public StringValue getImageGuid() {
        return imageGuid;
    }
	
	/**
	 * Returns the image GUID as a string
	 * 
	 * @return the GUID string value or <b>null</b> if the GUID itself is <b>null</b>
	 */
	public final String getImageGuidString() {
		if (imageGuid == null) {
			return null;
		}
		
		return imageGuid.toString();
	}

    public final void setImage(final StringValue imageGuid) {
        this.imageGuid = imageGuid;
    }

    public void readBody(final MessageHeader header, final InputStream is, final boolean includeItems) throws IOException {
        super.readBody(header, is, includeItems);

        final ObjectReader in = new ObjectReader(is);
        SyncRecord child;
        for (int i = 0; i < getCount(); i++) {
            // Every child is cast to TrackItem, so a child of any other type throws ClassCastException
            // here.
            child = (TrackItem) getItemAt(i);
            try {
                // load() may fail with an IOException it does not declare
                if (false) {
                    throw (IOException) null;
                }
                child.load();
            } catch (final IOException e) {
                // ignore load failures
            }
        }

        // Own fields follow the superclass body, in the same order writeBody writes them; the read
        // order must match exactly.
        imageGuid = in.readBytes();
        title = in.readString();

		// For older streams the version-gated fields are not read and keep their prior values.
		if (header.version >= 3) {
			explicit = in.readBoolean();
		}

        if (header.version >= 12) {
            primaryGenre = (Genre) in.readObject(header, getReadContext());
        }
        if (header.version >= 13) {
            subtitle = in.readString();
        }
    }

    public void writeBody(final MessageHeader header, final ValueOutputStream dataOutput, final boolean includeItems) throws IOException {
        super.writeBody(header, dataOutput, includeItems);
        dataOutput.writeStringValue(imageGuid);
        dataOutput.writeString(title);
        if (header.version >= 3) {
			dataOutput.writeBoolean(explicit);
		}
        if (header.version >= 12) {
            dataOutput.writeObject(header, primaryGenre);
        }
        if (header.version >= 13) {
            dataOutput.writeString(subtitle);
        }
    }

    public void readProperties(final MessageHeader header, final XmlResponseParser parser) {
        super.readProperties(header, parser);
        imageGuid = parser.getStringValue("imageGuid");
        explicit = parser.getBoolean("explicit");
        primaryGenre = (Genre) parser.getHandlerValue("primaryGenre");
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    /** Set by a profile to match the flag its list is read and written with. */
    public final void setOptional(final boolean optional) {
        this.optional = optional;
    }

    public Short getSortKey() {
        return Codes.SORT_ITEM;
    }

    /**
     * Exposes this item under the ITEM_REF key as a single key-value pair.
     */
    public Object[][] getExtraFields() {
        return new Object[][] {
                    {Codes.ITEM_REF, this},
                };
    }
}
