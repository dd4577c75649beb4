/*
 * Checks that AcProxi turns each call into the request bytes the appliance receives, and decodes
 * the appliance's answers into the plugin's callbacks. Each test gets a registered proxi through
 * Host.register at construction. setOutputs sets what the appliance answers, nextRequest reads the
 * next request body it got, and host.await returns the callback arguments. In those arguments the
 * error is often a TlError, or null on success.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvivan.aquaclean.bleapi.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AcProxiTest {
    private final Host host = new Host();
    private final ApplianceStandIn appliance = new ApplianceStandIn("00:11:22:33:44:55", "Aqua", true);
    private final AcProxi proxi = host.register(appliance);

    /**
     * Numbers to and from the appliance are little-endian, so le(8).putInt(1234) decodes back to
     * 1234.
     */
    private static ByteBuffer le(int capacity) {
        return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Waits for the request the appliance receives next and returns its body. */
    private byte[] nextRequest() {
        // Returns the first request received after this call begins; one that was already received
        // earlier is not returned.
        int seen = appliance.received.size();
        ApplianceStandIn.waitUntil(() -> appliance.received.size() > seen);
        return appliance.received.get(seen).body;
    }

    private static int code(Object error) {
        return ((TlError) error).getCode();
    }

    @Test
    public void applianceAndNodeInformationIsDecoded() {
        appliance.setOutputs(0x01, 0x04, (byte) 7);
        proxi.getDeviceTypeForNode(1);
        // The callback arguments are the node, the decoded value and the error.
        assertArrayEquals(new Object[]{1, 7, null}, host.await("n_didGetDeviceTypeForNode"));

        // Two output bytes where one is expected make the answer fail with the
        // descriptor-not-found error.
        appliance.setOutputs(0x01, 0x04, (byte) 7, (byte) 8);
        proxi.getDeviceTypeForNode(1);
        TlError wrongLength = (TlError) host.await("n_didGetDeviceTypeForNode")[2];
        assertEquals(TlErrorDict.ERROR_API_RPC_DESC_NOTFOUND_CODE, wrongLength.getCode());
        assertEquals("RPC Descriptor not found", wrongLength.getDescription());

        byte[] address = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
        appliance.setOutputs(0x01, 0x83, address);
        proxi.getSOCBluetoothAddress(1);
        Object[] answer = host.await("n_didGetSOCBluetoothAddress");
        assertArrayEquals(address, (byte[]) answer[1]);
        assertNull(answer[2]);
    }

    @Test
    public void setRequestsCarryTheCallersValuesAndGetsAreDecoded() {
        proxi.CTX01_SetStoredProfileSetting(1, 2, 3, 0x1234);
        // Body: node 1, two id bytes, a length of 4, then the arguments 2 and 3, and 0x1234
        // little-endian as 0x34, 0x12.
        assertArrayEquals(new byte[]{1, 0x01, 0x54, 4, 2, 3, 0x34, 0x12}, nextRequest());
        assertArrayEquals(new Object[]{1, null}, host.await("n_didSetStoredProfileSetting"));

        appliance.setOutputs(0x01, 0x53, (byte) 0xEF, (byte) 0xBE);
        proxi.CTX01_GetStoredProfileSetting(1, 2, 3);
        // 0xEF then 0xBE, read little-endian, give 0xBEEF.
        assertArrayEquals(new Object[]{1, 0xBEEF, null}, host.await("n_didGetStoredProfileSetting"));
    }

    @Test
    public void commandsReachTheApplianceAndAWrongSizedTableIsRefused() {
        proxi.CTX01_SetCommand(1, 7);
        // Body: node, two id bytes, length 1 and the value 7.
        assertArrayEquals(new byte[]{1, 0x01, 0x09, 1, 7}, nextRequest());
        assertArrayEquals(new Object[]{1, null}, host.await("n_didSetCommand"));

        // A table of 9 entries is refused with error code 4.
        proxi.setDuschArmPosToLengthAllocTable(1, new int[9]);
        assertEquals(4, code(host.await("n_didSetDuschArmPosToLengthAllocTable")[1]));
    }

    @Test
    public void statisticsAndErrorSegmentsAreDecoded() {
        appliance.setOutputs(0x00, 0x40, le(8).putInt(1234).putInt(56).array());
        proxi.getUsageStatisticsForNode(1);
        assertArrayEquals(new Object[]{1, 1234, 56, null}, host.await("n_didGetUsageStatisticForNode"));

        // 193 bytes: a leading byte, then 32 entries of three 16-bit values, 192 bytes in all; the
        // entries are read unsigned, so 0xFFFF stays 65535.
        ByteBuffer segment = le(193).put((byte) 1).putShort((short) 10).putShort((short) 20).putShort((short) 0xFFFF);
        appliance.setOutputs(0x00, 0x44, segment.array());
        proxi.getErrorSegmentForNode(1, 3);
        assertArrayEquals(new byte[]{1, 0x00, 0x44, 1, 3}, nextRequest());
        Object[] answer = host.await("n_didGetErrorSegmentForNode");
        int[][] entries = (int[][]) answer[1];
        assertEquals(32, entries.length);
        assertArrayEquals(new int[]{10, 20, 0xFFFF}, entries[0]);
        assertEquals(true, answer[2]);
    }

    @Test
    public void innerNodeAccessIsAnsweredAndATargetOutOfRangeIsRefused() {
        appliance.setOutputs(0x02, 5, (byte) 0);
        proxi.gwCommandEnterInnerNodeAccess(5);
        // The first body byte is 0xff here rather than a node, and 5 is the target.
        assertArrayEquals(new byte[]{(byte) 0xff, 0x02, 5, 0}, nextRequest());
        assertArrayEquals(new Object[]{true, null}, host.await("n_didGwCommandEnterInnerNodeAccess"));

        // Target 0 is out of range: the callback reports false with error code 4.
        proxi.gwCommandEnterInnerNodeAccess(0);
        Object[] refused = host.await("n_didGwCommandEnterInnerNodeAccess");
        assertEquals(false, refused[0]);
        assertEquals(4, code(refused[1]));
    }

    @Test
    public void nvMemRequestsCarryAddressLengthAndDataAndReadDataComesBack() {
        byte[] data = new byte[193];
        data[0] = 9;
        data[191] = 8;
        appliance.setOutputs(0x40, 0x50, data);
        proxi.readNvMem(0x1234, 16);
        // Address 0x1234 goes out as four little-endian bytes and 16 as two, so the length byte is
        // 6.
        assertArrayEquals(new byte[]{0x44, 0x40, 0x50, 6, 0x34, 0x12, 0, 0, 16, 0}, nextRequest());
        Object[] read = host.await("n_didGetReadNvMemStatusForNode");
        assertEquals(0x44, read[0]);
        // The data handed back is the first 192 of the 193 answer bytes, which includes data[191].
        assertArrayEquals(Arrays.copyOf(data, 192), (byte[]) read[2]);

        proxi.writeNvMem(0x2000, 4, new byte[]{1, 2, 3, 4});
        // Length 10 covers the 4-byte address, the 2-byte length and the 4 data bytes.
        assertArrayEquals(new byte[]{0x44, 0x40, 0x51, 10, 0, 0x20, 0, 0, 4, 0, 1, 2, 3, 4}, nextRequest());
        assertArrayEquals(new Object[]{0x44, 0, null}, host.await("n_didGetWriteNvMemStatusForNode"));
    }

    @Test
    public void bootloaderAnswersAndErrorsReachTheirCallbacks() {
        // Three little-endian ints, decoded in order as the callback's second to fourth arguments.
        appliance.setOutputs(0x40, 0x00, le(12).putInt(192).putInt(0x08004000).putInt(0x08020000).array());
        proxi.getFlashDescriptorOfNode(1);
        assertArrayEquals(new Object[]{1, 192, 0x08004000, 0x08020000, null}, host.await("n_didGetFlashDescriptorOfNode"));

        proxi.CTX40_SetDeviceAddr(1, 9);
        assertArrayEquals(new byte[]{1, 0x40, 0x05, 1, 9}, nextRequest());
        assertArrayEquals(new Object[]{1, null}, host.await("n_didSetDeviceAddress"));

        // The appliance answers this request with return code 3, which proxi reports as
        // ERROR_API_RPC_RETURNED_ERROR_CODE.
        appliance.setReturnCode(0x40, 0x54, 3);
        proxi.getMemCrc32ForNode(1, 0x100, 64);
        // Address 0x100 and length 64 each go out as four little-endian bytes, 8 in all.
        assertArrayEquals(new byte[]{1, 0x40, 0x54, 8, 0, 1, 0, 0, 64, 0, 0, 0}, nextRequest());
        Object[] failed = host.await("n_didGetMemCrc32ForNode");
        assertEquals(TlErrorDict.ERROR_API_RPC_RETURNED_ERROR_CODE, code(failed[2]));
    }

    @Test
    public void notificationsArriveAndRawMessagesGoOutIntact() {
        byte[] payload = new byte[130];
        payload[129] = 42;
        // 134 bytes: four header bytes, the last of them 130, then the 130-byte payload; the
        // callback gets the header's second and third bytes and the payload.
        ByteBuffer unsolicited = ByteBuffer.allocate(134).put(new byte[]{1, 0x01, 0x09, (byte) 130}).put(payload);
        appliance.push(BleBaseMsg.BLEMSG_ID_CRC_RSP, unsolicited.array(), true);
        assertArrayEquals(new Object[]{0x01, 0x09, payload}, host.await("n_didReceiveNotification"));

        appliance.push(BleBaseMsg.BLEMSG_ID_CRC_NTF, new byte[]{0x10, 1, 2}, true);
        Object[] notification = host.await("n_didRecvMsgWithData");
        // Only the first three bytes are compared; the received array may be longer.
        assertArrayEquals(new byte[]{0x10, 1, 2}, Arrays.copyOf((byte[]) notification[0], 3));
        assertNull(notification[1]);

        assertTrue(proxi.sendPingEchoRequest(BleNtfPing.createWithPayload(new byte[]{5, 6, 7})));
        byte[] ping = nextRequest();
        assertEquals(BleBaseMsg.BLEMSG_ID_CRC_NTF, appliance.received.get(appliance.received.size() - 1).type);
        // The ping body is 4, 0, 3, 0, four zero bytes, then the payload 5, 6, 7.
        assertArrayEquals(new byte[]{4, 0, 3, 0, 0, 0, 0, 0, 5, 6, 7}, ping);

        proxi.sendTlDebugChunkData();
        // The whole text, longer than one frame, must arrive as a single request body.
        assertEquals("This is a very long text 1234567890 and 1234567890 and this text ends here, even "
                + "longer now does not fit into single frame", new String(nextRequest()));
    }
}
