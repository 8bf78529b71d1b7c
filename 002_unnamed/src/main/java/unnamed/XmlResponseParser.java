/*
 * Builds response objects from an XML stream, driven by SAX callbacks. startElement pushes an
 * XmlElement for each tag, carrying its "type" attribute. characters collects the element's text
 * with leading whitespace removed. endElement pops that element and makes its collected values the
 * current map that the typed getters read. The element's text, or its object when it is an object
 * type, is then added to the parent's item list and value map. The root must be set through
 * setRoot before a header or a SyncRecord element closes, because both pass it on.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds response objects from XML elements
 */
public final class XmlResponseParser extends DefaultHandler {
	private MessageHeader root;
	private SyncRecord handler;
	private Stack elementStack;
	private Stack valueStack;
	/**
	 * Reset at every start tag, and left null when an element has no non-whitespace text.
	 */
	private StringBuffer textBuffer;
	/**
	 * Values of the element most recently closed; the getters read only this map, so they reflect
	 * that element during endElement and handleResponse.
	 */
	private Hashtable currentValues;
	boolean active = true;
	
	/**
	 * Constructs a new parser with the given handler
	 * 
	 */
	public XmlResponseParser(SyncRecord handler) {
		this.handler = handler;
	}
	
	/**
	 * Constructs a new parser without a handler
	 */
	public XmlResponseParser() {
		super();
	}
	
	/**
	 * Initialise the stacks when we start parsing
	 */
	public void startDocument() {
		// Fresh stacks for each document, so the parser can be reused for another parse.
		this.elementStack = new Stack();
		this.valueStack = new Stack();
	}
	
	/**
	 * Clear the stacks when parsing ends
	 */
	public void endDocument() {
		this.elementStack.removeAllElements();
		this.valueStack.removeAllElements();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Null when the element has no "type" attribute.
		String type = attributes.getValue("type");
		XmlElement newElement = new XmlElement(this,qName,type);
		this.elementStack.push(newElement);
		this.textBuffer = null;
	}
	
	public void characters(char[] ch, int start, int length) {
		int end = start + length;
		// Leading whitespace of the element's text is skipped until the first other character, after
		// which everything is kept, in this and later chunks; "  ab c\n" becomes "ab c\n".
		boolean removeSpace = this.textBuffer == null;
		for (int i = start; i < end; i++) {
			if (removeSpace && ((ch[i] != ' ') && (ch[i] != '\t') && (ch[i] != '\r') && (ch[i] != '\n'))) {
				removeSpace = false;
			}
			if (!removeSpace) {
				if (this.textBuffer == null) {
					this.textBuffer = new StringBuffer();
				}
				this.textBuffer.append(ch[i]);
			}
		}
	}
	
	public void endElement(String uri, String localName, String qName) {
		Object contents = null;
		// The text is captured before the element is popped, and stays null for elements that held
		// only whitespace.
		if (this.textBuffer != null) {
			contents = this.textBuffer.toString();
		}
		if (this.elementStack.isEmpty()) {
			return;
		}
		XmlElement currentElement = (XmlElement)this.elementStack.pop();
		this.currentValues = currentElement.getValues();
		// An envelope adds nothing to a parent; a header hands its values to the root and is not
		// attached to any parent either.
		if ("envelope".equals(qName)) {
			return;
		} else
		if ("header".equals(qName)) {
			root.readHeader(this);
			return;
		}
		// peek needs a parent on the stack, so every other element is assumed to sit inside an
		// enclosing one.
		XmlElement parent = (XmlElement)this.elementStack.peek();
		Hashtable parentValues = parent.getValues();
		Vector parentItems = parent.getItems();
		// For object-typed elements the object replaces the text, and it is filled in from the
		// values of its child elements.
		if (currentElement.isObjectType() == true) {
			contents = currentElement.getObject();
			if (contents instanceof SyncRecord) {
				((SyncRecord)contents).handleResponse(root, this);
			} else
			if (contents instanceof NamedValue) {
				NamedValue nv = (NamedValue)contents;
				// Reads the child elements "language" and "value".
				nv.setName(getString("language"));
				nv.setValue(getString("value"));
			} else
			if (contents instanceof ItemKey) {
				ItemKey itemKey = (ItemKey)contents;
				// getInt throws NumberFormatException when itemIndex is missing or not numeric.
				itemKey.setFlags(getInt("itemIndex"));
				itemKey.setOwner(getHandlerValue("dataObject"));
			}
		}
		// The item list receives contents even when it is null, but the value map gets only
		// non-null contents, because Hashtable rejects null values.
		if (parentItems != null) {
			parentItems.addElement(contents);
		}
		if ((parentValues != null) && (contents != null)) {
			// Keyed by tag name, so a later sibling with the same tag replaces an earlier one in
			// the map while the item list keeps both.
			parentValues.put(qName, contents);
		}
		return;
	}
	
	public String getString(String key) {
		// Null when the key is absent.
		return (String)this.currentValues.get(key);
	}

	public short getShort(String key) {
		String value = (String)this.currentValues.get(key);
		// This and the other numeric getters throw NumberFormatException when the value is missing
		// or malformed.
		return Short.parseShort(value);
	}

	public byte getByte(String key) {
		String value = (String)this.currentValues.get(key);
		return Byte.parseByte(value);
	}

	public int getInt(String key) {
		String value = (String)this.currentValues.get(key);
		return Integer.parseInt(value);
	}
	
	public long getLong(String key) {
		String value = (String)this.currentValues.get(key);
		return Long.parseLong(value);
	}
	
	public boolean getBoolean(String key) {
		String value = (String)this.currentValues.get(key);
		// Only the exact string "true" gives true; a missing key throws NullPointerException at
		// equals.
		if (value.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Retrieves the date field with the given name
	 */
	public Date getDate(String name) {
		String time = (String)currentValues.get(name);
		// The value is read as milliseconds since the epoch; a missing value gives null instead of
		// an exception.
		if (time == null) return null;
		return new Date(Long.parseLong(time));
	}

	/**
	 * Retrieves the text field with the given name
	 */
	public StringValue getValue(String name) {
		String value = (String)currentValues.get(name);
		if (value == null) return null;
		return new StringValue(value);
	}
	
	public String getText(String name) {
		return getString(name);
	}

	public StringValue getStringValue(String name) {
		return getValue(name);
	}

	public Vector getVector(String key) {
		return (Vector)this.currentValues.get(key);
	}
	
	public SyncRecord getHandlerValue(String key) {
		// Throws ClassCastException if the stored value is not a SyncRecord.
		return (SyncRecord)this.currentValues.get(key);
	}
	
	public boolean hasValue(String key) {
		if (this.currentValues.get(key) != null) {
			return true;
		} else {
			return false;
		}
	}

	public SyncRecord getHandler() {
		return handler;
	}

	public void setHandler(SyncRecord handler) {
		this.handler = handler;
	}

	/**
	 * Sets the document root of the given parser
	 */
	static MessageHeader setRoot(XmlResponseParser parser, MessageHeader root) {
		// Package-level static setter; it returns the same root it was given.
		parser.root = root;
		return root;
	}
}
