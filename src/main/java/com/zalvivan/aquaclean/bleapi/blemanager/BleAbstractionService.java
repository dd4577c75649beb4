/*
 * Platform-neutral model of a GATT service: a UUID string and the characteristics added through
 * addCharacteristic, which getCharacteristics returns as the live list rather than a copy.
 */
package com.zalvivan.aquaclean.bleapi.blemanager;

import java.util.ArrayList;
import java.util.List;

public class BleAbstractionService {
    private final String _mUuidString;
    private ArrayList<BleAbstractionCharacteristic> _mCharacteristics = new ArrayList<BleAbstractionCharacteristic>();

    public BleAbstractionService(String UUID) {
        _mUuidString = UUID;
    }

    public void addCharacteristic(BleAbstractionCharacteristic characteristic) {
        _mCharacteristics.add(characteristic);
    }

    public List<BleAbstractionCharacteristic> getCharacteristics() {
        return _mCharacteristics;
    }

    public String getUUIDString() {
        return _mUuidString;
    }

}
