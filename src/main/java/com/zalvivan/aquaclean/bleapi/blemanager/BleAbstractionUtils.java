package com.zalvivan.aquaclean.bleapi.blemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleAbstractionUtils {
	/**
	 * scanRecordContainsUuid
	 * 
	 * @param uuidString UUID string in full form
	 *     (e.g. "00001800-0000-1000-8000-00805f9b34fb")
	 * @param scanRecord
	 * 
	 * @return true if scanRecord contains a uuid which matches uuidString, false if not
	 */
	public static boolean scanRecordContainsUuid (String uuidString, byte[] scanRecord) {
		// UUID.fromString throws IllegalArgumentException on a malformed string. Matching compares
		// UUID values, so hex digit case does not matter.
		return parseUUIDs(scanRecord).contains(UUID.fromString(uuidString));
	}

	/**
	 * parseUUIDs
	 * Parses the advertising data of a scan record for 16-bit and 128-bit service UUIDs
	 * 
	 * @param scanRecord Byte array to be parsed
	 * 
	 * @return A list of UUIDs
	 */
	private static List<UUID> parseUUIDs (byte[] scanRecord) {
		int offset = 0;
		List<UUID> uuids = new ArrayList<UUID>();

		// Each AD structure is a length byte, then a type byte, then len-1 data bytes; the length
		// covers the type and the data.
		while (offset < (scanRecord.length - 2)) {
			int len    = scanRecord[offset++] & 0xFF;
			// A zero length marks the start of padding, so parsing stops.
			if (len == 0)
				break;
			// A structure that would run past the array ends parsing.
			if (len > scanRecord.length - offset)
				break;
			int end = offset + len;
			int type = scanRecord[offset++];
			switch (type) {
				case 0x02: // Partial list of 16-bit UUIDs
				case 0x03: // Complete list of 16-bit UUIDs
					while (end - offset >= 2) {
						int uuid16  = scanRecord[offset++] & 0xFF;
						// The value is little-endian: bytes 0x0F 0x18 give 0x180F, which becomes
						// "0000180f-0000-1000-8000-00805f9b34fb".
						uuid16 +=  ((scanRecord[offset++] & 0xFF) << 8);
						uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
					}
					break;
				case 0x06:// Partial list of 128-bit UUIDs
				case 0x07:// Complete list of 128-bit UUIDs
					// Loop through the advertised 128-bit UUID's.
					while (end - offset >= 16) {
						try {
							// Wrap the advertised bits and order them.
							ByteBuffer buffer = ByteBuffer.wrap(scanRecord, offset, 16).order(ByteOrder.LITTLE_ENDIAN);
							long leastSignificantBits = buffer.getLong();
							long mostSignificantBits = buffer.getLong();

							uuids.add(new UUID(mostSignificantBits, leastSignificantBits));
						} catch (IndexOutOfBoundsException e) {
							// Defensive programming.
						} finally {
							offset += 16;
						}
					}
					break;
				default:
					break;
			}
			// Jumping to end skips any leftover bytes, such as a trailing odd byte in a 16-bit
			// list.
			offset = end;
		}

		return uuids;
	}
}
