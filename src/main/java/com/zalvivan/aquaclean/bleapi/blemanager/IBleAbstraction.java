package com.zalvivan.aquaclean.bleapi.blemanager;

/**
 * Platform-neutral BLE interface. Asynchronous results are delivered to the registered scan and
 * connected-device listeners.
 */
public interface IBleAbstraction {
	/**
	 * Values accepted as the writeType argument of writeCharacteristic.
	 */
	public static final int ABSBLE_WRITE_TYPE_NO_RESPONSE = 0;
	public static final int ABSBLE_WRITE_TYPE_RESPONSE = 1;

	/**
	 * Return codes of init().
	 */
	public static final int	BLE_INIT_RESULT_SUCCESS = 0; //no error
	public static final int	BLE_INIT_RESULT_SERVICE_UNAVAILABLE = 1; //the underlying Android Bluetooth Service could not be initialized
	public static final int	BLE_INIT_RESULT_ADAPTER_UNAVAILABLE = 2; //the underlying Android Bluetooth Adapter could not be initialized
	public static final int	BLE_INIT_RESULT_ADAPTER_DISABLED = 3; //the underlying Android Bluetooth Adapter is disabled
	
	/**
	 * Return codes of discoverServices().
	 */
	public static final int BLE_DISCOVER_SERVICES_OK = 0;           //OK
	public static final int BLE_DISCOVER_SERVICES_NOT_INITED = 1;	//Initialization error
	public static final int BLE_DISCOVER_SERVICES_NOT_CONNECTED = 2;
	public static final int BLE_DISCOVER_SERVICES_ERROR = 3; 		 //Generic discover Services error

	//Possible startScan return values
	public static final int BLE_SCAN_OK = 0;           	//OK
	public static final int BLE_SCAN_NOT_INITED = 1;	//Initialization error
	public static final int BLE_SCAN_WRONG_UUID = 2;
	public static final int BLE_SCAN_REQ_ERROR = 3; 	//Generic Scan Request error
	public static final int BLE_SCAN_NOT_AVAILABLE = 4; //Scan is not available
	public static final int BLE_SCAN_ALREADY_ACTIVE = 5;//A scan is already in progress
	
	//Possible close return values
	public static final int BLE_CLOSE_OK = 0;           	//OK
	public static final int BLE_CLOSE_STILL_CONNECTED = 1;	//Still connected
	public static final int BLE_CLOSE_ALREADY_CLOSED = 2;  	//Was not open


	/**
	 * Returns one of BLE_INIT_RESULT_*.
	 */
	public int init ();
	public void addScanEventsListener (IBleAbstractionScanEventsListener listener);
	public void removeScanEventsListener (IBleAbstractionScanEventsListener listener);
	public void addConnectedDeviceEventsListener (IBleAbstractionConnectedDeviceEventsListener listener);
	public void removeConnectedDeviceEventsListener (IBleAbstractionConnectedDeviceEventsListener listener);
	//Returns one of BLE_SCAN_*
	public int startScan(String uuidString, long timeOut);
	public int startScan(long timeOut);
	//Returns one of BLE_SCAN_*
	public int stopScan();
	
	/**
	 * Reports success as a boolean rather than a BLE_* code.
	 */
	public boolean connect(String deviceAddress);
	public void disconnect();
	/**
	 * Returns one of BLE_CLOSE_*.
	 */
	public int close();
	/**
	 * Returns one of BLE_DISCOVER_SERVICES_*.
	 */
	public int discoverServices ();

	public boolean setCharacteristicNotification(BleAbstractionCharacteristic characteristic, boolean enabled);
	public void readCharacteristic(BleAbstractionCharacteristic characteristic);
	/**
	 * writeType must be one of ABSBLE_WRITE_TYPE_*.
	 */
	public void writeCharacteristic(BleAbstractionCharacteristic chr, byte [] value, int writeType);
	public void writeDescriptor(BleAbstractionDescriptor descr, byte [] value);

	/**
	 * optimizeConnection
	 * 
	 * Optimize connection parameters for throughput and latency.
	 */
	public void optimizeConnection ();
}
