/*
 * Decodes messages into SyncRecord objects and supplies the type-code table that maps each code to
 * a record class or array. decode reads the header, then decodeBody reads the type code and
 * identity, builds the record through newValue, and replays those two fields ahead of the
 * remaining stream so the record's readFrom parses the full body. Every record made by newValue is
 * bound to this codec through setFactory. The only mutable state is the byte buffer used for that
 * replay, which decodeBody locks while a record reads from it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolCodec {

	/**
	 * Scratch buffer reused by every decodeBody call; the record reads its backing array directly,
	 * so threads share it only under its own lock.
	 */
	private Utf8BufferStream buffer;

	/**
	 * Reads the message body: a type code and an identity, followed by the record's own data.
	 */
	public final SyncRecord decodeBody(MessageHeader header, InputStream stream) {
		// Every Throwable, checked or not, leaves through rethrowUnchecked unchanged, so callers
		// see the original exception type although none is declared.
		try {
			ObjectReader reader = new ObjectReader(stream);

			SyncRecord record;

			// type code, then identity
			byte typeCode = reader.readTypeCode();
			StringValue identity = reader.readUuid();	

			// A NullPointerException during creation is reported as a TypeMismatchException with
			// -1 and the type code; an unknown code instead raises CodeException from newValue,
			// which passes through unchanged.
			try {
				record = this.createValue(typeCode, identity);
			} catch(NullPointerException e) {
				throw new TypeMismatchException(-1, typeCode);
			}

			// The type code and identity already consumed are re-encoded and chained in front of
			// the remaining stream, so readFrom sees them as if unread. The lock stops concurrent
			// decodes from overwriting the buffer.
			synchronized(this.buffer) {
				// reset clears the count but keeps the array, so the prefix written next starts at
				// index 0 and only size() bytes are exposed to the record.
				this.buffer.reset();
				ValueOutputStream output = new ValueOutputStream(this.buffer);
				output.writeByte(typeCode);
				output.writeOptionalBlob(identity);
				// This wraps the buffer's backing array without copying, so the lock must be held
				// until readFrom returns.
				ByteArrayInputStream prefix = new ByteArrayInputStream(this.buffer.getBuffer(), 0, this.buffer.size());
				// readFrom receives the type byte, the identity's presence flag and bytes, and
				// then the rest of the body, in that order.
				record.readFrom(header, new ChainedInputStream(prefix, stream));
				return record;
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * newValue runs first, so an unknown code raises CodeException before any identity is set.
	 */
	public SyncRecord createValue(byte typeCode, StringValue identity) {
		SyncRecord record = this.newValue(typeCode);
		record.setIdentity(identity);
		return record;
	}

	/**
	 * Returns an array whose runtime element type is the record class for the code, or null for
	 * codes with no class; unlike newValue it never throws for an unknown code. For example, 67
	 * gives a KeyedAttribute array, matching that class's getTypeCode.
	 */
	public SyncRecord[] newValueArray(byte typeCode, int size) {
		SyncRecord[] array = null;

		switch (typeCode) {
		case 0: // '\0'
			// Code 0 yields a plain SyncRecord array, although newValue has no case for 0 and
			// throws.
			array = new SyncRecord[size];
			break;
		case 1: // '\001'
			array = new LinkedReference[size];
			break;
		case 2: // '\002'
			array = new OwnerRecord[size];
			break;
		case 3: // '\003'
			array = new RecordType3[size];
			break;
		case 4: // '\004'
			array = new ArtistItem[size];
			break;
		case 5: // '\005'
			array = new Extras[size];
			break;
		case 6: // '\006'
			array = new RecordType6[size];
			break;
		case 7: // '\007'
			array = new RecordType7[size];
			break;
		case 8: // '\b'
			array = new RecordType8[size];
			break;
		case 9: // '\t'
			array = new StringPairItem[size];
			break;
		case 10: // '\n'
			array = new CustomerRecord[size];
			break;
		case 11: // '\013'
			array = new Handle[size];
			break;
		case 12: // '\f'
			array = new TrackItem[size];
			break;
		case 13: // '\r'
			array = new RecordType13[size];
			break;
		case 14: // '\016'
			array = new Item[size];
			break;
		case 15: // '\017'
			array = new RecordType15[size];
			break;
		case 16: // '\020'
			array = new RecordType16[size];
			break;
		case 17: // '\021'
			array = new ProfileRecord[size];
			break;
		case 18: // '\022'
			array = new BlobAttribute[size];
			break;
		case 19: // '\023'
			array = new TailAttribute[size];
			break;
		// Codes 20 and 21, and any code outside the table, including negative bytes, fall through
		// and return null.
		case 20: // '\024'
		case 21: // '\025'
		default:
			break;
		case 22: // '\026'
			array = new Profile[size];
			break;
		case 23: // '\027'
			array = new PackedSections[size];
			break;
		case 24: // '\030'
			array = new RecordType24[size];
			break;
		case 25: // '\031'
			array = new RecordType25[size];
			break;
		case 26: // '\032'
			array = new PlainRecord[size];
			break;
		case 27: // '\033'
			array = new HeaderRecord[size];
			break;
		case 28: // '\034'
			array = new RecordType28[size];
			break;
		case 29: // '\035'
			array = new TypedRecord[size];
			break;
		case 30: // '\036'
			array = new RecordType30[size];
			break;
		case 31: // '\037'
			array = new RecordType31[size];
			break;
		case 32: // ' '
			array = new Tags[size];
			break;
		case 33: // '!'
			array = new SearchQuery[size];
			break;
		case 34: // '"'
			array = new TimedStampPutRequest[size];
			break;
		case 35: // '#'
			array = new TimedStamp[size];
			break;
		// Codes 36 to 44 have no class and leave the array null.
		case 36: // '$'
		case 37: // '%'
		case 38: // '&'
		case 39: // '\''
		case 40: // '('
		case 41: // ')'
		case 42: // '*'
		case 43: // '+'
		case 44: // ','
			break;
		case 45: // '-'
			array = new TimedEntry[size];
			break;
		case 46: // '.'
			array = new RecordType46[size];
			break;
		case 47: // '/'
			array = new RecordType47[size];
			break;
		case 48: // '0'
			array = new RecordType48[size];
			break;
		case 49: // '1'
			array = new RecordType49[size];
			break;
		case 50: // '2'
			array = new FlagSection[size];
			break;
		case 51: // '3'
			array = new RecordType51[size];
			break;
		case 52: // '4'
			array = new RecordType52[size];
			break;
		case 53: // '5'
			array = new RecordType53[size];
			break;
		case 54: // '6'
			array = new ObjectDescriptor[size];
			break;
		case 55: // '7'
			array = new PrimitiveValue[size];
			break;
		case 56: // '8'
			array = new NamedReference[size];
			break;
		case 57: // '9'
			array = new AttributeRecord[size];
			break;
		case 58: // ':'
			array = new FlagProvider[size];
			break;
		case 59: // ';'
			array = new FlagAttribute[size];
			break;
		case 60: // '<'
			array = new RecordType60[size];
			break;
		case 61: // '='
			array = new PutRequest[size];
			break;
		case 62: // '>'
			array = new LegacyRecord[size];
			break;
		case 63: // '?'
			array = new RecordType63[size];
			break;
		case 64: // '@'
			array = new RecordType64[size];
			break;
		case 65: // 'A'
			array = new RecordType65[size];
			break;
		case 66: // 'B'
			array = new RecordType66[size];
			break;
		case 67: // 'C'
			array = new KeyedAttribute[size];
			break;
		case 68: // 'D'
			array = new RecordType68[size];
			break;
		case 69: // 'E'
			array = new PropertiesDescriptor[size];
			break;
		case 70: // 'F'
			array = new RecordType70[size];
			break;
		// Codes 71 to 74 likewise leave the array null.
		case 71: // 'G'
		case 72: // 'H'
		case 73: // 'I'
		case 74: // 'J'
			break;
		case 75: // 'K'
			array = new TargetListGroup[size];
			break;
		case 76: // 'L'
			array = new TargetList[size];
			break;
		case 77: // 'M'
			array = new RemoteFile[size];
			break;
		case 78: // 'N'
			array = new Job[size];
			break;
		case 79: // 'O'
			array = new JobContext[size];
			break;
		case 80: // 'P'
			array = new RecordType80[size];
			break;
		}
		return array;
	}

	/**
	 * Creates an empty record for the given type code and binds it to this codec.
	 * @param typeCode
	 * @return the new record
	 */
	public SyncRecord newValue(byte typeCode) {
		// The cases mirror newValueArray, except that code 0 and every code without a class end in
		// the CodeException below instead of a null result.
		SyncRecord record = null;

		switch (typeCode) {
		case 1: // '\001'
			record = new LinkedReference();
			break;
		case 2: // '\002'
			record = new OwnerRecord();
			break;
		case 3: // '\003'
			record = new RecordType3();
			break;
		case 4: // '\004'
			record = new ArtistItem();
			break;
		case 5: // '\005'
			record = new Extras();
			break;
		case 6: // '\006'
			record = new RecordType6();
			break;
		case 7: // '\007'
			record = new RecordType7();
			break;
		case 8: // '\b'
			record = new RecordType8();
			break;
		case 9: // '\t'
			record = new StringPairItem();
			break;
		case 10: // '\n'
			record = new CustomerRecord();
			break;
		case 11: // '\013'
			record = new Handle();
			break;
		case 12: // '\f'
			record = new TrackItem();
			break;
		case 13: // '\r'
			record = new RecordType13();
			break;
		case 14: // '\016'
			record = new Item();
			break;
		case 15: // '\017'
			record = new RecordType15();
			break;
		case 16: // '\020'
			record = new RecordType16();
			break;
		case 17: // '\021'
			record = new ProfileRecord();
			break;
		case 18: // '\022'
			record = new BlobAttribute();
			break;
		case 19: // '\023'
			record = new TailAttribute();
			break;
		case 22: // '\026'
			record = new Profile();
			break;
		case 23: // '\027'
			record = new PackedSections();
			break;
		case 24: // '\030'
			record = new RecordType24();
			break;
		case 25: // '\031'
			record = new RecordType25();
			break;
		case 26: // '\032'
			record = new PlainRecord();
			break;
		case 27: // '\033'
			record = new HeaderRecord();
			break;
		case 28: // '\034'
			record = new RecordType28();
			break;
		case 29: // '\035'
			record = new TypedRecord();
			break;
		case 30: // '\036'
			record = new RecordType30();
			break;
		case 31: // '\037'
			record = new RecordType31();
			break;
		case 32: // ' '
			record = new Tags();
			break;
		case 33: // '!'
			record = new SearchQuery();
			break;
		case 34: // '"'
			record = new TimedStampPutRequest();
			break;
		case 35: // '#'
			record = new TimedStamp();
			break;
		case 36: // '$'
		case 37: // '%'
		case 38: // '&'
		case 39: // '\''
		case 40: // '('
		case 41: // ')'
		case 42: // '*'
		case 43: // '+'
		case 44: // ','
		default:
			break;
		case 45: // '-'
			record = new TimedEntry();
			break;
		case 46: // '.'
			record = new RecordType46();
			break;
		case 47: // '/'
			record = new RecordType47();
			break;
		case 48: // '0'
			record = new RecordType48();
			break;
		case 49: // '1'
			record = new RecordType49();
			break;
		case 50: // '2'
			record = new FlagSection();
			break;
		case 51: // '3'
			record = new RecordType51();
			break;
		case 52: // '4'
			record = new RecordType52();
			break;
		case 53: // '5'
			record = new RecordType53();
			break;
		case 54: // '6'
			record = new ObjectDescriptor();
			break;
		case 55: // '7'
			record = new PrimitiveValue();
			break;
		case 56: // '8'
			record = new NamedReference();
			break;
		case 57: // '9'
			record = new AttributeRecord();
			break;
		case 58: // ':'
			record = new FlagProvider();
			break;
		case 59: // ';'
			record = new FlagAttribute();
			break;
		case 60: // '<'
			record = new RecordType60();
			break;
		case 61: // '='
			record = new PutRequest();
			break;
		case 62: // '>'
			record = new LegacyRecord();
			break;
		case 63: // '?'
			record = new RecordType63();
			break;
		case 64: // '@'
			record = new RecordType64();
			break;
		case 65: // 'A'
			record = new RecordType65();
			break;
		case 66: // 'B'
			record = new RecordType66();
			break;
		case 67: // 'C'
			record = new KeyedAttribute();
			break;
		case 68: // 'D'
			record = new RecordType68();
			break;
		case 69: // 'E'
			record = new PropertiesDescriptor();
			break;
		case 70: // 'F'
			record = new RecordType70();
			break;
		case 71: // 'G'
		case 72: // 'H'
		case 73: // 'I'
		case 74: // 'J'
			break;
		case 75: // 'K'
			record = new TargetListGroup();
			break;
		case 76: // 'L'
			record = new TargetList();
			break;
		case 77: // 'M'
			record = new RemoteFile();
			break;
		case 78: // 'N'
			record = new Job();
			break;
		case 79: // 'O'
			record = new JobContext();
			break;
		case 80: // 'P'
			record = new RecordType80();
		}

		// Each record that survives this check is bound to this codec through setFactory before it
		// is returned.
		if (record == null) {
			throw new CodeException(typeCode);
		} else {
			record.setFactory(this);
			return record;
		}
	}

	/**
	 * Builds a fresh header for writing, with codec options taken from the given id rather than
	 * read from a stream.
	 */
	public MessageHeader createHeader(byte codecId) {
		MessageHeader header = new MessageHeader();
		header.setCodecOptions(new CodecOptions(codecId));
		return header;
	}

	/**
	 * Neither this nor getDefaultBlob is final, so a subclass may supply its own values; the base
	 * codec reports 0 and null.
	 */
	public int getFlags() {
		return 0;
	}

	public StringValue getDefaultBlob() {
		return null;
	}

	/**
	 * The codec options come from the mode the parsed header reports, so they follow the incoming
	 * message rather than a caller-chosen id.
	 */
	public MessageHeader readHeader(InputStream stream) {
		MessageHeader header = new MessageHeader(stream);
		header.setCodecOptions(new CodecOptions(header.getMode()));
		return header;
	}

	/**
	 * Reads the message header, then the body through the stream the header's handler
	 * provides, and marks the resulting record active.
	 */
	public SyncRecord decode(InputStream in) {

		MessageHeader header = this.readHeader(in);
		
		SyncRecord messageBody = this.decodeBody(header, header.getErrorHandler().wrap(in));

		// setActive(true) runs only after readFrom has completed; any decoding failure propagates
		// before the record is marked.
		messageBody.setActive(true);

		return messageBody;
	}

	/**
	 * Delegates to the static FlagSection.getFlag, so the result does not depend on this
	 * instance's state.
	 */
	public int getMaxLength() {
		return FlagSection.getFlag();
	}

	/**
	 * Same writer class that decodeBody uses to rebuild the type-code and identity prefix.
	 */
	public static ValueOutputStream createWriter(OutputStream stream) {
		return new ValueOutputStream(stream);
	}

	public ProtocolCodec() {
		// The buffer starts at 17 bytes, and ByteArrayOutputStream enlarges it when a longer
		// prefix is written.
		this.buffer = new Utf8BufferStream(17);
		new Object();
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The unchecked cast to T does nothing at runtime, so the original Throwable is thrown
		// as-is; the declared RuntimeException return lets the caller write throw, which tells the
		// compiler the call cannot complete normally.
		throw (T) thrown;
	}
}
