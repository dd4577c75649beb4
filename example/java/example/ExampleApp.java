/*
 * Runs one whole session through BleService against an ApplianceStandIn and prints every call the
 * managed side received. It builds and binds the service and hangs a DroidBluetoothLePlugin on the
 * bulk-transfer initiator. It then walks through init, a filtered scan, connect, service discovery
 * and registration, and waits after each step for the matching callback in Runtime.calls before
 * taking the next. After registration the plugin also becomes the AcProxi delegate and the
 * uploader's progress listener. Then a device-type request is answered and a 1000-byte firmware
 * image is uploaded.
 */
package example;

import android.content.Intent;

import com.zalvivan.aquaclean.bleapi.BleService;
import com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferInitiator;
import com.zalvivan.aquaclean.bleapi.bleproxi.AcProxi;
import com.zalvivan.aquaclean.bleapi.bleproxi.ApplianceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mono.android.Runtime;
import pellador.DroidBluetoothLePlugin;

/**
 * The start: does the managed app's part against the appliance stand-in and prints what the
 * managed side received. Run with: mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    private static final String ADDRESS = "00:11:22:33:44:55";

    /**
     * Blocks until any recorded call has that name. It searches Runtime.calls from the start each
     * time, so a call recorded earlier also counts.
     */
    private static void waitFor(String method) {
        ApplianceStandIn.waitUntil(() -> Runtime.calls.stream().anyMatch(c -> c.method.equals(method)));
    }

    @Test
    public void run() {
        ApplianceStandIn appliance = new ApplianceStandIn(ADDRESS, "AquaClean", true);
        ApplianceStandIn.prepareHost();

        BleService service = Robolectric.buildService(BleService.class, new Intent()).create().startCommand(0, 1).get();
        BleBulkTransferInitiator initiator = ((BleService.LocalBinder) service.onBind(new Intent())).getService()
                .getBleBulkTransferInitiator();
        DroidBluetoothLePlugin plugin = new DroidBluetoothLePlugin();
        initiator.addListener(plugin);

        initiator.init();
        // The scan filters on the bulk service UUID, so only appliances that advertise it are
        // reported before the scan ends.
        initiator.discoverDevices(1000, ApplianceStandIn.bulkUuid(0).toString());
        appliance.advertise(-48);
        waitFor("n_onEndOfScan");
        initiator.connect(ADDRESS);
        waitFor("n_onConnect");
        initiator.scanForBulkService();
        waitFor("n_onServiceDiscovered");
        initiator.registerToBulkService(ADDRESS);
        waitFor("n_onRegistered");

        AcProxi proxi = initiator.getAcProxi();
        proxi.registerCallbacks(plugin);
        initiator.getBleUploader().addProgressListener(plugin);

        // Sets what the appliance answers for the device-type request below; the callback is
        // expected to carry the 3 back.
        appliance.setOutputs(0x01, 0x04, (byte) 3);
        proxi.getDeviceTypeForNode(1);
        waitFor("n_didGetDeviceTypeForNode");

        // The image is 1000 bytes of one repeated value.
        byte[] firmware = new byte[1000];
        Arrays.fill(firmware, (byte) 0x5A);
        proxi.uploadFirmware(firmware, (byte) 0x44, (byte) 0x01);
        // The upload counts as finished at the first progress report whose two arguments, written
        // and total, are equal.
        ApplianceStandIn.waitUntil(() -> Runtime.calls.stream().anyMatch(
                c -> c.method.equals("n_didWriteBytesOfTotal") && c.args[0].equals(c.args[1])));

        for (Runtime.Call call : Runtime.calls) {
            System.out.println("managed side got " + call.method + Arrays.deepToString(call.args));
        }
        System.out.println("appliance holds a firmware image of " + appliance.image().length + " bytes");
    }
}
