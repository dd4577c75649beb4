/*
 * Checks firmware upload end to end: uploadFirmware sends a 256-byte manifest followed by the
 * image, and the appliance's image() holds both, in that order. upload waits until progress
 * reaches the total, asserting that progress strictly rises, then reads the manifest
 * little-endian. One test checks a plain image padded with 0xff, one a heatshrink-compressed image
 * decoded here with 8 window and 4 lookahead bits, and one that a dropped link stops the
 * uploader's looper thread.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalvivan.aquaclean.bleapi.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BleUploaderTest {
    private static final int MANIFEST_SIZE = 256;

    private final Host host = new Host();
    private final ApplianceStandIn appliance = new ApplianceStandIn("00:11:22:33:44:55", "Aqua", true);
    private final AcProxi proxi = host.register(appliance);

    /** Uploads, waits for the last progress report and returns the manifest the appliance got. */
    private ByteBuffer upload(byte[] firmware, byte request) {
        proxi.uploadFirmware(firmware, (byte) 0x44, request);
        Object[] progress;
        int last = -1;
        // The loop ends at the report whose written and total counts match; every report must show
        // more written than the one before.
        do {
            progress = host.await("n_didWriteBytesOfTotal");
            int written = (int) progress[0];
            assertEquals(true, written > last);
            last = written;
        } while (!progress[0].equals(progress[1]));
        return ByteBuffer.wrap(appliance.image(), 0, MANIFEST_SIZE).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Decodes the heatshrink bit stream the appliance receives. */
    private static byte[] heatshrinkDecode(byte[] in, int offset, int windowBits, int lookaheadBits, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A one-element array, so the lambda can advance the shared bit position; it starts at the
        // first bit of offset.
        int[] bit = {offset * 8};
        java.util.function.IntUnaryOperator read = count -> {
            int value = 0;
            for (int i = 0; i < count; i++, bit[0]++) {
                // Reads bits most significant first: byte bit >> 3, then bit 7 - (bit & 7) within
                // it.
                value = value << 1 | ((in[bit[0] >> 3] >> (7 - (bit[0] & 7))) & 1);
            }
            return value;
        };
        // Stopping at size ignores the zero padding in the last byte.
        while (out.size() < size) {
            if (read.applyAsInt(1) == 1) {
                out.write(read.applyAsInt(8));
            } else {
                int distance = read.applyAsInt(windowBits) + 1;
                int length = read.applyAsInt(lookaheadBits) + 1;
                // Copies one byte at a time from the growing output, so a distance shorter than
                // the length repeats recent bytes.
                for (int i = 0; i < length; i++) {
                    byte[] sofar = out.toByteArray();
                    out.write(sofar[sofar.length - distance]);
                }
            }
        }
        return out.toByteArray();
    }

    @Test
    public void firmwareArrivesWholeBurstByBurst() {
        byte[] firmware = new byte[3498];
        new Random(7).nextBytes(firmware);
        // The 3498 bytes are padded with two 0xff bytes to 3500; the manifest length and CRC cover
        // the padded image.
        byte[] padded = Arrays.copyOf(firmware, 3500);
        padded[3498] = (byte) 0xff;
        padded[3499] = (byte) 0xff;

        ByteBuffer manifest = upload(firmware, (byte) 0x01);

        // Byte 1 echoes the request byte and byte 3 the 0x44 passed to uploadFirmware.
        assertArrayEquals(new byte[]{1, 1, 0, 0x44}, new byte[]{manifest.get(0), manifest.get(1), manifest.get(2), manifest.get(3)});
        assertEquals(3500, manifest.getInt(4));
        assertEquals(new StmCrc32().CRC32Value(padded), manifest.getInt(8));
        assertEquals((short) Util.crc16(manifest.array(), 12), manifest.getShort(16));
        assertArrayEquals(padded, Arrays.copyOfRange(appliance.image(), MANIFEST_SIZE, MANIFEST_SIZE + 3500));
        // The 3500 bytes go out in two blocks, each opened by one MT_NTF_BLOCKTX_FIRST message.
        assertEquals(2, appliance.received.stream().filter(m -> m.body[0] == BleAppMessage.MT_NTF_BLOCKTX_FIRST).count());
    }

    @Test
    public void compressedFirmwareDecodesBackToThePaddedImage() {
        byte[] firmware = new byte[2000];
        for (int i = 0; i < firmware.length; i++) {
            // In each 50-byte stretch the first 25 bytes repeat i / 50 and the rest count up,
            // which gives runs the encoder can match.
            firmware[i] = (byte) (i % 50 < 25 ? i / 50 : i);
        }

        ByteBuffer manifest = upload(firmware, (byte) 0x81);

        int length = manifest.getInt(4);
        // Compression must shrink the image, and the manifest length is the compressed size.
        assertEquals(true, length < firmware.length);
        assertEquals((byte) 0x81, manifest.get(1));
        // The CRC is taken over the uncompressed 2000 bytes.
        assertEquals(new StmCrc32().CRC32Value(firmware), manifest.getInt(8));
        assertArrayEquals(firmware, heatshrinkDecode(appliance.image(), MANIFEST_SIZE, 8, 4, firmware.length));
    }

    @Test
    public void droppedLinkTearsDownTheTransportAndIsReported() {
        BleUploader uploader = host.initiator.getBleUploader();
        // Lets the transport run for a while before the link is dropped.
        ApplianceStandIn.idle(200);
        appliance.dropLink();
        assertArrayEquals(new Object[]{appliance.address}, host.await("n_onDisconnect"));
        host.await("n_didDisconnect");
        // The uploader's looper thread must end as well; the callbacks firing is not enough.
        ApplianceStandIn.waitUntil(() -> !uploader.looperThread.isAlive());
    }
}
