/*
 * Callback interface through which a BLE peripheral connection reports Android GATT results, from
 * service discovery and disconnect to completed writes and changed characteristic values.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface BlePeripheralDelegate {

    void didDiscoverServices(BluetoothGatt gatt, int status);
    void didDisconnectFromServices();
    void didWriteCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    void didWriteDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
    /**
     * Carries a TlError in place of the integer GATT status that the write callbacks receive.
     */
    void didUpdateValueForCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, TlError error);

}
