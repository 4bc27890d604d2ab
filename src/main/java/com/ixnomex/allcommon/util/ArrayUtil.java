/*
 * Copies part of a byte array into a new one, length bytes from start.
 */
package com.ixnomex.allcommon.util;

/**
 * 数组操作
 */
public class ArrayUtil {

    /**
     * Returns a new array of length bytes copied from src, starting at src[start].
     */
    public static byte[] copyTo(byte[] src, int start, int length) {
        byte[] dest = new byte[length];
        // Throws IndexOutOfBoundsException when start plus length runs past the end of src; a
        // negative length fails earlier, when the array is allocated.
        System.arraycopy(src, start, dest, 0, length);
        return dest;
    }
}
