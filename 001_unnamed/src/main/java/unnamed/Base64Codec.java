/*
 * Converts bytes to and from Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding. The constructor builds a reverse lookup table from the alphabet, and both decode
 * methods share it. encode writes four characters for every three input bytes and pads a short
 * final group. decode works on a byte array range and decodeString on a String, with the same
 * steps: trailing whitespace is trimmed, every quartet except the last is decoded while skipping
 * whitespace between characters, and the last four characters are read directly to see how much
 * padding they carry.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec
    implements Codec
{

  /**
   * Maps each 6-bit value from 0 to 63 to its output character code; the array index is the value.
   */
  private byte[] alphabet =
  {
      65, 66, 67, 68, 69, 70, 71, 72,      // A,B,C,D,E,F,G,H
      73, 74, 75, 76, 77, 78, 79, 80,      // I,J,K,L,M,N,O,P
      81, 82, 83, 84, 85, 86, 87, 88,      // Q,R,S,T,U,V,W,X
      89, 90, 97, 98, 99, 100, 101, 102,   // Y,Z,a,b,c,d,e,f
      103, 104, 105, 106, 107, 108, 109,   // g,h,i,j,k,l,m
      110, 111, 112, 113, 114, 115, 116, 117,
      118, 119, 120, 121, 122, 48, 49, 50,        // n,o,p,q,r,s,t,u,v,w,x,y,z,0,1,2
      51, 52, 53, 54, 55, 56, 57, 43, 47          //  3,4,5,6,7,8,9,+,/
  };

  private byte padding = (byte) '=';

  /**
   * Reverse of alphabet, indexed by the 7-bit character code; any code not in the alphabet keeps
   * the default 0, which is the same value as 'A'.
   */
  private byte[] decodeTable = new byte[128];

  // Populate the decode array from the encode array
  private void buildDecodeTable() {
    // Every alphabet entry is below 128, so each fits the table; for example 'a' (97) is stored at
    // alphabet[26] and maps back to 26.
    for (int i = 0; i < alphabet.length; i++) {
      decodeTable[alphabet[i]] = (byte) i;
    }
  }

  public Base64Codec() {
    // Must run before any decode call, since both decoders read decodeTable.
    buildDecodeTable();
  }

  public final int encode(byte[] eData, int start, int dataLen, OutputStream out)
    throws IOException
  {

    int i = 0;
    int quartets;
    // quartets counts the full three-byte groups; left is the 0, 1 or 2 leftover bytes handled
    // after the loop.
    quartets = dataLen / 3;
    int left = dataLen % 3;

    int p = start;
    for (i = 0; i < (quartets * 3); i += 3) {
      // Masking with 0xff turns signed bytes into 0–255, so the shifts below pull in no sign bits.
      int d1 = eData[p + i] & 0xff;
      int d2 = eData[p + i + 1] & 0xff;
      int d3 = eData[p + i + 2] & 0xff;

      // The 24 bits of d1, d2 and d3 are split into four 6-bit indexes; for "Man" (77, 97, 110)
      // they come out as 19, 22, 5 and 46, which encode as "TWFu".
      int c1 = (d1 >>> 2) & 0x3f;
      int c2 = ((d1 << 4) | (d2 >>> 4)) & 0x3f;
      int c3 = ((d2 << 2) | (d3 >>> 6)) & 0x3f;
      int c4 = d3 & 0x3f;

      out.write(alphabet[c1]);
      out.write(alphabet[c2]);
      out.write(alphabet[c3]);
      out.write(alphabet[c4]);
    }

    switch (left) {
    case 1:
    {

      // One leftover byte gives 12 bits: its top 6, then its low 2 shifted up, and two '=' fill
      // the quartet.
      int d1 = eData[start + (quartets * 3)] & 0xff;

      int c1 = (d1 >>> 2) & 0x3f;
      int c2 = ((d1 << 4)) & 0x3f;
      out.write(alphabet[c1]);
      out.write(alphabet[c2]);
      out.write(padding);
      out.write(padding);
      break;

    }

    case 2:
    {

      // Two leftover bytes give 18 bits, which make three characters and one '='.
      int d1 = eData[start + (quartets * 3)] & 0xff;
      int d2 = eData[start + (quartets * 3) + 1] & 0xff;

      int c1 = (d1 >>> 2) & 0x3f;
      int c2 = ((d1 << 4) | (d2 >>> 4)) & 0x3f;
      int c3 = ((d2 << 2)) & 0x3f;

      out.write(alphabet[c1]);
      out.write(alphabet[c2]);
      out.write(alphabet[c3]);
      out.write(padding);
      break;
    }

    default:
    {
      break;
    }
    }

    // Every started group yields four characters, so 5 input bytes return 8.
    return 4 * (quartets) + (left == 0 ? 0 : 4);
  }

  private static boolean isWhitespace(char c) {
    return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
  }

  public final int decode(byte[] data, int start, int dataLen, OutputStream out)
    throws IOException
  {


    // limit is the exclusive end of the range; trimming trailing whitespace leaves the final
    // quartet at the last four bytes.
    int limit = start + dataLen, ch;
    int pos = start, ptr = 0;
    int c1, c2, c3, c4;

    // ignore white space at end of data
    while ((limit > start) && isWhitespace((char) data[limit - 1])) {
      limit--;
    }
    // Empty or all-whitespace input writes nothing and returns 0.
    if (limit == start) {
      return 0;
    }

    // From here limit marks the start of the final quartet. The loop leaves that quartet for the
    // padding checks below, which read it without skipping whitespace.
    limit -= 4;

    while (pos < limit) {
      while ((pos < limit) && isWhitespace((char) data[pos])) {
        pos++;                  // skip whitespace
      }
      if (pos >= limit) {
        break;                  // only the last quartet is left, decoded below
      }

      ch = data[pos++];
      c1 = decodeTable[ch];

      while ((pos < limit) && isWhitespace((char) data[pos])) {
        pos++;
      }

      ch = data[pos++];
      c2 = decodeTable[ch];

      while ((pos < limit) && isWhitespace((char) data[pos])) {
        pos++;
      }

      ch = data[pos++];
      c3 = decodeTable[ch];

      while ((pos < limit) && isWhitespace((char) data[pos])) {
        pos++;
      }

      ch = data[pos++];
      c4 = decodeTable[ch];

      // OutputStream.write keeps only the low 8 bits, so the upper bits left over from the shifts
      // drop out.
      int o1 = (c1 << 2) | (c2 >> 4);
      out.write(o1);

      int o2 = (c2 << 4) | (c3 >> 2);
      out.write(o2);

      int o3 = (c3 << 6) | c4;
      out.write(o3);

      ptr += 3;
    }

    // A '=' as the third character means two pad characters and one byte; for "TQ==" that byte is
    // (19 << 2) | (16 >> 4) = 77.
    if (data[limit + 2] == padding) {
      int o1 = (decodeTable[data[limit]] << 2) | (decodeTable[data[limit + 1]] >> 4);
      out.write(o1);
      ptr++;
    } else if (data[limit + 3] == padding) {
      int o1 = (decodeTable[data[limit]] << 2) | (decodeTable[data[limit + 1]] >> 4);
      out.write(o1);
      int o2 = (decodeTable[data[limit + 1]] << 4) | (decodeTable[data[limit + 2]] >> 2);
      out.write(o2);
      ptr += 2;
    } else {
      c1 = decodeTable[data[limit]];
      c2 = decodeTable[data[limit + 1]];
      c3 = decodeTable[data[limit + 2]];
      c4 = decodeTable[data[limit + 3]];

      int b1 = (c1 << 2) | (c2 >> 4);
      out.write(b1);

      int b2 = (c2 << 4) | (c3 >> 2);
      out.write(b2);

      int b3 = (c3 << 6) | c4;
      out.write(b3);

      ptr += 3;

    }

    // ptr counts the bytes written: three per full quartet plus one to three for the last.
    return ptr;
  }

  /**
   * Same steps as decode, but it reads chars of a String and uses each char directly as the
   * decodeTable index.
   */
  public final int decodeString(String data, OutputStream out)
    throws IOException
  {

    int limit = data.length(), ch;
    int pos = 0, ptr = 0;
    int c1, c2, c3, c4;

    // ignore white space at end of data
    while ((limit > 0) && isWhitespace(data.charAt(limit - 1))) {
      limit--;
    }
    if (limit == 0) {
      return 0;
    }

    limit -= 4;

    while (pos < limit) {
      while ((pos < limit) && isWhitespace(data.charAt(pos))) {
        pos++;                  // skip whitespace
      }
      if (pos >= limit) {
        break;                  // only the last quartet is left, decoded below
      }

      ch = data.charAt(pos++);
      c1 = decodeTable[ch];

      while ((pos < limit) && isWhitespace(data.charAt(pos))) {
        pos++;
      }

      ch = data.charAt(pos++);
      c2 = decodeTable[ch];

      while ((pos < limit) && isWhitespace(data.charAt(pos))) {
        pos++;
      }

      ch = data.charAt(pos++);
      c3 = decodeTable[ch];

      while ((pos < limit) && isWhitespace(data.charAt(pos))) {
        pos++;
      }

      ch = data.charAt(pos++);
      c4 = decodeTable[ch];

      int o1 = (c1 << 2) | (c2 >> 4);
      out.write(o1);

      int o2 = (c2 << 4) | (c3 >> 2);
      out.write(o2);

      int o3 = (c3 << 6) | c4;
      out.write(o3);

      ptr += 3;
    }

    if (data.charAt(limit + 2) == padding) {
      int o1 = (decodeTable[data.charAt(limit)] << 2) | (decodeTable[data.charAt(limit + 1)] >> 4);
      out.write(o1);
      ptr++;
    } else if (data.charAt(limit + 3) == padding) {
      int o1 = (decodeTable[data.charAt(limit)] << 2) | (decodeTable[data.charAt(limit + 1)] >> 4);
      out.write(o1);
      int o2 = (decodeTable[data.charAt(limit + 1)] << 4) | (decodeTable[data.charAt(limit + 2)] >> 2);
      out.write(o2);
      ptr += 2;
    } else {
      c1 = decodeTable[data.charAt(limit)];
      c2 = decodeTable[data.charAt(limit + 1)];
      c3 = decodeTable[data.charAt(limit + 2)];
      c4 = decodeTable[data.charAt(limit + 3)];

      int b1 = (c1 << 2) | (c2 >> 4);
      out.write(b1);

      int b2 = (c2 << 4) | (c3 >> 2);
      out.write(b2);

      int b3 = (c3 << 6) | c4;
      out.write(b3);

      ptr += 3;

    }

    return ptr;
  }

}
