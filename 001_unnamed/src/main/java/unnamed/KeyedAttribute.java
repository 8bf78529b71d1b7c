/*
 * Record with type code 67 that, after the ExtendedAttribute fields, carries an owner identity, an
 * int sequence and, from header version 8, an optional byte block. readFrom and writeTo walk these
 * fields in the same order, so a change to one must be mirrored in the other.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class KeyedAttribute extends ExtendedAttribute {
		private StringValue owner;
		private int sequence;
		private byte[] extra;
		
		public final byte getTypeCode() {
			return 67;
		}
		
		static {
			String[] firstIds = new String[] {"358eb8180a0101470164471ea569800d", "358eee0d0a01014701452d2ac057d5a6", "358ef5020a0101470103096dda4b457d", "358edeca0a01014700c4e811a4edd482", "358ee5fe0a010147000b14ceb25454e3", "359a74ac0a010147001d502615cecd70", "359a61ef0a01014701fdded16ce26923", "3598d3ec0a010147013de1295f9955e8", "3598afca0a010147004e62a40650be4a", "35981dcb0a010147015b90a59f4defc6", "358f244f0a010147018a2923512a79ae", "3598dca70a010147006351a39dad03b5", "359836640a01014700479f79fcf48f27"};
			String[] secondIds = new String[] {"359ab1570a010147007e6199b44eba1f", "359ab9850a01014701e2c8856bb9d393", "359ac1070a01014700072b748c33d2bd", "359ad1530a01014701f691feeccc836c", "359ad79c0a01014701b07a90501ef13f", "359ae0850a01014701832d305f411f6b", "359afe4e0a01014701e41d5983fa1f05", "359b01c90a01014700ad2866e887cc43", "359b0f560a01014700ee630c2b0720cc", "359b12d00a010147001ed891aba6e2a9"};
		}
		
		/**
		 * The superclass reads first because writeTo also writes the inherited fields ahead of
		 * this class's own.
		 */
		public final void readFrom(MessageHeader header, InputStream stream) {
			super.readFrom(header, stream);
			ObjectReader reader = new ObjectReader(stream);
			this.owner = reader.readUuid();
			this.sequence = reader.readInt32();
			// The presence flag exists only from version 8, matching writeTo.
			if(header.version >= 8 && reader.readFlag()) {
				int length = reader.readInt32();
				if(length < 0) {
					throw new IllegalStateException("Invalid data length: " + length);
				}
				// A declared length of 0 yields an empty array rather than null, so a later
				// writeTo sends the flag as true with a zero length.
				this.extra = readExact(reader, length);
			}

		}

		private static byte[] readExact(ObjectReader reader, int length) {
			// Reads in chunks of at most 8192 bytes, so a large declared length is not allocated
			// as one chunk up front. For 20000 the chunks are 8192, 8192, then a new 3616-byte
			// chunk once remaining falls below the chunk size; for 0 the loop never runs.
			int chunkSize = Math.min(length, 8192);
			ByteArrayOutputStream collected = new ByteArrayOutputStream(chunkSize);
			byte[] chunk = new byte[chunkSize];
			int remaining = length;
			while(remaining > 0) {
				if(remaining < chunk.length) {
					chunk = new byte[remaining];
				}
				reader.readBytes(chunk);
				collected.write(chunk, 0, chunk.length);
				remaining -= chunk.length;
			}
			return collected.toByteArray();
		}

		public final void writeTo(MessageHeader header, ValueOutputStream output) throws IOException {
			super.writeTo(header, output);
			output.writeOptionalBlob(this.owner);
			output.writeInt(this.sequence);
			if(header.version >= 8) {
				// A presence flag, then the length and the bytes, in the order readFrom expects.
				output.writeBoolean(this.extra != null);
				// A null block writes only false; an empty array writes true and a zero length,
				// which readFrom turns back into an empty array.
				if(this.extra != null) {
					output.writeInt(this.extra.length);
					output.write(this.extra);
				}
			}

		}
	}
