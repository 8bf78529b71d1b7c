package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Type 52: an entry of TargetList with its target name, continuation point and request id. */
public class TargetItem extends SyncRecord {
	private String targetName;
	private String continuationPoint;
	private String requestGuid;

	public byte getTypeCode() {
		return 52;
	}

	public void readFrom(MessageHeader header, InputStream in) {
		super.readFrom(header, in);
		ObjectReader reader = new ObjectReader(in);
		targetName = reader.readString();
		continuationPoint = reader.readString();
		requestGuid = reader.readString();
	}

	public void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
		super.writeTo(header, out);
		out.writeString(targetName);
		out.writeString(continuationPoint);
		out.writeString(requestGuid);
	}

	public final String getTargetName() {
		return targetName;
	}

	public final void setTargetName(String name) {
		targetName = name;
	}

	public final String getContinuationPoint() {
		return continuationPoint;
	}

	public final void setContinuationPoint(String point) {
		continuationPoint = point;
	}

	public final String getRequestGuid() {
		return requestGuid;
	}

	public final void setRequestGuid(String guid) {
		requestGuid = guid;
	}
}
