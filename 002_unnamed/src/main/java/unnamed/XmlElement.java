package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An open element of an XML reply. Its "type" names the object it stands for: a record type code
 * (made by the default factory), "list" (the Vector of its children), "ItemKey" or "NamedValue".
 * Without a type it is plain text or a group of values.
 */
public final class XmlElement {
	private Hashtable values = new Hashtable();
	private Vector items = new Vector();
	private Object object;

	public XmlElement(XmlResponseParser parser, String name, String type) {
		if ("list".equals(type)) {
			object = items;
		} else if ("ItemKey".equals(type)) {
			object = new ItemKey();
		} else if ("NamedValue".equals(type)) {
			object = new NamedValue();
		} else if (type != null) {
			object = SyncRecord.getDefaultFactory().newValue(Byte.parseByte(type));
		}
	}

	public Hashtable getValues() {
		return values;
	}

	public Vector getItems() {
		return items;
	}

	public boolean isObjectType() {
		return object != null;
	}

	public Object getObject() {
		return object;
	}
}
