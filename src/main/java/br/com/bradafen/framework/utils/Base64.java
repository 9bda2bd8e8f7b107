/*
 * Thin wrappers over android.util.Base64: the decoders use DEFAULT, which also accepts input with
 * line breaks, and the encoders use NO_WRAP, which gives a single line.
 */
package br.com.bradafen.framework.utils;

import java.io.IOException;

/**
 * Base64 in the standard alphabet, without line breaks, on android.util.Base64.
 */
public class Base64 {

    public static byte[] decode(byte[] source) {
        // Malformed input throws IllegalArgumentException from android.util.Base64.
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(String source) {
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }

    public static byte[] encodeBytesToBytes(byte[] source) {
        return android.util.Base64.encode(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Encodes the first len bytes of source.
     */
    public static String encodeBytes(byte[] source, int len) throws IOException {
        // Starts at offset 0: len 3 of a four-byte array encodes the first three bytes into four
        // characters.
        return android.util.Base64.encodeToString(source, 0, len, android.util.Base64.NO_WRAP);
    }
}
