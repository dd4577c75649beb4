/*
 * Builds a ping echo request notification around a caller's payload and turns it into bytes: an
 * 8-byte header holding type, error, payload length and timestamp, then the payload.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class BleNtfPing {
    byte nNtfMsgTypeID;
    byte nError;
    short nPayloadLen;
    int nTimeStamp;
    byte[] vPayload;

    static BleNtfPing createWithPayload(byte[] vPayload) {
        BleNtfPing instance = new BleNtfPing();
        // Error and timestamp always start at zero.
        instance.nNtfMsgTypeID = BleAppMessage.MT_NTF_PING_ECHO_REQUEST;
        instance.nError = 0;
        // Narrowed to short, so the header keeps only the low 16 bits of the payload length.
        instance.nPayloadLen = (short)vPayload.length;
        instance.nTimeStamp = 0;
        // The caller's array is stored as given, so later changes to it show up in serialize.
        instance.vPayload = vPayload;
        return instance;
    }

    public byte[] serialize() {
        // 8 byte header followed by the payload
        byte[] buffer = new byte[8 + vPayload.length];

        int offset = 0;
        offset = Util.serializeByte(nNtfMsgTypeID, buffer, offset);
        offset = Util.serializeByte(nError, buffer, offset);
        offset = Util.serializeShort(nPayloadLen, buffer, offset);
        offset = Util.serializeInteger(nTimeStamp, buffer, offset);
        Util.byteCpy(buffer, offset, vPayload, 0, (short)vPayload.length);

        return buffer;
    }
}
