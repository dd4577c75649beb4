/*
 * Tests the BleBulkTransferInitiator life cycle from scanning to registration against two
 * ApplianceStandIn instances, one that advertises the bulk service and one that does not. Each
 * test gets a fresh Host, so awaits see only that test's callbacks, and most tests call init
 * before anything else. The last test builds a BleBulkTransferHandler directly over a
 * java.lang.reflect.Proxy radio. That radio records every writeCharacteristic payload and returns
 * null for every call.
 */
package com.zalvivan.aquaclean.bleapi.blebulk;

import static com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferInitiator.BLEBULK_ERROR;
import static com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferInitiator.BLEBULK_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalvivan.aquaclean.bleapi.Host;
import com.zalvivan.aquaclean.bleapi.bleproxi.ApplianceStandIn;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionCharacteristic;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionUtils;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstraction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleBulkTransferInitiatorTest {
    private static final String ADDRESS_A = "00:11:22:33:44:55";
    private static final String ADDRESS_B = "66:77:88:99:AA:BB";

    private final Host host = new Host();
    private final ApplianceStandIn bulk = new ApplianceStandIn(ADDRESS_A, "AquaA", true);
    private final ApplianceStandIn plain = new ApplianceStandIn(ADDRESS_B, "Plain", false);

    @Test
    public void scanReportsEachApplianceAndEndsAtTheTimeout() {
        // A scan before init is refused.
        assertEquals(BLEBULK_ERROR, host.initiator.discoverDevices(1000));
        host.initiator.init();
        assertEquals(BLEBULK_OK, host.initiator.discoverDevices(1000));
        bulk.advertise(-50);
        plain.advertise(-70);

        // Only the first three arguments are compared exactly; the fourth is the raw scan record,
        // which is checked for the bulk UUID below.
        Object[] first = host.await("n_onDeviceScan");
        assertArrayEquals(new Object[]{"AquaA", ADDRESS_A, -50}, new Object[]{first[0], first[1], first[2]});
        String bulkUuid = ApplianceStandIn.bulkUuid(0).toString();
        assertEquals(true, BleAbstractionUtils.scanRecordContainsUuid(bulkUuid, (byte[]) first[3]));
        Object[] second = host.await("n_onDeviceScan");
        assertArrayEquals(new Object[]{"Plain", ADDRESS_B, -70}, new Object[]{second[0], second[1], second[2]});

        // Halfway through the scan time no end of scan may have arrived yet; the await that
        // follows then sees the one the timeout produces.
        ApplianceStandIn.idle(500);
        assertEquals(0, host.count("n_onEndOfScan"));
        host.await("n_onEndOfScan");
    }

    @Test
    public void serviceFilterDropsAppliancesWithoutTheBulkServiceAndStopEndsTheScan() {
        host.initiator.init();
        // The long timeout means only stopDiscoveringDevices can end this scan. The plain
        // appliance advertises first, so the filter, not the order, decides what is reported.
        host.initiator.discoverDevices(60000, ApplianceStandIn.bulkUuid(0).toString());
        plain.advertise(-70);
        bulk.advertise(-50);
        host.initiator.stopDiscoveringDevices();

        assertEquals(ADDRESS_A, host.await("n_onDeviceScan")[1]);
        host.await("n_onEndOfScan");
        // count covers all calls, so exactly one scan report shows the plain appliance was
        // dropped.
        assertEquals(1, host.count("n_onDeviceScan"));
    }

    @Test
    public void connectAndDisconnectAreReportedAndAnIdleDisconnectIsRefused() {
        host.initiator.init();
        // A disconnect without a connection is refused.
        assertEquals(BLEBULK_ERROR, host.initiator.disconnect());
        assertEquals(BLEBULK_OK, host.initiator.connect(ADDRESS_A));
        assertArrayEquals(new Object[]{ADDRESS_A}, host.await("n_onConnect"));
        assertEquals(BLEBULK_OK, host.initiator.disconnect());
        assertArrayEquals(new Object[]{ADDRESS_A}, host.await("n_onDisconnect"));
    }

    @Test
    public void bulkServiceIsFoundAndRegisteredOnAllInChannels() {
        host.register(bulk);
        assertEquals(BleBulkTransferInitiator.BBT_STATE_REGISTERED, host.initiator.getState());
        assertNotNull(host.initiator.getAcProxi());
        assertNotNull(host.initiator.getBleUploader());
    }

    @Test
    public void applianceWithoutTheBulkServiceIsReportedAsSuch() {
        host.initiator.init();
        host.initiator.connect(ADDRESS_B);
        host.await("n_onConnect");
        host.initiator.scanForBulkService();
        assertArrayEquals(new Object[]{ADDRESS_B, false}, host.await("n_onServiceDiscovered"));
        // Registration needs the bulk service to have been found on this appliance.
        assertEquals(BLEBULK_ERROR, host.initiator.registerToBulkService(ADDRESS_B));
    }

    @Test
    public void aRefusedNotificationRequestEndsTheRegistrationAndDiscoveryMayBeRetried() {
        // The appliance refuses to enable notifications, so registration fails and the state
        // records the error; a new service scan is still accepted afterwards.
        bulk.refuseNotifications();
        host.initiator.init();
        host.initiator.connect(ADDRESS_A);
        host.await("n_onConnect");
        host.initiator.scanForBulkService();
        host.await("n_onServiceDiscovered");
        assertEquals(BLEBULK_ERROR, host.initiator.registerToBulkService(ADDRESS_A));
        assertEquals(BleBulkTransferInitiator.BBT_STATE_REGISTER_ERROR, host.initiator.getState());
        assertEquals(BLEBULK_OK, host.initiator.scanForBulkService());
    }

    @Test
    public void aWriteLostWithTheLinkDoesNotHoldBackTheWritesAfterReconnecting() {
        List<byte[]> written = new ArrayList<>();
        // Every radio call returns null; only the writeCharacteristic payloads are kept, in call
        // order.
        IBleAbstraction radio = (IBleAbstraction) Proxy.newProxyInstance(IBleAbstraction.class.getClassLoader(),
                new Class<?>[]{IBleAbstraction.class}, (proxy, method, args) -> {
                    if (method.getName().equals("writeCharacteristic")) {
                        written.add((byte[]) args[1]);
                    }
                    return null;
                });
        BleAbstractionCharacteristic bulkIn0 = new BleAbstractionCharacteristic(ApplianceStandIn.bulkUuid(1).toString(), null);
        // The handler gets an empty first array and this one characteristic in its second.
        BleBulkTransferHandler handler = new BleBulkTransferHandler(radio, new BleAbstractionCharacteristic[0],
                new BleAbstractionCharacteristic[]{bulkIn0});
        // The first packet is queued while connected, then the link drops and comes back before
        // anything else happens.
        handler.writeToOutboundPacketQueue((short) 0, new byte[]{1});
        handler.onConnectionStateEvent(ADDRESS_A, BleBulkTransferHandler.ABSBLE_CONN_EVENT_DISCONNECTED);
        handler.onConnectionStateEvent(ADDRESS_A, BleBulkTransferHandler.ABSBLE_CONN_EVENT_CONNECTED);
        handler.writeToOutboundPacketQueue((short) 0, new byte[]{2});
        // Only the last payload is checked: it must be the second packet, which shows the lost
        // first write did not block the queue.
        assertArrayEquals(new byte[]{2}, written.get(written.size() - 1));
    }
}
