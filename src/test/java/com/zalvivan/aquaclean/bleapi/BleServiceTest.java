/*
 * Checks that a started and bound BleService hands out a BleBulkTransferInitiator whose init
 * follows the Bluetooth adapter. Under Robolectric the adapter starts disabled, so the first init
 * reports BLEBULK_ADAPTER_DISABLED; after the adapter is enabled, the same initiator's init
 * reports BLEBULK_OK.
 */
package com.zalvivan.aquaclean.bleapi;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferInitiator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {

    @Test
    public void startedAndBoundServiceHandsOutAnInitiatorThatFollowsTheAdapter() {
        ServiceController<BleService> controller = Robolectric.buildService(BleService.class, new Intent())
                .create().startCommand(0, 1).bind();
        BleService.LocalBinder binder = (BleService.LocalBinder) controller.get().onBind(new Intent());
        BleBulkTransferInitiator initiator = binder.getService().getBleBulkTransferInitiator();

        assertEquals(BleBulkTransferInitiator.BLEBULK_ADAPTER_DISABLED, initiator.init());
        // The same initiator is initialised again, so a refused init leaves it able to succeed
        // later.
        BluetoothAdapter.getDefaultAdapter().enable();
        assertEquals(BleBulkTransferInitiator.BLEBULK_OK, initiator.init());
    }
}
