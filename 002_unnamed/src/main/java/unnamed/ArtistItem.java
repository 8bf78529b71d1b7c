/*
 * Holds an artist record with a title and an image id. readFrom reads the parent's fields, then
 * the title, then the image id, and writeTo writes them in the same order. The two must be changed
 * together. The title and the record name share one field.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Type 4: an artist with its name and image; its item list has the same id. */
public class ArtistItem extends SyncRecord {
	private String title;
	private StringValue image;
	/**
	 * Set only through setItem; it is neither read from nor written to the stream.
	 */
	private Item item;

	public byte getTypeCode() {
		return 4;
	}

	public void readFrom(MessageHeader header, InputStream in) {
		super.readFrom(header, in);
		ObjectReader reader = new ObjectReader(in);
		title = reader.readString();
		image = reader.readUuid();
	}

	public void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
		super.writeTo(header, out);
		out.writeString(title);
		out.writeUuid(image);
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getRecordName() {
		return title;
	}

	public final void setRecordName(String name) {
		this.title = name;
	}

	public final void setImage(StringValue image) {
		this.image = image;
	}

	public final void setItem(Item item) {
		this.item = item;
	}
}
