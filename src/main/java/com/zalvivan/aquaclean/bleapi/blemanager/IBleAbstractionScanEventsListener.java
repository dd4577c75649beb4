/*
 * Scan callbacks: each found device with its raw record, scan failure and automatic stop.
 */
package com.zalvivan.aquaclean.bleapi.blemanager;

public interface IBleAbstractionScanEventsListener {
    void onDeviceScan (String deviceName, String deviceAddress, int rssi, byte [] scanRecord);
    void onDeviceScanFail ();
    void onAutoScanStop ();
}
