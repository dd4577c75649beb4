/*
 * Test harness that plays the managed app's part. Each new Host starts BleService, sets a
 * DroidBluetoothLePlugin as the initiator's listener and clears Runtime.calls, so a test sees only
 * its own callbacks. Tests drive the initiator and read answers through await, which consumes
 * recorded calls in order using the nextCall cursor. count looks at every call regardless of that
 * cursor. register chains the four setup steps and asserts each answer.
 */
package com.zalvivan.aquaclean.bleapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferInitiator;
import com.zalvivan.aquaclean.bleapi.bleproxi.AcProxi;
import com.zalvivan.aquaclean.bleapi.bleproxi.ApplianceStandIn;

import org.robolectric.Robolectric;

import java.util.List;

import mono.android.Runtime;
import pellador.DroidBluetoothLePlugin;

/**
 * The managed app's part in the tests: it starts and binds BleService and makes a
 * DroidBluetoothLePlugin its listener, whose callbacks the Mono runtime stand-in records.
 */
public final class Host {
    public final BleBulkTransferInitiator initiator;
    public final DroidBluetoothLePlugin plugin = new DroidBluetoothLePlugin();
    /**
     * Index in Runtime.calls where the next await starts searching. It only moves forward, so two
     * awaits for the same method return two different calls.
     */
    private int nextCall;

    public Host() {
        ApplianceStandIn.prepareHost();
        BleService service = Robolectric.buildService(BleService.class, new Intent()).create().startCommand(0, 1).get();
        initiator = ((BleService.LocalBinder) service.onBind(new Intent())).getService().getBleBulkTransferInitiator();
        initiator.addListener(plugin);
        // Clearing after the listener is set up drops whatever earlier tests or the service start
        // recorded in the shared static list.
        Runtime.calls.clear();
    }

    /** Waits for the next call of that managed method and returns its arguments. */
    public Object[] await(String method) {
        // A one-element array, so the lambda can pass the found index out.
        int[] found = {-1};
        ApplianceStandIn.waitUntil(() -> {
            List<Runtime.Call> calls = Runtime.calls;
            for (int i = nextCall; i < calls.size(); i++) {
                if (calls.get(i).method.equals(method)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Calls of other methods recorded before the found one are skipped by all later awaits, so
        // tests must await callbacks in the order they arrive.
        nextCall = found[0] + 1;
        return Runtime.calls.get(found[0]).args;
    }

    /** How often the managed side has received that method so far. */
    public long count(String method) {
        // Counts from the start of the list, including calls that await has already consumed.
        return Runtime.calls.stream().filter(c -> c.method.equals(method)).count();
    }

    /** Inits, connects, finds and registers the bulk service; the plugin becomes the AcProxi delegate. */
    public AcProxi register(ApplianceStandIn appliance) {
        initiator.init();
        assertEquals(BleBulkTransferInitiator.BLEBULK_OK, initiator.connect(appliance.address));
        await("n_onConnect");
        assertEquals(BleBulkTransferInitiator.BLEBULK_OK, initiator.scanForBulkService());
        // The second argument is true here; an appliance without the bulk service reports false
        // instead.
        assertArrayEquals(new Object[]{appliance.address, true}, await("n_onServiceDiscovered"));
        assertEquals(BleBulkTransferInitiator.BLEBULK_OK, initiator.registerToBulkService(appliance.address));
        assertArrayEquals(new Object[]{appliance.address}, await("n_onRegistered"));
        AcProxi proxi = initiator.getAcProxi();
        proxi.registerCallbacks(plugin);
        initiator.getBleUploader().addProgressListener(plugin);
        return proxi;
    }
}
