package com.zalvivan.aquaclean.bleapi.bleproxi;

/** Notification or response BTB messages driven by slave nodes */
public class BleCrcMsg extends BleBaseMsg {

    int nBleMsgLenHi;
    /**
     * Example: Hi 1, Lo 4 gives 256 + 4 = 260.
     */
    int nBleMsgLenLo;   /* Message length LoByte (valid length = 256*nBleMsgLenHi + nBleMsgLenLo) */
    int nBleMsgCrc16Hi;
    int nBleMsgCrc16Lo;   /* Message checksum (calculated over entire message content vBleMsgBody[]) */
    byte[] vBleMsgBody = new byte[256];    /* Plain vBleMsgBody byte array */

    @Override
    public byte[] serialize() {
        // Always 6 header bytes plus the full 256-byte body. The sender passes only header + body
        // length on, so the unused tail is not sent.
        byte[] szMsgStream = new byte[256+6];
        int nIdx = 0;
        szMsgStream[nIdx++] = (byte)(nBleMsgID & 0xFF);
        szMsgStream[nIdx++] = (byte)(nBleMsgSegments & 0xFF);
        szMsgStream[nIdx++] = (byte)(nBleMsgLenHi & 0xFF);
        szMsgStream[nIdx++] = (byte)(nBleMsgLenLo & 0xFF);
        szMsgStream[nIdx++] = (byte)(nBleMsgCrc16Hi & 0xFF);
        szMsgStream[nIdx++] = (byte)(nBleMsgCrc16Lo & 0xFF);
        Util.byteCpy(szMsgStream, nIdx, vBleMsgBody, 0, (short)(256));
        return szMsgStream;

    }

    static BleCrcMsg createFromStream(byte[] szBleMsgStream, int nStreamLen) {
        BleCrcMsg bleCrcMsg = new BleCrcMsg();

        bleCrcMsg.deserialize(szBleMsgStream, nStreamLen);

        return bleCrcMsg;
    }

    void deserialize(byte[] szBleMsgStream, int nStreamLen) {
        int nIdx = 0;
        // Masking with 0xFF turns the signed Java byte into 0..255, so the length and CRC
        // arithmetic below sees unsigned values.
        nBleMsgID = szBleMsgStream[nIdx++] & 0x0FF;
        nBleMsgSegments = szBleMsgStream[nIdx++] & 0x0FF;
        nBleMsgLenHi = szBleMsgStream[nIdx++] & 0x0FF;   /* Message length HiByte */
        nBleMsgLenLo = szBleMsgStream[nIdx++] & 0x0FF;
        nBleMsgCrc16Hi = szBleMsgStream[nIdx++] & 0x0FF;   /* Message checksum (calculated over entire message content vBleMsgBody[]) */
        nBleMsgCrc16Lo = szBleMsgStream[nIdx++] & 0x0FF;   /* Message checksum (calculated over entire message content vBleMsgBody[]) */

        int nBleMsgBodyLen = ((nBleMsgLenHi << 8) + nBleMsgLenLo);
        // The copy is capped at the 256-byte size of vBleMsgBody. A declared length of 260 copies
        // only 256 bytes.
        short nMsgLenToCopy = (short)(Math.min(nBleMsgBodyLen, 256));
        Util.byteCpy(vBleMsgBody, 0, szBleMsgStream, nIdx, nMsgLenToCopy);
    }

    /**
     * Id, segments, length Hi/Lo and CRC Hi/Lo, one byte each.
     */
    public static int getSizeOfHeader() {
        return 6;
    }
}
