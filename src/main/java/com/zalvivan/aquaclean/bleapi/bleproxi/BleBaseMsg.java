/*
 * Base for BLE protocol messages, holding the type byte and segment descriptor shared by the plain
 * and CRC variants. It turns a received byte stream into the matching subclass based on the
 * stream's first byte.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public abstract class BleBaseMsg {
    public static final byte BLEMSG_ID_PLAIN_REQ = 0x01;
    public static final byte BLEMSG_ID_PLAIN_RSP = 0x02;
    public static final byte BLEMSG_ID_PLAIN_NTF = 0x03;
    public static final byte BLEMSG_ID_CRC_REQ = 0x04;
    public static final byte BLEMSG_ID_CRC_RSP = 0x05;
    public static final byte BLEMSG_ID_CRC_NTF = 0x06;

    int nBleMsgID;
    int nBleMsgSegments;

    public abstract byte[] serialize();

    public int getMsgID() {
        return nBleMsgID;
    }

    /**
     * Dispatch depends only on byte 0. Response and notification types go to their subclass
     * parsers, while request types and any other value yield null, which the receive path drops.
     * An empty stream throws at index 0.
     */
    static BleBaseMsg createFromStream(byte[] szBleMsgStream, int nStreamLen) {

        switch(szBleMsgStream[0]) { // Branch on message type
            case BLEMSG_ID_PLAIN_RSP:
            case BLEMSG_ID_PLAIN_NTF: {
                return BlePlainMsg.createFromStream(szBleMsgStream, nStreamLen);
            }
            case BLEMSG_ID_CRC_RSP:
            case BLEMSG_ID_CRC_NTF: {
                return BleCrcMsg.createFromStream(szBleMsgStream, nStreamLen);
            }
            default: {
                // Type not allocated
                return null;
            }
        }
    }
}
