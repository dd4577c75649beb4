package com.zalvivan.aquaclean.bleapi.bleproxi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferHandler;
import com.zalvivan.aquaclean.bleapi.blebulk.IBleBulkTransferHandlerListener;

import java.util.Arrays;

/**
 * BleMessageLayer class
 */
public class BleMessageLayer implements BleTlServiceDelegate, IBleBulkTransferHandlerListener {

    private final static String TAG = "BleMessageLayer";

    public final static byte BLEMSG_ID_PINGREQ = (byte) 0x0B;
    public final static byte BLEMSG_ID_PINGRSP = (byte) 0x0C;

    /**
     * 300 is larger than the largest serialized message of 256 + 6 = 262 bytes.
     */
    public final static short MSGBUFSIZE = 300;  // Exceeds payload size of 256+6 bytes
    private byte[] bleReqOut_ = new byte[256];     // Buffer for request data to be sent
    private final byte[] bleRspIn_ = new byte[256];      // Buffer for response data received

    private final byte[] szBuf = new byte[MSGBUFSIZE];

    private Handler tmrTlHandler;
    private Runnable onBtbOsTmrTick;

    public final static String BLEMessageTransportErrorDomain = "com.zalvivan.blemessagetransport";
    private LooperThread _mLooperThread;

    private boolean _notifiedConnectedState = true;

    private boolean bIsConnected_;

    private BleTlService tlService_;
    public BleMessageLayerDelegate delegatorCallbacks;

    /**
     * tlService_ must exist before btm_init registers this layer as its delegate. The timer starts
     * last, after the listener is added.
     */
    public BleMessageLayer(BleBulkTransferHandler bulkTransferHandler, BleMessageLayerDelegate delegater) {
        delegatorCallbacks = delegater;
        tlService_ = new BleTlService(bulkTransferHandler);
        btm_init();

        bulkTransferHandler.addListener(this);

        createBleTlTimer();
    }

    /**
     * tl_driver runs on the looper thread and tl_rxProcessFrameData runs on whatever thread calls
     * onReceivedData. This lock keeps the two from touching TL state at once.
     */
    private final Object tlBookkeepingLockObject = new Object();

    // ============================================================================================

    /**
     * Function to send message data to sub-function BleTransmitMgr
     * @param vMsgData message subject to sending
     */
    boolean sendMessage(byte[] vMsgData) {

        // Sends the whole message as one CRC-protected request: segment 1 of group 1, descriptor 0.
        return sendMessageSegmentOfType(
                BleBaseMsg.BLEMSG_ID_CRC_REQ,
                vMsgData,
                (short) vMsgData.length,
                (byte) 1,
                (byte) 1);
    }


    /**
     * Sends message with a given type
     * @param nBleMsgType BSP message type (see BLEMSG_ID_PLAIN_REQ, ..)
     * @param szBleMsgBody message body
     * @param nMsgBodyLen message body length
     * @param nSegmentNo Segment within the corresponding segment group
     * @param nSegmentGroup segment group
     * @return true if the message was handed to the transport layer
     */
    public boolean sendMessageSegmentOfType(byte nBleMsgType,
                                     byte[] szBleMsgBody,
                                     short nMsgBodyLen,
                                     byte nSegmentNo,
                                     byte nSegmentGroup) {

        // Build segment descriptor from segment group and segment number
        short wSegmentDescr = (short) ((nSegmentGroup - 1) * 16 + (nSegmentNo - 1));

        // Check whether BLE connection is available
        if (!isBulkServiceConnected())
            return false;

        short wBleMsgHdrLen;

        // Both buffers are zeroed before a new message is built. bleReqOut_ is then replaced by
        // the serialized message.
        btm_flushBleReqOut();
        btm_flushBleRspIn();

        switch (nBleMsgType) {
            case BleBaseMsg.BLEMSG_ID_PLAIN_REQ:
            case BleBaseMsg.BLEMSG_ID_PLAIN_NTF: {
                // Header plus body may not exceed 256 bytes. Longer requests are refused, not
                // split.
                if (BlePlainMsg.getSizeOfHeader() + nMsgBodyLen > 256)
                    return false;   // Request too long - deny sending

                BlePlainMsg msgToTransmit = new BlePlainMsg();
                msgToTransmit.nBleMsgID = nBleMsgType;
                // Holds the low byte of the segment descriptor. Example: group 2, segment 3 gives
                // (2-1)*16 + (3-1) = 18.
                msgToTransmit.nBleMsgSegments = (byte) wSegmentDescr;
                Util.byteCpy(msgToTransmit.vBleMsgBody, 0, szBleMsgBody, 0, nMsgBodyLen);

                wBleMsgHdrLen = (short) BlePlainMsg.getSizeOfHeader();
                bleReqOut_ = msgToTransmit.serialize();
                break;
            }

            case BleBaseMsg.BLEMSG_ID_CRC_REQ:
            case BleBaseMsg.BLEMSG_ID_CRC_NTF: {
                // With the 6-byte CRC header, the body may be at most 250 bytes.
                if (BleCrcMsg.getSizeOfHeader() + nMsgBodyLen > 256)
                    return false;   // Request too long - deny sending

                BleCrcMsg msgCrcToTransmit = new BleCrcMsg();
                msgCrcToTransmit.nBleMsgID = nBleMsgType;
                msgCrcToTransmit.nBleMsgSegments = (byte) wSegmentDescr;
                Util.byteCpy(msgCrcToTransmit.vBleMsgBody, 0, szBleMsgBody, 0, nMsgBodyLen);

                // The byte casts can leave negative ints in these fields. serialize masks each one
                // with 0xFF, so the bytes sent are right. Example: length 200 gives Hi 0, Lo 200.
                msgCrcToTransmit.nBleMsgLenHi = (byte) (nMsgBodyLen / 256);
                msgCrcToTransmit.nBleMsgLenLo = (byte) (nMsgBodyLen % 256);
                // The CRC covers only the first nMsgBodyLen bytes. The receive path recomputes it
                // over the same declared length. Example: CRC 0x1234 gives Hi 0x12, Lo 0x34.
                int crc16 = BleTlService.tl_crc16(msgCrcToTransmit.vBleMsgBody, nMsgBodyLen);
                msgCrcToTransmit.nBleMsgCrc16Hi = (byte) (crc16 / 256);
                msgCrcToTransmit.nBleMsgCrc16Lo = (byte) (crc16 % 256);

                wBleMsgHdrLen = (short) BleCrcMsg.getSizeOfHeader();

                bleReqOut_ = msgCrcToTransmit.serialize();

                break;
            }

            default: {
                // Unsupported message type
                return false;
            }
        }

        // Example: a 10-byte body with the 6-byte CRC header sends 16 bytes of the serialized
        // buffer.
        short wBleMsgSendLen = (short)(wBleMsgHdrLen + nMsgBodyLen);   // Header + body length

        // btm_sendBleMessage returns the length it was given, so this is false only for a zero
        // length. It only queues the message; the outcome arrives in pMsgSendCompleteCb.
        return 0 != btm_sendBleMessage(bleReqOut_, wBleMsgSendLen);  // Send wBleMsgSendLen bytes of bleReqOut_
    }


    /**
     * Handler tick for BtbOs timer
     * @return task
     */
    private Runnable createTimerTickRunnable() {
        return new Runnable() {
            /**
             * Handler tick for BtbOs timer
             */
            @Override
            public void run() {
                // The same interval advances the TL timers and schedules the next tick.
                short nSysTickTime = tlService_.tl_getConnectionInterval(TlTmr.MIN_TXLATENCY_MS, TlTmr.DFT_TXLATENCY_MS);
                tlService_.tmrTick(nSysTickTime);

                // The connection-interval event is always set, so the nBleEvents != 0 check below
                // always passes.
                byte nBleEvents = BleTlService.TL_EVT_CONN_INTERVAL;

                if (tlService_.didAnyTmrTimeout()) {
                    nBleEvents |= BleTlService.TL_EVT_TIMEOUT_PENDING;
                }

                if (tlService_.tl_isNewTxMessagePending()) { // Serial bleReqOut output pending
                    nBleEvents |= BleTlService.TL_EVT_TXMSG_PENDING;
                }

                // React to change of connection state
                if (_notifiedConnectedState && tlService_.isBulkServiceConnected()) {
                    bIsConnected_ = true;
                } else {
                    // Teardown runs only on a change from connected to disconnected. If the link
                    // was never up, the ticks go on.
                    if (bIsConnected_) {
                        /* Disconnect callback */
                        destroyBleTlTimer();
                        // The TL state is reset with a null delegate before the disconnect
                        // callback, and the return skips the repost, so no further tick runs.
                        btm_release();
                        delegatorCallbacks.didDisconnected();
                        bIsConnected_ = false;
                        return;
                    }
                }

                if (nBleEvents != 0) {
                    synchronized (tlBookkeepingLockObject) {
                        tlService_.tl_driver(nBleEvents, bIsConnected_); // Step TL driver and hand in local BLE status
                    }
                }

                // Each tick posts the next one, so a tick that returns early ends the timer.
                tmrTlHandler.postDelayed(this, nSysTickTime);
            }
        };
    }

    /**
     * Starts the looper thread running the timer for the BleTlService tick function
     */
    private void createBleTlTimer() {
        // Stays null until the looper thread creates the Handler.
        tmrTlHandler = null;
        _mLooperThread = new LooperThread();
        _mLooperThread.start();
    }

    /**
     * Stops BleTlService timer
     */
    void destroyBleTlTimer() {

        // stopLoops quits the Looper of the calling thread, so this must run on the looper thread,
        // as it does from the tick. quitSafely still runs messages that are already due.
        _mLooperThread.stopLoops();
    }

    /**
     * Hands BSP message packet to tlService.tl_setupMsgCtlBlock()
     * @param szBleMsg BSP message as byte array
     * @param nBleMsgLen BSP message length
     * @return nBleMsgLen
     */
    int btm_sendBleMessage(byte[] szBleMsg, short nBleMsgLen) {
        // Set up outgoing message control block for transmission
        tlService_.tl_setupMsgCtlBlock(tlService_.tlMsgOutCtl_,
                tlService_.tlMsgInCtl_,
                true,
                szBleMsg,
                nBleMsgLen);

        // Always the length handed in.
        return nBleMsgLen;
    }

    /** Set all bytes of bleRspIn_[] to 0 */
    void btm_flushBleRspIn() {
        Arrays.fill(bleRspIn_, (byte) 0);
    }

    // ============================================================================================

    /** Set all bytes of bleReqOut_[] to 0 */
    void btm_flushBleReqOut() {
        Arrays.fill(bleReqOut_, (byte) 0);
    }

    // ============================================================================================

    /**
     * Called by TLService when sending a message completed
     * @param nBtbMsgSendStat status bit as defined by the specific kernel
     */
    @Override
    public void pMsgSendCompleteCb(byte nBtbMsgSendStat) {
        Log.v(TAG, String.format("sent stat %d", nBtbMsgSendStat));

        TlError errCode = null;

        // Success leaves errCode null.
        if (nBtbMsgSendStat != BleTlService.TL_ERR_NONE) {
            errCode = TlErrorDict.getTlErrorByCode(nBtbMsgSendStat);
        }

        delegatorCallbacks.didSendProtocolNotification(errCode);
    }

    /**
     * Called by TLService upon received data
     * @param nStat status bit as defined by the specific kernel
     * @param bHasMsgTypeByte whether the message carries a message type byte
     * @param nTotalBleMsgLen message length
     * @param szBleMsg containing the received data
     */
    @Override
    public void pMsgRecvCompleteCb(byte nStat, boolean bHasMsgTypeByte, short nTotalBleMsgLen,
                             byte[] szBleMsg) {
        Log.v(TAG, String.format("recv msg, %d bytes, status %d, with hasMsgTypeByte=%b",
                nTotalBleMsgLen, nStat, bHasMsgTypeByte));

        TlError errCode = null;
        // TL_ERR_NONE means a message was received, a lost connection comes as an empty message
        // with no callback, and any other value is reported as an error.
        switch (nStat) {
            case BleTlService.TL_ERR_NONE: {
                BleBaseMsg msgData = BleBaseMsg.createFromStream(szBleMsg, nTotalBleMsgLen);

                // Requests and unknown ids are dropped without a callback.
                if (msgData == null) {
                    return;
                }

                switch(msgData.getMsgID()) {
                    case BleBaseMsg.BLEMSG_ID_PLAIN_RSP:
                    case BleBaseMsg.BLEMSG_ID_PLAIN_NTF: {
                        BlePlainMsg plainMsg = (BlePlainMsg)msgData;
                        if (plainMsg.getMsgID() == BleBaseMsg.BLEMSG_ID_PLAIN_RSP) {
                            delegatorCallbacks.didReceiveProtocolResponse(plainMsg.vBleMsgBody, errCode);
                        } else {
                            delegatorCallbacks.didReceiveProtocolNotification(plainMsg.vBleMsgBody, errCode);
                        }
                        break;
                    }
                    case BleBaseMsg.BLEMSG_ID_CRC_RSP:
                    case BleBaseMsg.BLEMSG_ID_CRC_NTF: {
                        BleCrcMsg crcMsg = (BleCrcMsg)msgData;
                        int nBleMsgLen = (crcMsg.nBleMsgLenHi << 8) + crcMsg.nBleMsgLenLo;
                        int checksum = (crcMsg.nBleMsgCrc16Hi << 8) + crcMsg.nBleMsgCrc16Lo;
                        int calculatedChecksum = BleTlService.tl_crc16(crcMsg.vBleMsgBody, nBleMsgLen);

                        // On a CRC mismatch the message is dropped without any callback.
                        if (calculatedChecksum == checksum) {
                            if (crcMsg.getMsgID() == BleBaseMsg.BLEMSG_ID_CRC_RSP) {
                                // The full 256-byte body array is passed on, not trimmed to the
                                // declared length.
                                delegatorCallbacks.didReceiveProtocolResponse(crcMsg.vBleMsgBody, errCode);
                            } else {
                                delegatorCallbacks.didReceiveProtocolNotification(crcMsg.vBleMsgBody, errCode);
                            }
                        }

                        break;
                    }
                    case BLEMSG_ID_PINGRSP: {
                        if (Arrays.equals(szBleMsg, szBuf)) {
                            /* Echo successful */
                            Log.v(TAG, "SUCC: echo matches");
                        } else {
                            /* Echo differs from request */
                            Log.v(TAG, "ERR: echo different");
                        }
                        break;
                    }
                }
                break;
            }
            case BleTlService.TL_ERR_CONNECTION_LOST: {
                // empty message
                break;
            }
            default: {
                // Error statuses go only to didReceiveErrorStatus, never to the response or
                // notification callbacks.
                errCode = TlErrorDict.getTlErrorByCode(nStat);
                delegatorCallbacks.didReceiveErrorStatus(errCode);
                return;
            }
        }
    }


    /**
     * Hands received frame data to tlService.tl_rxProcessFrameData()
     * @param szBleFrameTextData data received over BLE
     */
    private void btm_rxProcessFrameData(byte[] szBleFrameTextData) {
        // Uses the same lock as the tick's tl_driver call.
        synchronized (tlBookkeepingLockObject) {
            tlService_.tl_rxProcessFrameData(szBleFrameTextData, (short) szBleFrameTextData.length,
                    tlService_.tlMsgInCtl_, tlService_.tlMsgOutCtl_
            );
        }
    }

    /**
     * Calls tlService.tl_msgInit()
     */
    void btm_init() {
        // Registers this layer to receive the TL send and receive callbacks. btm_release clears it
        // with null.
        tlService_.tl_msgInit(tlService_.tlMsgOutCtl_, tlService_.tlMsgInCtl_, this);
    }

    /**
     * Calls tlService.tl_msgInit()
     */
    void btm_release() {
        tlService_.tl_msgInit(tlService_.tlMsgOutCtl_, tlService_.tlMsgInCtl_, null);
    }

    /**
     * Connection state of the bulk service
     * @return true or false
     */
    public boolean isBulkServiceConnected() {
        if(tlService_ != null) {
            return tlService_.isBulkServiceConnected();
        }
        return false;
    }


    @Override
    public void onDisconnect() {
        // The flag is only read by the next timer tick, so teardown happens there, not here.
        _notifiedConnectedState = false;
    }

    @Override
    public void onConnect() {
        _notifiedConnectedState = true;
    }

    @Override
    public void onReceivedData(byte[] data) {
        btm_rxProcessFrameData(data);
    }


    /**
     * The Handler is created on this thread, so every timer tick and tl_driver call runs here.
     */
    private class LooperThread extends Thread {

        @Override
        public void run() {
            Looper.prepare();

            tmrTlHandler = new Handler();
            onBtbOsTmrTick = createTimerTickRunnable();

            // The first tick is delayed by one connection interval. Each later tick posts the next
            // one.
            tmrTlHandler.postDelayed(onBtbOsTmrTick, tlService_.tl_getConnectionInterval(TlTmr.MIN_TXLATENCY_MS, TlTmr.DFT_TXLATENCY_MS));

            // Blocks until stopLoops quits this Looper.
            Looper.loop();
        }

        public void stopLoops() {
            Looper.myLooper().quitSafely();
        }
    }
}
