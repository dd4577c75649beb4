/*
 * Packs primitive values into byte arrays and reads them back, starting at a given offset, in the
 * host's native byte order. Each serializer swaps the value on a little-endian host and then
 * writes it most significant byte first; each deserializer reads most significant byte first and
 * swaps back. Every serialize and deserialize method returns the offset just past its bytes, so
 * calls chain through one buffer, and deserializers return their value in element 0 of a
 * one-element array.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;

public class Util
{
    /**
     * Any order other than big-endian counts as little-endian. There, the swap-then-write steps
     * store the least significant byte first: the short 0x0102 becomes 0x02, 0x01.
     */
    static public boolean isLittleEndianStream()
    {
        return !ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Writes 8 bytes from iOffset. The array needs room for iOffset + 8, or an
     * ArrayIndexOutOfBoundsException is thrown after the earlier bytes are already written.
     */
    static public int serializeLong(long value, byte[] pbData, int iOffset)
    {
        long u = value;

        if (isLittleEndianStream())
            u = UtilByteSwapper.swap(u);

        pbData[iOffset++] = (byte)(u >> 56 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 48 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 40 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 32 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 24 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 16 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 8 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 0 & 0xFF);

        return iOffset;
    }

    /**
     * Assembles the value most significant byte first, then undoes the host-order swap that
     * serializeLong applied, so the two are inverses on the same host.
     */
    static public int deserializeLong(long pv[], byte[] pbdata, int iOffset)
    {
        pv[0] = 0;
        for (int i=0; i<8; ++i)
        {
            pv[0] <<= 8;
            // The & 0xFF keeps a byte such as 0x80 (-128) from sign-extending over the bits
            // already assembled.
            pv[0] |= (pbdata[iOffset] & 0xFF);
            iOffset++;
        }

        if (isLittleEndianStream())
            pv[0] = UtilByteSwapper.swap(pv[0]);

        return iOffset;

    }

    static public int serializeInteger(int value, byte[] pbData, int iOffset)
    {
        int u = value;

        if (isLittleEndianStream())
            u = UtilByteSwapper.swap(u);

        pbData[iOffset++] = (byte)(u >> 24 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 16 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 8 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 0 & 0xFF);

        return iOffset;
    }

    static public int deserializeInteger(int pv[], byte[]pbdata, int iOffset)
    {
        pv[0] = 0;
        for (int i=0; i<4; ++i)
        {
            pv [0] <<= 8;
            pv [0] |= (pbdata[iOffset] & 0xFF);
            iOffset++;
        }

        if (isLittleEndianStream())
            pv[0] = UtilByteSwapper.swap(pv[0]);

        return iOffset;
    }

    static public int serializeShort(short value, byte[] pbData, int iOffset)
    {
        short u = value;

        if (isLittleEndianStream())
            u = UtilByteSwapper.swap(u);

        pbData[iOffset++] = (byte)(u >> 8 & 0xFF);
        pbData[iOffset++] = (byte)(u >> 0 & 0xFF);

        return iOffset;
    }

    /**
     * The compound assignments narrow back to short at each step, so the result keeps its sign:
     * bytes 0xFF, 0xFF give -1.
     */
    static public int deserializeShort(short pv[], byte[] pbData, int iOffset)
    {
        pv[0] = 0;
        for (int i=0; i<2; ++i)
        {
            pv[0] <<= 8;
            pv[0] |= (pbData[iOffset] & 0xFF);
            iOffset++;
        }

        if (isLittleEndianStream())
            pv[0] = UtilByteSwapper.swap(pv[0]);

        return iOffset;
    }

    static public int serializeByte(byte value, byte[] pbData, int iOffset)
    {
        pbData[iOffset++] = (byte)(value >> 0 & 0xFF);
        return iOffset;
    }

    static public int deserializeByte(byte pv[], byte[] pbData, int iOffset)
    {
        pv[0] = pbData[iOffset];
        return ++iOffset;
    }

    static public int serializeFloat(float value, byte[] pbData, int iOffset)
    {
        // The float is sent as its IEEE 754 bit pattern. -0.0 keeps its sign bit, and
        // floatToIntBits maps every NaN to one canonical pattern.
        int iTmp = Float.floatToIntBits(value);

        // the swapped value is discarded; serializeInteger takes care of the byte order
        if (isLittleEndianStream())
            UtilByteSwapper.swap(value);

        return serializeInteger(iTmp, pbData, iOffset);
    }

    static public int deserializeFloat(float pv[], byte[] pbData, int iOffset)
    {
        int iTmp = 0;
        for (int i=0; i<4; ++i)
        {
            iTmp <<= 8;
            iTmp |= (pbData[iOffset] & 0xFF);
            iOffset++;
        }

        if (isLittleEndianStream())
            iTmp = UtilByteSwapper.swap (iTmp);

        pv[0] = Float.intBitsToFloat(iTmp);

        return iOffset;
    }

    static public int serializeDouble(double value, byte[] pbData, int iOffset)
    {
        return Util.serializeLong(Double.doubleToLongBits(value), pbData, iOffset);
    }

    static public int deserializeDouble(double pv[], byte[] pbData, int iOffset)
    {
        long iTmp = 0;
        for (int i=0; i<8; ++i)
        {
            iTmp <<= 8;
            iTmp |= (pbData[iOffset] & 0xFF);
            iOffset++;
        }

        if (isLittleEndianStream())
            iTmp = UtilByteSwapper.swap(iTmp);

        pv[0] = Double.longBitsToDouble(iTmp);

        return iOffset;
    }

    /**
     * Writes the int into the first four bytes of a zeroed 8-byte buffer and reads them back as a
     * long. On a little-endian host these are the low bytes, so the value is zero-extended: -1
     * gives 4294967295.
     */
    static public long intToLong(int ui)
    {
        long pl[] = {0};
        byte pbData[] = new byte[8];

        for(int i=0; i<8; ++i)
        {
            pbData[i] = 0;
        }

        Util.serializeInteger(ui, pbData, 0);
        Util.deserializeLong(pl, pbData, 0);

        return pl[0];
    }

    /**
     * Uses the same approach at half width: on a little-endian host, (short) -1 gives 65535.
     */
    static public int shortToInt(short us)
    {
        int pui[] = {0};
        byte pbData[] = new byte[4];

        for(int i=0; i<4; ++i)
        {
            pbData[i] = 0;
        }

        Util.serializeShort(us, pbData, 0);
        Util.deserializeInteger(pui, pbData, 0);

        return pui[0];
    }

    static public void byteCpy(byte dst[], int iStartDst, byte src[], int iStartSrc, short len)
    {
        System.arraycopy(src, iStartSrc, dst, iStartDst, len);
    }

    /**
     * Returns an empty string for null. Otherwise it overwrites each non-printable byte of the
     * caller's array with a space, so the passed array is changed.
     */
    static public String bytes2UtfString(byte data[])
    {
        if (data == null)
        {
            return "";
        }

        for (int i=0; i<data.length; i++)
        {
            if (!isAsciiPrintable(data[i]) )
            {
                data[i] = (byte)' ';
            }
        }

        String s = null;
        try
        {
            // Every byte is now in 32..126, so decoding yields one character per byte. Every Java
            // platform must support UTF-8.
            s = new String( data, "UTF-8" );
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Byte is signed, so 0x80..0xFF are negative and count as non-printable, along with codes
     * below 32 and 127.
     */
    static public boolean isAsciiPrintable(byte ch)
    {
        return ch >= 32 && ch < 127;
    }

    public static boolean isLoggingTlQueueFramesSent () { return false; }
    public static boolean isLoggingTlFramesSent () { return true; }
    public static boolean isLoggingTlAcksReceived () { return true; }

    /**
     * Folds the first len bytes of pData into a 16-bit checksum seeded with 0x1234. len must not
     * exceed pData's length, and a len of 0 returns 0x1234.
     */
    static public int crc16(byte pData[], int len)
    {
        int crc = 0x1234;

        for(short i = 0; i < len; i++)
        {
            byte cData = pData[i];

            int iData = (cData & 0x00FF);

            // swap the bytes of the crc
            int iCrc_temp = crc;
            iCrc_temp <<= 8;
            iCrc_temp &= 0xFF00;
            // Example: crc 0x1234 becomes 0x3412 here, and the data byte is then XORed into the
            // low half.
            iCrc_temp |= ((crc >> 8) & 0x00FF);

            crc = (iCrc_temp ^ iData) & 0xFFFF;

            // These three shift-and-xor steps (shifts of 4, 12 and 5) are the table-free update
            // for the CCITT polynomial 0x1021. Each & 0xFFFF drops the bits the int shifts push
            // above bit 15, keeping crc in 0..0xFFFF.
            crc = (crc ^ ((crc & 0x00FF) >> 4)) & 0xFFFF;
            crc = (crc ^ ((crc << 8) << 4)) & 0xFFFF;
            crc = (crc ^ (((crc & 0x00FF) << 4) << 1)) & 0xFFFF;
        }

        return crc;
    }
}
