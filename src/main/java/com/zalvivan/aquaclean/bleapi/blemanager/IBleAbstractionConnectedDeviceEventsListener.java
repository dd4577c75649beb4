/*
 * Callback contract for events on a connected BLE device: connection changes, service discovery,
 * notification and indication enabling, value changes, reads and write completions. Each event
 * carries the device address and, where it applies, service and characteristic UUID strings.
 */
package com.zalvivan.aquaclean.bleapi.blemanager;

import java.util.List;

public interface IBleAbstractionConnectedDeviceEventsListener {
    public static final int ABSBLE_CONN_EVENT_CONNECTED = 0;
    public static final int ABSBLE_CONN_EVENT_DISCONNECTED = 1;

    public static final int ABSBLE_SUCESS = 0;
    public static final int ABSBLE_ERROR = 1;

    /**
     * onConnectionStateEvent
     *
     * @param event Either ABSBLE_CONN_EVENT_CONNECTED or
     * ABSBLE_CONN_EVENT_DISCONNECTED
     */
    void onConnectionStateEvent (String deviceAddress, int event);
    void onServicesDiscovered (String deviceAddress, List<BleAbstractionService> services, int status);
    void onNotificationEnabled(String deviceAddress, String serviceUuid, String characteristicUuid);
    void onNotificationDisabled(String deviceAddress, String serviceUuid, String characteristicUuid);
    void onIndicationEnabled(String deviceAddress, String serviceUuid, String characteristicUuid);
    void onCharacteristicChange(String deviceAddress, String serviceUuid, String characteristicUuid, byte[] value);
    void onCharacteristicRead(String deviceAddress, String serviceUuid, String characteristicUuid, byte[] value, int resultCode);

    /**
     * Carries no status or payload; BleBulkTransferHandler treats each call as the completion of
     * its in-flight queued write.
     */
    void onCharacteristicWrite(String deviceAddress, String serviceUuid, String characteristicUuid);
}
