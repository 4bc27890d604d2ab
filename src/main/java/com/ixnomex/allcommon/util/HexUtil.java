/*
 * Converts between hex text, byte arrays and big-endian integers. The decoders all go through
 * byteArrayToLong and then narrow the result. The encoders all go through toByteArray, which keeps
 * the low bytes of the value. concatAll joins encoded pieces into one frame.
 */
package com.ixnomex.allcommon.util;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制与字节数组的转换，多字节数值均为大端序
 */
public class HexUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Two hex digits, upper or lower case, make one byte.
     */
    public static byte[] hexToByteArray(String hex) {
        // An odd-length string loses its last digit, because length / 2 rounds down: "0A1" gives
        // one byte, 0x0A. A character that is not a hex digit makes parseInt throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Two upper-case hex digits per byte.
     */
    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift sign-extends a negative byte, so the 0x0F mask is needed to get the high
            // nibble: (byte) 0xAB gives 'A' then 'B'.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The bytes as ASCII text.
     */
    public static String byteToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /**
     * Big-endian over any length, bytes unsigned; higher bytes that do not fit are shifted out.
     */
    public static long byteArrayToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // Masking with 0xFF stops a negative byte from filling the high bits with ones. Past
            // eight bytes, the earliest bytes are shifted out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int byteArrayToInt(byte[] bytes) {
        return (int) byteArrayToLong(bytes);
    }

    public static short byteArrayToShort(byte[] bytes) {
        // The cast keeps only the low 16 bits, so {0xFF, 0xFF} gives -1.
        return (short) byteArrayToLong(bytes);
    }

    /**
     * The low length bytes of value, big-endian.
     */
    public static byte[] intToByteArray(int value, int length) {
        return toByteArray(value, length);
    }

    /**
     * Parses value's text as an int, then as {@link #intToByteArray(int, int)}.
     */
    public static byte[] intToByteArray(Object value, int length) {
        // Throws NumberFormatException when the text is not an int, and NullPointerException when
        // value is null.
        return intToByteArray(Integer.parseInt(value.toString()), length);
    }

    public static byte[] shortToByteArray(short value) {
        // The short is widened with its sign, so -1 encodes as FF FF.
        return intToByteArray(value, 2);
    }

    public static byte[] longToByteArray(long value) {
        return toByteArray(value, 8);
    }

    private static byte[] toByteArray(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            // The cast keeps the low 8 bits, and the arithmetic shift carries the sign. So 300
            // with length 1 gives 0x2C, and -1 with any length gives all FF bytes.
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    /**
     * Joins the arrays in order, skipping null ones.
     */
    public static byte[] concatAll(byte[]... arrays) {
        int total = 0;
        for (byte[] array : arrays) {
            // A null element counts as zero length. A null varargs array itself throws
            // NullPointerException in the loop.
            total += array == null ? 0 : array.length;
        }
        byte[] result = new byte[total];
        int pos = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, pos, array.length);
                pos += array.length;
            }
        }
        return result;
    }
}
