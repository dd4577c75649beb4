/*
 * Offers hex-dump calls for byte buffers: the ranged overload returns an empty string for any
 * arguments, and the whole-array one passes pbData's full length to it.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class UtilHexDump
{
    public static final boolean ENABLE_DUMP = false;

    private static final char[] hex = "0123456789ABCDEF".toCharArray();

    public static String dump(String message, byte pbData[])
    {
        return dump(message, pbData, 0, pbData.length);
    }

    public static String dump(String message, byte pbData[], int iIndex, int len)
    {
        return "";
    }
}
