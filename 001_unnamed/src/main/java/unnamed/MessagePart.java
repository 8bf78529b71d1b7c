package unnamed;

/** One part of a multipart message: name, ack id, offset, length (-1 unknown), type and data. */
public abstract class MessagePart {
	private String name;
	private String ackId;
	private long offset;
	private long length = -1;
	private String contentType;
	private byte[] data;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAckId() {
		return ackId;
	}

	public final void setAckId(String ackId) {
		this.ackId = ackId;
	}

	public final long getOffset() {
		return offset;
	}

	public final long getLength() {
		return length;
	}

	public final String getContentType() {
		return contentType;
	}

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public final void setData(byte[] data) {
		this.data = data;
		this.length = data == null ? -1 : data.length;
	}
}
