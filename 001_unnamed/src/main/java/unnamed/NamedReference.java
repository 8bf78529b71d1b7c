/*
 * A record with type code 56 that carries a name, an optional attribute record and a flag.
 * readFrom and writeTo handle these three fields in the same order after the base fields, so the
 * two methods must change together.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class NamedReference extends SyncRecord {
	private String  name;
	private AttributeRecord attributes;
    private boolean enabled2;
    
	public final byte getTypeCode() {
        return 56;
    }
    
	public final void readFrom(MessageHeader header, InputStream in) {
        super.readFrom(header, in);

        ObjectReader r = new ObjectReader(in);
        name = r.readInternedString();
        // The attribute record is read as an optional object, so it may be absent.
        attributes = (AttributeRecord) r.readOptionalObject(header, getFactory());
        enabled2 = r.readBoolean();
    }

	public final void writeTo(MessageHeader header, ValueOutputStream out) throws IOException {
        super.writeTo(header, out);
        
        out.writeString(name);
        out.writeObject(header, attributes);
        out.writeBoolean(enabled2);
    }
}
