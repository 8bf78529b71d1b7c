package unnamed;

/** Feeds a word-based digest (Sha1Digest) four bytes at a time and pads the last block. */
public abstract class DigestBase {
	private final byte[] word = new byte[4];
	private int wordOffset;
	private long byteCount;

	public final void update(final byte[] in, final int offset, final int length) {
		for (int i = 0; i < length; i++) {
			this.update(in[offset + i]);
		}
	}

	private void update(final byte b) {
		this.word[this.wordOffset++] = b;
		if (this.wordOffset == 4) {
			this.processWord(this.word, 0);
			this.wordOffset = 0;
		}
		this.byteCount++;
	}

	/** Appends 0x80, zeros to a word boundary and the bit length, then processes the block. */
	protected final void finish() {
		final long bitLength = this.byteCount << 3;
		this.update((byte) 0x80);
		while (this.wordOffset != 0) {
			this.update((byte) 0);
		}
		this.processLength(bitLength);
		this.processBlock();
	}

	public void reset() {
		this.byteCount = 0;
		this.wordOffset = 0;
	}

	protected abstract void processWord(byte[] in, int offset);

	protected abstract void processLength(long bitLength);

	protected abstract void processBlock();
}
