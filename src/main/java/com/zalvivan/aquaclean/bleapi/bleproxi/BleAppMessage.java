package com.zalvivan.aquaclean.bleapi.bleproxi;

public class BleAppMessage {

    /**
     * Values stored in nNtfMsgTypeID to pick one of the header layouts below.
     */
    public static final byte MT_NTF_RESERVED = 0;
    public static final byte MT_NTF_BLOCKTX_FIRST = 1;
    public static final byte MT_NTF_BLOCKTX_NEXT = 2;
    public static final byte MT_NTF_BLOCKACK = 3;
    public static final byte MT_NTF_PING_ECHO_REQUEST = 4;
    public static final byte MT_NTF_PING_ECHO_REPLY = 5;

    public class BleNtfBlockTxFirstHdr {
        /* Notification message type Id */
        byte nNtfMsgTypeID;
        /* Length of following single TX block segment */
        byte nSegmentLen;
        /* Download start address of update image block TX */
        int nStartAddr;
        /* Length of update image block TX */
        short nImgLenToWrite;

        public byte[] serialize() {
            // 8 bytes: type (1) + segment length (1) + start address (4) + image length (2).
            byte[] szBlkRspBytes = new byte[8]; // Work Buffer

            int nIdx = 0;
            nIdx = Util.serializeByte(nNtfMsgTypeID, szBlkRspBytes, nIdx);
            nIdx = Util.serializeByte(nSegmentLen, szBlkRspBytes, nIdx);
            nIdx = Util.serializeInteger(nStartAddr, szBlkRspBytes, nIdx);
	        // The last field fills the buffer, so the returned index is not needed.
	        Util.serializeShort(nImgLenToWrite, szBlkRspBytes, nIdx);

            return szBlkRspBytes;
        }
    }

    public class BleNtfBlockTxNextHdr
    {
        /* Notification message type Id */
        byte nNtfMsgTypeID;
        /* Length of following single TX block segment */
        byte nSegmentLen;

        public byte[] serialize() {
            // 2 bytes: type (1) + segment length (1).
            byte[] szBlkRspBytes = new byte[2]; // Work Buffer

            int nIdx = 0;
            nIdx = Util.serializeByte(nNtfMsgTypeID, szBlkRspBytes, nIdx);
            Util.serializeByte(nSegmentLen, szBlkRspBytes, nIdx);

            return szBlkRspBytes;
        }
    }

    /**
     * Each field is a one-element array so the Util.deserialize* calls can write the parsed value
     * back into it.
     */
    public class BleNtfBlockAckHdr {
        /* Notification message type Id */
        byte[] nNtfMsgTypeID = new byte[1];
        /* Reserved */
        byte[] nReserved = new byte[1];
        /* Download start address of update image block */
        int[] nStartAddr = new int[1];
        /* Length of already written (and acknowledged) update image block */
        short[] nImgLenWritten = new short[1];


        /**
         * Reads 1 + 1 + 4 + 2 = 8 bytes in field order and returns the index after the last field
         * read.
         */
        public int deserialize(byte[] szBytes) {
            int iIdx = 0;
            iIdx = Util.deserializeByte(nNtfMsgTypeID, szBytes, iIdx);
            iIdx = Util.deserializeByte(nReserved, szBytes, iIdx);
            iIdx = Util.deserializeInteger(nStartAddr, szBytes, iIdx);
            iIdx = Util.deserializeShort(nImgLenWritten, szBytes, iIdx);
            return iIdx;
        }
    }

    public class BleNtfPingHdr {
        /* Notification message type Id */
        byte nNtfMsgTypeID;
        /* Error code, if nNtfMsgTypeID is MT_NTF_PING_ECHO_REPLY */
        byte nError;
        /* Timer value of remote node, if present */
        int nTimeStamp;
        /* No. of ECHO bytes appended to this frame */
        short nPayloadLen;
    }

    public BleAppMessage() {

    }
}
