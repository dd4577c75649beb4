package com.zalvivan.aquaclean.bleapi.bleproxi;

import android.util.Log;

import com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferHandler;

import java.util.Random;

/**
 * This class implements the bluetooth transport layer building on the underlying bulk layer.
 * It currently supports messages that are up to 256 bytes.
 *
 * Functionality:
 *
 * - resends unacknowledged frames upon frame timeout
 * - sets and updates internal protocol state
 * - sets rx activity timeout...
 */
public class BleTlService {
    private static final String TAG = BleTlService.class.getSimpleName();

    /**
     * Latencies are in milliseconds. Received latencies are floored at MIN_TXLATENCY_MS.
     */
    private static final short MIN_TXLATENCY_MS         = 10;
    private static final short DFT_TXLATENCY_MS         = 100;
    private static final short DFT_CENTRAL_TXLATENCY_MS = 0;
    /**
     * 8 bytes of ack bitmask cover 64 frames. This is also the rx frame count that triggers an
     * early control frame.
     */
    private static final short DFT_UNACKED_FRM_LIMIT    = 8;
    private static final short DFT_TXUNACKDFRAME_LIMIT  = 8;
    /**
     * Number of connection-interval ticks before an unacked frame is resent.
     */
    private static final short DFT_TXBACKLOG_MAX        = 5;

    private static final short RX_IDLE                  = 0x00;
    private static final short RX_RECEIVING_CONS_FRAMES = 0x01;

    private static final short TX_IDLE                  = 0x00;
    private static final short TX_WAIT_CTL_FRAME        = 0x01; // waiting for CTL frame to send cons frames
    private static final short TX_SENDING_CONS_FRAMES   = 0x02; // in between cons frames, waiting for send erase

    public static final    short TL_ERR_NONE             = 0;
    public static final    short TL_ERR_CONNECTION_LOST  = 1;
    public static final    short TL_ERR_ACTIVITY_TIMEOUT = 2;

    public static final short TL_MAXMSGLEN     = 256;
    public static final byte  TL_EXTENDED_PROT = 0;



    public static final byte TL_EVT_TIMEOUT_PENDING    = (byte) 0x01;
    public static final byte TL_EVT_TXMSG_PENDING      = (byte) 0x02;
    public static final byte TL_EVT_BLE_DISCONNECT     = (byte) 0x04;
    public static final byte TL_EVT_CONN_INTERVAL      = (byte) 0x08;
    public static final byte TL_EVT_UNUSED4            = (byte) 0x10;    // currently unused event
    public static final byte TL_EVT_UNUSED5            = (byte) 0x20;    // currently unused event
    public static final byte TL_EVT_UNUSED6            = (byte) 0x40;    // currently unused event
    public static final byte TL_EVT_UNUSED7            = (byte) 0x80;    // currently unused event

    private TlTmr tlTmr_;
    private TlSession tlSession_;
    private BleTlServiceDelegate tlCallbacks_;
    public TlMsgInCtl tlMsgInCtl_;
    public TlMsgOutCtl tlMsgOutCtl_;
    private BleBulkTransferHandler tlBleBulkTransferHandler_;

    // when set, a received frame is randomly dropped once to simulate an error
    private boolean bGenerateError = false;


    /**
     * Create a BleTlService object with the given underlying BleBulkTransferHandler to send and receive
     * data to the peripheral device using the BLE bulk characteristics
     */
    public BleTlService(BleBulkTransferHandler bulkTransferHandler) {
        tlBleBulkTransferHandler_ = bulkTransferHandler;

        tlSession_ = new TlSession();
        tlTmr_ = new TlTmr();
        tlMsgInCtl_ = new TlMsgInCtl();
        tlMsgOutCtl_ = new TlMsgOutCtl();
    }

    private void tl_setFrameBit(byte[] vBitmaskArr, short nFrmeOrInx){
        // Same packing as the ack bitmask: frame 10 sets bit 2 of byte 1. The caller must keep
        // nFrmeOrInx below 8 times the array length.
        int offset = nFrmeOrInx / 8;
        vBitmaskArr[offset] |= 1 << (nFrmeOrInx % 8);
}

    private void tl_txResetBacklogTimeouts(TlMsgOutCtl txCtx)
    {
        for (int i = 0; i < DFT_TXUNACKDFRAME_LIMIT * 8; i++)
            txCtx.vTxBackLogCtr[i] = 0;
    }

    private void tl_txStartBacklogTimeout(TlMsgOutCtl txCtx, short frameNo)
    {
        // Arms a resend countdown of DFT_TXBACKLOG_MAX + 1 = 6. Counter meanings are 0 = due for
        // sending, 2..6 = sent and waiting, 1 = timed out, -1 = acked. Five connection-interval
        // ticks take 6 down to 1.
        txCtx.vTxBackLogCtr[ frameNo ] = DFT_TXBACKLOG_MAX + 1;
    }

    private void tl_txUpdateBacklogTimeouts(TlMsgOutCtl txCtx)
    {
        for (int i = 0; i < 8 * DFT_TXUNACKDFRAME_LIMIT; i++) {
            // Only counters above 1 are decremented, so acked (-1), unsent (0) and timed-out (1)
            // frames keep their value.
            if (txCtx.vTxBackLogCtr[i] > 1) {
                txCtx.vTxBackLogCtr[i]--;
            }
        }
    }

    private short tl_txGetNextPacketToTransmit(TlMsgOutCtl txCtx)
    {


        short i = 0;

        // Frames are scanned in order, so the lowest-numbered frame that is due or timed out is
        // sent first. Returns -1 when every frame is either waiting for an ack or acked.
        for (i = 0  ; i < txCtx.nTxFrameCnt; i++) {

            // A timed-out frame is handed back for resending. Its counter goes to 0 here, and the
            // caller restarts its countdown.
            if (txCtx.vTxBackLogCtr[i] == 1) {
                txCtx.vTxBackLogCtr[i] = 0;
                Log.v(TAG, String.format("frame %d timed out", i) );
                return i;
            }
            if (txCtx.vTxBackLogCtr[i] == 0) {
                return i;
            }
        }
        // here because no frame is left to (re)transmit
        return -1;
    }



    // counts the packets that were actually sent; please note that a sent packet
    // is not necessarily acked by the receiver
    private short tl_txGetSentPacketCount(TlMsgOutCtl txCtx)
    {
        short i;
        short nSentCount = 0;

        for (i = 0  ; i < txCtx.nTxFrameCnt; i++ ) {
            // A timed-out frame (counter 1) is not counted as sent, so it becomes due again.
            if (txCtx.vTxBackLogCtr[i] == -1 || txCtx.vTxBackLogCtr[i] > 1) {
                nSentCount++;
            }
        }

        return nSentCount;
    }

    // counts the packets that were actually sent _and_ not (yet) acked
    private short tl_txGetUnackedPacketCount(TlMsgOutCtl txCtx)
    {
        short i;
        short nSentCount = 0;

        for (i = 0  ; i < txCtx.nTxFrameCnt; i++ ) {
            // Unlike the sent count, this includes timed-out frames (counter 1) but excludes acked
            // ones (-1).
            if (txCtx.vTxBackLogCtr[i] > 0) {
                nSentCount++;
            }
        }

        return nSentCount;
    }

    // return the count of the highest contiguous ack'd packet
    private short tl_txGetHighestOkFrameCnt(TlMsgOutCtl txCtx)
    {
        short i;
        short nHighestAckdFramCnt = 0;

        // Counts only the leading run of acked frames. Counters -1, -1, 3, -1 give 2.
        for (i = 0  ; i < txCtx.nTxFrameCnt; i++ ) {
            if (txCtx.vTxBackLogCtr[i] != -1)
                return nHighestAckdFramCnt;
            nHighestAckdFramCnt++;
        }

        return nHighestAckdFramCnt;
    }


    private void tl_txBacklogMarkTxOkPackets(TlMsgOutCtl txCtx)
    {
        short i, nBitmaskOffset = -1;
        byte vBitmask = 0;

        for (i = 0  ; i < txCtx.nTxFrameCnt; i++ ) {
        // Ack bits are packed 8 frames per byte, lowest bit first. Frame 10 is bit 2 of byte 1.
        if ( ( (i % 8) == 0 ) ) {
            nBitmaskOffset++;
            vBitmask = 0x01;
        } else
            vBitmask <<=1;

            // Frames are only ever marked acked here, never unmarked, so an ack cannot be taken
            // back by a later control frame.
            if ((txCtx.vTxAckdFrameBitmask[nBitmaskOffset] & vBitmask) == vBitmask)
                txCtx.vTxBackLogCtr[i] = -1;
        }
    }

    static private final String txStateToString(short val) {
        String strVal;
        switch (val) {
            case TX_WAIT_CTL_FRAME: strVal = "TX_WAIT_CTL_FRAME"; break;
            case TX_SENDING_CONS_FRAMES: strVal = "TX_SENDING_CONS_FRAMES"; break;
            default:
            case TX_IDLE: strVal = "TX_IDLE"; break;
        }
        return strVal;
    }

    private void tl_setTxState(TlMsgOutCtl txCtx, short val) {
        if (Util.isLoggingTlFramesSent()) {
            Log.v(TAG, String.format(">>>> set TX state %s", txStateToString(val)));
        }
        txCtx.nTxState = val;
    }

    // reset vars that are relevant to run another message
    // This also stops the rx and tx timers.
    void tl_msgReset(TlMsgOutCtl txCtx, TlMsgInCtl rxCtx)
    {
        // Timers are stopped first so that no pending timeout acts on the cleared contexts.
        tlTmr_.tl_stopRxTimers();
        tlTmr_.tl_stopTxTimers();

        txCtx.reset();
        rxCtx.reset();
    }

    /**
     * Init the message machine controllin structs
     */
    short tl_msgInit(TlMsgOutCtl txCtx, TlMsgInCtl rxCtx, BleTlServiceDelegate pClientCb)
    {

        tlCallbacks_ = pClientCb;

        // Clearing the session also resets the info-frame send count and the peer info.
        tlSession_.tl_clearSessionData();
        tl_msgReset(txCtx, rxCtx);
        tl_setTxState(txCtx, TX_IDLE);

        return 0;
    }

    /**
     * Setup Tx Message Control Block for sending message
     *
     * @param bHasMsgTypeByte whether the message carries a message type byte
     * @param data message to send
     * @param nDataLen length of the message
     * @return length of data copied
     */
    short tl_setupMsgCtlBlock(TlMsgOutCtl txCtx, TlMsgInCtl rxCtx, boolean bHasMsgTypeByte, byte[] data, short nDataLen) {
        tl_msgReset(txCtx, rxCtx);

        // limit the message to the maximum supported length
        txCtx.nDataLen  = (short) Math.min(nDataLen, TL_MAXMSGLEN);
        txCtx.nTxLen    = txCtx.nDataLen;
        txCtx.nTxLatencyMs = DFT_TXLATENCY_MS;
        txCtx.bTxHasMsgTypeByte = bHasMsgTypeByte;

        // up to 76 bytes are sent as single frames of 19 bytes, longer messages as consecutive frames of 18 bytes
        if (txCtx.nDataLen <= 76) {
            txCtx.nTxFrameCnt = (short) (txCtx.nDataLen / TlFrame.TL_SINGLEFRAME_PAYLOAD);
            if (txCtx.nDataLen % TlFrame.TL_SINGLEFRAME_PAYLOAD > 0)
                txCtx.nTxFrameCnt++;
        } else {
            txCtx.nTxFrameCnt = (short) (txCtx.nDataLen / TlFrame.TL_FIRSTCONSFRAME_PAYLOAD);
            if (txCtx.nDataLen % TlFrame.TL_FIRSTCONSFRAME_PAYLOAD > 0)
                txCtx.nTxFrameCnt++;
        }

        Util.byteCpy(txCtx.vData, 0, data, 0, txCtx.nDataLen);
        // Matches nMaxPacketCount announced in the info frame. It applies until the first control
        // frame supplies the receiver's limit.
        txCtx.nTxUnackdFrameLimit = 12;

        return txCtx.nDataLen;
    }


    short tl_txSingleFrame(TlMsgOutCtl txCtx)
    {
        byte[] ble_frame;
        SingleFrm txSingleFrame = new SingleFrm();
        txSingleFrame.frmeID_b765 = TlFrame.FRMID_SINGLE;
        txSingleFrame.bHasMsgTypeByte_b4 = txCtx.bTxHasMsgTypeByte;

        short nLen = txCtx.nDataLen;
        int i, j;

        for (i = 0  ; i < DFT_TXUNACKDFRAME_LIMIT * 8; i++ )
            txCtx.vTxBackLogCtr[i] = 0;

        // preconditions:
        // TX_IDLE

        for (i = j = 0 ; i < 4; i++, j += TlFrame.TL_SINGLEFRAME_PAYLOAD ) {
            // Only the first single frame carries the frame count minus one. The later ones carry
            // their own index.
            if (i == 0) {
                txSingleFrame.bIsSubFrmCnt_b0 = true;
                txSingleFrame.subFrmCntOrInx_b21 = (byte) (txCtx.nTxFrameCnt - 1);
            } else {
                txSingleFrame.bIsSubFrmCnt_b0 = false;
                txSingleFrame.subFrmCntOrInx_b21 = (byte) i;
            }

            Util.byteCpy(txSingleFrame.vPayLoad, 0, txCtx.vData, j, TlFrame.TL_SINGLEFRAME_PAYLOAD);

            ble_frame = txSingleFrame.serialize();

            tlBleBulkTransferHandler_.writeToOutboundPacketQueue((short) i, ble_frame);

             tl_txStartBacklogTimeout(txCtx, (short) i);
            nLen -= TlFrame.TL_SINGLEFRAME_PAYLOAD;
            if (nLen <= 0) {
                break;
            }
        }

        // This is the index of the last frame queued, not a count: three frames return 2.
        return ((short) i);
    }
    /**
     * @return - true if we must wait for a control frame before sending more frames
     */
    boolean tl_txMustWaitForControlFrame(TlMsgOutCtl txCtx, short nConsFrameNo)
    {
        if (tl_txGetUnackedPacketCount(txCtx) >= txCtx.nTxUnackdFrameLimit) {
            return true;
        } else if (tl_txGetSentPacketCount(txCtx) >= txCtx.nTxFrameCnt) {
            return true;
        }

        return false;
    }

    // @return - number of packets sent
    short tl_txFirstConsFrame(TlMsgOutCtl txCtx, boolean sendAll)
    {
        byte[] ble_frame;
        FirstConsFrm txFirstFrame = new FirstConsFrm();
        short i;
        byte j;
        short nRet;

        // preconditions:
        // TX_WAIT_CTL_FRAME

        if (sendAll) {
            txFirstFrame.frmeID_b765 = TlFrame.FRMID_FIRST;
            txFirstFrame.bHasMsgTypeByte_b4 = txCtx.bTxHasMsgTypeByte;
            // clear remote acks only with first transaction
            for (i = 0; i < DFT_UNACKED_FRM_LIMIT; i++)
                txCtx.vTxAckdFrameBitmask[i] = 0;

            tl_txResetBacklogTimeouts(txCtx);

        } else {
            txFirstFrame.frmeID_b765 = TlFrame.FRMID_CONS;
        }

        // while not all frames sent
        for (j = 0  ; j < 4; j++ ) {

            txFirstFrame.subFrmCntOrInx_b21 = j;

            if ((nRet = tl_txGetNextPacketToTransmit(txCtx)) < 0) {

                tl_setTxState(txCtx, TX_WAIT_CTL_FRAME);

                break;
            }

            // first time we use fst consecutive frame format
            if (sendAll) {
                txFirstFrame.frameCntOrNo = (byte) txCtx.nTxFrameCnt;       // total frame count
                if (Util.isLoggingTlFramesSent()) {
                    Log.v(TAG, String.format("-------------------------------------------------\n"));
                    Log.v(TAG, String.format("tx first frm %d/%d (%d/%d)", nRet, txCtx.nTxFrameCnt, tl_txGetUnackedPacketCount(txCtx), txCtx.nTxUnackdFrameLimit));
                }
                sendAll = false;
            } else {
                txFirstFrame.frameCntOrNo = (byte) nRet;
                if (Util.isLoggingTlFramesSent()) {
                    Log.v(TAG, String.format("tx cons frm %d/%d (%d/%d)", nRet, txCtx.nTxFrameCnt, tl_txGetUnackedPacketCount(txCtx), txCtx.nTxUnackdFrameLimit));
                }
            }

            Util.byteCpy(txFirstFrame.vPayLoad, 0, txCtx.vData, (nRet * TlFrame.TL_FIRSTCONSFRAME_PAYLOAD), TlFrame.TL_FIRSTCONSFRAME_PAYLOAD);

            ble_frame = txFirstFrame.serialize();

            tlBleBulkTransferHandler_.writeToOutboundPacketQueue((short) j, ble_frame);

            tl_txStartBacklogTimeout(txCtx, (short) nRet);

             //next loop will get next packet...
             txFirstFrame.frmeID_b765 = TlFrame.FRMID_CONS;

             // if we reached end of allowed unacked frames
            if (tl_txMustWaitForControlFrame(txCtx, (short) nRet)) {
                tl_setTxState(txCtx, TX_WAIT_CTL_FRAME);
            } else {
                if (txCtx.nTxState != TX_SENDING_CONS_FRAMES) {
                    tl_setTxState(txCtx, TX_SENDING_CONS_FRAMES);
                }
            }
        }
        // Number of frames queued in this call, from 0 to 4.
        return j;
    }


    /**
     * tl_txControlFrame assumes tl_rxHandleConsecutiveFrame has already updated
     * the rxCtx.vRxAckdFrameBitmask. This only sends to tx the consolidated
     * information.
     **/
    short tl_txControlFrame(TlMsgInCtl rxCtx)
    {
        byte[] vAckd;
        FlowCtlFrm txFlowCtlFm = new FlowCtlFrm();

        txFlowCtlFm.bHasMsgTypeByte_b4 = rxCtx.bRxHasMsgTypeByte;
        txFlowCtlFm.frmeID_b765 = TlFrame.FRMID_CTRL;
        // The value announced here is the limit the sender applies to our receive side.
        txFlowCtlFm.nUnackdFrameLimit = (byte) DFT_TXUNACKDFRAME_LIMIT;
        // Announced as 0, which the sending side raises to its own minimum.
        txFlowCtlFm.nTxLatencyMs = tl_rxGetPreferredTxLatencyMs();
        txFlowCtlFm.errorCode = 0;
        // Restarting this count lets the receive path request the next control frame after another
        // DFT_UNACKED_FRM_LIMIT frames.
        rxCtx.nRxUnackdFrameCount = 0;  // reset frame counter

        // make appropriate ack fields
        Util.byteCpy( txFlowCtlFm.vAckdFrameBitmask, 0, rxCtx.vRxAckdFrameBitmask, 0, DFT_UNACKED_FRM_LIMIT);

        vAckd = txFlowCtlFm.vAckdFrameBitmask;
        Log.v(TAG, String.format("send ctrl ack = %x:%x:%x:%x:%x:%x:%x:%x",
                vAckd[0],vAckd[1],vAckd[2],vAckd[3],vAckd[4],vAckd[5],vAckd[6],vAckd[7]));

        tlBleBulkTransferHandler_.writeToOutboundPacketQueue((short) 0, txFlowCtlFm.serialize());

        return 0; 
    }

    short tl_txInfoFrame()
    {
        InfoFrm mInfoFrame = new InfoFrm();

        mInfoFrame.bIsExtendedProt_b3 = TL_EXTENDED_PROT;
        mInfoFrame.bHasMsgTypeByte_b4 = false;
        mInfoFrame.frmeID_b765 = TlFrame.FRMID_INFO;
        mInfoFrame.infoFrmType = InfoFrm.INFO_PROTVERS_CAPABILITIES;

        // nMaxPacketLen 20 matches the 20-byte frames accepted in tl_rxProcessFrameData.
        // nMaxPacketCount 12 matches the initial unacked limit.
        mInfoFrame.info1Data.protoVersion = InfoFrm.INFO_PROTOVERS_2_0;
        mInfoFrame.info1Data.nMaxPacketCount = 12;
        mInfoFrame.info1Data.nMaxPacketLen = 20;
        mInfoFrame.info1Data.nCapaFlags0 = InfoFrm.INFO_RXCAP_TXNOWAIT_AFTER_FF;
        mInfoFrame.info1Data.nCapaFlags1 = 0;
        mInfoFrame.info1Data.nModeFlags0 = 0;
        mInfoFrame.info1Data.nModeFlags1 = 0;
        mInfoFrame.info1Data.nCtrlFlags0 = 0;
        mInfoFrame.info1Data.nCtrlFlags1 = 0;

        mInfoFrame.info1Data.nCmd = 0;
        mInfoFrame.info1Data.nRsHi = 0;
        mInfoFrame.info1Data.nRsLo = 0;
        mInfoFrame.info1Data.nTsHi = 0;
        mInfoFrame.info1Data.nTsLo = 0;

        tlBleBulkTransferHandler_.writeToOutboundPacketQueue((short) 1, mInfoFrame.serialize());

        return 1; 
    }


    //
    // The following routines are used on RX side.
    //

    short tl_rxHandleSingleFrame(TlMsgInCtl rxCtx, SingleFrm rxSingleFrame)
    {
        short nFrameCnt;

        Random random = new Random();

        if (rxSingleFrame.bIsSubFrmCnt_b0) {        // first frame carries the sub frame count
            nFrameCnt = 0;
            rxCtx.nRxFrameCnt = (short) (rxSingleFrame.subFrmCntOrInx_b21 + 1);
            // The length is rounded up to whole frames. A count byte of 2 means 3 frames and 57
            // bytes, so trailing bytes of the last frame are included.
            rxCtx.nDataLen = (short) (rxCtx.nRxFrameCnt * TlFrame.TL_SINGLEFRAME_PAYLOAD);
            rxCtx.bRxHasMsgTypeByte = rxSingleFrame.bHasMsgTypeByte_b4;
        } else {                                 // sub frame index
            nFrameCnt =  rxSingleFrame.subFrmCntOrInx_b21;
        }

        Util.byteCpy(rxCtx.vData, nFrameCnt * TlFrame.TL_SINGLEFRAME_PAYLOAD, rxSingleFrame.vPayLoad, 0, TlFrame.TL_SINGLEFRAME_PAYLOAD);

        // The payload is still stored, but the ack bit is left unset, so the sender resends that
        // frame. random.nextInt() % 5 can be negative, and only a result of exactly 0 triggers the
        // drop.
        if (bGenerateError && (random.nextInt() % 5) == 0) {
            bGenerateError = false;
            Log.v(TAG, String.format("dbg IGNORING frame %d", rxSingleFrame.subFrmCntOrInx_b21));
        } else {
            tl_setFrameBit(rxCtx.vRxAckdFrameBitmask, nFrameCnt);
            Log.v(TAG, String.format("recv frame %d", nFrameCnt));
        }

        // Saturates at 255 instead of wrapping.
        if (rxCtx.nRxUnackdFrameCount < 255)
            rxCtx.nRxUnackdFrameCount++; // overflow guard

        // Completion is only possible after the frame carrying the count has arrived, since
        // nRxFrameCnt stays 0 until then.
        if (rxCtx.nRxFrameCnt > 0 && (tl_getHighestOkFrameNo(rxCtx.vRxAckdFrameBitmask, DFT_UNACKED_FRM_LIMIT) == rxCtx.nRxFrameCnt) ) {
            tlTmr_.tl_stopRxTimers();
            Log.v(TAG, "receive complete");
            return 1; // receive complete
        }
        else {
            return 0;  // tl_txControlFrame will be started from timeout
        }
    }

    // highest number of consecutive frames that fit into the receive buffer and ack bitmask
    private static short tl_rxMaxConsFrameCnt(TlMsgInCtl rxCtx)
    {
        // Rounds up so that a partly filled last frame counts. A 256-byte buffer allows 15 frames,
        // fewer than the 64 bits of an 8-byte bitmask.
        int nByData = (rxCtx.vData.length + 17) / 18;
        int nByBitmask = rxCtx.vRxAckdFrameBitmask.length * 8;
        return (short) Math.min(nByData, nByBitmask);
    }

    short tl_rxHandleFirstFrame(TlMsgInCtl rxCtx, FirstConsFrm rxFirstFrame)
    {
        // The byte is sign-extended, so counts above 127 become negative and are rejected along
        // with 0.
        short nFrameCnt = rxFirstFrame.frameCntOrNo;
        if (nFrameCnt <= 0 || nFrameCnt > tl_rxMaxConsFrameCnt(rxCtx)) {
            Log.v(TAG, String.format("rcv fst frame with invalid frame count %d", nFrameCnt));
            return -1;
        }

        rxCtx.nRxFrameCnt     = nFrameCnt;
        rxCtx.bRxHasMsgTypeByte    = rxFirstFrame.bHasMsgTypeByte_b4;
        // The length is clipped to the buffer. The last frame's spare bytes are counted in it.
        rxCtx.nDataLen        = (short) Math.min(rxCtx.nRxFrameCnt * TlFrame.TL_FIRSTCONSFRAME_PAYLOAD, rxCtx.vData.length);

        Util.byteCpy(rxCtx.vData, 0, rxFirstFrame.vPayLoad, 0, TlFrame.TL_FIRSTCONSFRAME_PAYLOAD);

        tl_setFrameBit(rxCtx.vRxAckdFrameBitmask, (short) 0);

        Log.v(TAG, String.format("rcv fst frame %d", rxFirstFrame.frameCntOrNo));
        return 0;  // tl_txControlFrame will be started from timeout
    }


    // returns the highest received packet number + 1
    short tl_getHighestOkFrameNo(byte[] rxAckdFrameBitmask,  short nBitParser)
    {
        short i, j;
        short nHighestAckdFramCnt = 0;
        byte vBitmask;

        // Whole 0xFF bytes count 8 frames each, then bits of the first incomplete byte are counted
        // from bit 0. Bytes FF 07 00 … give 11.
        for (i = 0  ; i < nBitParser; i++ )
            if ( (rxAckdFrameBitmask[i] & 0xff) == 0xFF)
                nHighestAckdFramCnt += 8;
            else
                break;

        if (i < nBitParser) {      // there are bits not received
            vBitmask = 0x01;
            for (j = 0 ; j < 8; j++) {

                if ( (rxAckdFrameBitmask[i] & vBitmask) != vBitmask)
                    return nHighestAckdFramCnt;

                nHighestAckdFramCnt ++;
                vBitmask <<=1;
            }
        }
        return nHighestAckdFramCnt;
    }


    void tl_orAckBitmap(byte [] ack, byte [] add)
    {
        // Both arrays need at least 8 bytes, one per 8 frames.
        for (short i=0  ; i < 8; i++ )
            ack[i] |= add[i];
    }

    /**
     * checks if sender ack is valid given the highest
     * sequence (=packet) ID that has been sent
     *
     * @param vAckdFrameBitmask - ack bitmask received
     * @param nDataLen - number of bitmask bytes to check
     * @return false if a frame is acked that was not sent
     */
    boolean tl_isValidAckBitmap(TlMsgOutCtl txCtx, byte vAckdFrameBitmask[], short nDataLen)
    {
        short nPacketsSoFar = 0;
        short i,j;

        for (i = 0 ; i < nDataLen; i++ ) {

            byte mask = 0x01;

            // till end of byte
            for (j = 0  ; j < 8; j++ ) {

                // An ack for a frame whose counter is 0 means the receiver claims a frame that is
                // not outstanding, so the whole bitmap is rejected.
                if ( (vAckdFrameBitmask[i] & mask) == mask ) {
                    // pre condition is tx state == TX_WAIT_CTL_FRAME.
                    if (txCtx.vTxBackLogCtr[nPacketsSoFar] == 0)
                        return false;
                }
                mask <<=1;
                // Bits past the message's frame count are not checked.
                if (++nPacketsSoFar == txCtx.nTxFrameCnt)
                    return true;
            }
        }
        return true;
    }


    void tl_rxHandleInfoFrame(TlMsgOutCtl txCtx, InfoFrm rxInfoFrame)
    {
        // Only protocol version and capabilities info frames are stored. Others are ignored.
        if (rxInfoFrame.infoFrmType == InfoFrm.INFO_PROTVERS_CAPABILITIES ) {
            tlSession_.info1Data = rxInfoFrame.info1Data;

            Log.v(TAG, String.format("rcv info frame, protocol=%d, rs=%c%c, ts=%d", tlSession_.info1Data.protoVersion, tlSession_.info1Data.nRsHi, tlSession_.info1Data.nRsLo, (tlSession_.info1Data.nTsHi * 256 + tlSession_.info1Data.nTsLo)));
        }
    }

    /**
     * Handles a control frame of the receiver: takes over its acks and either completes
     * the message or continues sending consecutive frames.
     *
     * @return 1 if all frames of the message are acked, 0 otherwise
     */
    short tl_rxHandleControlFrame(TlMsgOutCtl txCtx, FlowCtlFrm rxFlowCtlFrm)
    {
        short i;
        byte [] vAckd;

        // precondition
        // tx: tx state is TX_WAIT_CTL_FRAME or TX_SENDING_FRAMES (we must check this to detect phase shift)
        //     or TX_IDLE
        if (Util.isLoggingTlAcksReceived()) {
            Log.v(TAG, String.format("rcv ctl frame (err=%d)", rxFlowCtlFrm.errorCode));
        }

        if (rxFlowCtlFrm.errorCode == 0) {                 // no error reported by the receiver

            if (txCtx.nTxState != TX_IDLE) {    // we may have gotten a disconnect event, so don't worry about it

                // A rejected bitmap is dropped without changing state, and the frame timeouts stay
                // in force.
                if (tl_isValidAckBitmap(txCtx, rxFlowCtlFrm.vAckdFrameBitmask, DFT_UNACKED_FRM_LIMIT)) {

                    Util.byteCpy(txCtx.vTxAckdFrameBitmask, 0, rxFlowCtlFrm.vAckdFrameBitmask, 0, DFT_UNACKED_FRM_LIMIT);

                    tl_txBacklogMarkTxOkPackets(txCtx);

                    // dbg
                    vAckd = txCtx.vTxAckdFrameBitmask;
                    if (Util.isLoggingTlAcksReceived()) {
                        Log.v(TAG, String.format("recv ctrl ack = %x:%x:%x:%x:%x:%x:%x:%x",
                                vAckd[0], vAckd[1], vAckd[2], vAckd[3], vAckd[4], vAckd[5], vAckd[6], vAckd[7]));
                    }

                    if (Util.isLoggingTlAcksReceived()) {
                        i = tl_txGetHighestOkFrameCnt(txCtx);
                        Log.v(TAG, String.format("(tun) acked up to frame %d",i ) );
                    }

                    // Completion requires every frame acked without a gap, not just all frames
                    // sent.
                    if (tl_txGetHighestOkFrameCnt(txCtx) == txCtx.nTxFrameCnt) {
                        // we're done!
                        txCtx.nTxFrameCnt = 0;

                        tlTmr_.tl_stopRxTimers();

                        tl_setTxState(txCtx, TX_IDLE);   // complete

                        Log.v(TAG, ">>--------TX MSG SUCCESS----------<<");
                        return 1;
                    }

                    // The receiver's latency is floored at MIN_TXLATENCY_MS, so an announced 0
                    // becomes 10 ms.
                    txCtx.nTxLatencyMs = (short) Math.max(rxFlowCtlFrm.nTxLatencyMs, MIN_TXLATENCY_MS);
                    tlSession_.tl_updateDetConnInterval(txCtx.nTxLatencyMs, MIN_TXLATENCY_MS, DFT_TXLATENCY_MS);
                    // From now on, the receiver's announced limit replaces the initial limit of
                    // 12.
                    txCtx.nTxUnackdFrameLimit = rxFlowCtlFrm.nUnackdFrameLimit;

                    // Single frames are not resent as consecutive frames: once one of them has
                    // timed out, TX_IDLE lets tl_driver send them all again as single frames.
                    if (txCtx.nTxFrameCnt <= 4) {
                        if (tl_txGetSentPacketCount(txCtx) < txCtx.nTxFrameCnt) {
                            tl_setTxState(txCtx, TX_IDLE);
                        }
                        return 0;
                    }

                    // Forcing the data-frame trigger lets tl_driver send the next batch of
                    // consecutive frames on its next connection-interval tick.
                    tlTmr_.tl_forceTmrTimeout(TlTmr.TL_TMRTXTRIGGERDATAFRM);

                    tl_setTxState(txCtx, TX_SENDING_CONS_FRAMES);

                    return 0;
                }
            } // txCtx.state != idle

        }

        return 0;
    }


    short tl_rxHandleConsecutiveFrame(TlMsgInCtl rxCtx, FirstConsFrm rxConsecFrame)
    {
        short i;
        Random random = new Random();

        // precondition
        // rx: rx state is RX_RECEIVING_CONS_FRAMES (this must be checked to detect phase shift)
        //

        short nFrameNo = rxConsecFrame.frameCntOrNo;
        // All three bounds are checked before copying, so the copy and the bit set stay inside
        // both arrays.
        if (nFrameNo < 0 || nFrameNo >= rxCtx.nRxFrameCnt
                || nFrameNo >= rxCtx.vRxAckdFrameBitmask.length * 8
                || nFrameNo * TlFrame.TL_FIRSTCONSFRAME_PAYLOAD >= rxCtx.vData.length) {
            Log.v(TAG, String.format("ignoring cons frame with invalid number %d", nFrameNo));
            return 0;
        }

        // The last frame may be copied only partly when the buffer ends inside it.
        Util.byteCpy(rxCtx.vData, nFrameNo * TlFrame.TL_FIRSTCONSFRAME_PAYLOAD, rxConsecFrame.vPayLoad, 0,
                (short) Math.min(TlFrame.TL_FIRSTCONSFRAME_PAYLOAD, rxCtx.vData.length - nFrameNo * TlFrame.TL_FIRSTCONSFRAME_PAYLOAD));

        if (bGenerateError && (random.nextInt() % 5) == 0) {
            bGenerateError = false;
            Log.v(TAG, String.format("dbg IGNORING frame %d", rxConsecFrame.frameCntOrNo));
        } else {
            tl_setFrameBit(rxCtx.vRxAckdFrameBitmask, rxConsecFrame.frameCntOrNo);
        }


        if (rxCtx.nRxUnackdFrameCount < 255)
            rxCtx.nRxUnackdFrameCount++; // overflow guard

        if (rxCtx.nRxFrameCnt > 0) {
            i = tl_getHighestOkFrameNo(rxCtx.vRxAckdFrameBitmask, DFT_UNACKED_FRM_LIMIT);
            Log.v(TAG, String.format("have %d of %d", i, rxCtx.nRxFrameCnt));

            if (tl_getHighestOkFrameNo(rxCtx.vRxAckdFrameBitmask, DFT_UNACKED_FRM_LIMIT) == rxCtx.nRxFrameCnt) {
                tlTmr_.tl_stopRxTimers();
                Log.v(TAG, "receive complete");
                return 1;    // receive complete
            }
        }


        return 0; // tl_txControlFrame will be started from timeout
    }


    /**
     * Main receive path
     *
     * @return 0 if successful, -1 if the frame could not be parsed
     */
    short tl_rxProcessFrameData(byte[] bleServiceData4k, short nDataLen, TlMsgInCtl rxCtx, TlMsgOutCtl txCtx)
    {
        byte nFrameID;
        TlFrame tlRcvFrame;

        // The activity timer restarts for every incoming packet, including ones ignored below. It
        // expires only after 2000 ms without any packet.
        tlTmr_.tl_tmrStart(TlTmr.TL_TMRRXACTIVITYTIMEOUT, TlTmr.DFT_RXACTIVITYTIMEOUT_MS);


        // Only 20-byte packets carry transport frames.
        if ( (nDataLen != TlFrame.BLE_PAYLOADLEN) )
        {
            return 0;   //here, we ignore tl layer messages that are not one packet long
        }

        tlRcvFrame = TlFrame.createTlFrame(bleServiceData4k);

        if (tlRcvFrame == null) {
            return -1;
        }

        nFrameID = tlRcvFrame.frmeID_b765;

        switch( nFrameID )
        {
            case TlFrame.FRMID_SINGLE:

                // If this is the first frame received in this session,
                // throw rem structure into clean state to start receiving
                // a new message
                if ( ((SingleFrm) tlRcvFrame).bIsSubFrmCnt_b0 ) {
                    tl_msgReset(txCtx, rxCtx);
                }

                // the tl_rxHandleSingleFrame call below start the interframe timout timer here, tl_rxHandleSingleFrame will ensure it is stopped
                tlTmr_.tl_tmrStart(TlTmr.TL_TMRRXDATATIMEOUT, TlTmr.DFT_RXDATATIMEOUT_MS);

                if (tl_rxHandleSingleFrame(rxCtx, (SingleFrm) tlRcvFrame) > 0) {

                    tlSession_.tl_incrementRxValidMsgCnt();

                    if (tlCallbacks_ != null) {
                        tlCallbacks_.pMsgRecvCompleteCb((byte) rxCtx.nRxErr, rxCtx.bRxHasMsgTypeByte, rxCtx.nDataLen, rxCtx.vData);
                    }
                }

                // A control frame is sent after every single frame, whether or not the message is
                // complete.
                tlTmr_.tl_forceTmrTimeout(TlTmr.TL_TMRTXTRIGGERCTRLFRM); // send control after single frame

                break;

            case TlFrame.FRMID_FIRST:

                // A first consecutive frame resets the tx context as well as the rx context.
                tl_msgReset(txCtx, rxCtx);

                tlTmr_.tl_tmrStart(TlTmr.TL_TMRRXDATATIMEOUT, TlTmr.DFT_RXDATATIMEOUT_MS);

                // put RX state into receiving consecutive frames
                if (tl_rxHandleFirstFrame(rxCtx, (FirstConsFrm) tlRcvFrame) < 0) {
                    break;
                }
                rxCtx.nRxState = RX_RECEIVING_CONS_FRAMES;

                tlTmr_.tl_forceTmrTimeout(TlTmr.TL_TMRTXTRIGGERCTRLFRM); // send control after first frame

                break;

            case TlFrame.FRMID_CONS:
                // Consecutive frames outside a transfer started by a valid first frame are
                // dropped.
                if (rxCtx.nRxState != RX_RECEIVING_CONS_FRAMES) {
                    break;
                }

                // the tl_rxHandleConsecutiveFrame call below start the interframe timout timer here,
                // tl_rxHandleConsecutiveFrame will ensure it is stopped
                tlTmr_.tl_tmrStart(TlTmr.TL_TMRRXDATATIMEOUT, TlTmr.DFT_RXDATATIMEOUT_MS);

                if (tl_rxHandleConsecutiveFrame(rxCtx, (FirstConsFrm) tlRcvFrame) > 0) {

                    tlTmr_.tl_forceTmrTimeout(TlTmr.TL_TMRTXTRIGGERCTRLFRM); // send last control after last frame

                    tlSession_.tl_incrementRxValidMsgCnt();

                    if (tlCallbacks_ != null) {
                        tlCallbacks_.pMsgRecvCompleteCb((byte) rxCtx.nRxErr, rxCtx.bRxHasMsgTypeByte, rxCtx.nDataLen, rxCtx.vData);
                    }

                    rxCtx.nRxState = RX_IDLE;

                } else if (rxCtx.nRxUnackdFrameCount >= DFT_UNACKED_FRM_LIMIT) {
                    tlTmr_.tl_forceTmrTimeout(TlTmr.TL_TMRTXTRIGGERCTRLFRM);
                }

            break;

            case TlFrame.FRMID_CTRL:
                tlTmr_.tl_tmrStart(TlTmr.TL_TMRRXCTRLTIMEOUT, TlTmr.DFT_RXCTRLTIMEOUT_MS);
                if (tl_rxHandleControlFrame(txCtx, (FlowCtlFrm) tlRcvFrame) > 0) {
                     // End of message
                    tlSession_.tl_incrementTxValidMsgCnt();

                    if (tlCallbacks_ != null) {
                        tlCallbacks_.pMsgSendCompleteCb((byte) txCtx.nTxErr);
                    }
                }
                break;

            case TlFrame.FRMID_INFO:
                tl_rxHandleInfoFrame(txCtx, (InfoFrm) tlRcvFrame);
                break;

            default:
                Log.v(TAG, "unknown frame type");

            // Every frame, parsed or not, reports 0. Only a packet that fails to parse returns -1.
            return 0;
        }
        return 0;

    }

    public boolean tl_isNewTxMessagePending () {
        // A message set up while idle is pending until it is sent or completed.
        return tlMsgOutCtl_.nTxState == TX_IDLE && tlMsgOutCtl_.nTxFrameCnt > 0;
    }

    void tl_driver(byte tlEvent, boolean bConnIntervalTimerFired)
    {
        if ((tlEvent & TL_EVT_BLE_DISCONNECT) > 0) {

            tlSession_.tl_clearSessionData();

            // reset tx and rx message state and report the lost connection
            tl_msgReset(tlMsgOutCtl_, tlMsgInCtl_);
            // An empty message with TL_ERR_CONNECTION_LOST tells the client that any transfer in
            // progress was abandoned.
            tlCallbacks_.pMsgRecvCompleteCb((byte) TL_ERR_CONNECTION_LOST, false, (short) 0, tlMsgInCtl_.vData);

        } else {

            // Frame timeouts count connection-interval ticks, so resend timing scales with the
            // connection interval.
            if (bConnIntervalTimerFired && (tlEvent & TL_EVT_CONN_INTERVAL) == TL_EVT_CONN_INTERVAL) {
                tl_txUpdateBacklogTimeouts(tlMsgOutCtl_);

                switch (tlMsgOutCtl_.nTxState) {
                    case TX_IDLE:
                        // precondition: txCtx must be reset elsewhere.

                        if ( tlMsgOutCtl_.nTxFrameCnt > 0) {
                            // Up to 4 frames (76 bytes) go out in one burst of single frames.
                            // Longer messages use the windowed consecutive-frame protocol.
                            if ( tlMsgOutCtl_.nTxFrameCnt <= 4) {

                                tl_txSingleFrame(tlMsgOutCtl_);
                                // we may receive an ack almost instantly after sent, so set
                                // the state to TX_WAIT_CTL_FRAME right away

                                tl_setTxState(tlMsgOutCtl_, TX_WAIT_CTL_FRAME);

                                tlTmr_.tl_tmrStart(TlTmr.TL_TMRTXTRIGGERDATAFRM, tlMsgOutCtl_.nTxLatencyMs);
                            } else {
                            // sending first consecutive frames (maybe all)

                                Log.v(TAG, String.format("%d calling tl_txFirstConsFrame for first frames...", tlSession_.tl_getDetConnConnInterval(MIN_TXLATENCY_MS, DFT_TXLATENCY_MS)));
                                tl_txFirstConsFrame(tlMsgOutCtl_, true);

                                // When the peer announces INFO_RXCAP_TXNOWAIT_AFTER_FF, sending
                                // continues without waiting for the first control frame. Otherwise
                                // the peer must acknowledge the first batch.
                                if ( (tlSession_.info1Data.nCapaFlags0 & InfoFrm.INFO_RXCAP_TXNOWAIT_AFTER_FF) == InfoFrm.INFO_RXCAP_TXNOWAIT_AFTER_FF) {
                                    tlTmr_.tl_forceTmrTimeout(TlTmr.TL_TMRTXTRIGGERDATAFRM);
                                } else {
                                    tl_setTxState(tlMsgOutCtl_, TX_WAIT_CTL_FRAME);
                                }

                            }
                        } else {
                            // send the information frame a limited number of times while idle
                            if (tlSession_.nInfoDataTxCnt < TlSession.INFODATATXCNT) {
                                if ((tlMsgOutCtl_.nTxIdleIntervalCtr > 10) && tl_txInfoFrame() > 0) {
                                    tlSession_.nInfoDataTxCnt++;
                                }
                            }
                        }
                        break;

                    case TX_WAIT_CTL_FRAME:
                        break;

                    case TX_SENDING_CONS_FRAMES:

                        if (tlTmr_.tl_isTmrTimeout(TlTmr.TL_TMRTXTRIGGERDATAFRM)) {

                            Log.v(TAG, String.format("calling tl_txFirstConsFrame for more frames..." ));

                            tl_txFirstConsFrame(tlMsgOutCtl_, false);

                            tlTmr_.tl_forceTmrTimeout(TlTmr.TL_TMRTXTRIGGERDATAFRM);
                        }
                        break;
                }

                // The control-frame trigger is forced whenever an immediate ack is wanted, and the
                // rx data timeout fires on interframe silence. The else-if sends at most one
                // control frame per tick.
                if (tlTmr_.tl_isTmrTimeout(TlTmr.TL_TMRTXTRIGGERCTRLFRM)) {

                    tl_txControlFrame(tlMsgInCtl_);

                } else if (tlTmr_.tl_isTmrTimeout(TlTmr.TL_TMRRXDATATIMEOUT)) {

                    Log.v(TAG, "TL_TMRRXDATATIMEOUT occured");

                    tl_txControlFrame(tlMsgInCtl_);

                }
            }



        } // ifnot disconnect event

        // Checked after the disconnect branch as well, so an expired activity timer also resets
        // both contexts and reports TL_ERR_ACTIVITY_TIMEOUT.
        if (tlTmr_.tl_isTmrTimeout(TlTmr.TL_TMRRXACTIVITYTIMEOUT)) {

            Log.v(TAG, "TL_TMRRXACTIVITYTIMEOUT occured: resetting peer");

            tl_msgReset(tlMsgOutCtl_, tlMsgInCtl_);

            if (tlCallbacks_!= null) {
                tlCallbacks_.pMsgRecvCompleteCb( (byte) TL_ERR_ACTIVITY_TIMEOUT, false, (short) 0, tlMsgInCtl_.vData);
            }
        }
    }


    static int tl_crc16(byte [] src, int nLen)
    {
        int crc;

        // Seeded with 0x1234. Each step uses the common byte-wise CRC-16-CCITT shift-and-xor
        // sequence, masked to 16 bits. nLen must not exceed src.length.
        crc = 0x1234;
        for (short i = 0; i < nLen; i++ ) {
            crc = ((crc << 8) & 0xff00 | ((crc >> 8) & 0xff));
            crc = (crc ^ (src[i] & 0xff)) & 0xffff;
            crc = (crc ^ ((crc & 255) >> 4)) & 0xffff;
            crc = (crc ^ (crc << 8 << 4)) & 0xffff;
            crc = (crc ^ ((crc & 255) << 4 << 1)) & 0xffff;
        }
        return crc;
    }


    public void tmrTick(short nNumberOfTicks) {
        tlTmr_.tl_tmrTick(nNumberOfTicks);
    }

    public boolean didAnyTmrTimeout() {
        return tlTmr_.tl_didAnyTmrTimeout();
    }

    /**
     * Public API to get if the underlying Bulk Transfer Service is up
     * @return true if connected; false if not connected.
     */
    public boolean isBulkServiceConnected() {
        return tlBleBulkTransferHandler_.isConnected();
    }

    public short tl_getConnectionInterval(short minConnInterval, short maxConnInterval) {
        return tlSession_.tl_getDetConnConnInterval(minConnInterval, maxConnInterval);
    }

    // preferred tx latency announced in control frames
    byte tl_rxGetPreferredTxLatencyMs() {
        return 0;
    }
}
