package pellador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalvivan.aquaclean.bleapi.Host;
import com.zalvivan.aquaclean.bleapi.bleproxi.ApplianceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import mono.android.Runtime;
import mono.android.TypeManager;
import mono.com.zalvivan.aquaclean.bleapi.blebulk.IBleBulkTransferInitiatorListenerImplementor;

@RunWith(RobolectricTestRunner.class)
public class DroidBluetoothLePluginTest {

    @Test
    public void callbacksOfTheLibraryReachTheManagedSideUnchanged() {
        Host host = new Host();
        IBleBulkTransferInitiatorListenerImplementor implementor = new IBleBulkTransferInitiatorListenerImplementor();
        host.initiator.addListener(implementor);
        ApplianceStandIn appliance = new ApplianceStandIn("00:11:22:33:44:55", "Aqua", true);
        host.initiator.init();
        host.initiator.discoverDevices(1000);
        // advertise reaches only the LE scans running at that moment, so it must come after
        // discoverDevices.
        appliance.advertise(-42);
        Object[] received = host.await("n_onDeviceScan");
        host.await("n_onDeviceScan");

        // Runtime.calls is static and holds every bound call, so only scan calls are kept; the
        // plugin's call is expected before the listener's.
        List<Runtime.Call> scans = Runtime.calls.stream().filter(c -> c.method.equals("n_onDeviceScan")).collect(Collectors.toList());
        assertSame(host.plugin, scans.get(0).peer);
        assertSame(implementor, scans.get(1).peer);
        assertEquals(4, received.length);
        assertArrayEquals(new Object[]{"Aqua", "00:11:22:33:44:55", -42}, new Object[]{received[0], received[1], received[2]});
        // The fourth argument the listener got must be the very object that host.await returned.
        assertSame(received[3], scans.get(1).args[3]);

        assertTrue(TypeManager.activations.stream().anyMatch(a -> a[1] == host.plugin
                && a[0].equals("BTLibWrapperAndroid.DroidBluetoothLePlugin, BTLibWrapperAndroid")));
        assertTrue(TypeManager.activations.stream().anyMatch(a -> a[1] == implementor));
    }
}
