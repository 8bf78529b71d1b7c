/*
 * Implements the RC4 stream cipher: setKey builds the 256-byte state from the key, transform XORs
 * the keystream into data and skip advances the state without output. setKey must run before the
 * other methods. The state carries over between calls, so both sides must process bytes in the
 * same order.
 */
package unnamed;

public  final class Rc4Cipher
{

    private byte[] sbox=null;
    private int i = 0, j = 0;
    private byte[] key = null;

    public final void setKey(CipherKey keyParameter)
    {
        key=((ByteArrayBuffer)keyParameter).getData();
        // engineReset
        i = 0;
        j = 0;

        if (sbox==null)
        {
            sbox=new byte[256];
        }
	// Process the key
        for (int n = 0; n < 256; n++)
        {
            sbox[n] = (byte)n;
        }

        int keyIndex = 0;
        int stateIndex = 0;

        // Key scheduling repeats the key cyclically, so a 5-byte key supplies bytes 0 to 4, then 0
        // to 4 again, across the 256 swaps.
        for (int n = 0; n < 256; n++)
        {
            stateIndex = (stateIndex + (key[keyIndex] & 0xFF) + sbox[n]) & 0xFF;
            byte temp = sbox[n];
            sbox[n] = sbox[stateIndex];
            sbox[stateIndex] = temp;
            keyIndex = (keyIndex + 1) % key.length;
        }
    }

    public  final void transform(byte[] in, int inOff , int len, byte[] out, int outOff)
    {
        // Both bounds are checked before any byte is written or the state changes.
        if (inOff + len > in.length)
        {
            throw new DataLengthException("input buffer too short");
        }

        if (outOff + len > out.length)
        {
            throw new DataLengthException("output buffer too short");
        }

        for (int n = 0; n < len; n++)
        {
            i = (i + 1) & 0xFF;

            j = (sbox[i] + j) & 0xFF;
            byte temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;

            int rand = sbox[(sbox[i] + sbox[j]) & 0xFF];
            out[n + outOff] = (byte)(rand ^ in[inOff + n]);
        }
    }

    public final void skip(long nskip)
    {
        long n = 0L;
        while(n<nskip)
        {
            i = (i + 1) & 0xFF;

            j = (sbox[i] + j) & 0xFF;
            byte temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;
            n++;
        }
    }
}
