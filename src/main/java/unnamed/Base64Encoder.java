/*
 * Turns bytes into Base64 text and back using a fixed 64-entry alphabet and a reverse lookup table
 * built once per instance. encode walks the input in 3-byte groups, writes four characters for
 * each and pads a short final group. decode trims trailing whitespace and decodes every quad
 * before the last one, skipping whitespace between characters. It then decodes the last four
 * characters on their own, using padding to decide how many bytes they yield. Both methods return
 * the number of bytes written to the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64Encoder implements Encoder {

    /**
     * Indexed by a 6-bit value from 0 to 63; a character's position in this table is the value
     * decode recovers for it.
     */
    protected final byte[] alphabet = {
            0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4a, 0x4b, 0x4c,
            0x4d, 0x4e, 0x4f, 0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58,
            0x59, 0x5a, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a,
            0x6b, 0x6c, 0x6d, 0x6e, 0x6f, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 
            0x77, 0x78, 0x79, 0x7a, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
            
            0x38, 0x39, 0x2b, 0x2f
    };

    protected byte padding  = (byte) '=';

    /**
     * Maps a character code below 128 to its 6-bit value; codes absent from the alphabet keep the
     * default 0.
     */
    protected final byte[] decodeTable = new byte[128];


    public Base64Encoder()
    {
        initDecodeTable();
    }


    private void initDecodeTable()
    {
        for (int i = 0; i < alphabet.length; i++)
        {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }



    /**
     * encode the input data producing base 64 encoded output.
     *
     * @return the number of bytes written to the output stream.
     */
    @Override
    public final int encode(
            byte[]  data,
            int usefullength,	
            OutputStream  out) throws IOException {

        int length = usefullength;

        // Only whole 3-byte groups go through the loop: with 10 bytes, modulus is 1 and dataLength
        // 9, so three groups are encoded and one byte is left for the tail.
        int    modulus = length % 3;
        int    dataLength = (length - modulus);
        int    a1, a2, a3;
        for (int i = 0; i < dataLength; i += 3) {
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            // The 24 bits of a1, a2 and a3 are split into four 6-bit indexes, high bits first.
            out.write(alphabet[(a1 >>> 2) & 0x3f]);
            out.write(alphabet[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
            out.write(alphabet[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
            out.write(alphabet[a3 & 0x3f]);
        }

        switch(modulus) {
            case 0:          // nothing left to do
                break;
            // One leftover byte fills two characters, its low 2 bits shifted into the high end of
            // the second, and two padding bytes complete the quad.
            case 1:
                a1 = data[dataLength] & 0xff;
                out.write(alphabet[(a1 >>> 2) & 0x3f]);
                out.write(alphabet[(a1 << 4) & 0x3f]);
                out.write(padding);
                out.write(padding);
                break;
            case 2:
                a1 = data[dataLength] & 0xff;
                a2 = data[dataLength + 1] & 0xff;
                out.write(alphabet[(a1 >>> 2) & 0x3f]);
                out.write(alphabet[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
                out.write(alphabet[(a2 << 2) & 0x3f]);
                out.write(padding);
                break;
        }

        // Every group, partial or not, produces four characters: 10 input bytes give ((9 / 3) + 1)
        // * 4 = 16.
        return (modulus == 0) ? ((dataLength / 3) * 4) : (((dataLength / 3) + 1) * 4);
    }


    @Override
    public final int decode(
            String    data,	
            OutputStream  out) throws IOException {
        byte    b1, b2, b3, b4;
        int length = data.length();
        // Trailing whitespace is dropped so that end marks the last significant character and the
        // final quad can be found by position.
        while (length > 0) {
            char ch = data.charAt(length-1); 
            if (ch == '\n' || ch == '\r' || ch == '\t' || ch== ' ') {
                length-- ;
            }else {
                break;
            }
        }

        int    end = length;

        int    i = 0;
        // Characters before finish are decoded in the loop. The last four, at end - 4 to end - 1,
        // are read directly with no whitespace skipping, so they must be contiguous.
        int    finish = end - 4;
        while (i < finish) {
            char ch = data.charAt(i); 
            if (ch == '\n' || ch == '\r' || ch == '\t' || ch== ' ') {
                i++ ;
            }else {
                break;
            }
        }

        int outLen=0;
        while (i < finish)
        {
            b1 = decodeTable[data.charAt(i)];
            i++;
            while (i < finish) {
                char ch = data.charAt(i); 
                if (ch == '\n' || ch == '\r' || ch == '\t' || ch== ' ') {
                    i++ ;
                }else {
                    break;
                }
            }

            b2 = decodeTable[data.charAt(i)];
            i++;
            while (i < finish) {
                char ch = data.charAt(i); 
                if (ch == '\n' || ch == '\r' || ch == '\t' || ch== ' ') {
                    i++ ;
                }else {
                    break;
                }
            }

            b3 = decodeTable[data.charAt(i)];
            i++;
            while (i < finish) {
                char ch = data.charAt(i); 
                if (ch == '\n' || ch == '\r' || ch == '\t' || ch== ' ') {
                    i++ ;
                }else {
                    break;
                }
            }

            b4 = decodeTable[data.charAt(i)];
            i++;

            // Four 6-bit values rebuild three bytes; OutputStream.write keeps only the low 8 bits,
            // which drops the extra high bits the shifts leave.
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);
            outLen += 3;
            while (i < finish) {
                char ch = data.charAt(i); 
                if (ch == '\n' || ch == '\r' || ch == '\t' || ch== ' ') {
                    i++ ;
                }else {
                    break;
                }
            }
        }

        char d1 = data.charAt(end - 4);
        char d2 = data.charAt(end - 3);
        char d3 = data.charAt(end - 2);
        char d4 = data.charAt(end - 1);

        // A padding character in the third place means the quad ends as xx==, which carries one
        // byte; padding only in the fourth place leaves two bytes.
        if (d3 == padding)        // two characters missing == 1 byte on decode.
        {
            out.write((decodeTable[d1] << 2) | (decodeTable[d2] >> 4));
            outLen += 1;
        }
        else if (d4 == padding)   // one character missing == 2 bytes on decode
        {
            b1 = decodeTable[d1];
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            outLen += 2;
        }
        else {   // no characters missing, 3 bytes on decode.
            b1 = decodeTable[d1];
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];
            b4 = decodeTable[d4];
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);
            outLen += 3;
        }

        return outLen;
    }
}
