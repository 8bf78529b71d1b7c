/*
 * A record with type code 9 that holds two strings. After the base record fields, readFrom reads
 * them in the order writeTo writes them, first and then second, so both methods must stay in step.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StringPairItem extends BaseRecord {
	private String first;
	private String second;

	public final byte getTypeCode() {
        return 9;
    }
    
	public final void readFrom(MessageHeader header, InputStream in) {
        super.readFrom(header, in);
        ObjectReader r = new ObjectReader(in);
        first = r.readInternedString();
        second = r.readInternedString();
   }

	public final void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
        super.writeTo(header, out);
        out.writeString(first);
        out.writeString(second);
    }
}
