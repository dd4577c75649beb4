/*
 * Moves byte packets between the app and a connected BLE device. Outgoing packets go to an output
 * characteristic chosen by index, and notifications from any input characteristic go to every
 * registered listener. Writes pass through a FIFO where only the head is in flight: addElement
 * sends at once only when the queue was empty, and onCharacteristicWrite removes the head and
 * sends the next. The constructor registers the handler with the BLE abstraction, whose connection
 * events update the connected flag and notify listeners; a disconnect also empties the queue.
 */
package com.zalvivan.aquaclean.bleapi.blebulk;

import android.util.Log;

import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionCharacteristic;
import com.zalvivan.aquaclean.bleapi.blemanager.BleAbstractionService;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstraction;
import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionConnectedDeviceEventsListener;
import com.zalvivan.aquaclean.bleapi.bleproxi.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BleBulkTransferHandler implements IBleAbstractionConnectedDeviceEventsListener {
    private final String TAG = "BleBulkTransferHandler";

    /**
     * Pairs a target characteristic with its payload so the write can be issued later, when the
     * item reaches the head.
     */
    private class OutputQueueItem {
        public final BleAbstractionCharacteristic characteristic;
        public final byte[] data;

        OutputQueueItem (BleAbstractionCharacteristic characteristic, byte[] data) {
            this.characteristic = characteristic;
            this.data = data;
        }
    }

    /**
     * FIFO of pending writes. The head is the write in flight: it is sent when it becomes head and
     * is removed when the write-completed callback arrives. A lost link loses those callbacks, so
     * the queue is emptied on disconnect.
     */
    private class OutputQueue {
        /**
         * Writes are issued while this lock is held, so an enqueue and a completion never both
         * start a write for the same head item.
         */
        private final Object _mQueueLock = new Object();
        private final LinkedList<OutputQueueItem> _mFifoQueue = new LinkedList<OutputQueueItem>();

        public OutputQueue() {

        }

        public void addElement(BleAbstractionCharacteristic characteristic, byte data[]) {
            synchronized (_mQueueLock) {
                _mFifoQueue.add(new OutputQueueItem(characteristic, data));

                // A size of 1 right after the add means nothing was in flight, so this item is
                // sent at once; otherwise it waits for removeFirstElement. Example: with one item
                // already queued, a second only enqueues and is sent when the first completes.
                if (_mFifoQueue.size() == 1) {
                    if (Util.isLoggingTlQueueFramesSent()) Log.v(TAG, String.format("<--- (Unbuffered) Writing to char %s", characteristic.getUUIDString()));
                    _mBleManager.writeCharacteristic(characteristic, data, IBleAbstraction.ABSBLE_WRITE_TYPE_NO_RESPONSE);
                }
            }
        }

        public void removeFirstElement() {
            synchronized (_mQueueLock) {
                // A completion that arrives after clear() finds the queue empty and is ignored.
                if(_mFifoQueue.size() == 0) {
                    return;
                }

                OutputQueueItem item = _mFifoQueue.removeFirst();
                if (Util.isLoggingTlQueueFramesSent()) Log.v(TAG, String.format("<--- Removing from queue item with characteristic %s", item.characteristic.getUUIDString()));
                // The new head becomes the in-flight write; an empty queue leaves nothing pending,
                // so the next addElement sends immediately.
                if (_mFifoQueue.size() > 0) {
                    item = _mFifoQueue.getFirst();
                    if (Util.isLoggingTlQueueFramesSent()) Log.v(TAG, String.format("<--- (Buffered  ) Writing to char %s", item.characteristic.getUUIDString()));
                    _mBleManager.writeCharacteristic(item.characteristic, item.data, IBleAbstraction.ABSBLE_WRITE_TYPE_NO_RESPONSE);
                }
            }
        }

        public void clear() {
            synchronized (_mQueueLock) {
                _mFifoQueue.clear();
            }
        }
    }



    private final IBleAbstraction _mBleManager;
    private boolean _mIsConnected;

    private final OutputQueue _mOutputQueue;

    /**
     * Notifications are forwarded only from input characteristics; output ones are addressed by
     * their index in writeToOutboundPacketQueue.
     */
    private final BleAbstractionCharacteristic _mInputCharacteristics[];
    private final BleAbstractionCharacteristic _mOutputCharacteristics[];

    private final ArrayList<IBleBulkTransferHandlerListener> _mListeners = new ArrayList<IBleBulkTransferHandlerListener>();
    private final Object _mListenersLock = new Object();

    BleBulkTransferHandler(IBleAbstraction bleManager, BleAbstractionCharacteristic inputCharacteristics[], BleAbstractionCharacteristic outputCharacteristic[]) {
        _mBleManager = bleManager;
        _mIsConnected = true;

        // Registration is what routes write completions and notifications here; without it the
        // queue would never advance past its first item.
        bleManager.addConnectedDeviceEventsListener(this);

        _mInputCharacteristics  = inputCharacteristics;
        _mOutputCharacteristics = outputCharacteristic;

        _mOutputQueue = new OutputQueue();
    }

    public void addListener (IBleBulkTransferHandlerListener listener) {
        synchronized (_mListenersLock) {
            _mListeners.add(listener);
        }
    }

    public void removeListener (IBleBulkTransferHandlerListener listener) {
        synchronized (_mListenersLock) {
            _mListeners.remove(listener);
        }
    }

    public boolean isConnected() {
        return _mIsConnected;
    }

    /**
     * writeToOutboundPacketQueue
     *
     * @param characteristicIndex Index of the output characteristic
     * @param data Packet to be written
     */
    public void writeToOutboundPacketQueue(short characteristicIndex, byte data[]) {
        // An index at or past the array length drops the packet without error; the index must not
        // be negative.
        if (characteristicIndex >= _mOutputCharacteristics.length)
            return;

        // The array is queued by reference, so the caller must not change it until its write
        // completes.
        _mOutputQueue.addElement(_mOutputCharacteristics[characteristicIndex], data);
    }

    @Override
    public void onServicesDiscovered(String deviceAddress, List<BleAbstractionService> services, int status) {
        //no-op
    }

    @Override
    public void onConnectionStateEvent(String deviceAddress, int event) {
        switch (event) {
            case ABSBLE_CONN_EVENT_CONNECTED:
                _mIsConnected = true;

                synchronized (_mListenersLock) {
                    for (IBleBulkTransferHandlerListener listener : _mListeners)
                        listener.onConnect();
                }

                break;
            case ABSBLE_CONN_EVENT_DISCONNECTED:
                _mIsConnected = false;
                // The in-flight head would otherwise stay queued, so later adds would see a size
                // above 1 and never start a write.
                _mOutputQueue.clear();

                synchronized (_mListenersLock) {
                    for (IBleBulkTransferHandlerListener listener : _mListeners)
                        listener.onDisconnect();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCharacteristicChange(String deviceAddress, String serviceUuid, String characteristicUuid, byte data[]) {
        // Only the UUID is compared, not the device address or service; the break gives one
        // delivery per notification even if two entries share a UUID, and notifications from other
        // characteristics are not forwarded.
        for (int charIt = 0; charIt < _mInputCharacteristics.length; ++charIt) {
            if (_mInputCharacteristics[charIt].getUUIDString().equals(characteristicUuid)) {
                synchronized (_mListenersLock) {
                    for (IBleBulkTransferHandlerListener listener : _mListeners)
                        listener.onReceivedData(data);
                }

                break;
            }
        }
    }

    @Override
    public void onCharacteristicRead(String deviceAddress, String serviceUuid, String characteristicUuid, byte[] data, int resultCode) {
        //no-op
    }

    @Override
    public void onCharacteristicWrite(String deviceAddress, String serviceUuid, String characteristicUuid) {
        if (Util.isLoggingTlQueueFramesSent()) Log.v(TAG, String.format("<--- Written characteristic to  %s", characteristicUuid));
        // Any completion advances the queue; the reported UUID is only logged, not checked against
        // the head item.
        _mOutputQueue.removeFirstElement();
    }

    @Override
    public void onNotificationEnabled(String deviceAddress, String serviceUuid, String characteristicUuid) {
        //no-op
    }

    @Override
    public void onNotificationDisabled(String deviceAddress, String serviceUuid, String characteristicUuid) {
        //no-op
    }

    @Override
    public void onIndicationEnabled(String deviceAddress, String serviceUuid, String characteristicUuid) {
        //no-op
    }
}
