/*
 * Reverses the byte order of 16-, 32- and 64-bit values. Float and double go through their raw bit
 * patterns, and the array overloads swap every element in place. Util calls the scalar forms to
 * switch between Java's most-significant-first values and the host's order.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class UtilByteSwapper
{
    static public float swap(float value)
    {
        int intValue = Float.floatToIntBits(value);

        intValue = swap(intValue);

        return Float.intBitsToFloat(intValue);
    }

    static public double swap(double value)
    {
        long longValue = Double.doubleToLongBits(value);
        longValue = swap(longValue);
        return Double.longBitsToDouble(longValue);
    }

    /**
     * Modifies the passed array in place. An empty array is left as is, and a null one throws
     * NullPointerException at data.length.
     */
    static public void swap(short data [])
    {
        for (int i=0; i<data.length; i++)
        {
            data[i] = swap(data[i]);
        }
    }

    static public void swap(int data [])
    {
        for (int i=0; i<data.length; i++)
        {
            data[i] = swap(data[i]);
        }
    }

    static public void swap(long data [])
    {
        for (int i=0; i<data.length; i++)
        {
            data[i] = swap(data[i]);
        }
    }

    static public void swap(float data [])
    {
        for (int i=0; i<data.length; i++)
        {
            data[i] = swap(data[i]);
        }
    }

    static public void swap(double data [])
    {
        for (int i=0; i<data.length; i++)
        {
            data[i] = swap(data[i]);
        }
    }

    /**
     * Example: 0x11223344 becomes 0x44332211, and swapping twice restores the input.
     */
    static public int swap(int value)
    {
        int b1 = (value >> 0) & 0xff;
        int b2 = (value >> 8) & 0xff;
        int b3 = (value >> 16) & 0xff;
        int b4 = (value >> 24) & 0xff;

        return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
    }

    static public long swap(long value)
    {
        long b1 = (value >> 0) & 0xff;
        long b2 = (value >> 8) & 0xff;
        long b3 = (value >> 16) & 0xff;
        long b4 = (value >> 24) & 0xff;
        long b5 = (value >> 32) & 0xff;
        long b6 = (value >> 40) & 0xff;
        long b7 = (value >> 48) & 0xff;
        long b8 = (value >> 56) & 0xff;

        return b1 << 56 | b2 << 48 | b3 << 40 | b4 << 32 | b5 << 24 | b6 << 16 | b7 << 8 | b8 << 0;
    }

    static public short swap(short value)
    {
        short b1 = (short) ((value >> 0) & 0xff);
        // The mask drops the sign bits that >> copies in, so 0x80FF gives b2 = 0x80 and the result
        // 0xFF80.
        short b2 = (short) ((value >> 8) & 0xff);

        return (short) (b1 << 8 | b2 << 0);
    }
}
