/*
 * Drives one Bluetooth LE link through setup for a bulk-transfer GATT service: manager start-up,
 * an optional scan, connecting, service discovery, then enabling notifications on four channels,
 * after which it builds an AcProxi and a BleUploader over them. Each public method checks and
 * moves the state under _mStateLock and starts a single step on the IBleAbstraction. The manager's
 * callbacks, which arrive here because the constructor registers this object, finish that step and
 * tell IBleBulkTransferInitiatorListener instances. The steps must run in this order: init,
 * discoverDevices if wanted, connect, wait for onConnect, scanForBulkService, wait for
 * onServiceDiscovered with true, registerToBulkService, then wait for onRegistered. Service
 * discovery stores a BulkProfile per address, and registration later reads it back.
 */
package com.zalvivan.aquaclean.bleapi.blebulk;

import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionCharacteristic;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionDescriptor;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionService;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionUtils;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstraction;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionConnectedDeviceEventsListener;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionScanEventsListener;
import com.zalvivan.aquaclean.bleapi.bleproxi.AcProxi;
import com.zalvivan.aquaclean.bleapi.bleproxi.BleUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BleBulkTransferInitiator implements IBleAbstractionConnectedDeviceEventsListener,
                                                 IBleAbstractionScanEventsListener {

    //region EXTERNAL CONSTANTS

    public static final int     BLEBULK_OK                      = 0;
    public static final int     BLEBULK_ERROR                   = 1;
    public static final int     BLEBULK_SERVICE_UNAVAILABLE     = 2;
    public static final int     BLEBULK_ADAPTER_UNAVAILABLE     = 3;
    public static final int     BLEBULK_ADAPTER_DISABLED        = 4;

    /**
     * Public mirror of OperationState. _operationStateToInt maps each enum constant to the value
     * with the same name, so the numbers returned by getState follow the enum order from 0 to 18.
     */
    public static final int     BBT_STATE_UNINITED              = 0;
    public static final int     BBT_STATE_IDLE                  = 1;
    public static final int     BBT_STATE_SCANNING              = 2;
    public static final int     BBT_STATE_SCANNED               = 3;
    public static final int     BBT_STATE_SCAN_ERROR            = 4;
    public static final int     BBT_STATE_CONNECTING            = 5;
    public static final int     BBT_STATE_CONNECT_ERROR         = 6;
    public static final int     BBT_STATE_CONNECTED             = 7;
    public static final int     BBT_STATE_DISCOVERING_SERVICES  = 8;
    public static final int     BBT_STATE_DISCOVERED_SERVICES   = 9;
    public static final int     BBT_STATE_DISCOVER_ERROR        = 10;
    public static final int     BBT_STATE_REGISTERING_CH0_IN    = 11;
    public static final int     BBT_STATE_REGISTERING_CH1_IN    = 12;
    public static final int     BBT_STATE_REGISTERING_CH2_IN    = 13;
    public static final int     BBT_STATE_REGISTERING_CH3_IN    = 14;
    public static final int     BBT_STATE_REGISTERED            = 15;
    public static final int     BBT_STATE_REGISTER_ERROR        = 16;
    public static final int     BBT_STATE_DISCONNECTING         = 17;
    public static final int     BBT_STATE_ENDED                 = 18;

    //endregion

    //region INTERNAL CONSTANTS

    private static final int    CH_IN  = 1;
    private static final int    CH_OUT = 0;
    
    /**
     * Base short from which every UUID below is built. The service uses the base itself, and the
     * eight characteristics use base+1 to base+8.
     */
    private static final short  BULK_SERV_BASE_SHORT = 0x3EA0;
    private static final int    CH_IN_0_ID = 0;
    private static final int    CH_IN_1_ID = 1;
    private static final int    CH_IN_2_ID = 2;
    private static final int    CH_IN_3_ID = 3;
    private static final int    CH_OUT_0_ID = 0;
    private static final int    CH_OUT_1_ID = 1;
    private static final int    CH_OUT_2_ID = 2;
    private static final int    CH_OUT_3_ID = 3;
    
    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902). An in channel
     * counts as found only if its characteristic carries one.
     */
    private static final String CCC_UUID_STRING = "00002902-0000-1000-8000-00805f9b34fb";
    
    private static final short IN_CHAR_0 = 0;
    private static final short IN_CHAR_1 = 1;
    private static final short IN_CHAR_2 = 2;
    private static final short IN_CHAR_3 = 3;
    private static final short OUT_CHAR_0 = 0;
    private static final short OUT_CHAR_1 = 1;
    private static final short OUT_CHAR_2 = 2;
    private static final short OUT_CHAR_3 = 3;
    /**
     * Sizes for the channel arrays in BulkProfile and for the arrays handed to
     * BleBulkTransferHandler. Channel indices are valid from 0 to 3.
     */
    private static final short N_IN_CHARACTERISTICS = 4;
    private static final short N_OUT_CHARACTERISTICS= 4;

    private static final long   SCAN_TIME_MS = 1500;    
    //endregion

    //region INTERNAL TYPES

    private enum OperationState {
        STATE_UNINITED,
        STATE_IDLE,
        STATE_SCANNING,
        STATE_SCANNED,
        STATE_SCAN_ERROR,
        STATE_CONNECTING,
        STATE_CONNECT_ERROR,
        STATE_CONNECTED,
        STATE_DISCOVERING_SERVICES,
        STATE_DISCOVERED_SERVICES,
        STATE_DISCOVER_ERROR,
        STATE_REGISTERING_CH0_IN,
        STATE_REGISTERING_CH1_IN,
        STATE_REGISTERING_CH2_IN,
        STATE_REGISTERING_CH3_IN,
        STATE_REGISTERED,
        STATE_REGISTER_ERROR,
        STATE_DISCONNECTING,
        STATE_ENDED
    };

    /**
     * Holds what service discovery found for one device: the bulk service plus one characteristic
     * (and descriptor) slot for each of the four in and four out channels. It only becomes usable
     * for registration once isValid is true.
     */
    private class BulkProfile {
    	
    	/**
    	 * Immutable pair of characteristic and descriptor. For out channels the descriptor is
    	 * always null, because _findDescriptorAndSetCharacteristicChannel passes null.
    	 */
    	private class BulkChannelItem {
    		private final BleAbstractionCharacteristic _mCharacteristic;
    		private final BleAbstractionDescriptor     _mDescriptor;
    		
    		BulkChannelItem(BleAbstractionCharacteristic ch, BleAbstractionDescriptor desc) {
    			this._mCharacteristic = ch;
    			this._mDescriptor     = desc;
    		}
    		
    		public BleAbstractionCharacteristic getCharacteristic() {
    			return this._mCharacteristic;
    		}
    		public BleAbstractionDescriptor getDescriptor() {
    			return this._mDescriptor;
    		}
    	}
    	
        private final BleAbstractionService _mBulkService;
        private final BulkChannelItem[] _mInChannelItems;
        private final BulkChannelItem[] _mOutChannelItems;
        
        /**
         * Slots start empty. A slot is filled only when a matching characteristic is seen, so
         * isValid can detect a missing one.
         */
        BulkProfile(BleAbstractionService bulkService) {
            this._mBulkService = bulkService;
            this._mInChannelItems  = new BulkChannelItem[N_IN_CHARACTERISTICS];
            for (int i=0 ; i<N_IN_CHARACTERISTICS ; i++) {
                this._mInChannelItems[i]  = null;
            }
            this._mOutChannelItems = new BulkChannelItem[N_OUT_CHARACTERISTICS];
            for (int i=0 ; i<N_OUT_CHARACTERISTICS ; i++) {
                this._mOutChannelItems[i]  = null;
            }
        }
        
        /**
         * An index outside 0..3 is ignored silently. A second match for the same index replaces
         * the earlier item.
         */
        public void setInItem(int channel, BleAbstractionCharacteristic ch, BleAbstractionDescriptor desc) {
        	if (channel>=0 && channel<N_IN_CHARACTERISTICS) {
        		this._mInChannelItems[channel] = new BulkChannelItem(ch, desc);
        	}
        }
        public void setOutItem(int channel, BleAbstractionCharacteristic ch, BleAbstractionDescriptor desc) {
        	if (channel>=0 && channel<N_OUT_CHARACTERISTICS) {
        		this._mOutChannelItems[channel] = new BulkChannelItem(ch, desc);
        	}
        }
        
        /**
         * Returns null for an index out of range or an empty slot. Registration passes that value
         * straight to setCharacteristicNotification.
         */
        public BleAbstractionCharacteristic getInChannelCharacteristic(int channel) {
        	if (channel<0 || channel>=N_IN_CHARACTERISTICS) {
        		return null;
        	}
        	BulkChannelItem i = this._mInChannelItems[channel];
        	if (i==null) {
        		return null;
        	}
        	return i.getCharacteristic();
        }
        
        public BleAbstractionDescriptor getInChannelDescriptor(int channel) {
        	if (channel<0 || channel>=N_IN_CHARACTERISTICS) {
        		return null;
        	}
        	BulkChannelItem i = this._mInChannelItems[channel];
        	if (i==null) {
        		return null;
        	}
        	return i.getDescriptor();
        }
        
        public BleAbstractionDescriptor getOutChannelDescriptor(int channel) {
        	if (channel<0 || channel>=N_OUT_CHARACTERISTICS) {
        		return null;
        	}
        	BulkChannelItem i = this._mOutChannelItems[channel];
        	if (i==null) {
        		return null;
        	}
        	return i.getDescriptor();
        }        
        
        public BleAbstractionCharacteristic getOutChannelCharacteristic(int channel) {
        	if (channel<0 || channel>=N_OUT_CHARACTERISTICS) {
        		return null;
        	}
        	BulkChannelItem i = this._mOutChannelItems[channel];
        	if (i==null) {
        		return null;
        	}
        	return i.getCharacteristic();
        }
        
        /**
         * True only if the service exists and all eight slots are filled. An in slot stays empty
         * when its characteristic lacks the CCC descriptor, so one missing descriptor makes the
         * whole profile invalid.
         */
        public boolean isValid() {
            if (this._mBulkService==null) {
                return false;
            }
            for (int i=0 ; i<N_IN_CHARACTERISTICS ; i++) {
                if (this._mInChannelItems[i]==null) {
                    return false;
                }
            }
            for (int i=0 ; i<N_OUT_CHARACTERISTICS ; i++) {
                if (this._mOutChannelItems[i]==null) {
                    return false;
                }
            }
            return true;
        }
    }

    //endregion

    //region INTERNAL FIELDS

    private final Object _mStateLock;
    /**
     * Lifecycle state. Guarded by _mStateLock in every method except end and getState.
     */
    private OperationState _mState;
    private IBleAbstraction _mBleManager;
    /**
     * Set by discoverDevices only after a scan starts successfully. It is read by onDeviceScan to
     * drop advertisements that lack this service UUID. Null lets every device through.
     */
    private String                  _mScanUuidServiceFilter;
    /**
     * Guarded by _mListenersLock. Callbacks are run while that lock, and often _mStateLock too, is
     * held. A listener that calls back into this object on the same thread re-enters without
     * trouble, but another thread doing so waits.
     */
    private ArrayList<IBleBulkTransferInitiatorListener> _mListeners;
    private Object _mListenersLock;
    
    /**
     * Filled by onServicesDiscovered with valid profiles only. Entries are never removed, so a
     * profile from an earlier discovery stays available to registerToBulkService.
     */
    private HashMap<String,BulkProfile> _mBTAddrToBulkProfile;
    
    /**
     * Both stay null until the fourth in-channel notification is confirmed. They are replaced each
     * time a registration completes.
     */
    private AcProxi           _mProxi;
    private BleUploader       _mUploader;
    
    //endregion

    //region CONSTRUCTOR

    public BleBulkTransferInitiator(IBleAbstraction bleManager) {
        // Listener registration happens before init, so manager callbacks can arrive while the
        // state is still UNINITED. Those fall through to the default branches.
        this._mBleManager = bleManager;
        this._mBleManager.addConnectedDeviceEventsListener(this);
        this._mBleManager.addScanEventsListener(this);
        this._mListeners = new ArrayList<IBleBulkTransferInitiatorListener>();
        this._mListenersLock = new Object();
        this._mStateLock = new Object();
        this._mState = OperationState.STATE_UNINITED;
        this._mBTAddrToBulkProfile = new HashMap<String,BulkProfile>();
        this._mUploader  = null;
        this._mProxi     = null;
        this._mScanUuidServiceFilter = null;
    }

    //endregion

    //region PRIVATE UTILS

    private static int _operationStateToInt(OperationState os) {
        // Every enum constant has a case, so -1 is not returned for any of them.
        int retVal = -1;
        switch (os) {
            case STATE_UNINITED:                retVal = BBT_STATE_UNINITED; break;
            case STATE_IDLE:                    retVal = BBT_STATE_IDLE; break;
            case STATE_SCANNING:                retVal = BBT_STATE_SCANNING; break;
            case STATE_SCANNED:                 retVal = BBT_STATE_SCANNED; break;
            case STATE_SCAN_ERROR:              retVal = BBT_STATE_SCAN_ERROR; break;
            case STATE_CONNECTING:              retVal = BBT_STATE_CONNECTING; break;
            case STATE_CONNECT_ERROR:           retVal = BBT_STATE_CONNECT_ERROR; break;
            case STATE_CONNECTED:               retVal = BBT_STATE_CONNECTED; break;
            case STATE_DISCOVERING_SERVICES:    retVal = BBT_STATE_DISCOVERING_SERVICES; break;
            case STATE_DISCOVERED_SERVICES:     retVal = BBT_STATE_DISCOVERED_SERVICES; break;
            case STATE_DISCOVER_ERROR:          retVal = BBT_STATE_DISCOVER_ERROR; break;
            case STATE_REGISTERING_CH0_IN:      retVal = BBT_STATE_REGISTERING_CH0_IN; break;
            case STATE_REGISTERING_CH1_IN:      retVal = BBT_STATE_REGISTERING_CH1_IN; break;
            case STATE_REGISTERING_CH2_IN:      retVal = BBT_STATE_REGISTERING_CH2_IN; break;
            case STATE_REGISTERING_CH3_IN:      retVal = BBT_STATE_REGISTERING_CH3_IN; break;
            case STATE_REGISTERED:              retVal = BBT_STATE_REGISTERED; break;
            case STATE_REGISTER_ERROR:          retVal = BBT_STATE_REGISTER_ERROR; break;
            case STATE_DISCONNECTING:           retVal = BBT_STATE_DISCONNECTING; break;
            case STATE_ENDED:                   retVal = BBT_STATE_ENDED; break;
            default:                                            break;
        }
        return retVal;
    }

    /**
     * Low byte of the short. Together with _HI_UINT16 it splits a 16-bit value, for example 0x3EA1
     * into 0xA1 and 0x3E.
     */
    private static byte _LO_UINT16(short v) { 
        return (byte)(v & 0xFF); 
    }
    
    private static byte _HI_UINT16(short v) { 
        return (byte)((v >> 8) & 0xFF); 
    }

    /**
     * Writes the low byte before the high byte into the fixed template. For example, 0x3EA0 gives
     * "...5cb3a03e0000" and 0x3EA1 gives "...5cb3a13e0000". Formatting a negative byte with %02x
     * yields the unsigned value, so 0xA0 prints as "a0".
     */
    private static final String _shortUuidToString(short shortUuid) {
    	return String.format("3334429d-90f3-4c41-a02d-5cb3%02x%02x0000", 
    			_LO_UINT16(shortUuid), _HI_UINT16(shortUuid)
    	);
    }
    
    //endregion

    //region UUID STRINGS
    private static final String BULK_SERV_UUID_STRING = _shortUuidToString(BULK_SERV_BASE_SHORT);
    
    /**
     * The cast keeps the sum in a short. With base 0x3EA0 these are 0x3EA1 to 0x3EA8, and none
     * carries into a wider value.
     */
    private static final String BULK_CHAR_BULKIN0_UUID_STRING  = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 1)); 
    private static final String BULK_CHAR_BULKIN1_UUID_STRING  = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 2));
    private static final String BULK_CHAR_BULKIN2_UUID_STRING  = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 3));
    private static final String BULK_CHAR_BULKIN3_UUID_STRING  = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 4));
    private static final String BULK_CHAR_BULKOUT0_UUID_STRING = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 5));
    private static final String BULK_CHAR_BULKOUT1_UUID_STRING = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 6));
    private static final String BULK_CHAR_BULKOUT2_UUID_STRING = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 7));
    private static final String BULK_CHAR_BULKOUT3_UUID_STRING = _shortUuidToString((short)(BULK_SERV_BASE_SHORT + 8));

    //endregion
    
    //region LISTENERS
    
    public void addListener(IBleBulkTransferInitiatorListener l) {
        // Duplicates are not checked, so a listener added twice is called twice. removeListener
        // drops one occurrence per call.
        synchronized(this._mListenersLock) {
            this._mListeners.add(l);
        }
    }
    
    public void removeListener(IBleBulkTransferInitiatorListener l) {
        synchronized(this._mListenersLock) {
            this._mListeners.remove(l);
        }
    }

    //endregion
    
    //region API

    public AcProxi getAcProxi() { return this._mProxi; }
    /**
     * Null until a registration completes in onNotificationEnabled, and the same holds for
     * getAcProxi.
     */
    public BleUploader getBleUploader() { return this._mUploader; }

    /**
     * Only UNINITED initialises the manager. In every other state this returns BLEBULK_OK without
     * doing anything. On the three failure codes the state stays UNINITED, so init() can be called again once
     * the cause is gone.
     */
    public int init() {
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_UNINITED:
                    // The manager's own status decides the outcome. Only success leaves UNINITED.
                    int mgrStatus = this._mBleManager.init();
                    switch (mgrStatus) {
                        case IBleAbstraction.BLE_INIT_RESULT_SUCCESS:
                            this._mState = OperationState.STATE_IDLE;
                            return BLEBULK_OK;
                        case IBleAbstraction.BLE_INIT_RESULT_SERVICE_UNAVAILABLE:
                            return BLEBULK_SERVICE_UNAVAILABLE;
                        case IBleAbstraction.BLE_INIT_RESULT_ADAPTER_UNAVAILABLE:
                            return BLEBULK_ADAPTER_UNAVAILABLE;
                        case IBleAbstraction.BLE_INIT_RESULT_ADAPTER_DISABLED:
                            return BLEBULK_ADAPTER_DISABLED;
                        // Unknown manager codes are reported as the generic error and leave the
                        // state UNINITED.
                        default:
                            this._mState = OperationState.STATE_UNINITED;
                            return BLEBULK_ERROR;
                    }
            }
        }
        return BLEBULK_OK;
    }
    
    /**
     * Sets ENDED without taking _mStateLock. No scan, connect, discovery or registration switch
     * lists ENDED, so all of those calls then return BLEBULK_ERROR, while init returns BLEBULK_OK
     * without doing anything.
     */
    public void end() {
        this._mBleManager.removeConnectedDeviceEventsListener(this);
        this._mBleManager.removeScanEventsListener(this);
        this._mBleManager.close();
        this._mState = OperationState.STATE_ENDED;
    }

    /**
     * Allowed only from states with no live connection. If startScan fails, both the state and the
     * previous filter stay as they were. The timeout is handed to the manager, which ends the scan
     * by calling onAutoScanStop or onDeviceScanFail.
     */
    public int discoverDevices(long timeoutMillis, String scanUuidServiceFilter) {
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_IDLE:
                case STATE_SCANNED:
                case STATE_SCAN_ERROR:
                case STATE_CONNECT_ERROR:
                    int scanErrCode = this._mBleManager.startScan(timeoutMillis);
                    if (scanErrCode!=IBleAbstraction.BLE_SCAN_OK) {
                        return BLEBULK_ERROR;
                    }
                    this._mScanUuidServiceFilter = scanUuidServiceFilter;
                    this._mState = OperationState.STATE_SCANNING;
                    return BLEBULK_OK;
                default:
                    return BLEBULK_ERROR;
            }
        }
    }
    
    /**
     * A null filter makes onDeviceScan forward every advertisement.
     */
    public int discoverDevices(long timeoutMillis) {
        return this.discoverDevices(timeoutMillis, null);
    }
    
    /**
     * Only acts while SCANNING. A later onAutoScanStop still tells listeners but no longer changes
     * the state.
     */
    public void stopDiscoveringDevices() {
        synchronized(this._mStateLock) {
            if (this._mState==OperationState.STATE_SCANNING) {
                this._mBleManager.stopScan();
                this._mState = OperationState.STATE_SCANNED;
            }
        }
    }
    
    /**
     * A refused request sets CONNECT_ERROR, which is itself an accepted start state, so connect or
     * discoverDevices can be called again right away. Success only means the attempt started;
     * onConnectionStateEvent decides the result.
     */
    public int connect(String btAddress) {
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_IDLE:
                case STATE_SCANNED:
                case STATE_SCAN_ERROR:
                case STATE_CONNECT_ERROR:
                    boolean mgrStatus = this._mBleManager.connect(btAddress);
                    if (mgrStatus) {
                        this._mState = OperationState.STATE_CONNECTING;
                        return BLEBULK_OK;
                    } else {
                        this._mState = OperationState.STATE_CONNECT_ERROR;
                        return BLEBULK_ERROR;
                    }
                default  :
                    return BLEBULK_ERROR;
            }
        }
    }

    /**
     * Disconnect from the device
     * @return
     *   0 : success
     *   1 : Not connected
     */
    public int disconnect() {
        // CONNECTING and every state from CONNECTED to REGISTER_ERROR reach the default branch, so
        // an attempt in progress can also be abandoned. The final state change comes from
        // onConnectionStateEvent.
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_UNINITED:
                case STATE_IDLE:
                case STATE_SCANNING:
                case STATE_SCANNED:
                case STATE_SCAN_ERROR:
                case STATE_CONNECT_ERROR:
                case STATE_DISCONNECTING:
                case STATE_ENDED:
                    return BLEBULK_ERROR;
                default:
                    this._mBleManager.disconnect();
                    this._mState = OperationState.STATE_DISCONNECTING;
                    return BLEBULK_OK;
            }
        }
    }

    /**
     * Also accepts DISCOVER_ERROR and REGISTER_ERROR, so discovery can be retried on the same
     * connection. The result arrives in onServicesDiscovered.
     */
    public int scanForBulkService() {
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_CONNECTED:
                case STATE_DISCOVERED_SERVICES:
                case STATE_DISCOVER_ERROR:
                case STATE_REGISTER_ERROR:
                    int bmgrStatus = this._mBleManager.discoverServices();
                    if (bmgrStatus==IBleAbstraction.BLE_DISCOVER_SERVICES_OK) {
                        this._mState = OperationState.STATE_DISCOVERING_SERVICES;
                        return BLEBULK_OK;
                    } else {
                        this._mState = OperationState.STATE_DISCOVER_ERROR;
                        return BLEBULK_ERROR;
                    }
                default:
                    return BLEBULK_ERROR;
            }
        }
    }
    
    /**
     * Reads _mState without the lock, so the value may already be stale when the caller uses it.
     */
    public int getState() {
        return _operationStateToInt(this._mState);
    }
    
    //endregion
    
    //region BLE MANAGER CALLBACKS

    @Override
    public void onConnectionStateEvent(String btAddress, int conn_state) {
        // A disconnect event in any state other than CONNECTING, including DISCONNECTING after an
        // explicit disconnect, ends in CONNECT_ERROR and calls onDisconnect. A CONNECTED event
        // outside CONNECTING is answered by disconnecting.
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_CONNECTING:
                    // Any event other than CONNECTED counts as "disconnected". A failed connect in
                    // CONNECTING does not notify listeners.
                    if (conn_state==ABSBLE_CONN_EVENT_CONNECTED) {
                        this._mState = OperationState.STATE_CONNECTED;
                        synchronized(this._mListenersLock) {
                            for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                                li.onConnect(btAddress);
                            }
                        }
                    } else {
                        this._mState = OperationState.STATE_CONNECT_ERROR;
                    }
                    break;
                default:
                    if (conn_state==ABSBLE_CONN_EVENT_CONNECTED) {
                        // normal connection should receive a callback when CONNECTING state is on
                        // check this exception condition
                        this._mState = OperationState.STATE_DISCONNECTING;
                        this._mBleManager.disconnect();
                    } else {
                        // process a disconnection
                        this._mState = OperationState.STATE_CONNECT_ERROR;
                        synchronized(this._mListenersLock) {
                            for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                                li.onDisconnect(btAddress);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDeviceScan(String name, String btAddress, int rssi, byte[] scanRecord) {
        // Takes no state lock and makes no state check, so results are forwarded whenever the
        // manager reports them.
        if (this._mScanUuidServiceFilter != null) {
            boolean serviceFound = BleAbstractionUtils.scanRecordContainsUuid(this._mScanUuidServiceFilter, scanRecord);
            if (!serviceFound) return;
        }
        synchronized(this._mListenersLock) {
            for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                li.onDeviceScan(name, btAddress, rssi, scanRecord);
            }
        }
    }
    
    /**
     * Listeners get onEndOfScan even if the state was no longer SCANNING, for example after
     * stopDiscoveringDevices.
     */
    @Override
    public void onAutoScanStop() {
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_SCANNING: this._mState = OperationState.STATE_SCANNED; break;
                default: break;
            }
        }
        synchronized(this._mListenersLock) {
            for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                li.onEndOfScan();
            }
        }
    }    
    
    /**
     * Listeners get the same onEndOfScan as on a normal end. It is called before the state moves
     * to SCAN_ERROR, so a listener that reads getState inside it still sees SCANNING.
     */
    @Override
    public void onDeviceScanFail() {
        synchronized(this._mListenersLock) {
            for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                li.onEndOfScan();
            }
        }
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_SCANNING: this._mState = OperationState.STATE_SCAN_ERROR; break;
                default: break;
            }
        }
    }

    /**
     * Results are used only while DISCOVERING_SERVICES. In any other state they are dropped with
     * no listener call. A failed status is reported through onDeviceScanError, and the profile is
     * parsed after the state lock is released.
     */
    @Override
    public void onServicesDiscovered(String btAddress, List<BleAbstractionService> gatt_services, int status) {
        synchronized(this._mStateLock) {
            switch (this._mState) {
                case STATE_DISCOVERING_SERVICES:
                    if (status==ABSBLE_SUCESS) {
                        this._mState = OperationState.STATE_DISCOVERED_SERVICES;
                    } else {
                        this._mState = OperationState.STATE_DISCOVER_ERROR;
                        synchronized(this._mListenersLock) {
                            for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                                li.onDeviceScanError(btAddress);
                            }
                        }
                        return;
                    }
                    break;
                default:
                    return;
            }
        }

        // If several bulk services are valid, the last one wins both here and in the map. If none
        // is valid, an earlier profile for the address stays in the map, yet listeners hear false.
        BulkProfile newProfile = null;
        for (BleAbstractionService serv : gatt_services) {
            String uuid = serv.getUUIDString();
            // Characteristics are matched by exact string comparison, so this relies on the
            // manager reporting UUIDs in the same lower-case form that String.format produces.
            if (uuid.equals(BULK_SERV_UUID_STRING)) {
                BulkProfile candidate = new BulkProfile(serv);
                List<BleAbstractionCharacteristic> characteristicList = serv.getCharacteristics();
                // BULKIN characteristics are stored as out channels, BULKOUT characteristics as in channels
                for (BleAbstractionCharacteristic ch : characteristicList) {
                    String chUuid = ch.getUUIDString();
                    if        (chUuid.equals(BULK_CHAR_BULKIN0_UUID_STRING )) {
                        _findDescriptorAndSetCharacteristicChannel(CH_OUT, ch, candidate, CH_OUT_0_ID);
                    } else if (chUuid.equals(BULK_CHAR_BULKIN1_UUID_STRING )) {
                        _findDescriptorAndSetCharacteristicChannel(CH_OUT, ch, candidate, CH_OUT_1_ID);
                    } else if (chUuid.equals(BULK_CHAR_BULKIN2_UUID_STRING )) {
                        _findDescriptorAndSetCharacteristicChannel(CH_OUT, ch, candidate, CH_OUT_2_ID);
                    } else if (chUuid.equals(BULK_CHAR_BULKIN3_UUID_STRING )) {
                        _findDescriptorAndSetCharacteristicChannel(CH_OUT, ch, candidate, CH_OUT_3_ID);
                    } else if (chUuid.equals(BULK_CHAR_BULKOUT0_UUID_STRING)) {
                        _findDescriptorAndSetCharacteristicChannel(CH_IN, ch, candidate, CH_IN_0_ID);
                    } else if (chUuid.equals(BULK_CHAR_BULKOUT1_UUID_STRING)) {
                        _findDescriptorAndSetCharacteristicChannel(CH_IN, ch, candidate, CH_IN_1_ID);
                    } else if (chUuid.equals(BULK_CHAR_BULKOUT2_UUID_STRING)) {
                        _findDescriptorAndSetCharacteristicChannel(CH_IN, ch, candidate, CH_IN_2_ID);
                    } else if (chUuid.equals(BULK_CHAR_BULKOUT3_UUID_STRING)) {
                        _findDescriptorAndSetCharacteristicChannel(CH_IN, ch, candidate, CH_IN_3_ID);
                    }
                }
                // An incomplete candidate is discarded, so a device that offers the service
                // without all eight channels reports serviceAvailable false.
                if (candidate.isValid()) {
                    this._mBTAddrToBulkProfile.put(btAddress, candidate);
                    newProfile = candidate;
                }
            }
        }

        // True only when this callback found a valid profile, not when one is merely stored from
        // before.
        final boolean serviceAvailable = (newProfile != null);
        synchronized(this._mListenersLock) {
            for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                li.onServiceDiscovered(btAddress, serviceAvailable);
            }
        }
    }

    /**
     * For CH_IN, the first CCC descriptor found fills the slot. If there is none, the method
     * returns false and leaves the slot empty, which isValid then catches. The caller does not
     * read the return value. CH_OUT always fills the slot, with a null descriptor.
     */
    private boolean _findDescriptorAndSetCharacteristicChannel(int chDir, BleAbstractionCharacteristic ch, BulkProfile profile, int chNo) {
        if (chDir==CH_IN) {
            List<BleAbstractionDescriptor> descs = ch.getDescriptors();
            for (BleAbstractionDescriptor desc : descs) {
                String uuid = desc.getUUIDString();
                if (uuid.equals(CCC_UUID_STRING)) {
                    profile.setInItem(chNo, ch, desc);
                    return true;
                }
            }
            return false;
        } else {
            profile.setOutItem(chNo, ch, null);
            return true;
        }
    }

    /**
     * Also accepts CONNECTED, where the profile can only come from an earlier discovery on that
     * address. Only channel 0 is requested here. Channels 1 to 3 follow one by one in
     * onNotificationEnabled, each after the previous one is confirmed.
     */
    public int registerToBulkService(String btAddress) {
        BulkProfile bp = null;
        synchronized(this._mStateLock) {
            switch (this._mState) {
            case STATE_CONNECTED:
            case STATE_DISCOVERED_SERVICES:
                bp = this._mBTAddrToBulkProfile.get(btAddress);
                if (bp==null) {
                    return BLEBULK_ERROR;
                }
                
                // Start DESCRIPTOR REGISTRATION 
                {
                    this._mState = OperationState.STATE_REGISTERING_CH0_IN;
                    boolean regSuccess = this._mBleManager.setCharacteristicNotification(
                            bp.getInChannelCharacteristic(CH_IN_0_ID), true);
                    if (!regSuccess) {
                        this._mState = OperationState.STATE_REGISTER_ERROR;
                        return BLEBULK_ERROR;
                    }
                }
                break;
            default: return BLEBULK_ERROR;
            }
        }
        // Called only on success, after the state lock is released.
        this._mBleManager.optimizeConnection();
        return BLEBULK_OK;
    }
    
    @Override
    public void onNotificationEnabled(String btAddress, String serviceUuid, String characteristicUuid) {
        // With no stored profile the event is dropped and the state does not move, so a
        // registration in progress would wait.
        final BulkProfile bp = this._mBTAddrToBulkProfile.get(btAddress);
        if (bp==null) {
            return;
        }

        // The next step is chosen from the state alone, and characteristicUuid is not checked.
        // Each confirmation advances exactly one channel. Each rejected request ends in
        // REGISTER_ERROR without notifying listeners.
        synchronized(this._mStateLock) {
            switch (this._mState) {
            case STATE_REGISTERING_CH0_IN:
                if ( this._mBleManager.setCharacteristicNotification(bp.getInChannelCharacteristic(CH_IN_1_ID), true) ) {
                    this._mState = OperationState.STATE_REGISTERING_CH1_IN;
                } else {
                    this._mState = OperationState.STATE_REGISTER_ERROR;
                }
                break;
            case STATE_REGISTERING_CH1_IN:
                if ( this._mBleManager.setCharacteristicNotification(bp.getInChannelCharacteristic(CH_IN_2_ID), true) ) {
                    this._mState = OperationState.STATE_REGISTERING_CH2_IN;
                } else {
                    this._mState = OperationState.STATE_REGISTER_ERROR;
                }
                break;
            case STATE_REGISTERING_CH2_IN:
                if ( this._mBleManager.setCharacteristicNotification(bp.getInChannelCharacteristic(CH_IN_3_ID), true) ) {
                    this._mState = OperationState.STATE_REGISTERING_CH3_IN;
                } else {
                    this._mState = OperationState.STATE_REGISTER_ERROR;
                }
                break;
            // The fourth confirmation completes registration. In and out characteristics are
            // passed in index order 0 to 3, so channel numbers in the handler match the profile
            // slots.
            case STATE_REGISTERING_CH3_IN:
                this._mState = OperationState.STATE_REGISTERED;
                // Registration done, setup PROXI and UPLOADER
                BleAbstractionCharacteristic[] inChs = new BleAbstractionCharacteristic[N_IN_CHARACTERISTICS];
                for (int i=0 ; i<N_IN_CHARACTERISTICS ; i++) {
                    inChs[i] = bp.getInChannelCharacteristic(i);
                }
                BleAbstractionCharacteristic[] outChs = new BleAbstractionCharacteristic[N_OUT_CHARACTERISTICS];
                for (int i=0 ; i<N_OUT_CHARACTERISTICS ; i++) {
                    outChs[i] = bp.getOutChannelCharacteristic(i);
                }
                BleBulkTransferHandler transferHandler = new BleBulkTransferHandler(this._mBleManager, inChs, outChs);
                this._mProxi = new AcProxi(transferHandler);
                this._mUploader = new BleUploader(this._mProxi);

                // notify listeners
                synchronized(this._mListenersLock) {
                    for (IBleBulkTransferInitiatorListener li : this._mListeners) {
                        li.onRegistered(btAddress);
                    }
                }
                break;
            // Any confirmation outside the four registering states, including one that arrives
            // after REGISTERED, moves the state to REGISTER_ERROR.
            default:
                this._mState = OperationState.STATE_REGISTER_ERROR;
                break;
            }
        }
    }

    /**
     * No-op: indication, notification-disabled and characteristic data, read and write events
     * change no state here and reach no listener.
     */
    @Override
    public void onIndicationEnabled(String btAddress, String serviceUuid, String characteristicUuid) {
    }

    @Override
    public void onNotificationDisabled(String btAddress, String serviceUuid, String characteristicUuid) {
    }

    @Override
    public void onCharacteristicChange(String btAddress, String serviceUuid, String characteristicUuid, byte[] data) {
    }

	@Override
	public void onCharacteristicRead(String btAddress,
			String serviceUuid, String characteristicUuid,
			byte[] data, int status) {
	}

	@Override
	public void onCharacteristicWrite(String btAddress,
			String serviceUuid, String characteristicUuid) {
	}


    //endregion
}
