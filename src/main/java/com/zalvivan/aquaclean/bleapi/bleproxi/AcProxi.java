/*
 * Turns typed calls for a node, context and procedure into request frames, sends them through a
 * BleMessageLayer, and turns the replies that layer reports back into typed AcProxiDelegate
 * callbacks. Most request methods first record the pending node, context and procedure through
 * initiateRequestForNode, then build a frame of four header bytes followed by argument bytes and
 * send it. didReceiveProtocolResponse consumes that record, checks and decodes the reply through
 * AcProSerialization, and routes it by context and procedure. Failures take a parallel route
 * through callErrorOnDelegateForNode using the recorded ids, and only one pending request is
 * tracked at a time. Firmware upload events are passed to a registered BleUploader.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferHandler;

import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.AGP_GEN_PARAM_ENTRY_CNT;
import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.AGP_GEN_PARAM_ENTRY_SIZE;
import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.ASP_SYS_PARAMETER_ENTRY_CNT;
import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.ASP_SYS_PARAMETER_ENTRY_SIZE;
import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.CTX01_FW_SAPNUMBER_ENTRY_CNT;
import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.CTX01_FW_SAPNUMBER_ENTRY_SIZE;
import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.CTX01_FW_VERSION_ENTRY_CNT;
import static com.zalvivan.aquaclean.bleapi.bleproxi.AcProSerialization.CTX01_FW_VERSION_ENTRY_SIZE;
import static com.zalvivan.aquaclean.bleapi.bleproxi.CTXGW_Gateway.*;
import static com.zalvivan.aquaclean.bleapi.bleproxi.Ctx00_Common.*;
import static com.zalvivan.aquaclean.bleapi.bleproxi.Ctx01_MainController.*;
import static com.zalvivan.aquaclean.bleapi.bleproxi.Ctx03_Geruchsabsaugung.*;
import static com.zalvivan.aquaclean.bleapi.bleproxi.Ctx04_Duscharm.*;
import static com.zalvivan.aquaclean.bleapi.bleproxi.Ctx40_Bootloader.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

/**
 * Facade in front of the entire proxi API
 */
public class AcProxi implements BleMessageLayerDelegate
{

    private static final String TAG = "AcProxi";

    public static final byte APPLICATION_MODE = 0x00;

    public static final byte BOOTLOADER_MODE = 0x01;

    /**
     * Node byte that readNvMem and writeNvMem put at the head of their frames. It is used in place
     * of the node id those two methods record for the pending request.
     */
    public static final byte NVMEM_NODE_ADDRESS = 0x44;

    /**
     * Byte positions in an incoming notification frame: node at 0, context at 1, procedure at 2
     * and payload length at 3, with a four-byte header. The notification branch of
     * didReceiveProtocolResponse reads data[1], data[2] and data[3] at exactly these places and
     * takes the payload from byte 4.
     */
    private static final int HDR_RPC_NTF_CONTEXT_ID = 1;
    private static final int HDR_RPC_NTF_LEN = 4;
    private static final int HDR_RPC_NTF_NODE_ID = 0;
    private static final int HDR_RPC_NTF_NTFLEN_ID = 3;
    private static final int HDR_RPC_NTF_PROCEDURE_ID = 2;
    /**
     * Byte positions in an incoming response frame: return code at 0, node at 1, context at 2,
     * procedure at 3 and argument length at 4, so arguments start after a five-byte header.
     * didReceiveProtocolResponse parses data[0] to data[4] in this order.
     */
    private static final int HDR_RPC_RESP_ARGLEN_ID = 4;
    private static final int HDR_RPC_RESP_CONTEXT_ID = 2;
    private static final int HDR_RPC_RESP_LEN = 5;
    private static final int HDR_RPC_RESP_NODE_ID = 1;
    private static final int HDR_RPC_RESP_PROCEDURE_ID = 3;
    private static final int HDR_RPC_RESP_RETCODE_ID = 0;

    /**
     * Created by the constructor with this object as its delegate, so every send starts here and
     * the layer's receive, send and disconnect events come back through the
     * BleMessageLayerDelegate overrides below.
     */
    private BleMessageLayer bleMessageLayer;

    /**
     * The single result listener. It starts null and may be cleared at any time, so the call sites
     * check it before each callback; with no listener registered, results and errors are silently
     * dropped.
     */
    private AcProxiDelegate delegatorCallbacks;

    /**
     * Firmware uploader, null until registerUploader runs. uploadFirmware calls it directly, while
     * the send, notification and disconnect handlers skip it when it is absent.
     */
    private BleUploader uploader_;

    /**
     * True from initiateRequestForNode until the next response or error status consumes it; read
     * and written only under this object's monitor. A response that arrives while it is false is
     * handled as a node notification instead of a reply.
     */
    private boolean requestInProgress_;
    /**
     * One permit, so a second caller of getWriteLock blocks until the holder calls
     * releaseWriteLock. No method in this class takes the permit itself, so callers are
     * responsible for pairing acquire and release.
     */
    private final Semaphore requestLock_ = new Semaphore(1);

    /**
     * Ids of the pending request. They are shorts set from byte values, so the byte is widened
     * with its sign: node 200 is held as -56 and procedure 0x90 as -112, and
     * callErrorOnDelegateForNode receives these widened values.
     */
    private short currentRequestNodeId;
    private short currentRequestCtxId;
    private short currentRequestPrcId;
    private TlError progressError_;


    //_________________________________________________________

    public void getWriteLock() throws InterruptedException {
        // Blocks until the single permit is free. If the wait is interrupted the exception is
        // thrown without a permit taken, so the caller must not release in that case.
        requestLock_.acquire();
    }

    /**
     * Returns the permit. A Semaphore does not track owners, so releasing without a matching
     * acquire raises the count above one and then lets two holders in at once.
     */
    public void releaseWriteLock() {requestLock_.release();}
    //_________________________________________________________

    public AcProxi(BleBulkTransferHandler bleMessageService)
    {
        // Passing this registers the object as the message layer's delegate, so all later receive
        // and send events flow back through the overrides in this class. No listener, no uploader
        // and no pending request exist until the register methods and the first request fill them
        // in.
        this.bleMessageLayer = new BleMessageLayer(bleMessageService, this);

        this.delegatorCallbacks = null;
        this.uploader_ = null;
        this.requestInProgress_ = false;
    }

    public void uploadFirmware(byte[] binArr, byte nodeId, byte protocolMode)
    {
        // registerUploader must have run first, because uploader_ starts null. The data, node id
        // and protocol mode are handed through unchanged; no request is recorded here, since the
        // uploader drives the transfer and is fed progress by didSendProtocolNotification and
        // didReceiveProtocolNotification.
        uploader_.btb_uploadData(binArr, nodeId, protocolMode);
    }

    public void registerUploader(BleUploader uploader)
    {
        // Replaces any earlier uploader. The send, notification and disconnect handlers consult
        // whichever uploader is set at the moment each event arrives.
        this.uploader_ = uploader;
    }

    public void registerCallbacks(AcProxiDelegate delegatorCallbacks)
    {
        // Only one listener is held at a time, so a second registration replaces the first and the
        // earlier listener receives nothing further.
        this.delegatorCallbacks = delegatorCallbacks;
    }

    public void unregisterCallbacks(AcProxiDelegate delegate)
    {
        // Clears the listener whatever delegate is passed; the argument is not compared with the
        // one that is registered.
        this.delegatorCallbacks = null;
    }

    //_________________________________________________________

    public synchronized boolean initiateRequestForNode(byte nodeId, byte ctxId, byte prcId)
    {
        // Records a single pending request, overwriting any earlier one. If a second request
        // starts before the first reply arrives, that reply is reported against the second set of
        // ids. The method is synchronized with the snapshot blocks in didReceiveProtocolResponse
        // and didReceiveErrorStatus, so the flag and the three ids change together; after
        // recording it returns true.
        requestInProgress_ = true;
        this.currentRequestNodeId = nodeId;
        this.currentRequestCtxId = ctxId;
        this.currentRequestPrcId = prcId;

        return true;
    }

    public void getUsageStatisticsForNode(int nodeId)
    {
        // Sends context 00 procedure GET_USAGE_STATISTICS with no arguments. The node id keeps
        // only its low eight bits, so 257 goes out as node 1. A successful reply is decoded into
        // two ints and delivered by dispatchProtocolResponseForNode_ through
        // didGetUsageStatisticForNode.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_USAGE_STATISTICS))
        {
            // On this branch the listener receives the progress error with zero results, and no
            // frame is sent.
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(delegatorCallbacks != null)
            {
                delegatorCallbacks.didGetUsageStatisticForNode(nodeId, 0, 0, error);
            }
            return;
        }

        // Request frame layout shared by the request methods: node at byte 0, context at 1,
        // procedure at 2, number of argument bytes at 3, and the arguments from byte 4. Here the
        // count is 0, so the frame is only the four header bytes.
        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_USAGE_STATISTICS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }



    public void CTX00_GetDeviceIdentificationForNode(int nodeId)
    {
        // Asks for the device identification with an empty argument list. The reply carries four
        // byte strings, which the dispatcher converts with Util.bytes2UtfString into order number,
        // article part number, manufacturing date and product name before calling
        // didGetDeviceIdentificationForNode.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_DEVICE_IDENTIFICATION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                delegatorCallbacks.didGetDeviceIdentificationForNode(nodeId, null, null, null, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_DEVICE_IDENTIFICATION;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getErrorCountersForNode(int nodeId, int parameter)
    {
        // Sends one argument byte, the low eight bits of parameter, so 300 goes out as 44 (0x12C
        // truncated to 0x2C). The reply's first argument reaches didGetErrorCountersForNode as the
        // undecoded byte array.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_ERROR_COUNTERS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                delegatorCallbacks.didGetErrorCountersForNode(nodeByte, null, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_ERROR_COUNTERS;
        msg[3] = (byte)0x01;
        msg[4] = (byte)parameter;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void resetErrorCountersForNode(int nodeId, int parameter)
    {
        // Same one-byte argument as getErrorCountersForNode, under procedure RESET_ERROR_COUNTERS.
        // A successful reply carries no values, so only didResetErrorCountersForNode with a null
        // error follows.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_RESET_ERROR_COUNTERS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                delegatorCallbacks.didResetErrorCountersForNode(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_RESET_ERROR_COUNTERS;
        msg[3] = (byte)0x01;
        msg[4] = (byte)parameter;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getErrorSegmentForNode(int nodeId, int index)
    {
        // Requests one error segment by an index byte, truncated to eight bits. The reply is a
        // status value and a byte block, which the dispatcher reshapes into rows of three unsigned
        // 16-bit values; a status above zero becomes the boolean passed to the listener.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_ERROR_SEGMENT))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                delegatorCallbacks.didGetErrorSegmentForNode(nodeByte, null, false, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_ERROR_SEGMENT;
        msg[3] = (byte)0x01;
        msg[4] = (byte)index;

        this.bleMessageLayer.sendMessage(msg);
    }


    public void getNodeIdentificationForNode(int nodeId)
    {
        // Empty-argument request for the node identification. The reply's five byte strings become
        // the five strings of didGetNodeIdentificationForNode; CTX00_GetNodeIdentification builds
        // the identical frame.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_NODE_IDENTIFICATION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                delegatorCallbacks.didGetNodeIdentificationForNode(nodeByte, null, null, null, null, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_NODE_IDENTIFICATION;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void resetErrorSegmentForNode(int nodeId, int index)
    {
        // Sends the index byte under RESET_ERROR_SEGMENT. The dispatcher turns the first returned
        // value into a boolean that is true only when the value is above zero.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_RESET_ERROR_SEGMENT))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didResetErrorSegmentForNode(nodeByte, false, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_RESET_ERROR_SEGMENT;
        msg[3] = (byte)0x01;
        msg[4] = (byte)index;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_getDeviceInitialOperationDateForNode(int nodeId)
    {
        // Empty request for the device's initial operation date. The reply's first argument is a
        // byte string, converted to a String and reported through
        // didGetDeviceInitialOperationDate.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_DEVICE_INITIAL_OPERATION_DATE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetDeviceInitialOperationDate(nodeByte, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_DEVICE_INITIAL_OPERATION_DATE;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }


    //_________________________________________________________

    public void getNodeInitialOperationDateForNode(int nodeId)
    {
        // Empty request under GET_NODE_INITIAL_OPERATION_DATE.
        // getFwNodeInitialOperationDateForNode sends the identical frame, and both end in
        // didGetNodeInitialOperationDateForNode with the date converted from bytes to a String.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_NODE_INITIAL_OPERATION_DATE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetNodeInitialOperationDateForNode(nodeByte, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_NODE_INITIAL_OPERATION_DATE;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getNodeFirmwareTsForNode(int nodeId)
    {
        // Empty request for the node firmware time stamp. The reply's first argument is cast to
        // int and passed on unchanged; the failure paths pass 0 with the error.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_NODE_FIRMWARE_TS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetNodeFirmwareTsForNode(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_NODE_FIRMWARE_TS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getDeviceTypeForNode(int nodeId)
    {
        // Main-controller context request with no arguments, still a four-byte frame. The
        // dispatcher passes the first returned int to didGetDeviceTypeForNode.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_DEVICE_TYPE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetDeviceTypeForNode(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_DEVICE_TYPE;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getNodeListForNode(int nodeId)
    {
        // Empty request for the node list. The reply holds a count and a byte array of node
        // entries, both passed unchanged to didGetNodeListForNode without parsing the entries
        // here.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_NODE_LIST))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetNodeListForNode(nodeByte, 0, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_NODE_LIST;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getVirtualNodeListForNode(int nodeId)
    {
        // Empty request for the virtual node list, answered like the node list with a count and an
        // unparsed byte array for didGetVirtualNodeListForNode.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_VIRTUAL_NODE_LIST))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetVirtualNodeListForNode(nodeByte, 0, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_VIRTUAL_NODE_LIST;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void saveOperationDataForNode(int nodeId)
    {
        // Context 00 command with no arguments and no result values. A successful reply only
        // triggers didSaveOperationDataForNode with a null error.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_SAVE_OPERATION_DATA))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSaveOperationDataForNode(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_SAVE_OPERATION_DATA;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getRealtimeClockForNode(int nodeId)
    {
        // Empty request for the clock. The dispatcher passes the first returned value as a Java
        // int, unlike the counter and capability values that are widened through Util.intToLong.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_REALTIME_CLOCK))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetRealtimeClockForNode(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_REALTIME_CLOCK;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void setRealtimeClockForNode(int nodeId, int newUTCTimestamp)
    {
        // Sends the UTC time stamp as four bytes, low byte first, after argument length 4. For
        // example 0x5F5E1000 goes out as 00 10 5E 5F, and the frame is eight bytes long.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_REALTIME_CLOCK))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetRealtimeClockForNode(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[8];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_REALTIME_CLOCK;
        msg[3] = (byte)0x04;
        msg[4] = (byte)((newUTCTimestamp >> 0) & 0xff);
        msg[5] = (byte)((newUTCTimestamp >> 8) & 0xff);
        msg[6] = (byte)((newUTCTimestamp >> 16) & 0xff);
        msg[7] = (byte)((newUTCTimestamp >> 24) & 0xff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getSOCBootloaderVersions(int nodeId)
    {
        // Empty request; the reply's byte array and int are handed to didGetSOCBootloaderVersions
        // as they are, while the failure paths pass null and 0.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_SOC_BL_VERSIONS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetSOCBootloaderVersions(nodeByte, null, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_SOC_BL_VERSIONS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getSOCApplicationVersions(int nodeId)
    {
        // Empty request; like the bootloader variant, the reply's version byte array and int are
        // handed on without parsing.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_SOC_APP_VERSIONS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetSOCApplicationVersions(nodeByte, null, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_SOC_APP_VERSIONS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getSOCBluetoothAddress(int nodeId)
    {
        // Empty request; the address arrives as the raw byte array of the first reply argument,
        // with no formatting or byte reordering done here.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_SOC_BLUETOOTH_ADDRESS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetSOCBluetoothAddress(nodeByte, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_SOC_BLUETOOTH_ADDRESS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetStatisticsDescale(int nodeId)
    {
        // Empty request for the descale statistics. The reply's seven int arguments go to
        // didGetStatisticsDescale in order; the failure paths pass zeros, with the fifth and sixth
        // as long zeros.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STATISTICS_DESCALE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStatisticsDescale(nodeByte, 0, 0, 0, 0, 0L, 0L, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STATISTICS_DESCALE;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetStatisticsCounter(int nodeId, int counterType)
    {
        // One byte selects the counter. The reply's counter is widened through Util.intToLong, and
        // a second value becomes the more-data flag when it is non-zero.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STATISTICS_COUNTER))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStatisticsCounter(nodeByte, 0L, false, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STATISTICS_COUNTER;
        msg[3] = (byte)0x01;
        msg[4] = (byte)counterType;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetStatisticsHistogram(int nodeId, int histoType)
    {
        // One byte selects the histogram. The reply's byte block is split into four-byte values; a
        // block that is empty or not a multiple of four is reported as inconsistent data instead.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STATISTICS_HISTOGRAM))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStatisticsHistogram(nodeByte, null, false, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STATISTICS_HISTOGRAM;
        msg[3] = (byte)0x01;
        msg[4] = (byte)histoType;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetStatisticsTimers(int nodeId, int startIndex, int count)
    {
        // Two argument bytes, start index then count, each truncated to eight bits; start 2 with
        // count 5 gives 02 05 after argument length 2. The reply block is read as 16-bit values.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STATISTICS_TIMERS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStatisticsTimers(nodeByte, null, false, false, error);
            }
            return;
        }

        byte[] msg = new byte[6];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STATISTICS_TIMERS;
        msg[3] = (byte)0x02;
        msg[4] = (byte)startIndex;
        msg[5] = (byte)count;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetStatisticsTimestamps(int nodeId, int startIndex, int count)
    {
        // Same two-byte start and count arguments as the timers request. The reply block is read
        // as four-byte values widened to long.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STATISTICS_TIMESTAMPS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStatisticsTimestamps(nodeByte, null, false, false, error);
            }
            return;
        }

        byte[] msg = new byte[6];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STATISTICS_TIMESTAMPS;
        msg[3] = (byte)0x02;
        msg[4] = (byte)startIndex;
        msg[5] = (byte)count;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetStatisticsErrors(int nodeId, int startIndex)
    {
        // One start-index byte. The reply block is read in six-byte records, each split into a
        // four-byte value and a two-byte value.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STATISTICS_ERRORS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStatisticsErrors(nodeByte, null, false, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STATISTICS_ERRORS;
        msg[3] = (byte)0x01;
        msg[4] = (byte)startIndex;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_ResetStatistics(int nodeId)
    {
        // No arguments and no result values; success leads only to didResetStatistics with a null
        // error.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_RESET_STATISTICS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didResetStatistics(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_RESET_STATISTICS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetFirmwarePackageVersion(int nodeId)
    {
        // Empty request; the reply's two ints are reported as the package version pair in the
        // order received.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_FIRMWARE_PACKAGE_VERSION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetFirmwarePackageVersion(nodeByte, 0, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_FIRMWARE_PACKAGE_VERSION;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetFirmwarePackageVersion(int nodeId, int major, int minor)
    {
        // Packs major and minor as two 16-bit values, low byte first; major 3 with minor 258
        // (0x0102) gives 03 00 02 01. Bits above the low 16 of either value are dropped.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_FIRMWARE_PACKAGE_VERSION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetFirmwarePackageVersion(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[8];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_FIRMWARE_PACKAGE_VERSION;
        msg[3] = (byte)0x04;
        msg[4] = (byte)((major >> 0) & 0xff);
        msg[5] = (byte)((major >> 8) & 0xff);
        msg[6] = (byte)((minor >> 0) & 0xff);
        msg[7] = (byte)((minor >> 8) & 0xff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetActiveProfileSetting(int nodeId, int profileParameterId)
    {
        // One byte carries the profile parameter id. The reply value is passed to
        // didGetActiveProfileSetting as an int.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_ACTIVE_PROFILE_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetActiveProfileSetting(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_ACTIVE_PROFILE_SETTING;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((profileParameterId >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetActiveProfileSetting(int nodeId, int profileParameterId, int profileParameterValue)
    {
        // Three argument bytes: the parameter id, then the value as 16 bits low byte first. Id 5
        // with value 1000 (0x03E8) gives 05 E8 03.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_ACTIVE_PROFILE_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetActiveProfileSetting(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[7];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_ACTIVE_PROFILE_SETTING;
        msg[3] = (byte)0x03;
        msg[4] = (byte)((profileParameterId >> 0) & 0x0ff);
        msg[5] = (byte)((profileParameterValue >> 0) & 0x0ff);
        msg[6] = (byte)((profileParameterValue >> 8) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetCommand(int nodeId, int cmdId)
    {
        // One byte carries the command id; the reply has no values and success only triggers
        // didSetCommand with a null error.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_COMMAND))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetCommand(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_COMMAND;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((cmdId >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetStoredCommonSetting(int nodeId, int commonParameterId)
    {
        // One byte carries the common parameter id; the reply's first int is passed on as the
        // stored value.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STORED_COMMON_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStoredCommonSetting(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STORED_COMMON_SETTING;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((commonParameterId >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetStoredCommonSetting(int nodeId, int commonParameterId, int commonParameterValue)
    {
        // Same three-byte layout as the active profile setter: id 2 with value 0x1234 gives 02 34
        // 12.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_STORED_COMMON_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetStoredCommonSetting(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[7];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_STORED_COMMON_SETTING;
        msg[3] = (byte)0x03;
        msg[4] = (byte)((commonParameterId >> 0) & 0x0ff);
        msg[5] = (byte)((commonParameterValue >> 0) & 0x0ff);
        msg[6] = (byte)((commonParameterValue >> 8) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetDeviceCapabilityState(int nodeId, int commonParameterId)
    {
        // One byte carries the parameter id; the reply's first int becomes the capability state
        // passed to the listener.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_DEVICE_CAPABILITY_STATE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetDeviceCapabilityState(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_DEVICE_CAPABILITY_STATE;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((commonParameterId >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetActiveCommonSetting(int nodeId, int commonParameterId)
    {
        // One byte carries the parameter id; the reply's first int is the active value.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_ACTIVE_COMMON_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetActiveCommonSetting(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_ACTIVE_COMMON_SETTING;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((commonParameterId >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetActiveCommonSetting(int nodeId, int commonParameterId, int commonParameterValue)
    {
        // Id byte followed by the value as 16 bits low first. Values above 0xFFFF lose their upper
        // bits, so 70000 (0x11170) goes out as 70 11.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_ACTIVE_COMMON_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetActiveCommonSetting(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[7];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_ACTIVE_COMMON_SETTING;
        msg[3] = (byte)0x03;
        msg[4] = (byte)((commonParameterId >> 0) & 0x0ff);
        msg[5] = (byte)((commonParameterValue >> 0) & 0x0ff);
        msg[6] = (byte)((commonParameterValue >> 8) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }


    //_________________________________________________________

    public void CTX01_GetStoredProfileSetting(int nodeId, int profileId, int profileParameterId)
    {
        // Two argument bytes, profile id then parameter id, each truncated to eight bits. The
        // reply's first int is the stored value.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_STORED_PROFILE_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetStoredProfileSetting(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[6];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_STORED_PROFILE_SETTING;
        msg[3] = (byte)0x02;
        msg[4] = (byte)((profileId >> 0) & 0x0ff);
        msg[5] = (byte)((profileParameterId >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetStoredProfileSetting(int nodeId, int profileId, int profileParameterId, int profileParameterValue)
    {
        // Four argument bytes: profile id, parameter id, then the value as 16 bits low first.
        // Profile 1, parameter 7 and value 300 give 01 07 2C 01.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_STORED_PROFILE_SETTING))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetStoredProfileSetting(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[8];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_STORED_PROFILE_SETTING;
        msg[3] = (byte)0x04;
        msg[4] = (byte)((profileId >> 0) & 0x0ff);
        msg[5] = (byte)((profileParameterId >> 0) & 0x0ff);
        msg[6] = (byte)((profileParameterValue >> 0) & 0x0ff);
        msg[7] = (byte)((profileParameterValue >> 8) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetDeviceRegistrationLevel(int nodeId)
    {
        // Empty request; the reply's first int is the registration level.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_DEVICE_REGISTRATION_LEVEL))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetDeviceRegistrationLevel(nodeByte, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_DEVICE_REGISTRATION_LEVEL;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetDeviceRegistrationLevel(int nodeId, int deviceRegistrationLevel)
    {
        // One byte carries the new registration level, truncated to eight bits.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_DEVICE_REGISTRATION_LEVEL))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDeviceRegistrationLevel(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_DEVICE_REGISTRATION_LEVEL;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((deviceRegistrationLevel >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetAspSystemParameter(int nodeId, int parameterId)
    {
        // One byte carries the parameter id. The reply block is read by the dispatcher as one id
        // byte followed by a four-byte value.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_ASP_SYSTEM_PARAMETER))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetAspSystemParameterForNode(nodeByte, 0, 0L, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_ASP_SYSTEM_PARAMETER;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((parameterId >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    // Maximum up to 12 parameters[]
    public void CTX01_GetAspSystemParameterList(int nodeId, int[] parameterIds)
    {
        // The count is capped at ASP_SYS_PARAMETER_ENTRY_CNT, so ids beyond the cap are dropped
        // without any error being reported.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_ASP_SYSTEM_PARAMETER_LIST))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetAspSystemParameterListForNode(nodeByte, 0, null, error);
            }
            return;
        }

        int maxPayloadLength = ASP_SYS_PARAMETER_ENTRY_CNT;
        int entries = Math.min(parameterIds.length, maxPayloadLength);

        // The frame is always 17 bytes: four header bytes plus the declared 13 argument bytes
        // (0x0D), a count byte and twelve id slots. With three ids, bytes 5 to 7 carry them and
        // bytes 8 to 16 stay zero.
        byte[] msg = new byte[17];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_ASP_SYSTEM_PARAMETER_LIST;
        msg[3] = (byte)0x0D;
        msg[4] = (byte)((entries >> 0) & 0x0ff);
        for(int idx = 0; idx < entries; ++idx)
        {
            msg[5 + idx] = (byte)((parameterIds[idx] >> 0) & 0x0ff);
        }

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetFwVersionList(int nodeId, int[] nodeAddrList)
    {
        // Same fixed 17-byte layout as the ASP list request, with the count capped at
        // CTX01_FW_VERSION_ENTRY_CNT. Each id slot carries the low byte of one node address.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_FW_VERSION_LIST))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetFwVersionList(nodeByte, 0, null, error);
            }
            return;
        }

        int maxPayloadLength = CTX01_FW_VERSION_ENTRY_CNT;
        int entries = Math.min(nodeAddrList.length, maxPayloadLength);

        byte[] msg = new byte[17];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_FW_VERSION_LIST;
        msg[3] = (byte)0x0D;
        msg[4] = (byte)((entries >> 0) & 0x0ff);
        for(int idx = 0; idx < entries; ++idx)
        {
            msg[5 + idx] = (byte)((nodeAddrList[idx] >> 0) & 0x0ff);
        }

        this.bleMessageLayer.sendMessage(msg);

    }

    //_________________________________________________________

    public void CTX40_SetDeviceAddr(int nodeId, int newDevAddr)
    {
        // Bootloader-context request; the new address goes out as one byte. A success reply only
        // triggers didSetDeviceAddress.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_SET_DEV_ADDR))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDeviceAddress(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID;
        msg[2] = CTX40_SET_DEV_ADDR;
        msg[3] = (byte)0x01;
        msg[4] = (byte)((newDevAddr >> 0) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX40_GetBootloaderTs(int nodeId)
    {
        // Empty bootloader request; the reply's first int is reported as the bootloader time
        // stamp.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_GET_BL_TS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetBootloaderTs(nodeId, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID;
        msg[2] = CTX40_GET_BL_TS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX40_GetBootloaderCapability(int nodeId)
    {
        // Empty request; the reply's capability bits are widened through Util.intToLong before
        // they reach didGetBootloaderCapability.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_GET_BL_CAP))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetBootloaderCapability(nodeId, 0L, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID;
        msg[2] = CTX40_GET_BL_CAP;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_SetDeviceIdentificationForNode(int nodeId, String productionOrderNumber, String articlePartNumber,
                                                     String manufacturingDate, String productName)
    {
        // Each string is cut to its field width in characters, 12, 20, 10 and 40, and copied into
        // a fixed slot. Shorter strings leave the rest of their slot zero, since Java arrays start
        // zeroed.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_SET_DEVICE_IDENTIFICATION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDeviceIdentification(nodeId, error);
            }
            return;
        }

        int maxProductionOrderNumberLength = 12;
        short productionOrderNumberLength = (short)Math.min(productionOrderNumber.length(), maxProductionOrderNumberLength);
        int maxArticlePartNumberLength = 20;
        short articlePartNumberLength = (short)Math.min(articlePartNumber.length(), maxArticlePartNumberLength);
        int maxManufacturingDateLength = 10;
        short manufacturingDateLength = (short)Math.min(manufacturingDate.length(), maxManufacturingDateLength);
        int maxProductNameLength = 40;
        short productNameLength = (short)Math.min(productName.length(), maxProductNameLength);

        // The slots sit at bytes 4 to 15, 16 to 35, 36 to 45 and 46 to 85 of an 86-byte frame, and
        // the length byte holds 82 whatever the actual string lengths.
        byte[] msg = new byte[4 + maxProductionOrderNumberLength + maxArticlePartNumberLength +
                maxManufacturingDateLength + maxProductNameLength];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_SET_DEVICE_IDENTIFICATION;
        msg[3] = (byte)(maxProductionOrderNumberLength + maxArticlePartNumberLength +
                maxManufacturingDateLength + maxProductNameLength);
        int pos = 4;

        Util.byteCpy(msg, pos, productionOrderNumber.getBytes(), 0, productionOrderNumberLength);
        // pos advances by the full slot width rather than the copied length, so each field starts
        // at a fixed offset the node can rely on.
        pos += maxProductionOrderNumberLength;
        Util.byteCpy(msg, pos, articlePartNumber.getBytes(), 0, articlePartNumberLength);
        pos += maxArticlePartNumberLength;
        Util.byteCpy(msg, pos, manufacturingDate.getBytes(), 0, manufacturingDateLength);
        pos += maxManufacturingDateLength;
        Util.byteCpy(msg, pos, productName.getBytes(), 0, productNameLength);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_SetDeviceInitialOperationDateForNode(int nodeId, String newFwInitialOpDate)
    {
        // The date string is cut to 10 characters and placed in a 10-byte slot after the header,
        // so the frame is always 14 bytes with length byte 10; an 8-character date leaves the last
        // two bytes zero.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_SET_DEVICE_INITIAL_OPERATION_DATE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDeviceInitialOperationDate(nodeId, error);
            }
            return;
        }

        int maxInitialOpDateLength = 10;
        short initialOpDateLength = (short)Math.min(newFwInitialOpDate.length(), maxInitialOpDateLength);

        byte[] msg = new byte[4 + maxInitialOpDateLength];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_SET_DEVICE_INITIAL_OPERATION_DATE;
        msg[3] = (byte)(maxInitialOpDateLength);

        int pos = 4;
        Util.byteCpy(msg, pos, newFwInitialOpDate.getBytes(), 0, initialOpDateLength);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_GetDeviceSpecialFunctionsForNode(int nodeId)
    {
        // Empty request; the reply's int is handed on as the bit mask of active special functions.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_DEVICE_SPECIAL_FUNCTIONS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetDeviceSpecialFunctions(nodeId, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_DEVICE_SPECIAL_FUNCTIONS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_SetDeviceSpecialFunctionsForNode(int nodeId, int newDevSpecialFkts)
    {
        // The 32-bit mask goes out low byte first after argument length 4; mask 0x00000105 gives
        // 05 01 00 00.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_SET_DEVICE_SPECIAL_FUNCTIONS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDeviceSpecialFunctions(nodeId, error);
            }
            return;
        }

        byte[] msg = new byte[8];
        msg[0] = nodeByte; msg[1] = CTX00_COMMON_ID; msg[2] = CTX00_SET_DEVICE_SPECIAL_FUNCTIONS; msg[3] = (byte)0x04;
        msg[4] = (byte)((newDevSpecialFkts >> 0) & 0x0ff);
        msg[5] = (byte)((newDevSpecialFkts >> 8) & 0x0ff);
        msg[6] = (byte)((newDevSpecialFkts >> 16) & 0x0ff);
        msg[7] = (byte)((newDevSpecialFkts >> 24) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_SaveFactoryData(int nodeId)
    {
        // Command with no arguments and no result values; success only triggers
        // didSaveFactoryData.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_SAVE_FACTORY_DATA))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSaveFactoryData(nodeId, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_SAVE_FACTORY_DATA;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_GetNodeIdentification(int nodeId)
    {
        // Builds the same frame as getNodeIdentificationForNode; only the failure callback
        // differs, passing the int nodeId instead of the truncated byte.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_NODE_IDENTIFICATION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetNodeIdentificationForNode(nodeId, null, null,
                        null, null, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_NODE_IDENTIFICATION;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_SetNodeIdentification(int nodeId, String ident0, String productVariant,
                                            String ident2, String productSeriesCode)
    {
        // Four strings are cut to 12, 20, 10 and 2 characters into fixed slots at bytes 4 to 15,
        // 16 to 35, 36 to 45 and 46 to 47. The frame is 48 bytes with length byte 44, and unused
        // slot bytes stay zero.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_SET_NODE_IDENTIFICATION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetNodeIdentification(nodeId, error);
            }

            return;
        }

        int maxIdent0Length = 12;
        short ident0Length = (short)Math.min(ident0.length(), maxIdent0Length);
        int maxProductVariantLength = 20;
        short productVariantLength = (short)Math.min(productVariant.length(), maxProductVariantLength);
        int maxIdent2Length = 10;
        short ident2Length = (short)Math.min(ident2.length(), maxIdent2Length);
        int maxProductSeriesCodeLength = 2;
        short productSeriesCodeLength = (short)Math.min(productSeriesCode.length(), maxProductSeriesCodeLength);

        byte[] msg = new byte[4 + maxIdent0Length + maxProductVariantLength + maxIdent2Length + maxProductSeriesCodeLength];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_SET_NODE_IDENTIFICATION;
        msg[3] = (byte)(maxIdent0Length + maxProductVariantLength + maxIdent2Length + maxProductSeriesCodeLength);
        int pos = 4;

        Util.byteCpy(msg, pos, ident0.getBytes(), 0, ident0Length);
        pos += maxIdent0Length;
        Util.byteCpy(msg, pos, productVariant.getBytes(), 0, productVariantLength);
        pos += maxProductVariantLength;
        Util.byteCpy(msg, pos, ident2.getBytes(), 0, ident2Length);
        pos += maxIdent2Length;
        Util.byteCpy(msg, pos, productSeriesCode.getBytes(), 0, productSeriesCodeLength);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_getFirmwareSapNumber(int nodeId)
    {
        // Empty request; the reply's byte string is converted with Util.bytes2UtfString before
        // didGetFirmwareSapNumber.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_NODE_FIRMWARE_SAP_NUMBER))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetFirmwareSapNumber(nodeByte, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_NODE_FIRMWARE_SAP_NUMBER;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX00_enableFirmwareUpdate(int nodeId, int firwareKey)
    {
        // The 32-bit key goes out as four bytes, low first, after argument length 4. Nothing comes
        // back on success except didEnableFirmwareUpdate with a null error.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_ENABLE_FIRMWARE_UPDATE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didEnableFirmwareUpdate(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[8];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_ENABLE_FIRMWARE_UPDATE;
        msg[3] = (byte)0x04;
        msg[4] = (byte)((firwareKey >> 0) & 0x0ff);
        msg[5] = (byte)((firwareKey >> 8) & 0x0ff);
        msg[6] = (byte)((firwareKey >> 16) & 0x0ff);
        msg[7] = (byte)((firwareKey >> 24) & 0x0ff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetStatisticsDescaleForNode(int nodeId, int empty,int fillingLevel, int maxDescDuration, int
            llastDescMOperatingHours, int lastDescRemainingWaterHardness, int nextDesLOperationCycles, int lastDescalingRestWaterBuffer)
    {
        // Sends seven descale fields in one frame, each truncated to its field width and written
        // low byte first.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_STATISTICS_DESCALE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetFwVersionList(nodeByte, 0, null, error);
            }
            return;
        }

        // header (4) + field widths 1, 2, 2, 1, 4, 4, 2 bytes
        byte msgSize = (byte)(5 + 2 + 2 + 1 + 4 + 4 + 2);

        byte[] msg = new byte[msgSize];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_SET_STATISTICS_DESCALE;
        // msgSize is 20, so the length byte is 16, the byte count of the seven fields that start
        // at offsets 4, 5, 7, 9, 10, 14 and 18.
        msg[3] = (byte)(msgSize - 4);
        msg[4] = (byte)((empty >> 0) & 0xff);
        msg[5] = (byte)((fillingLevel >> 0) & 0xff);
        msg[6] = (byte)((fillingLevel >> 8) & 0xff);
        msg[7] = (byte)((maxDescDuration >> 0) & 0xff);
        msg[8] = (byte)((maxDescDuration >> 8) & 0xff);
        msg[9] = (byte)((llastDescMOperatingHours >> 0) & 0xff);
        msg[10] = (byte)((lastDescRemainingWaterHardness >> 0) & 0xff);
        msg[11] = (byte)((lastDescRemainingWaterHardness >> 8) & 0xff);
        msg[12] = (byte)((lastDescRemainingWaterHardness >> 16) & 0xff);
        msg[13] = (byte)((lastDescRemainingWaterHardness >> 24) & 0xff);
        msg[14] = (byte)((nextDesLOperationCycles >> 0) & 0xff);
        msg[15] = (byte)((nextDesLOperationCycles >> 8) & 0xff);
        msg[16] = (byte)((nextDesLOperationCycles >> 16) & 0xff);
        msg[17] = (byte)((nextDesLOperationCycles >> 24) & 0xff);
        msg[18] = (byte)((lastDescalingRestWaterBuffer >> 0) & 0xff);
        msg[19] = (byte)((lastDescalingRestWaterBuffer >> 8) & 0xff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________
    //MARK: CONVERSATION COMMANDS TO NODE
    //_________________________________________________________

    public void gwCommandEnterInnerNodeAccess(int targetNodeId)
    {
        // Rejects target ids outside 1 to 127 before anything is recorded, so 0 or 128 gives a
        // wrong-parameter error and no frame is sent.
        if((targetNodeId < 1) || (targetNodeId >= 128))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_WRONG_REQUEST_PARAMETER);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGwCommandEnterInnerNodeAccess(false, error);
            }
            return;
        }

        // Gateway requests go to ADR_LOCAL_VIRT_GATEWAY and carry the target node in the procedure
        // byte; target 5 gives gateway address, CTX_GW_ENTER_NODE_ACCESS, 05, 00. The reply is
        // recognised by its node byte and routed to _dispatchResponseForGwAccess.
        byte nodeByte = ADR_LOCAL_VIRT_GATEWAY;
        byte tlCtx = CTX_GW_ENTER_NODE_ACCESS;
        byte tlPrc = (byte)targetNodeId;
        if(!initiateRequestForNode(nodeByte, tlCtx, tlPrc))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGwCommandEnterInnerNodeAccess(false, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte; msg[1] = tlCtx; msg[2] = tlPrc; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void gwCommandLeaveInnerNodeAccess()
    {
        // No argument; the procedure byte is CTX_GW_PCD_NULL. The gateway answers with one result
        // byte, and only 0 counts as success in didGwLeaveInnerNodeAccess.
        byte nodeByte = ADR_LOCAL_VIRT_GATEWAY;
        byte tlCtx = CTX_GW_LEAVE_NODE_ACCESS;
        byte tlPrc = CTX_GW_PCD_NULL;
        if(!initiateRequestForNode(nodeByte, tlCtx, tlPrc))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGwLeaveInnerNodeAccess(false, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte; msg[1] = tlCtx; msg[2] = tlPrc; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void gwCommandSetMode(int mode)
    {
        // The mode travels in the procedure byte, truncated to eight bits, with no argument bytes.
        // The reply reports only an error or null through didGwSetMode.
        byte nodeByte = ADR_LOCAL_VIRT_GATEWAY;
        byte tlCtx = CTX_GW_SET_GW_MODE;
        byte tlPrc = (byte)mode;
        if(!initiateRequestForNode(nodeByte, tlCtx, tlPrc))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGwSetMode(error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte; msg[1] = tlCtx; msg[2] = tlPrc; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }



    public void readNvMem(int address, int length)
    {
        // The request is recorded for node 0x01 while the frame goes to NVMEM_NODE_ADDRESS, so an
        // error status is reported through callErrorOnDelegateForNode for node 1.
        if(!initiateRequestForNode((byte)0x01, CTX40_BOOTLOADER_ID, CTX40_READ_NV_MEM))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetReadNvMemStatusForNode((byte)0x01, 0, null, error);
            }
            return;
        }

        int bufLen = 6;
        byte[] msg = new byte[4 + bufLen];
        // The address goes out as 32 bits little-endian at bytes 4..7 and the length as 16 bits at
        // 8..9; length 0x0123, for example, gives 23 01.
        msg[0] = NVMEM_NODE_ADDRESS;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_READ_NV_MEM; msg[3] = (byte)bufLen;
        msg[4] = (byte)((address >> 0) & 0xff);
        msg[5] = (byte)((address >> 8) & 0xff);
        msg[6] = (byte)((address >> 16) & 0xff);
        msg[7] = (byte)((address >> 24) & 0xff);
        msg[8] = (byte)((length >> 0) & 0xff);
        msg[9] = (byte)((length >> 8) & 0xff);

        this.bleMessageLayer.sendMessage(msg);
    }


    public void getEpromDataFromNode(int nodeId, int address, int length, byte storageFlag)
    {
        // Only storage flag values 0 and 1 pass; any other value gives a wrong-parameter error
        // before a request is recorded or a frame built.
        if((storageFlag != 0x01) && (storageFlag != 0x00))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_WRONG_REQUEST_PARAMETER);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetReadNvMemStatusForNode((byte)nodeId, 0, null, error);
            }
            return;
        }

        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_READ_NV_MEM))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetReadNvMemStatusForNode(nodeByte, 0, null, error);
            }
            return;
        }

        // Header and six argument bytes as in readNvMem, but addressed to the given node. Address
        // 0x00012000 with length 64 gives 00 20 01 00 40 00.
        int bufLen = 6;
        byte[] msg = new byte[length + 4 + bufLen];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_READ_NV_MEM; msg[3] = (byte)bufLen;
        msg[4] = (byte)((address >> 0) & 0xff);
        msg[5] = (byte)((address >> 8) & 0xff);
        msg[6] = (byte)((address >> 16) & 0xff);
        msg[7] = (byte)((address >> 24) & 0xff);
        msg[8] = (byte)((length >> 0) & 0xff);
        msg[9] = (byte)((length >> 8) & 0xff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void writeNvMem(int address, int length, byte[] dataToWrite)
    {
        // Recorded for node 0x01 but sent to NVMEM_NODE_ADDRESS, like readNvMem. dataToWrite must
        // hold at least length bytes, because exactly length bytes are copied from its start.
        if(!initiateRequestForNode((byte)0x01, CTX40_BOOTLOADER_ID, CTX40_WRITE_NV_MEM))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetWriteNvMemStatusForNode((byte)0x01, 0, error);
            }
            return;
        }

        // The argument count is six header bytes plus the data, stored in one byte; 10 data bytes
        // give 16, and counts above 255 do not fit that byte.
        int bufLen = 6 + length;
        byte[] msg = new byte[4 + bufLen];
        msg[0] = NVMEM_NODE_ADDRESS;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_WRITE_NV_MEM; msg[3] = (byte)bufLen;
        msg[4] = (byte)((address >> 0) & 0xff);
        msg[5] = (byte)((address >> 8) & 0xff);
        msg[6] = (byte)((address >> 16) & 0xff);
        msg[7] = (byte)((address >> 24) & 0xff);
        msg[8] = (byte)((length >> 0) & 0xff);
        msg[9] = (byte)((length >> 8) & 0xff);
        Util.byteCpy(msg, 10, dataToWrite, 0, (short)length);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public boolean segmentedWriteNvMem(byte nBleMsgType, byte[] buf, short bufLen, byte nSegmentNo, byte nSegmentGroup)
    {
        // Hands a prepared segment straight to the message layer and returns its result. No
        // request is recorded, so no reply is matched to pending ids through this call.
        return bleMessageLayer.sendMessageSegmentOfType(nBleMsgType, buf, bufLen, nSegmentNo, nSegmentGroup);
    }

    //_________________________________________________________

    public boolean sendPingEchoRequest(BleNtfPing bleNtfPing)
    {
        // The ping goes out as a CRC notification, segment 1 of group 1. No request is recorded
        // for it.
        byte[] ntf = bleNtfPing.serialize();
        return bleMessageLayer.sendMessageSegmentOfType(BleBaseMsg.BLEMSG_ID_CRC_NTF,
                                                           ntf,
                                                           (short)ntf.length,
                                                           (byte)0x01,
                                                           (byte)0x01);
    }


    //_________________________________________________________

    public void writeEpromDataToNode(int nodeId, int address, byte[] dataToWrite)
    {
        // Like writeNvMem but addressed to the given node, with the length taken from the array; 4
        // data bytes give argument length 10 and length field 04 00.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_WRITE_NV_MEM))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetReadNvMemStatusForNode(nodeByte, 0, null, error);
            }
            return;
        }

        int bufLen = 6 + dataToWrite.length;
        byte[] msg = new byte[4 + bufLen];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_WRITE_NV_MEM; msg[3] = (byte)bufLen;
        msg[4] = (byte)((address >> 0) & 0xff);
        msg[5] = (byte)((address >> 8) & 0xff);
        msg[6] = (byte)((address >> 16) & 0xff);
        msg[7] = (byte)((address >> 24) & 0xff);
        msg[8] = (byte)((dataToWrite.length >> 0) & 0xff);
        msg[9] = (byte)((dataToWrite.length >> 8) & 0xff);
        Util.byteCpy(msg, 10, dataToWrite, 0, (short)dataToWrite.length);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void commandUpgradeForNode(int nodeId)
    {
        // Bootloader command with no arguments; success leads to didCommandUpgradeForNode with a
        // null error.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_COMMAND_UPGRADE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didCommandUpgradeForNode(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_COMMAND_UPGRADE; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);

    }

    //_________________________________________________________

    public void switchToBootloaderModeNode(int nodeId)
    {
        // Sent in the common context 00, not the bootloader context, as ENTER_BOOT_LOADER, and its
        // reply is routed by that context to didSwitchToBootloaderModeNode.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_ENTER_BOOT_LOADER))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSwitchToBootloaderModeNode(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID; msg[2] = CTX00_ENTER_BOOT_LOADER; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);

    }

    //_________________________________________________________

    public void getMemCrc32ForNode(int nodeId, int startaddress, int length)
    {
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_COMPUTE_MEM_CRC32))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetMemCrc32ForNode(nodeByte, 0, error);
            }
            return;
        }

        // Eight argument bytes: start address then length, both four bytes low first. Start 0x8000
        // with length 0x1000 gives 00 80 00 00 00 10 00 00; the reply's first int is the checksum.
        int bufLen = 8;
        byte[] msg = new byte[4 + bufLen];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_COMPUTE_MEM_CRC32; msg[3] = (byte)bufLen;
        msg[4] = (byte)((startaddress >> 0) & 0xff);
        msg[5] = (byte)((startaddress >> 8) & 0xff);
        msg[6] = (byte)((startaddress >> 16) & 0xff);
        msg[7] = (byte)((startaddress >> 24) & 0xff);
        msg[8] = (byte)((length >> 0) & 0xff);
        msg[9] = (byte)((length >> 8) & 0xff);
        msg[10] = (byte)((length >> 16) & 0xff);
        msg[11] = (byte)((length >> 24) & 0xff);

        this.bleMessageLayer.sendMessage(msg);

    }



    //_________________________________________________________
    public void getUpdateStateForNode(int nodeId)
    {
        // Empty request; the reply's first int is the update state, and the failure paths pass
        // 0xff as the state.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_GET_UPDATE_STATE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetUpdateStateForNode(nodeByte, 0xff, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_GET_UPDATE_STATE; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void commandLeaveBootloaderModeForNode(int nodeId)
    {
        // Bootloader command with no arguments; the reply only confirms through
        // didLeaveBootloaderModeForNode.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_LEAVE_BOOTLOADER_MODE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didLeaveBootloaderModeForNode(nodeByte, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_LEAVE_BOOTLOADER_MODE; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }
    //_________________________________________________________


    public void getFlashDescriptorOfNode(int nodeId)
    {
        // Empty request; the reply's three ints are the block size, the application start address
        // and the inactive-application start address.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_GET_FLASH_DESCRIPTOR))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetFlashDescriptorOfNode(nodeByte, 0, 0, 0, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_GET_FLASH_DESCRIPTOR; msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void setMaxUptimeMsForNode(int nodeId, int maxUptimeMs)
    {
        // Four argument bytes, low first; 30000 ms (0x7530) gives 30 75 00 00.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_SET_MAX_UPTIME_MS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetMaxUptimeMsForNode(nodeByte, error);
            }
        }

        byte[] msg = new byte[8];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID; msg[2] = CTX40_SET_MAX_UPTIME_MS; msg[3] = (byte)0x04;
        msg[4] = (byte)((maxUptimeMs >> 0) & 0xff); msg[5] = (byte)((maxUptimeMs >> 8) & 0xff); msg[6] = (byte)((maxUptimeMs >> 16) & 0xff); msg[7] = (byte)((maxUptimeMs >> 24) & 0xff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX40_getBootloaderRS(int nodeId)
    {
        // Empty request; the reply's first argument is handed on as a raw byte array.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX40_BOOTLOADER_ID, CTX40_GET_BL_RS))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetBootloaderRs(nodeByte, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX40_BOOTLOADER_ID;
        msg[2] = CTX40_GET_BL_RS;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetAgpGenericParameter(int nodeId, int argInt)
    {
        // One byte carries the parameter id. The reply block is read as one id byte and a
        // four-byte value widened through Util.intToLong.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_AGP_GENERIC_PARAMETER))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetAgpGenericParameterForNode(nodeByte, 0, 0, error);
            }
            return;
        }

        int bufLen = 1;
        byte[] msg = new byte[4 + bufLen];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID; msg[2] = CTX01_GET_AGP_GENERIC_PARAMETER; msg[3] = (byte)bufLen;
        msg[4] = (byte)((argInt >> 0) & 0xff);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetAgpGenericParameterList(int nodeId, int[] argIntArray)
    {
        // The frame is sized for AGP_GEN_PARAM_ENTRY_CNT ids whatever the list length, with the
        // count first. Ids past the cap are dropped and unused slots stay zero.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_AGP_GENERIC_PARAMETER_LIST))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetAgpGenericParameterListForNode(nodeByte, 0, null, error);
            }
            return;
        }

        int maxPayloadLength = AGP_GEN_PARAM_ENTRY_CNT;

        int elements = Math.min(argIntArray.length, maxPayloadLength);
        byte[] msg = new byte[4 + maxPayloadLength + 1];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID; msg[2] = CTX01_GET_AGP_GENERIC_PARAMETER_LIST; msg[3] = (byte)(maxPayloadLength + 1);
        msg[4] = (byte)((elements >> 0) & 0xff);
        for(int actElem = 0; actElem < elements; ++actElem)
        {
            msg[5 + actElem] = (byte)((argIntArray[actElem] >> 0) & 0xff);
        }

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetAgpGenericParameter(int nodeId, int argInt, long argInt64)
    {
        // Five argument bytes: the id's low byte, then the value cut to its low 32 bits by the int
        // cast.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_AGP_GENERIC_PARAMETER))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetAgpGenericParameterForNode(nodeByte, error);
            }
            return;
        }

        int bufLen = 1 + 4;
        byte[] msg = new byte[4 + bufLen];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID; msg[2] = CTX01_SET_AGP_GENERIC_PARAMETER; msg[3] = (byte)bufLen;
        // serializeByte's returned offset is where the four-byte value is written, so the id and
        // value sit back to back.
        int offset = Util.serializeByte((byte)(argInt & 0xff), msg, 4);
        Util.serializeInteger((int)argInt64, msg, offset);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_SetAgpGenericParameterList(int nodeId, int argInt, long[][] argArray64)
    {
        // The entry count is the smallest of the array length, AGP_GEN_PARAM_ENTRY_CNT and argInt;
        // with 4 rows and argInt 2, only the first two rows are sent. The frame size and length
        // byte cover the maximum entry count regardless.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_SET_AGP_GENERIC_PARAMETER_LIST))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetAgpGenericParameterListForNode(nodeByte, error);
            }
            return;
        }

        int maxPayloadLength = AGP_GEN_PARAM_ENTRY_CNT;

        int elements = Math.min(argArray64.length, maxPayloadLength);
        elements = Math.min(argInt, elements);
        byte[] msg = new byte[4 + (maxPayloadLength * AGP_GEN_PARAM_ENTRY_SIZE) + 1];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID; msg[2] = CTX01_SET_AGP_GENERIC_PARAMETER_LIST; msg[3] = (byte)((maxPayloadLength * AGP_GEN_PARAM_ENTRY_SIZE) + 1);
        msg[4] = (byte)((elements >> 0) & 0xff);
        int offset = 5;
        for(int actElem = 0; actElem < elements; ++actElem)
        {
            // Each row supplies the id at index 0, cut to a byte, and the value at index 1, cut to
            // 32 bits. The nested calls write the id then the value and return the offset after
            // both.
            long[] array = argArray64[actElem];
            byte i8_argInt = (byte)array[0];
            int i32_argInt64 = (int)array[1];

            offset = Util.serializeInteger(i32_argInt64, msg, Util.serializeByte(i8_argInt, msg, offset));
        }

        this.bleMessageLayer.sendMessage(msg);

    }

    //_________________________________________________________

    public void getFwNodeInitialOperationDateForNode( int nodeId)
    {
        // Sends the same frame as getNodeInitialOperationDateForNode, and its reply takes the same
        // path to didGetNodeInitialOperationDateForNode.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX00_COMMON_ID, CTX00_GET_NODE_INITIAL_OPERATION_DATE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetNodeInitialOperationDateForNode(nodeByte, null, error);
            }
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX00_COMMON_ID;
        msg[2] = CTX00_GET_NODE_INITIAL_OPERATION_DATE;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void CTX01_GetFwSapNumberList(int nodeId, int[] nodeAddrList)
    {
        // A count byte, then one byte per node address, capped at CTX01_FW_SAPNUMBER_ENTRY_CNT, in
        // a frame sized for the cap.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX01_MAINCONTROLLER_ID, CTX01_GET_FIRMWARE_SAPNUMBER_LIST))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetFwVersionList(nodeByte, 0, null, error);
            }
            return;
        }

        int maxPayloadLength = CTX01_FW_SAPNUMBER_ENTRY_CNT;

        int entries = Math.min(nodeAddrList.length, maxPayloadLength);

        byte[] msg = new byte[4 + maxPayloadLength + 1];
        msg[0] = nodeByte;
        msg[1] = CTX01_MAINCONTROLLER_ID;
        msg[2] = CTX01_GET_FIRMWARE_SAPNUMBER_LIST;
        msg[3] = (byte)(maxPayloadLength + 1);
        msg[4] = (byte)((entries >> 0) & 0xff);
        for(int idx = 0; idx < entries; ++idx)
        {
            msg[5 + idx] = (byte)((nodeAddrList[idx] >> 0) & 0xff);
        }

        this.bleMessageLayer.sendMessage(msg);
    }


    //_________________________________________________________

    public void getFanPowerForNode(int nodeId)
    {
        // Fan-context request with no arguments; the reply's first int is the fan level.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX03_GERUCHSABSAUGUNG_ID, CTX03_GET_FAN_LEVEL))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetGetFanPower(nodeByte, 0, error);
            }
        }

        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX03_GERUCHSABSAUGUNG_ID;
        msg[2] = CTX03_GET_FAN_LEVEL;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void setFanPowerForNode(int nodeId, int fanLevel)
    {
        // One argument byte, the fan level truncated to eight bits.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX03_GERUCHSABSAUGUNG_ID, CTX03_SET_FAN_LEVEL))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetFanPower(nodeByte, error);
            }
        }

        byte[] msg = new byte[4 + 1];
        msg[0] = nodeByte;
        msg[1] = CTX03_GERUCHSABSAUGUNG_ID;
        msg[2] = CTX03_SET_FAN_LEVEL;
        msg[3] = (byte)0x01;
        msg[4] = (byte)fanLevel;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void getDuschArmPosition(int nodeId)
    {
        // Empty request; the reply gives the position and a second value whose non-zero state
        // becomes the done flag.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX04_DUSCHARM_ID, CTX04_GET_ARM_POSITION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didGetDuschArmPosition(nodeByte, 0,false, error);
            }
        }
        byte[] msg = new byte[4];
        msg[0] = nodeByte;
        msg[1] = CTX04_DUSCHARM_ID;
        msg[2] = CTX04_GET_ARM_POSITION;
        msg[3] = (byte)0x00;

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void setDuschArmPosition(int nodeId, int newPos, boolean disableSwingArm)
    {
        // Two argument bytes: the position truncated to eight bits, then 1 when disableSwingArm is
        // set and 0 otherwise.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX04_DUSCHARM_ID, CTX04_SET_ARM_POSITION))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDuschArmPosition(nodeByte, error);
            }
        }

        byte[] msg = new byte[4 + 2];
        msg[0] = nodeByte;
        msg[1] = CTX04_DUSCHARM_ID;
        msg[2] = CTX04_SET_ARM_POSITION;
        msg[3] = (byte)0x02;
        msg[4] = (byte)newPos;
        msg[5] = (byte)(disableSwingArm ? 0x01 : 0x00);

        this.bleMessageLayer.sendMessage(msg);
    }

    /**
     * Returns bits 8 to 15 of the argument; 0x1234 gives 0x12, and bits above 16 are ignored.
     */
    private final static byte toByteMsb(int argument)
    {
        return (byte)((argument & 0xff00) >> 8);
    }

    /**
     * Returns bits 0 to 7; 0x1234 gives 0x34.
     */
    private final static byte toByteLsb(int argument)
    {
        return (byte)(argument & 0xff);
    }

    //_________________________________________________________

    public void setDuschArmPosToLengthAllocTable(int nodeId, int[] arr)
    {
        // Takes exactly ten values, each sent as 16 bits low byte first into 20 argument bytes
        // (0x14); an entry of 0x0190 appears as 90 01.
        byte nodeByte = (byte)nodeId;
        if(!initiateRequestForNode(nodeByte, CTX04_DUSCHARM_ID, CTX04_SET_ARM_POS_TO_LEN_ALLOC_TABLE))
        {
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_PROGRESS_CODE);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDuschArmPosToLengthAllocTable(nodeByte, error);
            }
        }

        if(arr.length != 10)
        {
            // No frame goes out, so the request recorded above is dropped again.
            synchronized (this)
            {
                this.requestInProgress_ = false;
            }
            TlError error = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_WRONG_REQUEST_PARAMETER);
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSetDuschArmPosToLengthAllocTable(nodeByte, error);
            }
            return;
        }

        byte msgSize = (byte)(4 + 20);
        byte[] msg = new byte[msgSize];
        msg[0] = nodeByte;
        msg[1] = CTX04_DUSCHARM_ID;
        msg[2] = CTX04_SET_ARM_POS_TO_LEN_ALLOC_TABLE;
        msg[3] = (byte) 0x14;
        msg[4] = toByteLsb(arr[0]); msg[5] = toByteMsb(arr[0]);
        msg[6] = toByteLsb(arr[1]); msg[7] = toByteMsb(arr[1]);
        msg[8] = toByteLsb(arr[2]); msg[9] = toByteMsb(arr[2]);
        msg[10] = toByteLsb(arr[3]); msg[11] = toByteMsb(arr[3]);
        msg[12] = toByteLsb(arr[4]); msg[13] = toByteMsb(arr[4]);
        msg[14] = toByteLsb(arr[5]); msg[15] = toByteMsb(arr[5]);
        msg[16] = toByteLsb(arr[6]); msg[17] = toByteMsb(arr[6]);
        msg[18] = toByteLsb(arr[7]); msg[19] = toByteMsb(arr[7]);
        msg[20] = toByteLsb(arr[8]); msg[21] = toByteMsb(arr[8]);
        msg[22] = toByteLsb(arr[9]); msg[23] = toByteMsb(arr[9]);

        this.bleMessageLayer.sendMessage(msg);
    }

    //_________________________________________________________

    public void sendTlDebugChunkData()
    {
        // Sends the bytes of a fixed text as a raw message, with no node, context or procedure
        // header and no recorded request.
        String data1 = "This is a very long text 1234567890 and 1234567890 and this text ends here, even " +
                "longer now does not fit into single frame";
        this.bleMessageLayer.sendMessage(data1.getBytes());
    }

    //_________________________________________________________

    @Override
    public void didReceiveProtocolResponse(byte[] data, TlError error)
    {
        // Local copies filled inside the synchronized block, so the rest of the method works on a
        // snapshot even if a new request is recorded meanwhile.
        short currentRequestNodeId;
        short currentRequestCtxId;
        short currentRequestPrcId;
        // initiateRequestForNode records a request under the same monitor, so the flag and the
        // three request ids are read here as one consistent snapshot.
        synchronized (this) {
            if(this.requestInProgress_) {
                this.requestInProgress_ = false;
                currentRequestNodeId = this.currentRequestNodeId;
                currentRequestCtxId = this.currentRequestCtxId;
                currentRequestPrcId = this.currentRequestPrcId;
            }
            else  {   // gets a node notify
                // The frame must hold the full declared payload: a length byte of 6 needs at least
                // 10 bytes, and shorter frames are not forwarded.
                if(data.length >= 4 && data.length >= (data[3] & 0xff) + 4)
                {
                    byte[] payload = Arrays.copyOfRange(data, 4, (data[3] & 0xff) + 4);
                    byte notifyCtxId = data[1];
                    byte notifyPrcId = data[2];

                    if(delegatorCallbacks != null)
                        delegatorCallbacks.didReceiveNotification(notifyCtxId, notifyPrcId, payload);
                }

                // With no pending request the ids are zero, and the checks below still run on the
                // same data as if it were a response.
                currentRequestNodeId = 0;
                currentRequestCtxId = 0;
                currentRequestPrcId = 0;
            }
        }

        // A transport error takes precedence over any content and goes to the failure callback of
        // the recorded request.
        if(error != null)
        {
            this.callErrorOnDelegateForNode(currentRequestNodeId, currentRequestCtxId, currentRequestPrcId, error);
            return;
        }

        // process received data ...
        if(data.length < 5)
        {
            this.callErrorOnDelegateForNode(currentRequestNodeId, currentRequestCtxId, currentRequestPrcId,
                    TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_NOT_ENOUGH_DATA_CODE));
            return;
        }

        // Masking gives 0..255, so a procedure 0x8F arrives as 143. The dispatch switches cast
        // back to byte, and (byte)143 equals the byte constant CTX00_GET_NODE_FIRMWARE_SAP_NUMBER.
        byte retCode = data[0];
        int nodeId = data[1] & 0x00ff;
        int ctxId = data[2] & 0x00ff;
        int prcId = data[3] & 0x00ff;
        int argListLen = data[4] & 0x00ff;

        // Check if the received length matches the expected argument list length
        if(data.length - 5 < argListLen)
        {
            this.callErrorOnDelegateForNode(currentRequestNodeId, currentRequestCtxId, currentRequestPrcId,
                    TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE));
            return;
        }

        // The argument bytes are copied out; bytes beyond argListLen are ignored, so trailing data
        // does not raise an error.
        byte[] argList = new byte[argListLen];
        Util.byteCpy(argList, 0, data, 5, (short)argListLen);

        // Gateway replies are routed before the return-code check, because
        // _dispatchResponseForGwAccess turns a non-zero code into its own error for each gateway
        // context.
        if((byte)nodeId == ADR_LOCAL_VIRT_GATEWAY)
        {
            this._dispatchResponseForGwAccess(ctxId, prcId, argList, retCode);
            return;
        }

        if(retCode != 0x00) // = 0x00 success, != 0x00 failure
        {
            // A non-zero code is reported as one generic RPC error; the code's own value is not
            // passed on.
            this.callErrorOnDelegateForNode(currentRequestNodeId, currentRequestCtxId, currentRequestPrcId, TlErrorDict.getRpcErrorByCode(TlErrorDict.ERROR_API_RPC_RETURNED_ERROR_CODE));
            return;
        }

        // dispatch responses per node and per domain (context type)
        TlError decodeError = new TlError();
        // AcProSerialization decodes the arguments by context and procedure into a list of Integer
        // and byte[] items. It signals failure with null and fills decodeError, which is then
        // reported.
        ArrayList<Object> retArgs = AcProSerialization.deserializeArgumentsBuffer(argList, argListLen, ctxId, prcId, decodeError);
        if(retArgs == null)
        {
            this.callErrorOnDelegateForNode(currentRequestNodeId, currentRequestCtxId, currentRequestPrcId, decodeError);
            return;
        }
        // The dispatcher receives the ids from the reply itself, while the error paths above use
        // the recorded ids.
        this.dispatchProtocolResponseForNode_(nodeId, ctxId, prcId, retArgs);

    }

    //_________________________________________________________

    @Override
    public void didReceiveProtocolRequest(byte[] data, TlError error)
    {
        // ignore requests please...
    }

    //_________________________________________________________

    @Override
    public void didSendProtocolNotification(TlError error)
    {
        // While an upload is active each successful send is fed to the uploader as the event that
        // advances it, and a failed send in that state reaches neither uploader nor listener.
        // Otherwise the listener hears of each send, successful or not.
        if((this.uploader_ != null) && this.uploader_.btb_isActive()) // feed the object with the impulse
        {
            if(error == null)
            {
                this.uploader_.btb_eventDidSentSegmentWithError((short) 0);
            }
        }
        else
        {
            if(this.delegatorCallbacks != null)
            {
                this.delegatorCallbacks.didSentMsgWithError(error);
            }
        }

    }

    //_________________________________________________________

    @Override
    public void didReceiveProtocolNotification(byte[] notification, TlError error)
    {
        if(error == null)
        {
            // Only the first byte selects handling: block acknowledgements go to the uploader
            // together with the whole notification. Each notification, including failed ones, is
            // then also passed to the listener.
            byte segmentType = notification[0];
            switch(segmentType)
            {
                case BleAppMessage.MT_NTF_BLOCKACK:
                    if(this.uploader_ != null)
                    {
                        this.uploader_.btb_eventDidReceiveAckWithError((short) 0, notification);
                    }
                    break;
            }
        }

        if(this.delegatorCallbacks != null)
        {
            this.delegatorCallbacks.didRecvMsgWithData(notification, error);
        }

    }

    //_________________________________________________________

    @Override
    public void didDisconnected()
    {
        // The transport is gone for good; the uploader's tick thread ends with it.
        if(this.uploader_ != null)
        {
            this.uploader_.looperThread.stopLoops();
        }
        // The listener hears of the disconnect after the uploader's loops have been told to stop.
        if(this.delegatorCallbacks != null)
        {
            this.delegatorCallbacks.didDisconnect();
        }
    }

    //_________________________________________________________

    @Override
    public void didReceiveErrorStatus(TlError error)
    {
        short currentRequestNodeId;
        short currentRequestCtxId;
        short currentRequestPrcId;

        synchronized (this) {
            // Error status without a pending request is dropped. With one, the request is consumed
            // here, so a late response afterwards is handled as a notification.
            if(this.requestInProgress_ == false)
            {
                // ignore error and return immediately !!!
                return;
            }

            // pickup last request
            this.requestInProgress_ = false;
            currentRequestNodeId = this.currentRequestNodeId;
            currentRequestCtxId = this.currentRequestCtxId;
            currentRequestPrcId = this.currentRequestPrcId;
        }

        // Call delegate
        this.callErrorOnDelegateForNode(currentRequestNodeId, currentRequestCtxId, currentRequestPrcId, error);
    }

    /**
     * Reads vector as consecutive four-byte integers into array and returns how many it read. A
     * length not divisible by 4 returns 0 without reading, and an empty vector also returns 0;
     * array must hold length/4 entries, so 12 bytes fill three.
     */
    private int uint32VectorToLongArray(byte[] vector, long[] array)
    {
        int pos = 0;
        int[] result = new int[1];
        if(vector.length % 4 != 0)
            return 0;

        int retLen = 0;
        for(int actPos = 0; actPos < vector.length / 4; ++actPos)
        {
            // deserializeInteger returns the position after the value, which feeds the next read.
            pos = Util.deserializeInteger(result, vector, pos);
            array[retLen++] = Util.intToLong(result[0]);
        }

        return retLen;
    }

    /**
     * Same scheme with two-byte values through Util.shortToInt: 6 bytes give three entries, and an
     * odd length returns 0.
     */
    private int uint16VectorToIntArray(byte[] vector, int[] array)
    {
        int pos = 0;
        short[] result = new short[1];
        if(vector.length % 2 != 0)
            return 0;

        int retLen = 0;
        for(int actPos = 0; actPos < vector.length / 2; ++actPos)
        {
            pos = Util.deserializeShort(result, vector, pos);
            array[retLen++] = Util.shortToInt(result[0]);
        }

        return retLen;
    }

    /**
     * Splits vector into six-byte records: a four-byte integer into column 0 and a two-byte value
     * into column 1, both widened to long. 12 bytes give two rows; a length not a multiple of 6,
     * or an empty vector, returns 0.
     */
    private int composedUint48TypeTo2DLongArray(byte[] vector, long[][] array)
    {
        int pos = 0;
        int[] result32 = new int[1];
        short[] result16 = new short[1];
        if(vector.length % 6 != 0)
            return 0;

        int retLen = 0;
        for(int actPos = 0; actPos < vector.length / 6; ++actPos)
        {
            pos = Util.deserializeInteger(result32, vector, pos);
            array[retLen][0] = Util.intToLong(result32[0]);
            pos = Util.deserializeShort(result16, vector, pos);
            array[retLen][1] = result16[0];
            array[retLen][1] = Util.intToLong(Util.shortToInt(result16[0]));
            ++retLen;
        }

        return retLen;
    }

    /**
     * Splits vector into five-byte records: one byte masked to 0..255 into column 0, then a
     * four-byte integer through Util.intToLong into column 1. Ten bytes give two rows; a ragged or
     * empty vector returns 0, which callers report as inconsistent data.
     */
    private int composedUint40TypeTo2DLongArray(byte[] vector, long[][] array)
    {
        int pos = 0;
        byte[] result8 = new byte[1];
        int[] result32 = new int[1];
        if(vector.length % 5 != 0)
        {
            return 0;
        }

        int retLen = 0;
        for(int actPos = 0; actPos < vector.length / 5; ++actPos)
        {
            pos = Util.deserializeByte(result8, vector, pos);
            array[retLen][0] = Util.intToLong(result8[0] & 0xff);
            pos = Util.deserializeInteger(result32, vector, pos);
            array[retLen][1] = Util.intToLong(result32[0]);
            ++retLen;
        }

        return retLen;
    }

    /**
     * Routes a decoded reply by context and then procedure, casting each list item to the type
     * that procedure yields. An unknown procedure in context 00, or an unknown context, raises an
     * inconsistent-data error, while unknown procedures in the other contexts end without any
     * callback. A cast that does not match what AcProSerialization produced throws
     * ClassCastException.
     */
    private void dispatchProtocolResponseForNode_(int nodeId, int ctxId, int prcId, ArrayList<Object> retArgs)
    {
        switch(ctxId)
        {
            case CTX00_COMMON_ID:
                switch((byte)prcId)
                {
                    // CTX00_GET_NODE_FIRMWARE_SAP_NUMBER is (byte)0x8F, -113, the same value that
                    // (byte)prcId yields for the masked 143.
                    case CTX00_GET_NODE_FIRMWARE_SAP_NUMBER:
                    {
                        // The first argument is the raw SAP number bytes, turned into a String
                        // before the callback.
                        byte[] ret0 = (byte[])retArgs.get(0); String firmwareSapNumber = Util.bytes2UtfString(ret0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetFirmwareSapNumber(nodeId, firmwareSapNumber, null);
                        }
                        break;
                    }
                    case CTX00_SAVE_FACTORY_DATA:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSaveFactoryData(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_ENABLE_FIRMWARE_UPDATE:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didEnableFirmwareUpdate(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_GET_USAGE_STATISTICS:
                    {
                        // These casts require AcProSerialization to yield Integer items at indices
                        // 0 and 1 for this procedure; unboxing then gives the two ints.
                        int fctRet0 = (int)retArgs.get(0);
                        int fctRet1 = (int)retArgs.get(1);

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetUsageStatisticForNode(nodeId, fctRet0, fctRet1, null);
                        }
                        break;
                    }
                    case CTX00_ENTER_BOOT_LOADER:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSwitchToBootloaderModeNode(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_SAVE_OPERATION_DATA:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSaveOperationDataForNode(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_GET_NODE_IDENTIFICATION:
                    {
                        // Five byte strings in fixed order; a missing item makes retArgs.get throw
                        // IndexOutOfBoundsException.
                        byte[] ret0 = (byte[])retArgs.get(0); String nodeProductName = Util.bytes2UtfString(ret0);
                        byte[] ret1 = (byte[])retArgs.get(1); String nodeProductVersion = Util.bytes2UtfString(ret1);
                        byte[] ret2 = (byte[])retArgs.get(2); String nodeProductDateTime = Util.bytes2UtfString(ret2);
                        byte[] ret3 = (byte[])retArgs.get(3); String nodeProductMoreInfo = Util.bytes2UtfString(ret3);
                        byte[] ret4 = (byte[])retArgs.get(4); String nodeProductionDate = Util.bytes2UtfString(ret4);

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetNodeIdentificationForNode(nodeId, nodeProductName,
                                                                            nodeProductVersion,
                                                                            nodeProductDateTime,
                                                                            nodeProductMoreInfo,
                                                                            nodeProductionDate,
                                                                            null);
                        }
                        break;
                    }
                    case CTX00_SET_NODE_IDENTIFICATION:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetNodeIdentification(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_GET_DEVICE_IDENTIFICATION:
                    {
                        // Items 0 to 3 map to order number, article part number, manufacturing
                        // date and product name, the same order
                        // CTX00_SetDeviceIdentificationForNode writes them.
                        byte[] ret0 = (byte[])retArgs.get(0);
                        byte[] ret1 = (byte[])retArgs.get(1);
                        byte[] ret2 = (byte[])retArgs.get(2);
                        byte[] ret3 = (byte[])retArgs.get(3);
                        String productionOrderNumber = Util.bytes2UtfString(ret0);
                        String articlePartNumber = Util.bytes2UtfString(ret1);
                        String manufacturingDate = Util.bytes2UtfString(ret2);
                        String productName = Util.bytes2UtfString(ret3);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetDeviceIdentificationForNode(nodeId, productionOrderNumber,
                                                                                   articlePartNumber, manufacturingDate,
                                                                                   productName, null);
                        }
                        break;
                    }
                    case CTX00_SET_DEVICE_IDENTIFICATION:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDeviceIdentification(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_GET_NODE_INITIAL_OPERATION_DATE:
                    {
                        // The single byte-string item becomes the date String passed to the
                        // listener.
                        byte[] fwInitialOperationDateBytes = (byte[])retArgs.get(0);
                        String fwInitialOperationDate = Util.bytes2UtfString(fwInitialOperationDateBytes);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetNodeInitialOperationDateForNode(nodeId, fwInitialOperationDate, null);
                        }
                        break;
                    }
                    case CTX00_GET_DEVICE_INITIAL_OPERATION_DATE:
                    {
                        byte[] resultStringBytes0 = (byte[])retArgs.get(0);
                        String resultString0 = Util.bytes2UtfString(resultStringBytes0);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetDeviceInitialOperationDate(nodeId, resultString0, null);
                        }
                        break;
                    }
                    case CTX00_SET_DEVICE_INITIAL_OPERATION_DATE:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDeviceInitialOperationDate(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_GET_DEVICE_SPECIAL_FUNCTIONS:
                    {
                        //Bit mask with active function numbers
                        int uiPayload = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetDeviceSpecialFunctions(nodeId, uiPayload, null);
                        }
                        break;
                    }
                    case CTX00_SET_DEVICE_SPECIAL_FUNCTIONS:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDeviceSpecialFunctions(nodeId, null);
                        }
                        break;
                    }
                    case CTX00_GET_NODE_FIRMWARE_TS:
                    {
                        // The time stamp stays a Java int, as returned.
                        int deviceFwTimeStamp = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetNodeFirmwareTsForNode(nodeId, deviceFwTimeStamp, null);
                        }
                        break;
                    }
                    case CTX00_GET_ERROR_SEGMENT:
                    {
                        // A status above zero becomes the flag passed to the listener; segmentData
                        // is the raw block of records.
                        int status = (int)retArgs.get(0);
                        byte[] segmentData = (byte[])retArgs.get(1);
                        int length = segmentData.length;
                        if(length % 3 != 0)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            return;
                        }

                        // each entry holds three uint16 values
                        int rows = length / 6;
                        // With 12 bytes, two rows of three values come out, and each value is
                        // masked to 0..65535.
                        int[][] segments = new int[rows][3];
                        int offset = 0;
                        for(int row = 0; row < rows; ++row)
                        {
                            for(int col = 0; col < 3; ++col)
                            {
                                short[] value = new short[1];
                                offset = Util.deserializeShort(value, segmentData, offset);
                                segments[row][col] = value[0] & 0xffff;
                            }
                        }

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetErrorSegmentForNode(nodeId, segments, status > 0, null);
                        }
                        break;
                    }
                    case CTX00_RESET_ERROR_SEGMENT:
                    {
                        // Any value above zero counts as success.
                        boolean isGood = ((int)retArgs.get(0) > 0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didResetErrorSegmentForNode(nodeId, isGood, null);
                        }
                        break;
                    }
                    case CTX00_GET_ERROR_COUNTERS:
                    {
                        // The counters go out as the undecoded byte array.
                        byte[] counter = (byte[])retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetErrorCountersForNode(nodeId, counter, null);
                        }
                        break;
                    }
                    case CTX00_RESET_ERROR_COUNTERS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didResetErrorCountersForNode(nodeId, null);
                        }
                        break;
                    }
                    default:
                    {
                        // A procedure this context does not know is reported as inconsistent data
                        // against the reply's own ids.
                        TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                        this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                        return;
                    }
                }
                break;
            case CTX01_MAINCONTROLLER_ID: // Node Node ODs
                switch((byte)prcId)
                {
                    case CTX01_GET_FIRMWARE_SAPNUMBER_LIST: // get sap number list
                    {
                        // Item 0 is the declared entry count and item 1 the block. The block must
                        // hold count times CTX01_FW_SAPNUMBER_ENTRY_SIZE bytes, so a short block
                        // is reported as inconsistent data instead of being read past its end.
                        int arrCharUInt8Len_sapNumberList_0_1 = (int) retArgs.get(0); //uint8
                        int codeLenList_sapNumberList_0_2 = ((byte[])retArgs.get(1)).length;
                        if(codeLenList_sapNumberList_0_2 < arrCharUInt8Len_sapNumberList_0_1 * CTX01_FW_SAPNUMBER_ENTRY_SIZE)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }
                        FwSapNumberListEntry[] sapEntries = new FwSapNumberListEntry[arrCharUInt8Len_sapNumberList_0_1];

                        // arrCharUInt8Len_sapNumberList_0_1 times 13 bytes to follow
                        for(int actEntry = 0; actEntry < arrCharUInt8Len_sapNumberList_0_1; ++actEntry)
                        {
                            // Entry i is cut from offset i times the entry size; with size S,
                            // entry 2 covers bytes 2S to 3S-1, and bytes after the counted entries
                            // are ignored.
                            int offset = actEntry * CTX01_FW_SAPNUMBER_ENTRY_SIZE;
                            sapEntries[actEntry] = FwSapNumberListEntry.createFromStream(Arrays.copyOfRange((byte[])retArgs.get(1), offset, offset + CTX01_FW_SAPNUMBER_ENTRY_SIZE), CTX01_FW_SAPNUMBER_ENTRY_SIZE);
                        }

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetFirmwareSapNumberList(nodeId, arrCharUInt8Len_sapNumberList_0_1, sapEntries, null);
                        }
                        break;
                    }

                    case CTX01_GET_SOC_BL_VERSIONS: //get soc bootloader version response
                    {
                        // The version bytes and the int pass to the listener without parsing.
                        byte[] versionList = (byte[])retArgs.get(0);
                        int ret1 = (int)retArgs.get(1);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetSOCBootloaderVersions(nodeId, versionList, ret1, null);
                        }
                        break;
                    }

                    case CTX01_GET_SOC_APP_VERSIONS: // get soc application version response
                    {
                        byte[] firmwareVersions = (byte[])retArgs.get(0);
                        int ret1 = (int)retArgs.get(1);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetSOCApplicationVersions(nodeId, firmwareVersions, ret1, null);
                        }
                        break;
                    }

                    case CTX01_GET_DEVICE_CAPABILITY_STATE: // get device capabilities state
                    {
                        int argInt = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetDeviceCapabilityState(nodeId, argInt, null);
                        }
                        break;
                    }

                    case CTX01_GET_SOC_BLUETOOTH_ADDRESS: // get soc bluetooth address response
                    {
                        byte[] bluetoothAddress = (byte[])retArgs.get(0);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetSOCBluetoothAddress(nodeId, bluetoothAddress, null);
                        }
                        break;
                    }

                    case CTX01_GET_DEVICE_TYPE: // get device type
                    {
                        // The first int is the device type.
                        int arrVal0 = (int)retArgs.get(0);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetDeviceTypeForNode(nodeId, arrVal0, null);
                        }
                        break;
                    }

                    case CTX01_GET_NODE_LIST: // get node list
                    {
                        // The count and the node block pass unchanged to the listener.
                        int arrVal0 = (int)retArgs.get(0);
                        byte[] nodes = (byte[])retArgs.get(1);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetNodeListForNode(nodeId, arrVal0, nodes, null);
                        }
                        break;
                    }

                    case CTX01_GET_VIRTUAL_NODE_LIST: // get virtual node list
                    {
                        int arrVal0 = (int)retArgs.get(0);
                        byte[] virtualNodes = (byte[])retArgs.get(1);

                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetVirtualNodeListForNode(nodeId, arrVal0, virtualNodes, null);
                        }
                        break;
                    }

                    case CTX01_GET_ACTIVE_PROFILE_SETTING: //get active profile setting
                    {
                        int uS = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetActiveProfileSetting(nodeId, uS, null);
                        }
                        break;
                    }

                    case CTX01_SET_ACTIVE_PROFILE_SETTING: //set active profile setting
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetActiveProfileSetting(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_SET_COMMAND: // set command request
                    {
                        //Set done, no result
                        if (delegatorCallbacks != null)
                            delegatorCallbacks.didSetCommand(nodeId, null);
                        break;
                    }

                    case CTX01_GET_ACTIVE_COMMON_SETTING: // get active common setting
                    {
                        int uS = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetActiveCommonSetting(nodeId, uS, null);
                        }
                        break;
                    }

                    case CTX01_SET_ACTIVE_COMMON_SETTING: // set active common setting
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetActiveCommonSetting(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_ASP_SYSTEM_PARAMETER: // get asp parameter id response
                    {
                        // Item 0 is a raw block read as an id byte at offset 0 and a four-byte
                        // value after it. The id is masked to 0..255 and the value widened through
                        // Util.intToLong.
                        byte[] data = (byte[])retArgs.get(0);
                        byte[] arg0 = new byte[1]; //int8
                        int[] arg1 = new int[1]; //UInt32
                        int offset = 0;
                        offset = Util.deserializeByte(arg0, data, offset);
                        offset = Util.deserializeInteger(arg1, data, offset);

                        if(this.delegatorCallbacks!= null)
                        {
                            int arg0_Int8 = arg0[0] & 0xff;
                            long arg1_UInt32 = Util.intToLong(arg1[0]);

                            delegatorCallbacks.didGetAspSystemParameterForNode(nodeId, arg0_Int8, arg1_UInt32, null);
                        }
                        break;
                    }

                    case CTX01_GET_ASP_SYSTEM_PARAMETER_LIST: // get asp parameter list response
                    {
                        // Item 0 is passed on as the count. The rows come from the block length
                        // divided by ASP_SYS_PARAMETER_ENTRY_SIZE, and the helper's zero result
                        // for an empty or ragged block becomes an inconsistent-data error.
                        int arg0_UInt8 = (int)retArgs.get(0);

                        //asp parameters as 2D array uint8/uint32
                        int resultlen_aspparametersFrom2D = ((byte[])retArgs.get(1)).length / ASP_SYS_PARAMETER_ENTRY_SIZE;

                        long[][] aspparametersFrom2D = new long[resultlen_aspparametersFrom2D][2];
                        if(composedUint40TypeTo2DLongArray((byte[])retArgs.get(1), aspparametersFrom2D) == 0)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }

                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didGetAspSystemParameterListForNode(nodeId, arg0_UInt8, aspparametersFrom2D, null);
                        }
                        break;
                    }

                    case CTX01_GET_FW_VERSION_LIST:  // get fw version list response
                    {
                        // Same count and size check as the SAP number list, with
                        // CTX01_FW_VERSION_ENTRY_SIZE bytes per entry; each entry is built by
                        // FwVersionListEntry.createFromStream from its own copied slice.
                        int arrCharUInt8Len_fwVersionList_0_1 = (int) retArgs.get(0); //uint_8
                        int codeLenList_fwVersionList_0_2 = ((byte[])retArgs.get(1)).length;
                        if(codeLenList_fwVersionList_0_2 < arrCharUInt8Len_fwVersionList_0_1 * CTX01_FW_VERSION_ENTRY_SIZE)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }
                        FwVersionListEntry[] fwEntries = new FwVersionListEntry[arrCharUInt8Len_fwVersionList_0_1];
                        // arrCharUInt8Len_fwVersionList_0_1 times 5 bytes to follow
                        for(int actEntry = 0; actEntry < arrCharUInt8Len_fwVersionList_0_1; ++actEntry)
                        {
                            int offset = actEntry * CTX01_FW_VERSION_ENTRY_SIZE;
                            fwEntries[actEntry] = FwVersionListEntry.createFromStream(Arrays.copyOfRange((byte[])retArgs.get(1), offset, offset + CTX01_FW_VERSION_ENTRY_SIZE), CTX01_FW_VERSION_ENTRY_SIZE);
                        }

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetFwVersionList(nodeId, arrCharUInt8Len_fwVersionList_0_1, fwEntries, null);
                        }
                        break;
                    }

                    case CTX01_GET_REALTIME_CLOCK: // get clock response
                    {
                        // The clock value stays a Java int.
                        int timestamp = (int) retArgs.get(0); //uint_32
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetRealtimeClockForNode(nodeId, timestamp, null);
                        }
                        break;
                    }

                    case CTX01_SET_REALTIME_CLOCK: // set clock response
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSetRealtimeClockForNode(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_DESCALE: // get statistics descale response
                    {
                        // Seven int items in order; the fifth and sixth widen with sign where the
                        // listener takes longs.
                        int arg0 = (int)retArgs.get(0);
                        int arg1 = (int)retArgs.get(1);
                        int arg2 = (int)retArgs.get(2);
                        int arg3 = (int)retArgs.get(3);
                        int arg4 = (int)retArgs.get(4);
                        int arg5 = (int)retArgs.get(5);
                        int arg6 = (int)retArgs.get(6);

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsDescale(nodeId, arg0, arg1, arg2, arg3,
                                                                    arg4, arg5, arg6, null);
                        }
                        break;
                    }

                    case CTX01_SET_STATISTICS_DESCALE: // set statistics descale response
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetStatisticsDescale(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_COUNTER:
                    {
                        // The counter is widened through Util.intToLong, and the second item's
                        // non-zero state becomes the more-data flag.
                        int counterRaw = (int)retArgs.get(0);
                        int moreData = (int)retArgs.get(1);

                        long counterValue = Util.intToLong(counterRaw);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsCounter(nodeId, counterValue, moreData != 0, null);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_HISTOGRAM:
                    {
                        // histData has one slot per four bytes. A zero count from the helper, for
                        // an empty or ragged block, becomes an inconsistent-data error, and a
                        // non-zero second item sets the flag.
                        byte[] histRaw = (byte[])retArgs.get(0);
                        int histDataSize = (int)retArgs.get(1);

                        long[] histData = new long[histRaw.length / 4];
                        if(uint32VectorToLongArray(histRaw, histData) == 0)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsHistogram(nodeId, histData, histDataSize != 0, null);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_TIMERS:
                    {
                        // Two bytes per timer go into timerdatas1D, and items 1 and 2 become the
                        // two flags by their non-zero state.
                        byte[] timerRaw = (byte[])retArgs.get(0);
                        int timerDataSize = (int)retArgs.get(1);
                        int errorListStart = (int)retArgs.get(2);

                        int[] timerdatas1D = new int[timerRaw.length / 2];

                        if(uint16VectorToIntArray(timerRaw, timerdatas1D) == 0)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsTimers(nodeId, timerdatas1D, (timerDataSize != 0),
                                                                        (errorListStart != 0), null);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_TIMESTAMPS:
                    {
                        // Four bytes per stamp are widened to long, and items 1 and 2 become the
                        // two flags by their non-zero state.
                        byte[] timestampRaw = (byte[])retArgs.get(0);
                        int timestampDataSize = (int)retArgs.get(1);
                        int errorListStart = (int)retArgs.get(2);

                        long[] timestampsdatas1D = new long[timestampRaw.length / 4];

                        if(uint32VectorToLongArray(timestampRaw, timestampsdatas1D) == 0)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsTimestamps(nodeId, timestampsdatas1D, (timestampDataSize != 0), (errorListStart != 0), null);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_ERRORS:
                    {
                        // Six-byte records fill a two-column table; a ragged or empty block is
                        // reported as inconsistent data.
                        byte[] errorRaw = (byte[])retArgs.get(0);
                        int errorDataSize = (int)retArgs.get(1);

                        long[][] errorsdatas2D = new long[errorRaw.length / 6][2];
                        if(composedUint48TypeTo2DLongArray(errorRaw, errorsdatas2D) == 0)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsErrors(nodeId, errorsdatas2D, (errorDataSize != 0), null);
                        }
                        break;
                    }

                    case CTX01_RESET_STATISTICS:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didResetStatistics(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_FIRMWARE_PACKAGE_VERSION:
                    {
                        // The two ints are the package version pair.
                        int arg0 = (int)retArgs.get(0);
                        int arg1 = (int)retArgs.get(1);

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetFirmwarePackageVersion(nodeId, arg0, arg1, null);
                        }
                        break;
                    }

                    case CTX01_SET_FIRMWARE_PACKAGE_VERSION:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetFirmwarePackageVersion(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_STORED_COMMON_SETTING: // get stored common setting response
                    {
                        int arg0 = (int)retArgs.get(0);
                        if (delegatorCallbacks != null) {
                            delegatorCallbacks.didGetStoredCommonSetting(nodeId, arg0, null);
                        }
                        break;
                    }

                    case CTX01_SET_STORED_COMMON_SETTING: // set stored common setting response
                    {
                        //Set done, no result
                        if (delegatorCallbacks != null)
                            delegatorCallbacks.didSetStoredCommonSetting(nodeId, null);
                        break;
                    }

                    case CTX01_GET_STORED_PROFILE_SETTING: // stored profile setting response
                    {
                        // The stored setting arrives as an int.
                        int argsUInt32 = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStoredProfileSetting(nodeId, argsUInt32, null);
                        }
                        break;
                    }

                    case CTX01_SET_STORED_PROFILE_SETTING: // set stored profile setting response
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetStoredProfileSetting(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_DEVICE_REGISTRATION_LEVEL: // get device registration level response
                    {
                        int level = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetDeviceRegistrationLevel(nodeId, level, null);
                        }
                        break;
                    }

                    case CTX01_SET_DEVICE_REGISTRATION_LEVEL: // set device registration level response
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDeviceRegistrationLevel(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_AGP_GENERIC_PARAMETER: // get generic AGP parameter response
                    {
                        // Read like the ASP parameter: an id byte masked to 0..255, then a
                        // four-byte value through Util.intToLong.
                        byte[] data = (byte[])retArgs.get(0);
                        byte[] arg0 = new byte[1]; //int8
                        int[] arg1 = new int[1]; //UInt32
                        int offset = 0;
                        offset = Util.deserializeByte(arg0, data, offset);
                        offset = Util.deserializeInteger(arg1, data, offset);

                        if(this.delegatorCallbacks!= null)
                        {
                            int arg0_Int8 = arg0[0] & 0xff;
                            long arg1_UInt32 = Util.intToLong(arg1[0]);

                            delegatorCallbacks.didGetAgpGenericParameterForNode(nodeId, arg0_Int8, arg1_UInt32, null);
                        }
                        break;
                    }

                    case CTX01_SET_AGP_GENERIC_PARAMETER: // set generic AGP parameter response
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetAgpGenericParameterForNode(nodeId, null);
                        }
                        break;
                    }

                    case CTX01_GET_AGP_GENERIC_PARAMETER_LIST: // get generic AGP parameter list response
                    {
                        // The rows come from the block length divided by AGP_GEN_PARAM_ENTRY_SIZE,
                        // and item 0 is passed on as the count exactly as received.
                        int arg0 = (int)retArgs.get(0);
                        byte[] data1D = (byte[])retArgs.get(1);

                        int resultlen_data2D = data1D.length / AGP_GEN_PARAM_ENTRY_SIZE; //uint40 = uint32 + uint8 (for positionId)

                        long data2D[][] = new long[resultlen_data2D][2];
                        if(composedUint40TypeTo2DLongArray(data1D, data2D) == 0)
                        {
                            TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                            this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                            break;
                        }

                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didGetAgpGenericParameterListForNode(nodeId, arg0, data2D, null);
                        }
                        break;
                    }

                    case CTX01_SET_AGP_GENERIC_PARAMETER_LIST: // set generic AGP parameter list response
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetAgpGenericParameterListForNode(nodeId, null);
                        }
                        break;
                    }

                    // Unknown procedures in this context end silently, with no callback.
                    default:
                        break;
                }
                break;
            case CTX03_GERUCHSABSAUGUNG_ID: // Node Fan Node ODs
                switch((byte)prcId)
                {
                    case CTX03_GET_FAN_LEVEL: // Get Fan Power (FanLevel)
                    {
                        // The first int is the fan level.
                        int fanLevel = (int)retArgs.get(0);
                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetGetFanPower(nodeId, fanLevel, null);
                        }
                        break;
                    }
                    case CTX03_SET_FAN_LEVEL: // set Fan Power (FanLevel)
                    {
                        // Set done, no result
                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetFanPower(nodeId, null);
                        }
                        break;
                    }
                    default:
                        break;
                }
            break;
            case CTX04_DUSCHARM_ID: // Node Dusch Node ODs
            {
                switch((byte)prcId)
                {
                    case CTX04_GET_ARM_POSITION: // Get arm position response...
                    {
                        // The position is passed as an int, and the second value's non-zero state
                        // becomes the done flag.
                        int armPos = (int)retArgs.get(0);
                        int doneInt = (int)retArgs.get(1);
                        boolean done = (doneInt != 0);

                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetDuschArmPosition(nodeId, armPos, done, null);
                        }

                        break;
                    }
                    case CTX04_SET_ARM_POSITION: // Set arm position response...
                    {
                        //Set done, no result
                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDuschArmPosition(nodeId, null);
                        }
                        break;
                    }
                    case CTX04_SET_ARM_POS_TO_LEN_ALLOC_TABLE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDuschArmPosToLengthAllocTable(nodeId, null);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            break;
            case CTX40_BOOTLOADER_ID: // Node Technology Node ODs
                switch((byte)prcId)
                {
                    case CTX40_GET_FLASH_DESCRIPTOR:
                    {
                        //Block Size
                        int blockSize = (int)retArgs.get(0);

                        //Start address app.
                        int startAddressApp = (int)retArgs.get(1);

                        //Start address inactive app.
                        int startAddressInActive = (int)retArgs.get(2);

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetFlashDescriptorOfNode(nodeId, blockSize, startAddressApp, startAddressInActive, null);
                        }
                        break;
                    }
                    case CTX40_LEAVE_BOOTLOADER_MODE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didLeaveBootloaderModeForNode(nodeId, null);
                        }
                        break;
                    }

                    case CTX40_SET_DEV_ADDR:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDeviceAddress(nodeId, null);
                        }
                        break;
                    }

                    case CTX40_READ_NV_MEM:
                    {
                        // Item 0 is the data read and item 1 a response code; they reach the
                        // listener in the opposite order.
                        byte[] respData = (byte[])retArgs.get(0);
                        int responseCode = (int)retArgs.get(1);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetReadNvMemStatusForNode(nodeId, responseCode, respData, null);
                        }
                        break;
                    }

                    case CTX40_WRITE_NV_MEM:
                    {
                        // The first int is the write status.
                        int retVal = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetWriteNvMemStatusForNode(nodeId, retVal, null);
                        }
                        break;
                    }

                    case CTX40_COMMAND_UPGRADE:
                    {
                        //Set done, no result
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didCommandUpgradeForNode(nodeId, null);
                        }
                        break;
                    }
                    case CTX40_GET_UPDATE_STATE:
                    {
                        int updateState = (int)retArgs.get(0);

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetUpdateStateForNode(nodeId, updateState, null);
                        }
                        break;
                    }

                    case CTX40_COMPUTE_MEM_CRC32: // Get CRC32 of Memory segment
                    {
                        // The checksum arrives as an int.
                        int crc32 = (int)retArgs.get(0);
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetMemCrc32ForNode(nodeId, crc32, null);
                        }
                        break;
                    }

                    case CTX40_SET_MAX_UPTIME_MS: // set max uptime in bootloader
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetMaxUptimeMsForNode(nodeId, null);
                        }
                        break;
                    }


                    case CTX40_GET_BL_TS:
                    {
                        int bootloaderVer = (int)retArgs.get(0);

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetBootloaderTs(nodeId, bootloaderVer, null);
                        }
                        break;
                    }
                    case CTX40_GET_BL_CAP:
                    {
                        // The capability bits are widened through Util.intToLong.
                        long capaBits = Util.intToLong((int)retArgs.get(0));

                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetBootloaderCapability(nodeId, capaBits, null);
                        }
                        break;
                    }
                    case CTX40_GET_BL_RS:
                    {
                        byte[] rs = (byte[]) retArgs.get(0);
                        if (this.delegatorCallbacks != null) {
                            delegatorCallbacks.didGetBootloaderRs(nodeId, rs, null);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;

            default:
            {
                // A context outside the five handled here is reported as inconsistent data.
                TlError err = TlErrorDict.getTlErrorByCode(TlErrorDict.ERROR_TL_INCONSISTENT_DATA_CODE);
                this.callErrorOnDelegateForNode(nodeId, ctxId, prcId, err);
                break;
            }
        }
    }

    //_________________________________________________________
    ///Access to GW ODs...
    //_________________________________________________________

    private void _dispatchResponseForGwAccess(int ctxId, int prcId, byte[] arrArg, byte retCode)
    {
        // Builds one error for any non-zero return code, then routes by gateway context. Enter and
        // leave need exactly one result byte, where 0 means the gateway accepted and any other
        // value gives false with no error; other contexts are ignored.
        TlError err = null;
        if(retCode != 0x00)
        {
            err = TlErrorDict.getRpcErrorByCode(TlErrorDict.ERROR_API_RPC_RETURNED_ERROR_CODE);
        }
        // A null argument array counts as size 0 and so fails the one-byte check.
        int szOfArrArg = (arrArg != null) ? arrArg.length : 0;

        switch(ctxId)
        {
            case CTX_GW_SET_GW_MODE:
                if(this.delegatorCallbacks != null)
                {
                    delegatorCallbacks.didGwSetMode(err);
                }
                break;

            case CTX_GW_ENTER_NODE_ACCESS:
            {
                if(err != null)
                {
                    if(this.delegatorCallbacks != null)
                    {
                        this.delegatorCallbacks.didGwCommandEnterInnerNodeAccess(false, err);
                    }
                    break;
                }

                if(szOfArrArg != 1)
                {
                    // An RPC error built from code 3 marks a reply whose argument count is not
                    // one.
                    TlError error = TlErrorDict.getRpcErrorByCode(3);

                    if(this.delegatorCallbacks != null)
                    {
                        this.delegatorCallbacks.didGwCommandEnterInnerNodeAccess(false, error);
                    }
                    break;
                }

                byte gwEnterCode = arrArg[0];
                if(this.delegatorCallbacks != null)
                {
                    this.delegatorCallbacks.didGwCommandEnterInnerNodeAccess(gwEnterCode == 0x00, null);
                }
                break;
            }

            case CTX_GW_LEAVE_NODE_ACCESS:
            {
                if(err != null)
                {
                    if(this.delegatorCallbacks != null)
                    {
                        this.delegatorCallbacks.didGwLeaveInnerNodeAccess(false, err);
                    }
                    break;
                }

                if(szOfArrArg != 1)
                {
                    err = TlErrorDict.getRpcErrorByCode(3);

                    if(this.delegatorCallbacks != null)
                    {
                        this.delegatorCallbacks.didGwLeaveInnerNodeAccess(false, err);
                    }
                    break;
                }

                byte gwLeaveCode = arrArg[0];
                if(this.delegatorCallbacks != null)
                {
                    this.delegatorCallbacks.didGwLeaveInnerNodeAccess(gwLeaveCode == 0x00, null);
                }
                break;
            }

            default:
                break;
        }
    }

    //_________________________________________________________

    private void callErrorOnDelegateForNode(int nodeId, int ctxId, int prcId, TlError error)
    {
        // Routes an error to the failure form of the callback that matches the context and
        // procedure, with result values 0, null or false. A null error produces no callback.
        if(error == null)
        {
            return;
        }

        // GW
        if(nodeId == -1)
        {
            // Node ids from the dispatcher are masked to 0..255, so only a recorded node byte of
            // 0xFF, held as -1, reaches this branch; its callbacks are keyed by context alone.
            switch(ctxId)
            {
                case CTX_GW_SET_GW_MODE:
                {
                    if(this.delegatorCallbacks != null)
                    {
                        delegatorCallbacks.didGwSetMode(error);
                    }
                    break;
                }
                case CTX_GW_ENTER_NODE_ACCESS:
                {
                    if(this.delegatorCallbacks != null)
                    {
                        this.delegatorCallbacks.didGwCommandEnterInnerNodeAccess(false, error);
                    }
                    break;
                }
                case CTX_GW_LEAVE_NODE_ACCESS:
                {
                    if(this.delegatorCallbacks != null)
                    {
                        this.delegatorCallbacks.didGwLeaveInnerNodeAccess(false, error);
                    }
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        else
        {
            // The byte casts let a stored -126 match the byte constant of procedure 0x82. A
            // procedure with no case in its context gets no error callback at all.
            switch((byte)ctxId)
            {
                // Each common-context procedure maps to its own callback, and procedures not
                // listed here end without one.
                case CTX00_COMMON_ID:
                    switch((byte)prcId)
                    {
                        case CTX00_GET_NODE_FIRMWARE_SAP_NUMBER:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetFirmwareSapNumber(nodeId, null, error);
                            }
                            break;
                        }

                        case CTX00_ENTER_BOOT_LOADER:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didSwitchToBootloaderModeNode(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_SAVE_OPERATION_DATA:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didSaveOperationDataForNode(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_SAVE_FACTORY_DATA:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                this.delegatorCallbacks.didSaveFactoryData(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_ENABLE_FIRMWARE_UPDATE:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didEnableFirmwareUpdate(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_GET_USAGE_STATISTICS:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetUsageStatisticForNode(nodeId, 0, 0, error);
                            }
                            break;
                        }

                        case CTX00_GET_NODE_IDENTIFICATION:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetNodeIdentificationForNode(nodeId, null, null, null, null, null, error);
                            }
                            break;
                        }

                        case CTX00_SET_NODE_IDENTIFICATION:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didSetNodeIdentification(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_GET_DEVICE_IDENTIFICATION:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetDeviceIdentificationForNode(nodeId, null, null, null, null, error);
                            }
                            break;
                        }

                        case CTX00_SET_DEVICE_IDENTIFICATION:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didSetDeviceIdentification(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_GET_NODE_INITIAL_OPERATION_DATE:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetNodeInitialOperationDateForNode(nodeId, null, error);
                            }
                            break;
                        }

                        case CTX00_GET_DEVICE_INITIAL_OPERATION_DATE:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                this.delegatorCallbacks.didGetDeviceInitialOperationDate(nodeId, null, error);
                            }
                            break;
                        }

                        case CTX00_SET_DEVICE_INITIAL_OPERATION_DATE:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didSetDeviceInitialOperationDate(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_GET_DEVICE_SPECIAL_FUNCTIONS:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetDeviceSpecialFunctions(nodeId, 0, error);
                            }
                            break;
                        }

                        case CTX00_SET_DEVICE_SPECIAL_FUNCTIONS:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didSetDeviceSpecialFunctions(nodeId, error);
                            }
                            break;
                        }

                        case CTX00_GET_NODE_FIRMWARE_TS:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetNodeFirmwareTsForNode(nodeId, 0, error);
                            }
                            break;
                        }

                        case CTX00_GET_ERROR_SEGMENT:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetErrorSegmentForNode(nodeId, null, false, error);
                            }
                            break;
                        }

                        case CTX00_RESET_ERROR_SEGMENT:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didResetErrorSegmentForNode(nodeId, false, error);
                            }
                            break;
                        }

                        case CTX00_GET_ERROR_COUNTERS:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didGetErrorCountersForNode(nodeId, null, error);
                            }
                            break;
                        }

                        case CTX00_RESET_ERROR_COUNTERS:
                        {
                            if(this.delegatorCallbacks != null)
                            {
                                delegatorCallbacks.didResetErrorCountersForNode(nodeId, error);
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    break;

                // Main-controller procedures each map to their own failure callback; unknown ones
                // end without one.
                case CTX01_MAINCONTROLLER_ID: // Node Node ODs
                    switch((byte)prcId)
                {
                    case CTX01_GET_FIRMWARE_SAPNUMBER_LIST:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetFirmwareSapNumberList(nodeId, 0, null, error);
                        }
                        break;
                    }

                    case CTX01_GET_SOC_BL_VERSIONS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetSOCBootloaderVersions(nodeId, null, 0, error);
                        }
                        break;
                    }

                    case CTX01_GET_SOC_APP_VERSIONS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetSOCApplicationVersions(nodeId, null, 0, error);
                        }
                        break;
                    }

                    case CTX01_GET_DEVICE_CAPABILITY_STATE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetDeviceCapabilityState(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX01_GET_SOC_BLUETOOTH_ADDRESS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetSOCBluetoothAddress(nodeId, null, error);
                        }
                        break;
                    }

                    case CTX01_GET_DEVICE_TYPE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetDeviceTypeForNode(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX01_GET_NODE_LIST:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetNodeListForNode(nodeId, 0, null, error);
                        }
                        break;
                    }

                    case CTX01_GET_VIRTUAL_NODE_LIST:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetVirtualNodeListForNode(nodeId, 0, null, error);
                        }
                        break;
                    }

                    case CTX01_GET_ACTIVE_PROFILE_SETTING: //get active profile setting
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetActiveProfileSetting(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX01_SET_ACTIVE_PROFILE_SETTING: //set active profile setting
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSetActiveProfileSetting(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_SET_COMMAND: //set command request
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSetCommand(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_ACTIVE_COMMON_SETTING: // get active common setting response
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetActiveCommonSetting(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX01_SET_ACTIVE_COMMON_SETTING: // set active common setting response
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSetActiveCommonSetting(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_ASP_SYSTEM_PARAMETER: // get asp parameter id response
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didGetAspSystemParameterForNode(nodeId, 0, 0L, error);
                        }
                        break;
                    }

                    case CTX01_GET_ASP_SYSTEM_PARAMETER_LIST: // get asp parameter list response
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didGetAspSystemParameterListForNode(nodeId, 0, null, error);
                        }
                        break;
                    }

                    case CTX01_GET_FW_VERSION_LIST: // get fw version list response
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetFwVersionList(nodeId, 0, null, error);
                        }
                        break;
                    }

                    case CTX01_GET_REALTIME_CLOCK: // get clock response
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetRealtimeClockForNode(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX01_SET_REALTIME_CLOCK: // set clock response
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetRealtimeClockForNode(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_DESCALE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsDescale(nodeId, 0, 0,
                                    0, 0, 0L, 0L,
                                    0,
                                    error);
                        }
                        break;
                    }

                    case CTX01_SET_STATISTICS_DESCALE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetStatisticsDescale(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_STATISTICS_COUNTER:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsCounter(nodeId, 0L, false, error);
                        }
                        break;
                    }
                    case CTX01_GET_STATISTICS_HISTOGRAM:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsHistogram(nodeId, null, false, error);
                        }
                        break;
                    }
                    case CTX01_GET_STATISTICS_TIMERS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetStatisticsTimers(nodeId, null, false, false, error);
                        }
                        break;
                    }
                    case CTX01_GET_STATISTICS_TIMESTAMPS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetStatisticsTimestamps(nodeId, null, false, false, error);
                        }
                        break;
                    }
                    case CTX01_GET_STATISTICS_ERRORS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetStatisticsErrors(nodeId, null, false, error);
                        }
                        break;
                    }
                    case CTX01_RESET_STATISTICS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didResetStatistics(nodeId, error);
                        }
                        break;
                    }
                    case CTX01_GET_FIRMWARE_PACKAGE_VERSION:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetFirmwarePackageVersion(nodeId, 0, 0, error);
                        }
                        break;
                    }

                    case CTX01_SET_FIRMWARE_PACKAGE_VERSION:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSetFirmwarePackageVersion(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_STORED_COMMON_SETTING: // get stored common setting response
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetStoredCommonSetting(nodeId, 0, error);
                        }
                        break;
                    }
                    case CTX01_SET_STORED_COMMON_SETTING: // set stored common setting response
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSetStoredCommonSetting(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_STORED_PROFILE_SETTING: //get stored profile setting
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didGetStoredProfileSetting(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX01_SET_STORED_PROFILE_SETTING: //set stored profile setting
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            this.delegatorCallbacks.didSetStoredProfileSetting(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_DEVICE_REGISTRATION_LEVEL:
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didGetDeviceRegistrationLevel(nodeId, 0, error);
                        }
                        break;
                    }
                    case CTX01_SET_DEVICE_REGISTRATION_LEVEL:
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didSetDeviceRegistrationLevel(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_AGP_GENERIC_PARAMETER: // get generic AGP parameter response
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didGetAgpGenericParameterForNode(nodeId, 0, 0L, error);
                        }
                        break;
                    }

                    case CTX01_SET_AGP_GENERIC_PARAMETER: // set generic AGP parameter response
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didSetAgpGenericParameterForNode(nodeId, error);
                        }
                        break;
                    }

                    case CTX01_GET_AGP_GENERIC_PARAMETER_LIST: // get generic AGP parameter list response
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didGetAgpGenericParameterListForNode(nodeId, 0, null, error);
                        }
                        break;
                    }

                    case CTX01_SET_AGP_GENERIC_PARAMETER_LIST: // set generic AGP parameter list response
                    {
                        if(this.delegatorCallbacks!= null)
                        {
                            delegatorCallbacks.didSetAgpGenericParameterListForNode(nodeId, error);
                        }
                        break;
                    }

                    default:
                        break;
                }
                break;
                case CTX03_GERUCHSABSAUGUNG_ID: // Node Fan Node ODs
                    switch(prcId)
                {
                    case CTX03_GET_FAN_LEVEL: // Get Fan Power (FanLevel)
                    {
                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetGetFanPower(nodeId, 0, error);
                        }
                        break;
                    }
                    case CTX03_SET_FAN_LEVEL: // set Fan Power (FanLevel)
                    {
                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetFanPower(nodeId, error);
                        }
                        break;
                    }

                    default:
                    {
                        break;
                    }
                }
                break;
                case CTX04_DUSCHARM_ID: // Node Dusch Node ODs
                    switch((byte)prcId)
                {
                    case CTX04_GET_ARM_POSITION:
                    {
                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetDuschArmPosition(nodeId, 0,false, error);
                        }
                        break;
                    }
                    case CTX04_SET_ARM_POSITION:
                    {
                        if(delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDuschArmPosition(nodeId, error);
                        }
                        break;
                    }
                    case CTX04_SET_ARM_POS_TO_LEN_ALLOC_TABLE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDuschArmPosToLengthAllocTable(nodeId, error);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
                case CTX40_BOOTLOADER_ID: // Node Technology Node ODs
                    switch(prcId)
                {
                    case CTX40_GET_FLASH_DESCRIPTOR:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetFlashDescriptorOfNode(nodeId, 0, 0, 0, error);
                        }
                        break;
                    }

                    case CTX40_LEAVE_BOOTLOADER_MODE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didLeaveBootloaderModeForNode(nodeId, error);
                        }
                        break;
                    }

                    case CTX40_SET_DEV_ADDR:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetDeviceAddress(nodeId, error);
                        }
                        break;
                    }

                    case CTX40_READ_NV_MEM:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetReadNvMemStatusForNode(nodeId, 0, null, error);
                        }
                        break;
                    }

                    case CTX40_WRITE_NV_MEM:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetWriteNvMemStatusForNode(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX40_COMMAND_UPGRADE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didCommandUpgradeForNode(nodeId, error);
                        }
                        break;
                    }

                    case CTX40_GET_UPDATE_STATE:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            // The failure callback passes 0xff as the update state.
                            delegatorCallbacks.didGetUpdateStateForNode(nodeId, 0xff, error);
                        }
                        break;
                    }

                    case CTX40_COMPUTE_MEM_CRC32:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetMemCrc32ForNode(nodeId, 0, error);
                        }
                        break;
                    }

                    case CTX40_SET_MAX_UPTIME_MS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didSetMaxUptimeMsForNode(nodeId, error);
                        }
                        break;
                    }

                    case CTX40_GET_BL_TS:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetBootloaderTs(nodeId, 0, error);
                        }
                        break;
                    }
                    case CTX40_GET_BL_CAP:
                    {
                        if(this.delegatorCallbacks != null)
                        {
                            delegatorCallbacks.didGetBootloaderCapability(nodeId, 0L, error);
                        }
                        break;
                    }
                    case CTX40_GET_BL_RS:
                    {
                        if (this.delegatorCallbacks != null) {
                            delegatorCallbacks.didGetBootloaderRs(nodeId, null, error);
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                break;

                default:
                {
                    break;
                }
            }
        }
    }


}
