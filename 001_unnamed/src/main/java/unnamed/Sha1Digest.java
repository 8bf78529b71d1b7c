package unnamed;

public final class Sha1Digest extends DigestBase
{
    /**
     * Active hash values.
     */
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    /**
     * 80 words: 16 message words per block plus 64 expanded in processBlock.
     */
    private int[] wordBuffer;
    private int wordCount;

    public Sha1Digest()
    {
        wordBuffer = new int[80];

        reset();
    }

    protected final void processWord(byte[] in, int inOff)
    {
        // Packs four bytes big-endian into the next word; the sixteenth word triggers
        // processBlock, which sets wordCount back to 0.
        wordBuffer[wordCount++] = (in[inOff] & 0xFF) << 24 | (in[inOff + 1] & 0xFF) << 16 | (in[inOff + 2] & 0xFF) << 8 | (in[inOff + 3] & 0xFF);
        if (wordCount == 16)
        {
            processBlock();
        }
    }
    
    /**
     * Write an integer to a byte array.
     *
     * @param hashVal to convert
     * @param out     output byte array.
     * @param outOff  offset to start writing in out array.
     */
    private static void writeInt(int hashVal, byte[] out, int outOff)
    {
        // Most significant byte first, matching the big-endian words read in processWord.
        out[outOff] = (byte) (hashVal >> 24);
        out[outOff + 1] = (byte) (hashVal >>> 16);
        out[outOff + 2] = (byte) (hashVal >>> 8);
        out[outOff + 3] = (byte) hashVal;
    }

    protected final void processLength(long bitLength)
    {
        // Words 14 and 15 hold the 64-bit bit length. If message words already reach them, the
        // block is flushed first and the length goes into a fresh zeroed block.
        if (wordCount > 14)
        {
            processBlock();
        }

        wordBuffer[14] = (int) (bitLength >>> 32);
        wordBuffer[15] = (int) (bitLength);
    }

    /**
     * finish pads and processes the last block. The 20-byte hash is then written to positions outOff
     * to outOff + 19, and reset readies the instance for a new message.
     */
    public final int digest(byte[] out, int outOff)
    {
        finish();

        writeInt(h0, out, outOff);
        writeInt(h1, out, outOff + 4);
        writeInt(h2, out, outOff + 8);
        writeInt(h3, out, outOff + 12);
        writeInt(h4, out, outOff + 16);

        reset();

        return 20;
    }

    /**
     * reset the chaining variables to the IV values.
     */
    public final void reset()
    {
        super.reset();

        // Standard SHA-1 initial hash values.
        h0 = 0x67452301;
        h1 = 0xEFCDAB89;
        h2 = 0x98BADCFE;
        h3 = 0x10325476;
        h4 = 0xC3D2E1F0;

        wordCount = 0;
        for (int i = 0; i != wordBuffer.length; i++)
        {
            wordBuffer[i] = 0;
        }
    }

    private static final int rotateLeft(int x, int n)
    {
        // Callers rotate by 1, 5 and 30.
        return (x << n) | (x >>> (32 - n));
    }

    /**
     * Process the block of temporary variables stored in wordBuffer.
     *
     * wordCount specifies how many integers are in wordBuffer.  16 integers
     * are in a block.
     */
    protected final void processBlock()
    {
        /*
         * expand 16 word block into 80 word block.
         */
        for (int i = 16; i <= 79; i++)
        {
            // Message schedule: each new word is the XOR of four earlier words rotated left by
            // one.
            wordBuffer[i] = rotateLeft((wordBuffer[i - 3] ^ wordBuffer[i - 8] ^ wordBuffer[i - 14] ^ wordBuffer[i - 16]), 1);
        }

        /*
         * set up working variables.
         */
        int A = h0,
        B = h1,
        C = h2,
        D = h3,
        E = h4;

        /*
         * round 1
         */
        for (int i = 0; i <= 19; i++)
        {
            // The four rounds differ only in mixing function and constant: choose in 0-19, parity
            // in 20-39 and 60-79, majority in 40-59.
            int t = rotateLeft(A, 5) + ((B & C) | ((~B) & D)) + E + wordBuffer[i] + 0x5A827999;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = t;
        }

        /*
         * round 2
         */
        for (int i = 20; i <= 39; i++)
        {
            int t = rotateLeft(A, 5) + (B ^ C ^ D) + E + wordBuffer[i] + 0x6ED9EBA1;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = t;
        }

        /*
         * round 3
         */
        for (int i = 40; i <= 59; i++)
        {
            int t = rotateLeft(A, 5) + ((B & C) | (B & D) | (C & D)) + E + wordBuffer[i] + 0x8F1BBCDC;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = t;
        }

        /*
         * round 4
         */
        for (int i = 60; i <= 79; i++)
        {
            int t = rotateLeft(A, 5) + (B ^ C ^ D) + E + wordBuffer[i] + 0xCA62C1D6;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = t;
        }

        /*
         * update hash
         */
        h0 += A;
        h1 += B;
        h2 += C;
        h3 += D;
        h4 += E;

        /*
         * reset start of the buffer.
         */
        wordCount = 0;
        // Clearing all 80 words means unused words of the next block are zero, which the padding
        // in processLength relies on.
        for (int i = 0; i != wordBuffer.length; i++)
        {
            wordBuffer[i] = 0;
        }
    }
}
