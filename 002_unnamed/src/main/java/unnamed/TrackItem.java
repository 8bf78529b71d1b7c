/*
 * Holds the fields of a type-12 record and moves them in from a binary stream or an XML reply and
 * out to a value stream, each time after the base record's own fields. The stream reader and
 * writer take the fields in the same order, title, image, artist, album, so the two must change
 * together.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Type 12: a track with its title, image and artist (id and name). */
public class TrackItem extends SyncRecord {
	private String title;
	private StringValue image;
	private StringValue artist;
	private String album;

	public byte getTypeCode() {
		return 12;
	}

	public void readFrom(MessageHeader header, InputStream in) {
		super.readFrom(header, in);
		ObjectReader reader = new ObjectReader(in);
		title = reader.readString();
		// Image and artist are read as uuids here, while the XML form names them imageGuid and
		// artistGuid.
		image = reader.readUuid();
		artist = reader.readUuid();
		album = reader.readString();
	}

	public void readProperties(MessageHeader header, XmlResponseParser parser) {
		super.readProperties(header, parser);
		title = parser.getText("title");
		image = parser.getValue("imageGuid");
		artist = parser.getValue("artistGuid");
		album = parser.getText("album");
	}

	public void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
		super.writeTo(header, out);
		out.writeString(title);
		out.writeUuid(image);
		out.writeUuid(artist);
		out.writeString(album);
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setImage(StringValue image) {
		this.image = image;
	}

	public final void setArtist(StringValue artist) {
		this.artist = artist;
	}

	public final StringValue getArtist() {
		return artist;
	}

	public final String getAlbum() {
		return album;
	}

	public final void setAlbum(String album) {
		this.album = album;
	}

	/**
	 * The reference handle is kept in the artist field.
	 */
	public final void setReferenceHandle(StringValue handle) {
		setArtist(handle);
	}

	/**
	 * The reference name is kept in the album field.
	 */
	public final void setReferenceName(String name) {
		setAlbum(name);
	}
}
