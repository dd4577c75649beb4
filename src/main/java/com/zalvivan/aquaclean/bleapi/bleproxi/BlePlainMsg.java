/*
 * Holds one plain BLE message as a 2-byte header (message id, segment count) plus a fixed 256-byte
 * body, and converts it from and to a byte stream.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class BlePlainMsg extends BleBaseMsg {
    byte[] vBleMsgBody;

    public BlePlainMsg() {
        super();
        vBleMsgBody = new byte[256];
    }

    static BlePlainMsg createFromStream(byte[] vInStream, int nPlainMsgLen) {
        BlePlainMsg instance = new BlePlainMsg();
        instance.deserialize(vInStream, nPlainMsgLen);
        return instance;
    }

    public void deserialize(byte[] vInStream, int nInStreamSize) {

        // 2 byte header (message id, segment count) followed by the body

        nBleMsgID = vInStream[0] & 0xff;

        // Masking reads each header byte as unsigned, 0 to 255, instead of a negative value.
        nBleMsgSegments = vInStream[1] & 0xff;

        // Body length is the stream size minus the 2 header bytes, capped at the 256-byte body;
        // e.g. a 20-byte stream copies 18 bytes.
        Util.byteCpy(vBleMsgBody, 0, vInStream, 2, (short) Math.min(nInStreamSize - 2, 256));
    }

    @Override
    public byte[] serialize() {
        byte[] buffer = new byte[262];

        buffer[0] = (byte) (nBleMsgID & 0xff);
        buffer[1] = (byte) (nBleMsgSegments & 0xff);
        // Always writes the full 256-byte body after the header, however few bytes were
        // deserialized.
        Util.byteCpy(buffer, 2, vBleMsgBody, 0, (short) 256);

        return buffer;
    }

    public static int getSizeOfHeader(){ return 2; }
}
