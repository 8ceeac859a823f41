/*
 * Turns text into numbers without throwing. Each tryParse method trims the text, parses it, and
 * returns its default on null or unparsable input. The short-named wrappers call these with a
 * default of 0. toShortArray reads raw bytes as 16-bit little-endian samples.
 */
package com.evrirex.lib.frameutils.string;

/**
 * Number parsing that does not throw: text that is not a number gives the default (0 where none
 * is given).
 */
public class XesConvertUtils {

    public static int tryParseInt(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            // Trimming lets " 42 " give 42. Text outside the int range, such as "3000000000",
            // throws NumberFormatException and so returns defValue.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long tryParseLong(String text, long defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float tryParseFloat(String text, float defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            // Float.parseFloat also accepts forms such as "NaN", "Infinity" and "1e3", so these
            // return a value rather than defValue.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static double tryParseDouble(String text, double defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int stringToInt(String text) {
        return tryParseInt(text, 0);
    }

    public static int parseInteger(String text) {
        return tryParseInt(text, 0);
    }

    public static long stringToLong(String text) {
        return tryParseLong(text, 0);
    }

    public static long getLong(String text) {
        return tryParseLong(text, 0);
    }

    public static double stringToDouble(String text) {
        return tryParseDouble(text, 0);
    }

    public static Double getDouble(String text) {
        // The primitive result is autoboxed, so this never returns null; bad text gives 0.0.
        return tryParseDouble(text, 0);
    }

    public static String num2Str(int num) {
        return String.valueOf(num);
    }

    /**
     * @return the 16-bit little-endian samples of the bytes
     */
    public static short[] toShortArray(byte[] bytes) {
        // An odd-length array loses its last byte; for example, 3 bytes give 1 sample.
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // The low byte is masked to stay unsigned, and the high byte keeps its sign so the
            // sample is signed. For example, {0x34, 0x12} gives 0x1234, and {0x00, 0xFF} gives
            // -256.
            shorts[i] = (short) ((bytes[i * 2] & 0xff) | (bytes[i * 2 + 1] << 8));
        }
        return shorts;
    }
}
