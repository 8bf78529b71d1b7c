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

public class Item extends ManagedItem implements ItemSource, SortableEntry {

    protected StringValue imageGuid;
    private String title;
    private String subtitle;
	private boolean explicit;
    private Genre primaryGenre;

    public byte getTypeCode() {
        return 14;
    }

    public final ResponseHandler[] newItemArray(final int size) {
        return ResponseHandler.getRegistry().createArray((byte) 12, size);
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

    public final void setImageGuid(final StringValue imageGuid) {
        this.imageGuid = imageGuid;
    }

    public void readBody(final XmlDocument header, final InputStream is, final boolean forceHeader) {
        super.readBody(header, is, forceHeader);

        final DataInput in = new DataInput(is);
        ResponseHandler obj;
        for (int i = 0; i < getCount(); i++) {
            // Every child is cast to Track, so a child of any other type throws ClassCastException
            // here.
            obj = (Track) getItemAt(i);
            try {
                // load() may fail with an IOException it does not declare
                if (false) {
                    throw (IOException) null;
                }
                obj.load();
            } catch (final IOException e) {
                // ignore load failures
            }
        }

        // Own fields follow the superclass body, in the same order writeBody writes them; the read
        // order must match exactly.
        imageGuid = in.readBytes();
        title = in.readString();

		// For older streams the version-gated fields are not read and keep their prior values.
		if (header.formatVersion >= 3) {
			explicit = in.readBoolean();
		}

        if (header.formatVersion >= 12) {
            primaryGenre = (Genre) in.readObject(header, getReadContext());
        }
        if (header.formatVersion >= 13) {
            subtitle = in.readString();
        }
    }

    public void writeBody(final XmlDocument header, final DataOutput dataOutput, final boolean retainRefFields) throws IOException {
        super.writeBody(header, dataOutput, retainRefFields);
        dataOutput.writeStringValue(imageGuid);
        dataOutput.writeString(title);
        if (header.formatVersion >= 3) {
			dataOutput.writeBoolean(explicit);
		}
        if (header.formatVersion >= 12) {
            dataOutput.writeObject(header, primaryGenre);
        }
        if (header.formatVersion >= 13) {
            dataOutput.writeString(subtitle);
        }
    }

    public void readProperties(final XmlDocument header, final XmlResponseParser elem) {
        super.readProperties(header, elem);
        imageGuid = elem.getStringValue("imageGuid");
        explicit = elem.getBoolean("explicit");
        primaryGenre = (Genre) elem.getHandlerValue("primaryGenre");
    }

    public final String getTitle() {
        return title;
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
