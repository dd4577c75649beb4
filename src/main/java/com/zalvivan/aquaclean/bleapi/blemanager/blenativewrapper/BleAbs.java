/*
 * Wraps the Android Bluetooth Low Energy APIs behind IBleAbstraction, holding at most one GATT
 * connection at a time and turning native callbacks into listener events that carry address
 * strings and UUID strings. init() must succeed before scanning or connecting, because it sets the
 * manager and adapter that every other entry point checks. A scan runs until stopScan, which a
 * Handler posts after the requested delay. After connect, onConnectionStateChange keeps a
 * connected flag that gates every GATT operation through _checkBt. discoverServices builds a tree
 * of abstraction objects, and callers hand those back to be resolved by UUID against the current
 * GATT handle.
 */
package com.zalvivan.aquaclean.bleapi.blemanager.blenativewrapper;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionCharacteristic;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionDescriptor;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionService;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstraction;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionConnectedDeviceEventsListener;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionScanEventsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implementation of {@link IBleAbstraction} using the Android Bluetooth Low Energy APIs.
 */
public class BleAbs implements IBleAbstraction
{
    /**
     * Listener callbacks below run while the matching list lock is held. A listener that adds or
     * removes a listener of the same kind from inside a callback changes the list mid-iteration,
     * and ArrayList then throws ConcurrentModificationException. onDescriptorWrite iterates a copy,
     * because the last notification confirmation of a registration adds the transfer handler.
     */
    private final static String TAG = BleAbs.class.getSimpleName();
    /**
     * Context used for getSystemService in init and for connectGatt in connect.
     */
    private final Service _mAndroidService;
    /**
     * Built in the constructor with the no-argument Handler, so it is bound to the Looper of the
     * thread that creates this object, and the delayed stopScan runs on that thread.
     */
    private Handler _mHandler;
    // Synchronization for connected devices events listeners
    private final Object _mNatServConnectedDevEvtsListenersLock;
    // Native service connected device events listeners
    private ArrayList<IBleAbstractionConnectedDeviceEventsListener> _mNatServConnectedDevEvtsListeners;
    // Synchronization for scan events listeners
    private final Object _mNatServScanEvtsListenersLock;
    // Native service scan events listeners
    private ArrayList<IBleAbstractionScanEventsListener> _mNatServScanEvtsListeners;
    /**
     * Guarded by _mScanningLock. Both startScan variants set it and stopScan clears it.
     */
    private boolean _mIsScanning;
    /**
     * Also held while the adapter's startLeScan and stopLeScan are called, so the flag and the
     * native scan state change together.
     */
    private Object _mScanningLock;
    /**
     * Fetched lazily by init() and kept after the first non-null result.
     */
    private BluetoothManager _mBluetoothManager;
    /**
     * Read again from the manager on every init() call, so a later init can pick up an adapter
     * that was missing before.
     */
    private BluetoothAdapter _mBluetoothAdapter;
    /**
     * The single GATT handle. connect replaces it, close nulls it, and _getRealCharacteristic
     * resolves abstraction objects against it.
     */
    private BluetoothGatt _mBleBaseServiceGatt;
    /**
     * Written only in onConnectionStateChange and read by close and _checkBt, always under
     * _mIsConnectedLock.
     */
    private boolean _mIsConnected;
    private Object _mIsConnectedLock;
    /**
     * True on API level 21 (Lollipop) or later, computed once at construction.
     */
    private final boolean _isAtLeastApi21;

    // The delayed stop of a scan; a new scan drops the one still pending.
    private final Runnable _mStopScan = new Runnable()
    {
        @Override
        public void run()
        {
            // Runs on the handler's thread once the delay ends. stopScan stops the native scan,
            // clears the flag and sends onAutoScanStop to scan listeners.
            stopScan();
        }
    };

    // Callback triggered as a result of a BLE scan operation.
    private final BluetoothAdapter.LeScanCallback _mBleScanCallback =
            new BluetoothAdapter.LeScanCallback()
            {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
                {
                    // Address comes first here, although onDeviceScan takes the name first;
                    // _notifyScanToListeners swaps them. getName can be null for a device that
                    // advertises no name.
                    _notifyScanToListeners(device.getAddress(), device.getName(), rssi, scanRecord);
                }
            };

    // Callback for GATT client events of the connected device
    private final BluetoothGattCallback _mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            // Stays null if the GATT, its device or the address is missing, and listeners then
            // receive a null address.
            String gattAddress = null;
            if (gatt != null && gatt.getDevice() != null && gatt.getDevice().getAddress() != null)
            {
                gattAddress = gatt.getDevice().getAddress();
            }
            // The flag follows the link whether or not a listener is registered. It is cleared
            // early on DISCONNECTING so that _checkBt rejects new GATT operations while the link is
            // going down.
            if (newState != BluetoothProfile.STATE_CONNECTING)
            {
                // Example: DISCONNECTING and DISCONNECTED set the flag false, CONNECTED sets it
                // true, and CONNECTING leaves the previous value as it was.
                synchronized (_mIsConnectedLock)
                {
                    _mIsConnected = newState == BluetoothProfile.STATE_CONNECTED;
                }
            }
            // Listeners run after the flag update, so a listener that reacts to CONNECTED by
            // issuing GATT calls already passes _checkBt.
            synchronized (_mNatServConnectedDevEvtsListenersLock)
            {
                for (IBleAbstractionConnectedDeviceEventsListener listener : _mNatServConnectedDevEvtsListeners)
                {
                    // The state is tested once per listener, so each registered listener gets the
                    // same single event or none.
                    switch (newState)
                    {
                        // The intermediate states send no event.
                        case BluetoothProfile.STATE_DISCONNECTED:
                            listener.onConnectionStateEvent(gattAddress, IBleAbstractionConnectedDeviceEventsListener.ABSBLE_CONN_EVENT_DISCONNECTED);
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            listener.onConnectionStateEvent(gattAddress, IBleAbstractionConnectedDeviceEventsListener.ABSBLE_CONN_EVENT_CONNECTED);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status)
        {
            // On failure listeners get a null service list.
            final String gattAddress = gatt.getDevice().getAddress();

            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                synchronized (_mNatServConnectedDevEvtsListenersLock)
                {
                    for (IBleAbstractionConnectedDeviceEventsListener listener : _mNatServConnectedDevEvtsListeners)
                    {
                        listener.onServicesDiscovered(gattAddress, null, IBleAbstractionConnectedDeviceEventsListener.ABSBLE_ERROR);
                    }
                }
                return;
            }

            // Mirrors the native hierarchy: each service holds its characteristics, and each
            // characteristic holds its descriptors, all keyed by UUID string.
            List<BleAbstractionService> serv = new ArrayList<BleAbstractionService>();
            List<BluetoothGattService> gattServ = gatt.getServices();

            for (BluetoothGattService gattService : gattServ)
            {
                // UUID.toString yields the lowercase hyphenated form, which _getRealCharacteristic
                // and writeDescriptor later parse back with UUID.fromString.
                BleAbstractionService abstractionService = new BleAbstractionService(gattService.getUuid().toString());
                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics())
                {
                    BleAbstractionCharacteristic abstractionCharacteristic =
                            new BleAbstractionCharacteristic(gattCharacteristic.getUuid().toString(), abstractionService);
                    for (BluetoothGattDescriptor gattDescriptor : gattCharacteristic.getDescriptors())
                    {
                        abstractionCharacteristic.addDescriptor(
                                new BleAbstractionDescriptor(gattDescriptor.getUuid().toString(), abstractionCharacteristic));
                    }
                    abstractionService.addCharacteristic(abstractionCharacteristic);
                }
                serv.add(abstractionService);
            }
            synchronized (_mNatServConnectedDevEvtsListenersLock)
            {
                for (IBleAbstractionConnectedDeviceEventsListener listener : _mNatServConnectedDevEvtsListeners)
                {
                    // Every listener receives the same list instance built above, not a copy of
                    // its own.
                    listener.onServicesDiscovered(gattAddress, serv, IBleAbstractionConnectedDeviceEventsListener.ABSBLE_SUCESS);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic,
                                         int status)
        {
            // Address and UUID strings are computed once before the loop, so only the value read
            // depends on status.
            final String gattAddress = gatt.getDevice().getAddress();
            final String serviceUUID = characteristic.getService().getUuid().toString();
            final String characteristicUUID = characteristic.getUuid().toString();

            synchronized (_mNatServConnectedDevEvtsListenersLock)
            {
            	for (IBleAbstractionConnectedDeviceEventsListener listener : _mNatServConnectedDevEvtsListeners)
	            {
	                // On success the value is read once per listener. On failure listeners get a
	                // null value and ABSBLE_ERROR.
	                if (status == BluetoothGatt.GATT_SUCCESS)
	                {
	                    // Fetched inside the loop, once for each listener.
	                    final byte[] characteristicValue = characteristic.getValue();
	                    listener.onCharacteristicRead(gattAddress, serviceUUID, characteristicUUID, characteristicValue,
	                                                  IBleAbstractionConnectedDeviceEventsListener.ABSBLE_SUCESS);
	                }
	                else
	                {
	                	listener.onCharacteristicRead(gattAddress, serviceUUID, characteristicUUID, null,
	                								  IBleAbstractionConnectedDeviceEventsListener.ABSBLE_ERROR);
	                }
	            }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic)
        {
            synchronized (_mNatServConnectedDevEvtsListenersLock)
            {
            	// Here address and UUIDs are computed while holding the listener lock, unlike the
            	// read and write callbacks.
            	final String gattAddress = gatt.getDevice().getAddress();
	            final String serviceUUID = characteristic.getService().getUuid().toString();
	            final String characteristicUUID = characteristic.getUuid().toString();
	            
	            for (IBleAbstractionConnectedDeviceEventsListener listener : _mNatServConnectedDevEvtsListeners)
	            {
	            	// Notifications and indications both arrive here; the value is taken from the
	            	// characteristic for each listener.
	            	final byte[] characteristicValue = characteristic.getValue();
	                listener.onCharacteristicChange(gattAddress, serviceUUID, characteristicUUID,
	                                                characteristicValue);
	            }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic,
                                          int status)
        {
            // The status argument is not passed on; listeners receive only the address and the two
            // UUIDs.
            final String gattAddress = gatt.getDevice().getAddress();
            final String serviceUuid = characteristic.getService().getUuid().toString();
            final String characteristicUuid = characteristic.getUuid().toString();

            synchronized (_mNatServConnectedDevEvtsListenersLock)
            {
                for (IBleAbstractionConnectedDeviceEventsListener listener :
                    _mNatServConnectedDevEvtsListeners)
                {
                    listener.onCharacteristicWrite(gattAddress, serviceUuid, characteristicUuid);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor,
                                      int status)
        {
            final String gattAddress = gatt.getDevice().getAddress();
            final String serviceUuid = descriptor.getCharacteristic().getService().getUuid().toString();
            final String characteristicUuid = descriptor.getCharacteristic().getUuid().toString();
            // Only writes to the Client Characteristic Configuration Descriptor raise an event.
            // Writes to any other descriptor through writeDescriptor get no callback to listeners.
            if (descriptor.getUuid().equals(BleAbs.CCCD_UUID_128))
            {
                synchronized (_mNatServConnectedDevEvtsListenersLock)
                {
                    for (IBleAbstractionConnectedDeviceEventsListener listener :
                        new ArrayList<IBleAbstractionConnectedDeviceEventsListener>(_mNatServConnectedDevEvtsListeners))
                    {
                        // The branch depends on the descriptor's current value compared with the
                        // platform constants. A value that matches none of the three sends no
                        // event, and a disable of indications also reports onNotificationDisabled.
                        if (descriptor.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        {
                            listener.onNotificationEnabled(gattAddress, serviceUuid,
                                                           characteristicUuid);
                        }
                        else if (descriptor.getValue() == BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
                        {
                            listener.onNotificationDisabled(gattAddress, serviceUuid,
                                                            characteristicUuid);
                        }
                        else if (descriptor.getValue() == BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                        {
                            listener.onIndicationEnabled(gattAddress, serviceUuid, characteristicUuid);
                        }
                    }
                }
            }
        }
    };

    public BleAbs(Service androidService)
    {
        // The constructor touches no Bluetooth API; init() must run before scanning or connecting.
        this._isAtLeastApi21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        this._mAndroidService = androidService;
        this._mHandler = new Handler();
        this._mNatServConnectedDevEvtsListenersLock = new Object();
        this._mNatServConnectedDevEvtsListeners =
                new ArrayList<IBleAbstractionConnectedDeviceEventsListener>();
        this._mNatServScanEvtsListenersLock = new Object();
        this._mNatServScanEvtsListeners = new ArrayList<IBleAbstractionScanEventsListener>();
        this._mScanningLock = new Object();
        this._mBluetoothManager = null;
        this._mBluetoothAdapter = null;
        this._mBleBaseServiceGatt = null;
        this._mIsConnected = false;
        this._mIsConnectedLock = new Object();
    }

    @Override
    public void addConnectedDeviceEventsListener(IBleAbstractionConnectedDeviceEventsListener
                                                         newListener)
    {
        // ArrayList accepts duplicates, so a listener added twice receives every event twice.
        synchronized (_mNatServConnectedDevEvtsListenersLock)
        {
            _mNatServConnectedDevEvtsListeners.add(newListener);
        }
    }

    @Override
    public void removeConnectedDeviceEventsListener(IBleAbstractionConnectedDeviceEventsListener
                                                            listenerToRemove)
    {
        synchronized (_mNatServConnectedDevEvtsListenersLock)
        {
            // ArrayList.remove drops only the first matching entry, so one remove undoes one add.
            _mNatServConnectedDevEvtsListeners.remove(listenerToRemove);
        }
    }

    @Override
    public void addScanEventsListener(IBleAbstractionScanEventsListener listener)
    {
        synchronized (_mNatServScanEvtsListenersLock)
        {
            // As with device listeners, duplicates are kept and each copy is called.
            _mNatServScanEvtsListeners.add(listener);
        }
    }

    @Override
    public void removeScanEventsListener(IBleAbstractionScanEventsListener listener)
    {
        synchronized (_mNatServScanEvtsListenersLock)
        {
            _mNatServScanEvtsListeners.remove(listener);
        }
    }

    /**
     * @return 0 ok, 1 no Bluetooth manager, 2 no adapter, 3 Bluetooth disabled
     */
    @Override
    public int init()
    {
        // Once a manager is obtained, later init() calls skip getSystemService.
        if (this._mBluetoothManager == null)
        {
            this._mBluetoothManager = (BluetoothManager) this._mAndroidService.getSystemService(Context
                                                                                                        .BLUETOOTH_SERVICE);
            // Result 1 in the numbering above; manager and adapter stay null.
            if (this._mBluetoothManager == null)
                return BLE_INIT_RESULT_SERVICE_UNAVAILABLE;
        }

        // Result 2 if null. The previous adapter is overwritten even when this returns null, so
        // scan and connect then report not initialised.
        this._mBluetoothAdapter = this._mBluetoothManager.getAdapter();

        if (this._mBluetoothAdapter == null)
            return BLE_INIT_RESULT_ADAPTER_UNAVAILABLE;

        // BLE_INIT_RESULT_ADAPTER_DISABLED still leaves manager and adapter set. Later calls check isEnabled() again
        // themselves.
        if (!this._mBluetoothAdapter.isEnabled())
            return BLE_INIT_RESULT_ADAPTER_DISABLED;

        // Manager and adapter are non-null and Bluetooth is enabled, which is what startScan(long)
        // and connect check again.
        return BLE_INIT_RESULT_SUCCESS;
    }

    /**
     * Start auto LE Scan
     *
     * @param stopDelay Stop delay in ms
     * @return 0 no error, 5 already scanning, 1 scan start error
     */
    @Override
    public int startScan(final long stopDelay)
    {
        // BLE_SCAN_NOT_INITED covers both "init() not done" and "Bluetooth off".
        if (this._mBluetoothManager == null || this._mBluetoothAdapter == null || !this._mBluetoothAdapter.isEnabled())
        {
            return BLE_SCAN_NOT_INITED;
        }

        // The check of the flag and the set below happen under one lock, so two callers cannot
        // both pass the check.
        synchronized (this._mScanningLock)
        {
            if (this._mIsScanning)
            {
                return BLE_SCAN_ALREADY_ACTIVE;
            }

            // The flag is set before the scan starts, under the lock, so a second concurrent call
            // returns BLE_SCAN_ALREADY_ACTIVE instead of starting a second scan.
            this._mIsScanning = true;

            // Unfiltered scan; every advertisement reaches onLeScan and then the scan listeners.
            this._mBluetoothAdapter.startLeScan(this._mBleScanCallback);
            this._mHandler.removeCallbacks(this._mStopScan);
            // Example: stopDelay 10000 makes stopScan run ten seconds later on the handler thread.
            // A delay of zero or less makes it run as soon as the handler's loop reaches it.
            this._mHandler.postDelayed(this._mStopScan, stopDelay);
        }

        // The scan is running and a stop is scheduled; results arrive through onDeviceScan.
        return BLE_SCAN_OK;
    }

    /**
     * Start scan of services with given UUID.
     *
     * @param serviceUUID UUID.
     * @return 0 no error, 5 already scanning, 1 scan start error, 2 invalid argument
     */
    @Override
    public int startScan(String serviceUUID, long timeout)
    {
        // A null serviceUUID ends in NullPointerException and a malformed one in
        // IllegalArgumentException. Both are reported as BLE_SCAN_WRONG_UUID.
        try
        {
            // This variant checks only that init() has set manager and adapter, not that Bluetooth
            // is enabled.
            if (this._mBluetoothManager != null && this._mBluetoothAdapter != null)
            {
                // This variant starts a scan filtered by service UUID, stopped after timeout ms
                // like startScan(long).
                UUID[] serviceUuids = new UUID[]{UUID.fromString(serviceUUID)};
                // Same guard as startScan(long); the flag is shared, so either variant blocks the
                // other.
                synchronized (this._mScanningLock)
                {
                    // Returning here leaves the running scan and its pending stop unchanged.
                    if (this._mIsScanning)
                        return BLE_SCAN_ALREADY_ACTIVE;
                    this._mIsScanning = true;
                    // Only advertisements that list this service UUID reach the callback.
                    this._mBluetoothAdapter.startLeScan(serviceUuids, this._mBleScanCallback);
                    this._mHandler.removeCallbacks(this._mStopScan);
                    // timeout is in milliseconds, as in startScan(long).
                    this._mHandler.postDelayed(this._mStopScan, timeout);
                }
                return BLE_SCAN_OK;
            }
            else
            {
                return BLE_SCAN_NOT_INITED;
            }
        }
        catch (NullPointerException | IllegalArgumentException e)
        {
            // Reached before the scanning flag is touched, because UUID.fromString runs ahead of
            // the synchronized block.
            return BLE_SCAN_WRONG_UUID;
        }
    }

    @Override
    public int stopScan()
    {
        // Mirrors the start check but without isEnabled, so a stop is still tried after Bluetooth
        // is switched off.
        if (this._mBluetoothAdapter == null || this._mBluetoothManager == null)
        {
            return BLE_SCAN_NOT_INITED;
        }

        synchronized (this._mScanningLock)
        {
            // Called whether or not a scan is active, so stopping an idle scanner still sends
            // onAutoScanStop to listeners.
            this._mBluetoothAdapter.stopLeScan(this._mBleScanCallback);
            this._mIsScanning = false;
            // notify listeners scan has stopped.
            synchronized (_mNatServScanEvtsListenersLock)
            {
                // Locks are taken in the order scanning lock, then scan listeners lock.
                // _notifyScanToListeners takes only the second.
                for (IBleAbstractionScanEventsListener listener : this._mNatServScanEvtsListeners)
                {
                    // Java monitors are reentrant, so a listener that calls startScan from this
                    // callback on the same thread can take the scanning lock and start a new scan.
                    listener.onAutoScanStop();
                }
            }
        }
        return BLE_SCAN_OK;
    }

    private void _notifyScanToListeners(String deviceAddress, String deviceName,
                                        int rssi, byte[] scanRecord)
    {
        // Runs on whatever thread the platform uses for scan callbacks, holding the scan listeners
        // lock.
        synchronized (_mNatServScanEvtsListenersLock)
        {
            for (IBleAbstractionScanEventsListener listener : this._mNatServScanEvtsListeners)
            {
                // Name first, then address: the reverse of this method's own parameters.
                listener.onDeviceScan(deviceName, deviceAddress, rssi, scanRecord);
            }
        }
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return true on success, false on failure.
     */
    @Override
    public boolean connect(String address)
    {
        // Requires init() to have set the adapter and Bluetooth to be on. The connected flag is
        // not checked, so a second connect is allowed.
        if (this._mBluetoothAdapter == null || !this._mBluetoothAdapter.isEnabled() || address == null)
            return false;

        // getRemoteDevice throws IllegalArgumentException for a malformed address, and nothing
        // here catches it.
        BluetoothDevice device = this._mBluetoothAdapter.getRemoteDevice(address);
        if (device == null)
        {
            return false;
        }
        // autoConnect is false, so this is a direct connection attempt rather than a background
        // wait for the device. A previous GATT handle is closed before the new one replaces it.
        if (this._mBleBaseServiceGatt != null)
            this._mBleBaseServiceGatt.close();
        // true only means the attempt was issued. The outcome arrives later through
        // onConnectionStateChange as a CONNECTED or DISCONNECTED event.
        this._mBleBaseServiceGatt = device.connectGatt(this._mAndroidService, false, this._mGattCallback);
        return true;
    }

    @Override
    public void disconnect()
    {
        // Does nothing unless connected, so a call made before CONNECTED arrives is dropped.
        if (!this._checkBt())
            return;
        // The disconnect completes asynchronously, with a DISCONNECTED event to listeners; the
        // handle stays open until close().
        this._mBleBaseServiceGatt.disconnect();
    }

    /**
     * @return 0 ok, 1 still connected, 2 no GATT
     */
    @Override
    public int close()
    {
        // The flag goes false on DISCONNECTING or DISCONNECTED. Example: close() called just after
        // disconnect() but before that callback returns 1, and the caller has to call again after
        // the DISCONNECTED event.
        synchronized (this._mIsConnectedLock)
        {
            if (this._mIsConnected)
            {
                // The GATT handle is left open and can still be used.
                return BLE_CLOSE_STILL_CONNECTED;
            }

            if (this._mBleBaseServiceGatt == null)
                return BLE_CLOSE_ALREADY_CLOSED;
        }

        // After this, _checkBt fails until a new connect, so every GATT operation is refused.
        this._mBleBaseServiceGatt.close();
        this._mBleBaseServiceGatt = null;
        return BLE_CLOSE_OK;
    }

    /**
     * @return 0 ok, 1 Bluetooth not ready, 3 native discovery failed
     */
    @Override
    public int discoverServices()
    {
        // Requires a connected GATT; the service tree arrives later in onServicesDiscovered.
        if (!this._checkBt())
            return BLE_DISCOVER_SERVICES_NOT_INITED;

        // false from the platform means discovery could not start, and no callback follows.
        if (!this._mBleBaseServiceGatt.discoverServices())
            return BLE_DISCOVER_SERVICES_ERROR;

        return BLE_DISCOVER_SERVICES_OK;
    }

    @Override
    public void readCharacteristic(BleAbstractionCharacteristic characteristic)
    {
        // Null covers not connected, bad input, or service or characteristic not on the device; in
        // each case the method returns with no event.
        BluetoothGattCharacteristic realC = this._getRealCharacteristic(characteristic);

        if (realC == null)
            return;

        // The value arrives asynchronously in onCharacteristicRead.
        this._mBleBaseServiceGatt.readCharacteristic(realC);
    }

    @Override
    public boolean setCharacteristicNotification(BleAbstractionCharacteristic characteristic, boolean enable)
    {
        // Two steps are needed: local registration so callbacks are delivered, then a write to the
        // CCCD so the remote device starts or stops sending.
        BluetoothGattCharacteristic realC = this._getRealCharacteristic(characteristic);

        if (realC == null)
            return false;

        // If local registration fails, the CCCD is not written.
        if (!this._mBleBaseServiceGatt.setCharacteristicNotification(realC, enable))
        {
            return false;
        }

        // Without a CCCD the result is false even though local registration succeeded.
        BluetoothGattDescriptor descriptor = realC.getDescriptor(CCCD_UUID_128);
        if (descriptor != null)
        {
            // Always the notification values; this method never writes the indication value.
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                       : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // Returns whether the write was issued. The confirmation comes through
            // onDescriptorWrite as onNotificationEnabled or onNotificationDisabled.
            return this._mBleBaseServiceGatt.writeDescriptor(descriptor);
        }

        return false;
    }

    @Override
    public void writeCharacteristic(BleAbstractionCharacteristic characteristic, byte[] value, int writeType)
    {
        BluetoothGattCharacteristic realC = this._getRealCharacteristic(characteristic);

        if(realC == null)
        {
            return;
        }

        // Value and write type are set on the native object, then sent by writeCharacteristic.
        realC.setValue(value);
        // Any writeType other than ABSBLE_WRITE_TYPE_NO_RESPONSE selects an acknowledged write.
        if (writeType != ABSBLE_WRITE_TYPE_NO_RESPONSE) {
            realC.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        else {
            // No acknowledgement is requested from the device.
            realC.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        // Completion is reported through onCharacteristicWrite.
        this._mBleBaseServiceGatt.writeCharacteristic(realC);
    }

    // Client Characteristic Configuration Descriptor
    private final static UUID CCCD_UUID_128 = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @Override
    public void writeDescriptor(BleAbstractionDescriptor descriptor, byte[] value)
    {
        // A null descriptor, a null value or an empty value ends here with no write and no event.
        if (descriptor == null || value == null || value.length == 0)
            return;

        // The parent characteristic is resolved first, and this also applies the connection check.
        BluetoothGattCharacteristic realC = this._getRealCharacteristic(descriptor.getCharacteristic());

        if(realC == null)
        {
            return;
        }

        // A malformed descriptor UUID string makes UUID.fromString throw IllegalArgumentException,
        // which is not caught here.
        BluetoothGattDescriptor realD = realC.getDescriptor(UUID.fromString(descriptor.getUUIDString()));

        if(realD != null)
        {
            // The write is confirmed through onDescriptorWrite.
            realD.setValue(value);
            this._mBleBaseServiceGatt.writeDescriptor(realD);
        }
    }

    @Override
	public void optimizeConnection()
    {
        // requestConnectionPriority exists only from API 21; CONNECTION_PRIORITY_HIGH asks for a
        // high-priority, low-latency connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this._mBleBaseServiceGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    /**
     * Checks that Bluetooth is initialized and enabled and the device is connected.
     *
     * @return true if GATT operations can be issued
     */
    private boolean _checkBt()
    {
        // The first part covers init, the GATT handle and the adapter state, and is logged as a
        // warning.
        if (this._mBluetoothAdapter == null || this._mBleBaseServiceGatt == null
            || !this._mBluetoothAdapter.isEnabled())
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        // Read under the same lock the connection callback writes it with, so the latest state is
        // seen.
        synchronized (this._mIsConnectedLock)
        {
            if (!this._mIsConnected)
            {
                Log.d(TAG, "disconnected from device");
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    /**
     * helper function to get native implemented characteristic
     *
     * @return the native characteristic, or null if not available
     */
    private BluetoothGattCharacteristic _getRealCharacteristic(BleAbstractionCharacteristic characteristic)
    {
        // Every characteristic or descriptor operation goes through here, so none of them runs
        // unless connected.
        if (!_checkBt())
            return null;

        // A characteristic without a parent service cannot be resolved, since lookup goes service
        // first.
        if (characteristic == null || characteristic.getService() == null
            || characteristic.getUUIDString() == null)
            return null;

        // BluetoothGatt.getService returns the first instance when several services share a UUID,
        // so a repeated service always resolves to its first copy.
        BluetoothGattService realS =
                this._mBleBaseServiceGatt.getService(UUID.fromString(characteristic.getService().getUUIDString()));

        if (realS == null)
            return null;

        // Null if the service lacks this characteristic. A malformed UUID string throws
        // IllegalArgumentException to the caller.
        BluetoothGattCharacteristic realC = realS.getCharacteristic(UUID.fromString(characteristic.getUUIDString()));

        return realC;
    }

}
