/*
 * Converts bytes to standard Base64 text and back, using '=' padding. encode writes four
 * characters per three input bytes and a space after every fifteenth group. decode skips
 * whitespace between groups, so encode's output round-trips, as AesCrypto relies on.
 */
package pingan.speech.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class Base642 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuilder buf = new StringBuilder(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n = 0;

        while (i <= end) {
            int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 0x0ff) << 8) | (((int) data[i + 2]) & 0x0ff);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);

            i += 3;

            // n counts groups since the last space; on the fifteenth group n is 14, so 45 bytes
            // give 60 characters followed by a space.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // Two leftover bytes give three characters and '='. For example, 0x4D 0x61 gives d =
        // 0x4D6100 and indexes 19, 22 and 4, so "TWE=". One leftover byte gives two characters and
        // "==". Empty input matches neither branch and yields "".
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 255) << 8);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = (((int) data[i]) & 0x0ff) << 16;

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }

    /**
     * '=' maps to 0 so padded groups still add up; any character outside the alphabet throws
     * RuntimeException.
     */
    private static int decodeChar(char ch) {
        if (ch >= 'A' && ch <= 'Z') {
            return (ch - 'A');
        } else if (ch >= 'a' && ch <= 'z') {
            return (ch - 'a' + 26);
        } else if (ch >= '0' && ch <= '9') {
            return (ch - '0' + 26 + 26);
        } else {
            switch (ch) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }
    }

    /**
     * Decodes the given Base64 encoded String to a new byte array. The byte
     * array holding the decoded data is returned.
     */

    public static byte[] decode(String s) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {

        int i = 0;
        int len = s.length();

        while (true) {
            // Characters up to ' ' are skipped only before a group, never inside one.
            while (i < len && s.charAt(i) <= ' ')
                i++;

            if (i == len)
                break;

            // Each group needs all four characters; a shorter tail makes charAt throw out of
            // decode.
            int tri = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2)) << 6) + (decodeChar(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            // '=' in third place ends decoding after one byte, and in fourth place after two;
            // anything after the padding is ignored. "TWE=" yields 0x4D, 0x61.
            if (s.charAt(i + 2) == '=')
                break;
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break;
            out.write(tri & 255);

            i += 4;
        }
    }

}
