/*
 * Checks the BLE transport of AcProxi against ApplianceStandIn. It covers messages that fit in
 * single frames and messages split into first and consecutive frames, in both directions, then a
 * message with a corrupted CRC that must be dropped, and a lost frame. Each test starts a proxy
 * call or an appliance push and then blocks on host.await for the callback that the library
 * delivers. JUnit builds a new instance for each test, so every test gets its own Host, appliance
 * and registered proxy.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvivan.aquaclean.bleapi.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private final Host host = new Host();
    private final ApplianceStandIn appliance = new ApplianceStandIn("00:11:22:33:44:55", "Aqua", true);
    private final AcProxi proxi = host.register(appliance);

    static byte[] ascii(String... fields) {
        StringBuilder all = new StringBuilder();
        for (String field : fields) {
            all.append(field);
        }
        return all.toString().getBytes();
    }

    @Test
    public void oneAndManyFrameMessagesTravelIntactBothWays() {
        // 4-byte request in one single frame; 82 output bytes come back as first and consecutive frames
        appliance.setOutputs(0x00, 0x82, ascii("PO0000123456", "ART-4711-0815-000001", "2024-05-01",
                "AquaClean Mera Comfort with WC lid 00001"));
        proxi.CTX00_GetDeviceIdentificationForNode(1);
        assertNull(host.await("n_didSentMsgWithError")[0]);
        assertArrayEquals(new Object[]{1, "PO0000123456", "ART-4711-0815-000001", "2024-05-01",
                "AquaClean Mera Comfort with WC lid 00001", null}, host.await("n_didGetDeviceIdentificationForNode"));

        // 86-byte request as first and consecutive frames, acked by control frames
        proxi.CTX00_SetDeviceIdentificationForNode(1, "PO42", "ART-9", "2025-01-31", "Mera");
        assertNull(host.await("n_didSentMsgWithError")[0]);
        assertArrayEquals(new Object[]{1, null}, host.await("n_didSetDeviceIdentification"));
        // The request body is [node, ctx, proc, argLen, args]: node 1, ctx 0 left as zero, proc
        // 0x83 and 82 argument bytes. The strings sit in zero-padded fields of 12, 20, 10 and 40
        // bytes at offsets 4, 16, 36 and 46, which gives 4 + 82 = 86.
        byte[] expected = new byte[86];
        expected[0] = 1;
        expected[2] = (byte) 0x83;
        expected[3] = 82;
        System.arraycopy(ascii("PO42"), 0, expected, 4, 4);
        System.arraycopy(ascii("ART-9"), 0, expected, 16, 5);
        System.arraycopy(ascii("2025-01-31"), 0, expected, 36, 10);
        System.arraycopy(ascii("Mera"), 0, expected, 46, 4);
        ApplianceStandIn.Message request = appliance.received.get(appliance.received.size() - 1);
        assertEquals(BleBaseMsg.BLEMSG_ID_CRC_REQ, request.type);
        assertEquals(0, request.segments);
        assertArrayEquals(expected, request.body);
    }

    @Test
    public void aMessageWithABadCrcIsDropped() {
        byte[] notification = {1, 0x01, 0x09, 2, 7, 8};
        appliance.push(BleBaseMsg.BLEMSG_ID_CRC_RSP, notification, false);
        appliance.push(BleBaseMsg.BLEMSG_ID_CRC_RSP, notification, true);
        assertArrayEquals(new Object[]{0x01, 0x09, new byte[]{7, 8}}, host.await("n_didReceiveNotification"));
        // The 200 ms idle gives a late delivery of the corrupted push time to show up as a second
        // count.
        ApplianceStandIn.idle(200);
        assertEquals(1, host.count("n_didReceiveNotification"));
    }

    @Test
    public void aLostSingleFrameIsSentAgainAsASingleFrame() {
        appliance.loseFrame(1);
        proxi.setDuschArmPosToLengthAllocTable(1, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        assertArrayEquals(new Object[]{1, null}, host.await("n_didSetDuschArmPosToLengthAllocTable"));
    }
}
