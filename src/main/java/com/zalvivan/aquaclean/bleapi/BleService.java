/*
 * Android service that, on each start command, builds a bulk-transfer initiator over the BLE
 * object from BleFactory, and also builds a LocalBinder. Bound clients get that binder, whose
 * getService returns this instance, and reach the initiator through getBleBulkTransferInitiator.
 */
package com.zalvivan.aquaclean.bleapi;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zalvivan.aquaclean.bleapi.blebulk.BleBulkTransferInitiator;
import com.zalvivan.aquaclean.bleapi.blemanager.blenativewrapper.BleFactory;

public class BleService extends Service {
    private BleBulkTransferInitiator _mBulkTransferInitiator;

    private IBinder _mBinder;

    @Override
    public IBinder onBind(Intent intent) {
        // Null until onStartCommand has run, so binding to a service that was never started yields
        // no binder.
        return _mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public BleBulkTransferInitiator getBleBulkTransferInitiator() {
        return _mBulkTransferInitiator;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        _mBulkTransferInitiator = new BleBulkTransferInitiator(BleFactory.createBle(this));
        _mBinder = new LocalBinder();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }
}
