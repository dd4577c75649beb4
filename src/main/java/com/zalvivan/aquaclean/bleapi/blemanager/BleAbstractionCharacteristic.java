/*
 * Platform-neutral model of a GATT characteristic: its UUID string, the service that owns it, and
 * a descriptor list that grows through addDescriptor.
 */
package com.zalvivan.aquaclean.bleapi.blemanager;

import java.util.ArrayList;
import java.util.List;

public class BleAbstractionCharacteristic {
    private final String _mUuidString;
    private final BleAbstractionService _mParentService;

    private ArrayList<BleAbstractionDescriptor> _mDescriptors;

    public BleAbstractionCharacteristic(String UUID, BleAbstractionService parent) {
        _mUuidString     = UUID;
        _mParentService  = parent;

        _mDescriptors = new ArrayList<BleAbstractionDescriptor>();
    }

    public void addDescriptor(BleAbstractionDescriptor descriptor) {
        _mDescriptors.add(descriptor);
    }

    public BleAbstractionService getService () {
        return _mParentService;
    }

    public String getUUIDString() {
        return _mUuidString;
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and can change it.
     */
    public List<BleAbstractionDescriptor> getDescriptors() {
        return _mDescriptors;
    }

}
