package com.zalvivan.aquaclean.bleapi.bleproxi;

public class BleBootloaderMemoryMap {

    /**
     * Block size in bytes.
     */
    static public final short TL_MEM_BLOCKSIZE = 192;    /* Block size */

    static public final short BLB_UNINIT = 0;   /* Block uploader uninitialized */
    static public final short UPLOADING = 1;    /* Uploading data */
    static public final short GOT_MANIFEST = 2; /* Got complete manifest, ready to upload */
    static public final short CHECKED_MANIFEST = 3; /* Manifest CRC checked */

    static public class BtbMemoryHeader {
        /**
         * 4 single bytes + 3 * 4-byte ints + 2-byte CRC = 18 bytes, the size of the buffer
         * serialize fills.
         */
        public static final short SIZEOF_BtbMemoryHeader = 18;  // = 4 bytes + 3 * int32 + CRC16

    /* Header start */
    byte     type;   /* Block type */
    byte     request;    /* Requested memory block function */
    byte     state;  /* State of uploading: UNINIT (0), UPLOADING (1), GOT_MANIFEST (2), CHECKED_MANIFEST (3) */
    byte     tgtId;  /* Target node id */
    int      length;
        /*!< Length of memory block, [Byte] */
    int      contentCrc32; /*!< CRC sum of complete memory block */
    int      computedCrc32;    /*!< CRC sum of all data transmitted so far */
    /**
     * serialize writes this value as stored and does not compute it, so it must be set before
     * serializing.
     */
    short    headerCrc16;  /*!< CRC16 over this memory object preceding 'headerCrc16' member */
    /* Header end */

        public byte[] serialize() {
            // Offsets: type 0, request 1, state 2, tgtId 3, length 4, contentCrc32 8,
            // computedCrc32 12, headerCrc16 16.
            byte[] stream = new byte[SIZEOF_BtbMemoryHeader];
            stream[0] = type;
            stream[1] = request;
            stream[2] = state;
            stream[3] = tgtId;
            int iIdx = Util.serializeInteger(length, stream, 4);
            iIdx = Util.serializeInteger(contentCrc32, stream, iIdx);
            iIdx = Util.serializeInteger(computedCrc32, stream, iIdx);
            Util.serializeShort(headerCrc16, stream, iIdx);

            return stream;
        }
    }
}
