/*
 * Encodes bytes as two lowercase hex digits each, and decodes hex text, from a byte range or a
 * String, back to bytes written to an OutputStream. The constructor builds a 128-entry lookup
 * table once. It maps both upper and lower case digit characters to their 4-bit values. The
 * decoders skip spaces, tabs and line breaks before each digit.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts binary data to hexadecimal text and back.
 */
public final class HexCodec implements Codec
{
    private byte[] HEX_CHARS;
    /**
     * Indexed by character code; each digit character's entry holds its value 0 to 15.
     */
    private byte[] decodeTable;
    
    private void initDecodeTable()
    {
        int i;

        for(i = 0; i < HEX_CHARS.length; i++)
        {
            decodeTable[HEX_CHARS[i]] = (byte)i;
        }

        // Uppercase letters copy the lowercase entries, so 'F' and 'f' both decode to 15.
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }
    
    public HexCodec() 
    {
        HEX_CHARS = new byte[] {'0','1','2','3','4','5','6','7','8','9',  'a','b','c','d','e','f' };
        decodeTable = new byte[128];
        initDecodeTable();
    }
    
    public final int encode(byte[] binaryData, int offset, int count, OutputStream outByteStream)
            throws IOException {
        int end = offset + count;
        int i;
        for (i = offset; i < end; i++)
        {
            int value = binaryData[i] & 0xFF; // converts to unsigned
            // High nibble first: 0xAB arrives as -85, masks to 171, and writes 'a' (171 >>> 4 =
            // 10) then 'b' (171 & 0xF = 11).
            outByteStream.write(HEX_CHARS[value >>> 4]);
            outByteStream.write(HEX_CHARS[value & 0xF]);
        }
        // Two output characters for each input byte.
        return 2 * count;
    }
    
    private static boolean isWhitespace(char c)
    {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }
    
    public final int decode(byte[] hexDataBin, int offset, int count, OutputStream outByteStream)
            throws IOException {
        int outputBytes = 0;
        int end = offset + count;

        // Trailing whitespace is dropped first, so the loop never starts a pair on trailing
        // blanks.
        while(end > offset && isWhitespace((char) hexDataBin[end-1])) {
            end --;
        }
        
        int i = offset;
        while(i < end) {
            // Whitespace is skipped before each digit, so "a b\n" decodes to the single byte 0xAB.
            while(i < end && isWhitespace((char) hexDataBin[i])) {
                i ++;
            }
            byte dt = decodeTable[hexDataBin[i++]];

            while(i < end && isWhitespace((char) hexDataBin[i])) {
                i ++;
            }
            // The first digit goes into the high nibble: 'a','b' gives (10 << 4) | 11 = 171,
            // written as byte 0xAB.
            dt =  (byte) ((dt << 4) | decodeTable[hexDataBin[i++]]);

            outByteStream.write(dt);

            ++outputBytes;
        }
        
        // Counts bytes written, one for each pair of digits read.
        return outputBytes ;
    }
    
    public final int decodeString(String hexData, OutputStream outByteStream)
            throws IOException {
        int outputBytes = 0;
        int end = (hexData.length());

        // Same trimming and pairing as decode, applied to the characters of a String.
        while(end > 0 && isWhitespace(hexData.charAt(end-1))) {
            end --; // find last non-white space
        }
        
        int i = 0;
        while(i < end) {
            while(i < end && isWhitespace(hexData.charAt(i))) {
                i ++;
            }
            byte dt = decodeTable[hexData.charAt(i++)];

            while(i < end && isWhitespace(hexData.charAt(i))) {
                i ++;
            }
            dt =  (byte) ((dt << 4) | decodeTable[hexData.charAt(i++)]);

            outByteStream.write(dt);

            ++outputBytes;
        }
        
        return outputBytes ;
    }
}
