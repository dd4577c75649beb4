/*
 * Callbacks for scan results, scan end and scan errors, and for per-device connection,
 * registration and service-discovery outcomes, each identified by device address.
 */
package com.zalvivan.aquaclean.bleapi.blebulk;

public interface IBleBulkTransferInitiatorListener {
    void onEndOfScan();
    void onDeviceScan(String deviceName, String deviceAddress, int rssi, byte[] scanRecord);
    void onDeviceScanError(String errorMessage);

    void onConnect(String deviceAddress);
    void onDisconnect(String deviceAddress);
    void onRegistered(String deviceAddress);
    void onServiceDiscovered(String deviceAddress, boolean success);
}
