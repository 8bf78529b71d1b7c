/*
 * ItemList record with type code 18 that adds one optional value after the list's own items.
 * readItems and writeItems handle it only when the header version is 11 or higher, so both sides
 * keep the same byte layout.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class BlobAttribute extends ItemList {
		private StringValue payload;

		public byte getTypeCode() {
			return 18;
		}
		
		public final SyncRecord[] createArray(int size) {
			return new ProfileRecord[size];
		}

		public final void readItems(MessageHeader header, InputStream stream, boolean includeItems) {
			super.readItems(header, stream, includeItems);
			ObjectReader reader = new ObjectReader(stream);
			if(header.version >= 11) {
				payload = reader.readUuid();
			}
		}

		public final void writeItems(MessageHeader header, ValueOutputStream output, boolean includeItems) throws IOException {
			super.writeItems(header, output, includeItems);
			if(header.version >= 11) {
				output.writeOptionalBlob(payload);
			}
		}
	}
