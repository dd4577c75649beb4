/*
 * Platform-neutral model of a GATT descriptor: its UUID string and the characteristic that owns
 * it, plus a set of permission bit flags.
 */
package com.zalvivan.aquaclean.bleapi.blemanager;

public class BleAbstractionDescriptor {
    /**
     * Each permission is a distinct bit, so several combine with bitwise OR into one mask. Read
     * permissions sit in the low nibble and write and signing ones from 0x10 up, so READ | WRITE
     * is 0x11.
     */
    public static final int BLE_DESCR_PERM_READ                     = 0x00000001;
    public static final int BLE_DESCR_PERM_READ_ENCRYPTED           = 0x00000002;
    public static final int BLE_DESCR_PERM_READ_ENCRYPTED_MITM      = 0x00000004;

    public static final int BLE_DESCR_PERM_WRITE                   = 0x00000010;
    public static final int BLE_DESCR_PERM_WRITE_ENCRYPTED         = 0x00000020;
    public static final int BLE_DESCR_PERM_WRITE_ENCRYPTED_MITM    = 0x00000040;
    public static final int BLE_DESCR_PERM_WRITE_SIGNED            = 0x00000080;
    public static final int BLE_DESCR_PERM_SIGNED_MITM             = 0x00000100;


    private final BleAbstractionCharacteristic _mParentCharacteristic;
    private final String _mUuidString;

    public BleAbstractionDescriptor(String UUID, BleAbstractionCharacteristic parent) {
        _mUuidString  = UUID;
        _mParentCharacteristic = parent;
    }

    public BleAbstractionCharacteristic getCharacteristic() {
        return _mParentCharacteristic;
    }

    public String getUUIDString() {
        return _mUuidString;
    }

}
