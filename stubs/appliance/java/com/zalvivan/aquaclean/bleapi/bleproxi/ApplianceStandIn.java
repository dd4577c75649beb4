/*
 * Stand-in for the appliance, a BLE peripheral that can't be had here, for Robolectric's Bluetooth
 * shadows. It advertises, offers the bulk GATT service and speaks the device side of what the
 * library speaks: 20-byte transport frames, CRC messages, remote procedure calls answered from the
 * library's own AcProSerialization descriptors, and firmware bursts with their block acknowledge.
 * Like a radio link, it delivers every GATT callback later, in order, from its own thread.
 * Test code only.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class ApplianceStandIn {

    /** One complete message the appliance received. */
    public static final class Message {
        public final int type;
        public final int segments;
        public final byte[] body;

        Message(int type, int segments, byte[] body) {
            this.type = type;
            this.segments = segments;
            this.body = body;
        }
    }

    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID OTHER_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /** Announced in every control frame: the library waits for an ack after each 4 frames. */
    private static final int UNACKED_FRAME_LIMIT = 4;

    public final String address;
    private final boolean hasBulkService;
    private volatile boolean notificationsAllowed = true;
    /** Frames still to come before one is lost on the way; -1: none is lost. */
    private volatile int framesBeforeLoss = -1;
    private final BluetoothDevice device;
    private final ExecutorService link = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "appliance-link");
        t.setDaemon(true);
        return t;
    });
    /** Link tasks of all appliances not yet run: the clock stands still until they are done. */
    private static final AtomicInteger pending = new AtomicInteger();

    private BluetoothGatt gatt;
    private ShadowBluetoothGatt shadowGatt;
    private BluetoothGattCallback central;
    private BluetoothGattCharacteristic bulkOut0;

    /** Every message received, in order. */
    public final List<Message> received = new CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> outputs = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> returnCodes = new ConcurrentHashMap<>();

    // Receive state of the message in progress (link thread only).
    private byte[] rxData;
    private int rxFrameCount;
    private int rxFrameSize;
    private long rxAcked;
    private int rxSinceAck;

    // Firmware burst in progress and the image stored so far (link thread only).
    private ByteArrayOutputStream burst;
    private int burstAddress;
    private int burstLength;
    private int burstSegmentLength;
    private volatile byte[] image = new byte[0];

    public ApplianceStandIn(String address, String name, boolean hasBulkService) {
        this.address = address;
        this.hasBulkService = hasBulkService;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    /** What the host app and its user do first: Bluetooth on, scan and connect allowed. */
    public static void prepareHost() {
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Advances Robolectric's paused clock in small steps until done holds, so that the library's
     * scan stop, transport tick and uploader timer run. Fails after 60 s of appliance time.
     */
    public static void waitUntil(BooleanSupplier done) {
        for (int step = 0; step < 6000; step++) {
            if (done.getAsBoolean()) {
                return;
            }
            try {
                for (int spin = 0; spin < 5000 && pending.get() > 0; spin++) {
                    Thread.sleep(1);
                }
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the appliance waited in vain");
    }

    /** Lets the clock run for the given appliance time. */
    public static void idle(long millis) {
        long[] left = {millis / 10};
        waitUntil(() -> left[0]-- <= 0);
    }

    public void setOutputs(int ctx, int proc, byte... values) {
        outputs.put(ctx << 8 | proc, values);
    }

    public void setReturnCode(int ctx, int proc, int code) {
        returnCodes.put(ctx << 8 | proc, code);
    }

    /** Set before connecting: the appliance then refuses notifications on BULKOUT0..3. */
    public void refuseNotifications() {
        notificationsAllowed = false;
    }

    /**
     * The frame after the next {@code frames} ones is lost on the way. After 800 ms of silence the
     * appliance acknowledges what it has, as a receiver of this transport does.
     */
    public void loseFrame(int frames) {
        framesBeforeLoss = frames;
    }

    /** The firmware image received so far, from address 0. */
    public byte[] image() {
        return image.clone();
    }

    /** Shows this appliance to every LE scan running now. */
    public void advertise(int rssi) {
        byte[] record = scanRecord(device.getName());
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record);
        }
    }

    /** Sends a message of its own: a notification, an unsolicited response, or one with a bad CRC. */
    public void push(byte msgType, byte[] body, boolean goodCrc) {
        post(() -> send(msgType, body, goodCrc));
    }

    public void dropLink() {
        post(() -> shadowGatt.notifyDisconnection(address));
    }

    private void post(Runnable task) {
        pending.incrementAndGet();
        link.execute(() -> {
            try {
                task.run();
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    //region GATT

    /** The bulk service (offset 0) and its characteristics, as BleBulkTransferInitiator names them. */
    public static UUID bulkUuid(int offset) {
        int uuid16 = 0x3EA0 + offset;
        return UUID.fromString(String.format("3334429d-90f3-4c41-a02d-5cb3%02x%02x0000", uuid16 & 0xff, uuid16 >> 8));
    }

    private byte[] scanRecord(String name) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        if (hasBulkService) {
            UUID uuid = bulkUuid(0);
            record.write(17);
            record.write(0x07);
            writeLe(record, uuid.getLeastSignificantBits(), 8);
            writeLe(record, uuid.getMostSignificantBits(), 8);
        }
        record.write(name.length() + 1);
        record.write(0x09);
        record.write(name.getBytes(), 0, name.length());
        return record.toByteArray();
    }

    private void attach(BluetoothGatt newGatt) {
        gatt = newGatt;
        shadowGatt = shadowOf(newGatt);
        central = shadowGatt.getGattCallback();
        if (hasBulkService) {
            BluetoothGattService service = new BluetoothGattService(bulkUuid(0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int i = 0; i < 4; i++) {
                service.addCharacteristic(new BluetoothGattCharacteristic(bulkUuid(1 + i),
                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            }
            for (int i = 0; i < 4; i++) {
                BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(bulkUuid(5 + i),
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                out.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                service.addCharacteristic(out);
                if (notificationsAllowed) {
                    shadowGatt.allowCharacteristicNotification(out);
                }
                if (i == 0) {
                    bulkOut0 = out;
                }
            }
            shadowGatt.addDiscoverableService(service);
        } else {
            shadowGatt.addDiscoverableService(new BluetoothGattService(OTHER_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        }
        shadowGatt.setGattCallback(new Relay());
        shadowGatt.notifyConnection(address);
    }

    /** Takes the shadow's immediate callbacks and hands them on later, from the link thread. */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            post(() -> central.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            post(() -> central.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            post(() -> central.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            post(() -> central.onCharacteristicWrite(g, characteristic, status));
            post(() -> onFrame(frame));
        }
    }

    private void notifyCentral(byte[] frame) {
        bulkOut0.setValue(frame);
        central.onCharacteristicChanged(gatt, bulkOut0);
    }

    //endregion

    //region Transport

    private void onFrame(byte[] frame) {
        if (framesBeforeLoss >= 0 && framesBeforeLoss-- == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> post(this::sendControlFrame), 800);
            return;
        }
        int header = frame[0] & 0xff;
        switch (header >> 5) {
            case TlFrame.FRMID_SINGLE:
                if ((header & 0x01) != 0) {
                    startMessage(((header >> 1) & 0x03) + 1, TlFrame.TL_SINGLEFRAME_PAYLOAD);
                    storeFrame(0, frame, 1);
                } else {
                    storeFrame((header >> 1) & 0x03, frame, 1);
                }
                break;
            case TlFrame.FRMID_FIRST:
                startMessage(frame[1] & 0xff, TlFrame.TL_FIRSTCONSFRAME_PAYLOAD);
                storeFrame(0, frame, 2);
                break;
            case TlFrame.FRMID_CONS:
                // only within a message that a first frame started
                if (rxFrameSize == TlFrame.TL_FIRSTCONSFRAME_PAYLOAD) {
                    storeFrame(frame[1] & 0xff, frame, 2);
                }
                break;
            default:
                // control and info frames of the library need no answer
                break;
        }
    }

    private void startMessage(int frameCount, int frameSize) {
        rxData = new byte[frameCount * frameSize];
        rxFrameCount = frameCount;
        rxFrameSize = frameSize;
        rxAcked = 0;
        rxSinceAck = 0;
    }

    private void storeFrame(int frameNo, byte[] frame, int payloadOffset) {
        if (rxData == null || frameNo >= rxFrameCount) {
            return;
        }
        System.arraycopy(frame, payloadOffset, rxData, frameNo * rxFrameSize, rxFrameSize);
        rxAcked |= 1L << frameNo;
        rxSinceAck++;
        boolean complete = rxAcked == (1L << rxFrameCount) - 1;
        if (complete || rxSinceAck == UNACKED_FRAME_LIMIT) {
            sendControlFrame();
        }
        if (complete) {
            byte[] message = rxData;
            rxData = null;
            onMessage(message);
        }
    }

    private void sendControlFrame() {
        byte[] frame = new byte[TlFrame.BLE_PAYLOADLEN];
        frame[0] = (byte) (TlFrame.FRMID_CTRL << 5);
        frame[2] = UNACKED_FRAME_LIMIT;
        for (int i = 0; i < TlFrame.ACKBITMAPSIZE; i++) {
            frame[4 + i] = (byte) (rxAcked >> (8 * i));
        }
        rxSinceAck = 0;
        notifyCentral(frame);
    }

    /** Single frames carry up to 76 bytes, longer messages go as a first frame and consecutive frames. */
    private void send(byte msgType, byte[] body, boolean goodCrc) {
        byte[] message = new byte[6 + body.length];
        int crc = BleTlService.tl_crc16(body, body.length) ^ (goodCrc ? 0 : 1);
        message[0] = msgType;
        message[2] = (byte) (body.length >> 8);
        message[3] = (byte) body.length;
        message[4] = (byte) (crc >> 8);
        message[5] = (byte) crc;
        System.arraycopy(body, 0, message, 6, body.length);

        boolean single = message.length <= 4 * TlFrame.TL_SINGLEFRAME_PAYLOAD;
        int size = single ? TlFrame.TL_SINGLEFRAME_PAYLOAD : TlFrame.TL_FIRSTCONSFRAME_PAYLOAD;
        int count = (message.length + size - 1) / size;
        for (int i = 0; i < count; i++) {
            byte[] frame = new byte[TlFrame.BLE_PAYLOADLEN];
            int offset = 1;
            if (single) {
                frame[0] = (byte) (0x10 | (i == 0 ? ((count - 1) << 1) | 0x01 : i << 1));
            } else {
                frame[0] = (byte) (((i == 0 ? TlFrame.FRMID_FIRST : TlFrame.FRMID_CONS) << 5) | 0x10 | ((i % 4) << 1));
                frame[1] = (byte) (i == 0 ? count : i);
                offset = 2;
            }
            System.arraycopy(message, i * size, frame, offset, Math.min(size, message.length - i * size));
            notifyCentral(frame);
        }
    }

    //endregion

    //region Messages

    private void onMessage(byte[] message) {
        int length = (message[2] & 0xff) << 8 | (message[3] & 0xff);
        byte[] body = Arrays.copyOfRange(message, 6, 6 + length);
        received.add(new Message(message[0], message[1] & 0xff, body));
        if (message[0] == BleBaseMsg.BLEMSG_ID_CRC_REQ && length >= 4) {
            answer(body);
        } else if (message[0] == BleBaseMsg.BLEMSG_ID_CRC_NTF && length > 0
                && (body[0] == BleAppMessage.MT_NTF_BLOCKTX_FIRST || body[0] == BleAppMessage.MT_NTF_BLOCKTX_NEXT)) {
            onBurstSegment(body);
        }
    }

    /** Request [node, ctx, proc, argLen, args] gives response [ret, node, ctx, proc, n, outputs]. */
    private void answer(byte[] request) {
        int ctx = request[1] & 0xff;
        int proc = request[2] & 0xff;
        int key = ctx << 8 | proc;
        int returnCode = returnCodes.getOrDefault(key, 0);
        byte[] out = returnCode != 0 ? new byte[0]
                : outputs.containsKey(key) ? outputs.get(key) : new byte[outputLength(ctx, proc)];
        byte[] response = new byte[5 + out.length];
        response[0] = (byte) returnCode;
        response[1] = request[0];
        response[2] = request[1];
        response[3] = request[2];
        response[4] = (byte) out.length;
        System.arraycopy(out, 0, response, 5, out.length);
        send(BleBaseMsg.BLEMSG_ID_CRC_RSP, response, true);
    }

    private static int outputLength(int ctx, int proc) {
        List<RpcDescriptor> table = AcProSerialization.contextTables.get((byte) ctx);
        if (table != null) {
            for (RpcDescriptor descriptor : table) {
                if (descriptor.Procedure == (byte) proc) {
                    int length = 0;
                    for (int i = 0; i < descriptor.OutArgCount; i++) {
                        length += descriptor.ArgTypeList[descriptor.InArgCount + i] & 0xff;
                    }
                    return length;
                }
            }
        }
        return 0;
    }

    private void onBurstSegment(byte[] body) {
        int dataOffset = 2;
        if (body[0] == BleAppMessage.MT_NTF_BLOCKTX_FIRST) {
            burstSegmentLength = body[1] & 0xff;
            burstAddress = (int) readLe(body, 2, 4);
            burstLength = (int) readLe(body, 6, 2);
            burst = new ByteArrayOutputStream();
            dataOffset = 8;
        }
        if (burst == null) {
            return;
        }
        burst.write(body, dataOffset, burstSegmentLength);
        if (burst.size() >= burstLength) {
            byte[] data = burst.toByteArray();
            byte[] stored = Arrays.copyOf(image, Math.max(image.length, burstAddress + data.length));
            System.arraycopy(data, 0, stored, burstAddress, data.length);
            image = stored;
            burst = null;

            ByteArrayOutputStream ack = new ByteArrayOutputStream();
            ack.write(BleAppMessage.MT_NTF_BLOCKACK);
            ack.write(0);
            writeLe(ack, burstAddress, 4);
            writeLe(ack, data.length, 2);
            send(BleBaseMsg.BLEMSG_ID_CRC_NTF, ack.toByteArray(), true);
        }
    }

    //endregion

    private static void writeLe(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }

    private static long readLe(byte[] data, int offset, int bytes) {
        long value = 0;
        for (int i = bytes - 1; i >= 0; i--) {
            value = value << 8 | (data[offset + i] & 0xff);
        }
        return value;
    }
}
