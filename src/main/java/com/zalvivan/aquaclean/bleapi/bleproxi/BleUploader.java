/*
 * Uploads a firmware blob to a remote bootloader over BLE through AcProxi, driven by the state
 * machine in btb_downloadController. btb_uploadData pads and optionally compresses the content,
 * puts a 256-byte manifest in front, stores the result with btb_setUploadData and starts it with
 * btb_eventInitiateUpload. Segment-sent, byte-count, ack and error events come in through the
 * btb_event* methods, and each one reruns the controller. Data goes out in windows of up to 16
 * segments of 192 bytes, and each window must be acked before the next. A worker looper thread
 * ticks one response timer every 50 ms and reruns the controller on timeout, while registered
 * listeners receive progress.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalvivan.aquaclean.bleapi.bleproxi.heatshrink.HeatShrinkBulkEncoder;

import java.util.ArrayList;
import java.util.Arrays;

public class BleUploader {
    private static final String TAG = "BleUploader";
    /**
     * Payload bytes per segment; cast to a byte it becomes -64, so every read masks it with 0xFF.
     */
    public final static short BTB_SEG_BLOCKSIZE = 192;
    /**
     * Maximum segments per acked window, so one window carries at most 16 * 192 = 3072 bytes,
     * which still fits the short ack count.
     */
    public final static short BTB_SEG_COUNT = 16;
    /**
     * Timeout budget for a whole upload: counting down from 4 allows three resends, and the fourth
     * timeout ends in E_IDLE.
     */
    public final static short BTB_TOTAL_RETRY_CNT = 4;
    /**
     * Response timeout in milliseconds; 5000 / 50 gives 100 timer ticks, about five seconds.
     */
    private final static short RESPONSE_TO = 5000;

    /**
     * Odd S_ values are waiting states; each even E_ value sits one below its S_ state, does
     * one-shot entry work, then increments into it.
     */
    public final static short S_IDLE = 1;
    public final static short S_SENDINGSEGMENTS = 3;
    public final static short S_WAITACK = 5;
    public final static short S_UPREQSENT = 7;
    public final static short S_SENDINGMANIFEST = 9;
    public final static short E_IDLE = 0;
    public final static short E_SENDINGSEGMENTS = 2;
    public final static short E_WAITACK = 4;
    public final static short E_UPREQSENT = 6;
    public final static short E_SENDINGMANIFEST = 8;

    /**
     * Shared transmit buffer for one segment message: the header followed by 192 data bytes,
     * refilled with 0xff before each segment.
     */
    public final static short TX_BUFSIZE = 212;
    private final static short BTB_OS_TMR_TICK_MS = 50; // poll 20 times a second
    /**
     * Changed only by btb_downloadController; starting at E_IDLE means the first controller run
     * performs the reset.
     */
    short nState = E_IDLE;

    byte[] vBuf = new byte[TX_BUFSIZE];
    private final ArrayList<BleUploaderDelegate> delegatorCallbacks_ = new ArrayList<BleUploaderDelegate>();
    private final Object callBacksLock_ = new Object();

    /**
     * notify our coworkers as to how far we got with uploading.
     * @param writtenBytes bytes uploaded so far
     * @param totalBytes total bytes to upload
     */
    private void notifyProgressCallbacks_(int writtenBytes, int totalBytes) {
        // Listeners are called while callBacksLock_ is held, so add and remove calls from other
        // threads wait until the notification ends.
        synchronized (callBacksLock_) {
            for (BleUploaderDelegate each : delegatorCallbacks_) {
                each.didWriteBytesOfTotal(writtenBytes, totalBytes);
            }
        }
    }

    /**
     * A single timer slot; BTB_TMR_RESPONSE_TO is its index into the two arrays below.
     */
    private static final short BTB_TMR_CNT = 1;
    private static final short BTB_TMR_RESPONSE_TO = 0;
    /**
     * Remaining ticks for each timer; zero means stopped.
     */
    private final int[] nBlbTimer = new int[BTB_TMR_CNT];
    /**
     * Set when a timer counts down to zero, and cleared when btb_isTmrTimeout reads it.
     */
    private final boolean[] bBlbTimeOut = new boolean[BTB_TMR_CNT];

    void btb_tmrStart(short nTmrID, short nTimeoutMs) {
        // Converts milliseconds to 50 ms ticks with a minimum of one, so a timeout below 50 ms
        // still fires on the next tick; restarting also drops a pending timeout flag.
        nBlbTimer[nTmrID] = Math.max(nTimeoutMs / BTB_OS_TMR_TICK_MS, 1);
        bBlbTimeOut[nTmrID] = false;
    }

    void btb_tmrStop(short nTmrID) {
        nBlbTimer[nTmrID] = 0;
        bBlbTimeOut[nTmrID] = false;
    }

    boolean btb_isTmrTimeout(short nTmrID) {
        // Reading consumes the flag, so only one check sees each timeout, while
        // btb_didAnyTmrTimeout looks without clearing it.
        boolean bTimedOut = bBlbTimeOut[nTmrID];
        bBlbTimeOut[nTmrID] = false;
        return bTimedOut;
    }

    /**
     * Marks the timer as expired at once and stops its countdown, so the next btb_isTmrTimeout
     * returns true.
     */
    void btb_forceTmrTimeout(short nTmrID) {
        bBlbTimeOut[nTmrID] = true;
        nBlbTimer[nTmrID] = 0;
    }

    boolean btb_didAnyTmrTimeout() {
        for( short nIdx = 0; nIdx < BTB_TMR_CNT; nIdx++) {
            if( bBlbTimeOut[nIdx]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized like the controller, whose btb_tmrStart calls it races with otherwise.
     */
    synchronized void btb_tmrTick()
    {
        // Counts each running timer down by one and raises its flag on the tick that reaches zero;
        // timers already at zero are left alone.
        for( short nIdx = 0; nIdx < BTB_TMR_CNT; nIdx++) {
            if( nBlbTimer[nIdx] > 0) {
                if( --(nBlbTimer[nIdx]) == 0) {
                    bBlbTimeOut[nIdx] = true;
                }
            }
        }
    }


    /**
     * Masks the CRC to 16 bits before narrowing; the calculation starts at byte nStartCalc of
     * vBuf.
     */
    short btb_crc16(byte[] vBuf, int nStartCalc) {
        return (short)(Util.crc16(vBuf, nStartCalc) & 0xFFFF);
    }


    private static final int CONTENT_WORD_SIZE = 4;
    /**
     * Content from the last btb_uploadData call after padding and optional compression.
     */
    byte[] binaryFileContent_;

    private static final byte DEMO_BL_ND_ADDR = 0x44;
    /**
     * Window and lookahead sizes passed to the heatshrink encoder.
     */
    private static final short COMPRESS_WINDOW_SZ = 8;
    private static final short COMPRESS_LOOKAHEAD_SZ = 4;

    /**
     * Returns a copy padded with padValue to a multiple of base, or the same array when its length
     * already is one; e.g. length 10 with base 4 gives mod 2 and a 12-byte copy ending in two pad
     * bytes.
     */
    public static byte[] byteArrayPad(byte[] in, int base, byte padValue) {
        int len = in.length;

        int mod = len%base;
        if (mod > 0) {
            byte[] ret = new byte[len + (base - mod)];

            System.arraycopy(in, 0, ret, 0, in.length);
            Arrays.fill(ret, len, len + (base - mod), padValue);
            return ret;
        } else
            return in;
    }




    /**
     *  utility function to upload a blob of data as part of Firmware upgrade
     * @param dataStream - the firmware segment
     * @param tgtId - target id stored in the manifest
     * @param request - request stored in the manifest; a set high bit asks for compressed content
     *
     */
    public int btb_uploadData(byte[] dataStream, byte tgtId, byte request) {
        byte[] _dataStream;
        // The manifest takes a fixed 256-byte region before the content; bytes after the
        // serialized header stay 0xff.
        int MANIFEST_SIZE = 256;
        if (dataStream == null) {
            return 0;
        }
        // Content is padded to whole 4-byte words with 0xff before compression and before the CRC.
        _dataStream = byteArrayPad(dataStream, CONTENT_WORD_SIZE, (byte) 0xff);

        // A negative byte means its high bit is set, which asks for compressed content.
        if (request < 0) {
            // Compress data
            try {
                // If the encoder throws any exception, the catch clears the request's high bit so
                // the manifest no longer announces compressed content.
                binaryFileContent_ = HeatShrinkBulkEncoder.compressData(_dataStream, COMPRESS_WINDOW_SZ, COMPRESS_LOOKAHEAD_SZ);
            }
            catch (Exception ex) {
                // fall back to uncompressed content
                request = (byte)(request & 0x7f);
                binaryFileContent_ = _dataStream;
            }

        } else {
            binaryFileContent_ = _dataStream;
        }

        byte[] uploadData = new byte[MANIFEST_SIZE + binaryFileContent_.length];
        StmCrc32 stmCrc32 = new StmCrc32();

        BleBootloaderMemoryMap.BtbMemoryHeader manifest = new BleBootloaderMemoryMap.BtbMemoryHeader();
        manifest.type = 1;
        manifest.request = request;
        manifest.state = BleBootloaderMemoryMap.BLB_UNINIT;
        manifest.tgtId = tgtId;
        // Length is the stored content size, compressed or not, while the CRC32 below always
        // covers the padded uncompressed data.
        manifest.length = binaryFileContent_.length;
        manifest.contentCrc32 = stmCrc32.CRC32Value(_dataStream);
        manifest.computedCrc32 = 0;
        // The header CRC16 covers the serialized header from byte 12 on and is computed before
        // headerCrc16 is assigned.
        manifest.headerCrc16 = btb_crc16(manifest.serialize(), 12);

        Arrays.fill(uploadData, 0, MANIFEST_SIZE, (byte)0xff);

        // Serialized again so the copied bytes include the header CRC16 just set.
        byte[] manifestBytes = manifest.serialize();
        System.arraycopy(manifestBytes, 0, uploadData, 0, BleBootloaderMemoryMap.BtbMemoryHeader.SIZEOF_BtbMemoryHeader);
        System.arraycopy(binaryFileContent_, 0, uploadData, MANIFEST_SIZE, binaryFileContent_.length);

        // The upload starts at remote address 0 and covers manifest plus content; e.g. 1000
        // content bytes make 1256 bytes to send.
        btb_setUploadData(0, uploadData, uploadData.length);
        // Sets the remaining count and runs the controller; this needs the controller to be
        // resting in S_IDLE, because E_IDLE would zero the remaining count.
        btb_eventInitiateUpload();

        // Returns 0 on every path, including a null dataStream.
        return 0;
    }

    class LooperThread extends Thread {

        @Override
        public void run() {
            // Looper.prepare must run before new Handler() so that the handler binds to this
            // worker thread's looper.
            Looper.prepare();
            tmrHandler = new Handler();

            // Each run ticks the timers, reruns the controller only when a timer has expired, then
            // reposts itself 50 ms later, about 20 ticks a second until the looper quits.
            onBtbOsTmrTick = new Runnable() {
                @Override
                public void run() {
                    btb_tmrTick();
                    if (btb_didAnyTmrTimeout()) {
                        btb_downloadController();
                    }
                    tmrHandler.postDelayed(this, BTB_OS_TMR_TICK_MS);
                }
            };

            tmrHandler.postDelayed(onBtbOsTmrTick, BTB_OS_TMR_TICK_MS);
            // Blocks here, running the posted tick runnables until the looper is quit.
            Looper.loop();
        }

        public void stopLoops () {
            // The worker's own looper, whichever thread calls this.
            tmrHandler.getLooper().quitSafely();
        }

    }

    /**
     * Per-upload counters and addresses, shared by the controller and the event methods.
     */
    private BtbCtx ctx = new BtbCtx();

    private Handler tmrHandler;
    private Runnable onBtbOsTmrTick;
    LooperThread looperThread;
    AcProxi acProxy_;

    public void writtenBytes(int writtenBytes, int totalBytes) {

    }

    private class BtbCtx {

        int nTotalBytesToWrite;  // the total length to upload, manifest included
        int nRemainingBytesToWrite;  // bytes still to be uploaded
        int nStartAddressToWrite;  // the remote address of firmware segment
        int nNextAddressToWrite;  // the dynamically changing remote address of firmware segment as it's being written
        short nAckdBytes;  // number of bytes acknowledged by the remote peer receiving the firmware segment
        short nUploadError;
        byte nSegmentCount;
        byte nNextSegmentToSent;
        /**
         * Guards only nSegmentSent and nAckdBytes through their accessors; the other fields are
         * read and written directly.
         */
        private Object lock = new Object();
        public byte getnSegmentSent() {
            synchronized (lock) {
                return nSegmentSent;
            }
        }
        public void setnSegmentSent(byte nSegmentSent) {
            synchronized (lock) {
                this.nSegmentSent = nSegmentSent;
            }
        }
        public void incrnSegmentSent() {
            synchronized (lock) {
                nSegmentSent++;
            }
        }

        /**
         * Count of segments reported as sent in the current window, compared with the 1-based
         * nNextSegmentToSent.
         */
        byte nSegmentSent;
        public short getnAckdBytes() {
            synchronized (lock) {
                return nAckdBytes;
            }
        }
        public void setnAckdBytes(short nAckdBytes) {
            synchronized (lock) {
                this.nAckdBytes = nAckdBytes;
            }
        }

        /**
         * Offset into dataToUpload of the next segment to read, relative to the start address.
         */
        int nSegmentReadOffset;
        /**
         * Retries left for the whole upload; only E_IDLE refills it.
         */
        byte nRemainingRetries;

        public BtbCtx() {
            reset();
        }

        void reset() {
            // Reset all context variables
            nTotalBytesToWrite = 0;
            nRemainingBytesToWrite = 0;
            nStartAddressToWrite = 0;
            nNextAddressToWrite = 0;
            nAckdBytes = 0;
            nUploadError = 0;
            nSegmentCount = 0;
            nNextSegmentToSent = 0;
            nSegmentSent = 0;
            nSegmentReadOffset = 0;
            nRemainingRetries = 0;
        }
    }

    //Specify a blob of data and the remote start address to upload it to
    byte[] dataToUpload;
    /**
     * Only records the data and range; nothing is sent until btb_eventInitiateUpload.
     */
    void btb_setUploadData(int startAddressToWrite, byte[] dataToUpload, int length) {
        this.dataToUpload = dataToUpload;
        ctx.nStartAddressToWrite = startAddressToWrite;
        ctx.nTotalBytesToWrite = length;
    }

    public BleUploader(AcProxi p) {
        acProxy_ = p;
        p.registerUploader(this);
        // Runs the controller once from E_IDLE so it settles in S_IDLE before any upload is
        // started.
        btb_eventResetUpload();

        tmrHandler = null;  // not until the looper runs!
        onBtbOsTmrTick = null;

        // The worker thread owns the tick handler, so timeouts are detected only while it runs.
        looperThread = new LooperThread();
        looperThread.start();
    }

    public void addProgressListener(BleUploaderDelegate c) {
        synchronized(callBacksLock_) {
            delegatorCallbacks_.add(c);
        }
    }
    public void removeProgressListener(BleUploaderDelegate c) {
        synchronized(callBacksLock_) {
            delegatorCallbacks_.remove(c);
        }
    }

    /**
     * Clears the context without changing nState; from E_IDLE or S_IDLE the controller then stays
     * idle.
     */
    public void btb_eventResetUpload() {
        ctx.reset();
        btb_downloadController();
    }

    public void btb_eventInitiateUpload() {
        ctx.nRemainingBytesToWrite = ctx.nTotalBytesToWrite;
        btb_downloadController();
    }

    public void btb_eventDidReceiveAckWithError(short error, byte[] message) {
        // BleNtfBlockAckHdr is an inner class, so an outer BleAppMessage instance is created just
        // to build it.
        BleAppMessage.BleNtfBlockAckHdr hdr = new BleAppMessage().new BleNtfBlockAckHdr();
        hdr.deserialize(message);

        if (error == 0) {

            // The ack counts only when it names the window's start address and the full window
            // length, e.g. 6 segments must ack 1152 bytes; otherwise nAckdBytes stays 0 and
            // S_WAITACK keeps waiting until the timer expires.
            if ((hdr.nStartAddr[0]== (ctx.nNextAddressToWrite)) && (hdr.nImgLenWritten[0] == (ctx.nSegmentCount * BTB_SEG_BLOCKSIZE))) {
                ctx.setnAckdBytes(hdr.nImgLenWritten[0]);
                Log.v(TAG, String.format("Bootloader: correct ACK, %d bytes written @ address %d", hdr.nImgLenWritten[0], hdr.nStartAddr[0]));
            } else {
                Log.v(TAG, String.format("Bootloader: got incorrect ACK, sent %d, recv %d", ctx.nNextAddressToWrite, hdr.nStartAddr[0]));
            }

        } else {
            // A positive error makes the sending and waiting states fall back to E_IDLE on this
            // controller run.
            ctx.nUploadError = error;
        }

        btb_downloadController();
    }

    //Number of bytes LINK-layer has actually sent
    void btb_eventDidUploadBytes(short nUploadedBytes) {
        // A positive count ends the wait in S_WAITACK or S_UPREQSENT.
        ctx.setnAckdBytes(nUploadedBytes);
        btb_downloadController();
    }

    //Individual segment is on logical send-queue
    void btb_eventDidSentSegmentWithError(short error) {
        Log.v(TAG, String.format("Bootloader: sent segment %d %d", ctx.getnSegmentSent(), error));
        // The count advances whatever the error value; S_SENDINGSEGMENTS sends the next segment
        // once it equals nNextSegmentToSent.
        ctx.incrnSegmentSent();
        btb_downloadController();
    }
    void btb_eventHasUploadError(short e) {
        ctx.nUploadError = e;
        btb_downloadController();
    }


    /**
     * State seen at the start of the current pass; the loop ends after a pass that leaves nState
     * unchanged.
     */
    short nLastState = E_IDLE;
    /**
     * Synchronized on this, the same monitor as btb_tmrTick, so the timer thread and event callers
     * never run the machine at once. Each pass handles one state, and entry states fall through
     * into their wait states.
     */
    synchronized void btb_downloadController() {
        do {

            nLastState = nState;
            switch (nState) {
                case E_IDLE:
                    //Reset the upload context
                    nState++;
                    // Clears the error and the remaining count and rewinds to the start address,
                    // which drops any pending upload; the retry budget refills to four.
                    ctx.nUploadError = 0;
                    ctx.nRemainingBytesToWrite = 0;
                    ctx.nNextAddressToWrite = ctx.nStartAddressToWrite;
                    ctx.nRemainingRetries = BTB_TOTAL_RETRY_CNT;
                    //NO break on purpose
                case S_IDLE:
                    // Stays idle until btb_eventInitiateUpload sets a positive remaining count.
                    if (ctx.nRemainingBytesToWrite > 0) {
                        nState = E_SENDINGSEGMENTS;
                    }
                    break;
                case E_SENDINGSEGMENTS: {
                    //Send N segments
                    BleAppMessage.BleNtfBlockTxFirstHdr hdr = new BleAppMessage().new BleNtfBlockTxFirstHdr();
                    nState++;

                    ctx.setnAckdBytes((short)0);
                    ctx.nUploadError = 0;

                    // Window size is 16 full segments when more than 3072 bytes remain, otherwise
                    // ceil(remaining / 192); e.g. 1000 bytes give 5 full segments plus a 40-byte
                    // rest, so 6.
                    if(ctx.nRemainingBytesToWrite > (BTB_SEG_BLOCKSIZE * BTB_SEG_COUNT)) {
                        ctx.nSegmentCount = BTB_SEG_COUNT;
                    } else {
                        ctx.nSegmentCount = (byte)(ctx.nRemainingBytesToWrite / BTB_SEG_BLOCKSIZE);
                        if(ctx.nRemainingBytesToWrite % BTB_SEG_BLOCKSIZE > 0) {
                            ctx.nSegmentCount += 1;
                        }
                    }

                    // Segment numbers are 1-based; the first one is sent right here, and
                    // nSegmentSent stays 0 until that send is reported.
                    ctx.nNextSegmentToSent = 1;
                    ctx.setnSegmentSent((byte)0);

                    hdr.nNtfMsgTypeID = BleAppMessage.MT_NTF_BLOCKTX_FIRST;
                    hdr.nSegmentLen = (byte) BTB_SEG_BLOCKSIZE;
                    hdr.nStartAddr = ctx.nNextAddressToWrite;
                    // The announced window length counts whole segments, e.g. 6 * 192 = 1152, even
                    // when the last segment is short.
                    hdr.nImgLenToWrite = (short) (ctx.nSegmentCount * BTB_SEG_BLOCKSIZE);

                    // The read offset comes from the last acked address, so a retry resends the
                    // whole window from its start.
                    ctx.nSegmentReadOffset = ctx.nNextAddressToWrite - ctx.nStartAddressToWrite;

                    if(ctx.nRemainingBytesToWrite < (hdr.nSegmentLen&0xFF)) {
                        Log.v(TAG, "writing last segment");
                    }
                    // dataCopy is always 192 bytes; the copy is capped at the bytes left in
                    // dataToUpload, and any unfilled tail stays zero.
                    byte[] dataCopy = new byte[hdr.nSegmentLen&0xFF];
                    Util.byteCpy(dataCopy, 0, dataToUpload, ctx.nSegmentReadOffset, (short)Math.min(ctx.nTotalBytesToWrite - ctx.nSegmentReadOffset, hdr.nSegmentLen&0xFF));

                    // vBuf is prefilled with 0xff, and the message length is always the header
                    // plus a full 192 bytes.
                    Arrays.fill(vBuf, (byte)0xff);
                    Util.byteCpy(vBuf, 0, hdr.serialize(), 0, (short)hdr.serialize().length);
                    Util.byteCpy(vBuf, hdr.serialize().length, dataCopy, 0, (short)dataCopy.length);
                    acProxy_.segmentedWriteNvMem(BleBaseMsg.BLEMSG_ID_CRC_NTF, vBuf, (short)(hdr.serialize().length + (hdr.nSegmentLen&0xFF)), ctx.nNextSegmentToSent, ctx.nSegmentCount);

                    // New progress notification
                    notifyProgressCallbacks_(ctx.nSegmentReadOffset, ctx.nTotalBytesToWrite);

                    // Advances by a full segment even when fewer bytes were left.
                    ctx.nSegmentReadOffset += hdr.nSegmentLen&0xFF;

                    // Starts the response timer for the first segment; each later segment restarts
                    // it.
                    btb_tmrStart(BTB_TMR_RESPONSE_TO, RESPONSE_TO);
                    //NO break on purpose
                }
                case S_SENDINGSEGMENTS:
                    // A positive error aborts to E_IDLE without spending a retry.
                    if (ctx.nUploadError > 0) {
                        //BLE upload error
                        nState = E_IDLE;
                    } else if (ctx.getnSegmentSent() == ctx.nNextSegmentToSent) {
                        //The current segment has been sent
                        if (ctx.nNextSegmentToSent < ctx.nSegmentCount) {
                            //We have more segments to send
                            BleAppMessage.BleNtfBlockTxNextHdr hdr = new BleAppMessage().new BleNtfBlockTxNextHdr();
                            hdr.nNtfMsgTypeID = BleAppMessage.MT_NTF_BLOCKTX_NEXT;
                            hdr.nSegmentLen = (byte) BTB_SEG_BLOCKSIZE;
                            // Incremented before sending, so the log and the send below use the
                            // new segment number.
                            ctx.nNextSegmentToSent++;
                            byte[] data;
                            if ((ctx.nTotalBytesToWrite - ctx.nSegmentReadOffset) < (hdr.nSegmentLen&0xFF)) {
                                Log.v(TAG, String.format("Bootloader: sending LAST seg[%d] with len %d (%d B remaining)", ctx.nNextSegmentToSent, hdr.nSegmentLen&0xFF, ctx.nRemainingBytesToWrite));
                            } else {
                                Log.v(TAG, String.format("Bootloader: sending NEXT seg[%d] with len %d (%d B remaining)", ctx.nNextSegmentToSent, hdr.nSegmentLen&0xFF, ctx.nRemainingBytesToWrite));
                            }
                            int startIdx = ctx.nSegmentReadOffset;
                            // The end index is capped at the data length, so the last segment may
                            // be shorter than 192 bytes; the rest of vBuf keeps its 0xff fill.
                            int endIdx = ctx.nSegmentReadOffset + Math.min(ctx.nTotalBytesToWrite - ctx.nSegmentReadOffset, (hdr.nSegmentLen&0xFF));
                            data = Arrays.copyOfRange(dataToUpload, startIdx, endIdx);

                            Arrays.fill(vBuf, (byte)0xff);
                            Util.byteCpy(vBuf, 0, hdr.serialize(), 0, (short)hdr.serialize().length);
                            Util.byteCpy(vBuf, hdr.serialize().length, data, 0, (short)data.length);

                            // The length always claims a full segment after the header, with the
                            // 0xff fill making up any short tail.
                            acProxy_.segmentedWriteNvMem(BleBaseMsg.BLEMSG_ID_CRC_NTF, vBuf, (short)(hdr.serialize().length + (hdr.nSegmentLen&0xFF)), ctx.nNextSegmentToSent, ctx.nSegmentCount);

                            // New progress notification
                            notifyProgressCallbacks_(ctx.nSegmentReadOffset, ctx.nTotalBytesToWrite);

                            ctx.nSegmentReadOffset += hdr.nSegmentLen&0xFF;
                            // Restarting the timer gives each segment its own five seconds to be
                            // reported as sent.
                            btb_tmrStart(BTB_TMR_RESPONSE_TO, RESPONSE_TO);
                        } else {
                            //we have transferred all segments. Wait for ACK
                            nState = E_WAITACK;
                        }
                    } else {
                        //Segment hasn't been sent yet
                        if (btb_isTmrTimeout(BTB_TMR_RESPONSE_TO)) {
                            // A timeout while waiting for a segment report uses up the shared
                            // retry budget; a retry resends the whole window.
                            ctx.nRemainingRetries--;
                            if (ctx.nRemainingRetries > 0) {
                                //Retry
                                nState = E_SENDINGSEGMENTS;
                            } else {
                                //BLE upload error
                                nState = E_IDLE;
                            }
                        }
                    }
                    break;
                case E_WAITACK:
                    //Wait for segment ACK
                    nState++;
                    Log.v(TAG, String.format("Bootloader: waiting for ACK"));
                    //NO break on purpose
                case S_WAITACK:
                    if (ctx.nUploadError > 0) {
                        nState = E_IDLE;
                    } else {
                        // Read once through the lock so that every check below uses the same
                        // value.
                        short nAckdBytes = ctx.getnAckdBytes();
                        if (nAckdBytes > 0) {
                            //we have our uploadEvent ACK
                            Log.v(TAG, String.format("Bootloader: %d B acked from remote peer", nAckdBytes));
                            // Address and remaining count move only for an exact full-window ack;
                            // a partial count leaves them alone and the same window is sent again.
                            // In the last window the remaining count can go negative, e.g. 1000 -
                            // 1152 = -152, which still ends the upload.
                            if (nAckdBytes == (ctx.nSegmentCount * BTB_SEG_BLOCKSIZE)) {
                                //Still trust the remote peer
                                ctx.nNextAddressToWrite = ctx.nNextAddressToWrite + nAckdBytes;
                                ctx.nRemainingBytesToWrite -= nAckdBytes;
                            }

                            //Check if we have to send more
                            if (ctx.nRemainingBytesToWrite > 0) {
                                nState = E_SENDINGSEGMENTS;
                            } else {
                                nState = E_SENDINGMANIFEST;
                            }

                        } else if (btb_isTmrTimeout(BTB_TMR_RESPONSE_TO)) {
                            // An ack timeout follows the same retry rule as a segment timeout.
                            ctx.nRemainingRetries--;
                            if (ctx.nRemainingRetries > 0) {
                                //Retry
                                nState = E_SENDINGSEGMENTS;
                            } else {
                                //BLE upload error
                                nState = E_IDLE;
                            }
                        }
                    }
                    break;
                case E_UPREQSENT:
                    //Write the next block directly to the node
                    nState++;
                    // Clears the ack and the error so that only a fresh ack for this block ends
                    // the wait.
                    ctx.setnAckdBytes((short)0);
                    ctx.nUploadError = 0;
                    ctx.nSegmentReadOffset = ctx.nNextAddressToWrite - ctx.nStartAddressToWrite;
                    // The block starts at the offset of the next address still to be written.
                    byte[] data = Arrays.copyOfRange(dataToUpload, ctx.nSegmentReadOffset, ctx.nSegmentReadOffset + Math.min(ctx.nTotalBytesToWrite - ctx.nSegmentReadOffset, BleUploader.BTB_SEG_BLOCKSIZE) - 1);
                    acProxy_.writeEpromDataToNode(DEMO_BL_ND_ADDR, ctx.nNextAddressToWrite, data);
                    btb_tmrStart(BTB_TMR_RESPONSE_TO, RESPONSE_TO);
                    //NO break on purpose
                case S_UPREQSENT:
                    if (ctx.nUploadError > 0) {
                        nState = E_IDLE;
                    } else {
                        if (ctx.getnAckdBytes() > 0) {
                            // Advances by whatever count was acked, with no full-length check,
                            // then loops back to E_UPREQSENT for the next block.
                            ctx.nNextAddressToWrite = ctx.nNextAddressToWrite + ctx.getnAckdBytes();
                            ctx.nRemainingBytesToWrite -= ctx.getnAckdBytes();

                            if (ctx.nRemainingBytesToWrite > 0) {
                                nState = E_UPREQSENT;
                            } else {
                                nState = E_SENDINGMANIFEST;
                            }
                        } else if (btb_isTmrTimeout(BTB_TMR_RESPONSE_TO)) {
                            // Unlike the segment path, a timeout here returns to E_IDLE without a
                            // retry.
                            nState = E_IDLE;
                        }
                    }
                    break;

                case E_SENDINGMANIFEST:
                    // Reports full progress before going back to idle.
                    notifyProgressCallbacks_(ctx.nTotalBytesToWrite, ctx.nTotalBytesToWrite);
                    nState++;

                case S_SENDINGMANIFEST:
                    // The upload is done; the next pass runs E_IDLE, which resets the counters and
                    // settles in S_IDLE.
                    nState = E_IDLE;
                    break;
            }

            // Logs only transitions into the even entry states.
            if(nState != nLastState && nState%2 == 0) {
                Log.v(TAG, String.format("Bootloader: %d -> %d", nLastState, nState));
            }
        }
        while(nState != nLastState);
    }


    boolean btb_isActive() {
        // Every non-idle state, the waiting states included, counts as active.
        if (nState == E_IDLE || nState == S_IDLE) {
            return false;
        } else {
            return true;
        }
    }
}
