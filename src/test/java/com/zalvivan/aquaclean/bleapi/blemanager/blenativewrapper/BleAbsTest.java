/*
 * Exercises BleAbs directly, next to a Host whose Runtime.calls recording receives the events of
 * the listener implementors registered here. The first test shows that a UUID-filtered scan counts
 * as running, so an unfiltered start is refused with 5 until the automatic stop. The second
 * connects, discovers services and enables notifications on one characteristic through its first
 * descriptor.
 */
package com.zalvivan.aquaclean.bleapi.blemanager.blenativewrapper;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattDescriptor;

import com.zalvivan.aquaclean.bleapi.BleService;
import com.zalvivan.aquaclean.bleapi.Host;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionCharacteristic;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionService;
import com.zalvivan.aquaclean.bleapi.bleproxi.ApplianceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mono.com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionConnectedDeviceEventsListenerImplementor;
import mono.com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionScanEventsListenerImplementor;

@RunWith(RobolectricTestRunner.class)
public class BleAbsTest {
    /**
     * Declared first so that its Runtime.calls.clear runs before BleAbs is set up, since field
     * initializers run in order.
     */
    private final Host host = new Host();
    private final ApplianceStandIn appliance = new ApplianceStandIn("00:11:22:33:44:55", "Aqua", true);
    private final BleAbs ble = new BleAbs(Robolectric.setupService(BleService.class));

    @Test
    public void aFilteredScanCountsAsScanningAndEndsAtItsTimeout() {
        ble.addScanEventsListener(new IBleAbstractionScanEventsListenerImplementor());
        ble.init();
        assertEquals(0, ble.startScan(ApplianceStandIn.bulkUuid(0).toString(), 1000));
        // A second start while the first scan is running returns 5 instead of 0.
        assertEquals(5, ble.startScan(1000));
        host.await("n_onAutoScanStop");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDescriptorWriteReachesTheAppliance() {
        ble.addConnectedDeviceEventsListener(new IBleAbstractionConnectedDeviceEventsListenerImplementor());
        ble.init();
        ble.connect(appliance.address);
        // This waits for BleAbs's own connection event, not the initiator's onConnect.
        host.await("n_onConnectionStateEvent");
        ble.discoverServices();
        List<BleAbstractionService> services = (List<BleAbstractionService>) host.await("n_onServicesDiscovered")[1];
        // Index 4 of the first service's characteristics is taken as bulkOut0, relying on the
        // order in which the appliance lists them.
        BleAbstractionCharacteristic bulkOut0 = services.get(0).getCharacteristics().get(4);
        ble.writeDescriptor(bulkOut0.getDescriptors().get(0), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Argument 2 of the notification callback is the characteristic's UUID string.
        assertEquals(bulkOut0.getUUIDString(), host.await("n_onNotificationEnabled")[2]);
    }
}
