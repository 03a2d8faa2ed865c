/*
 * Parses a Bluetooth LE advertisement record once, in the constructor, into 128-bit service UUIDs
 * and manufacturer-specific data. parseScanRecord walks the record's length-type-data structures
 * with a cursor. It turns each UUID structure into reversed hex with bytesToReversedHex and then
 * into a UUID with parseUuid, and the getters return what it stored.
 */
package com.ixreno.connection;

import com.ixreno.provisioning.sdk.exception.InvalidScanRecordException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class AdvertisementParser {
    // Reads a byte as an unsigned value
    private int toUnsignedInt(byte num){
        return num & 0xFF;
    }

    /**
     * Reads from the last index back to offset because UUIDs in the record are little-endian, so
     * bytes {0x12, 0xAB} give "AB12". %02X prints a negative byte as its unsigned value.
     */
    private String bytesToReversedHex(final byte[] bytes, final int offset, final int length) {
        StringBuilder s = new StringBuilder();
        for (int i = offset + length - 1; i >= offset; i--) {
            s.append(String.format("%02X", bytes[i]));
        }
        return s.toString();
    }

    /**
     * Inserts dashes after 8, 12, 16 and 20 hex digits. With fewer than 21 digits the regex does
     * not match, the string stays undashed, and fromString's IllegalArgumentException becomes
     * InvalidScanRecordException.
     */
    private UUID parseUuid(String uuid) throws InvalidScanRecordException {
        try {
            String partialUuid = uuid.replaceFirst(
                    "([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");
            return UUID.fromString(partialUuid);
        } catch (IllegalArgumentException iae) {
            throw new InvalidScanRecordException(String.format("Invalid 128 bit UUID(%s)", uuid));
        }
    }

    private void parseScanRecord(byte[] scanRecord) throws InvalidScanRecordException {
        if (scanRecord != null) {
            int cursor = 0;
            while (cursor < scanRecord.length) {
                int length;
                int type;
                // Length is unsigned int.
                length = toUnsignedInt(scanRecord[cursor++]);
                // Zero value indicates that we are done with the record now.
                if (length == 0) {
                    break;
                }
                // The length byte counts the type byte plus the data, and cursor now points at the
                // type. For example, length 3 at cursor 4 needs indices 4 to 6 to exist.
                if (cursor + length > scanRecord.length) {
                    throw new InvalidScanRecordException(
                            String.format("Invalid scan record: %s", Arrays.toString(scanRecord)));
                }

                type = toUnsignedInt(scanRecord[cursor++]);

                if (length == 1) {
                    // Empty, length==1 means only type no additional data, skip
                }
                else if (type == 0x07 || type == 0x06){
                    // 128 bit Service UUID, length (16 bytes + 1 byte type) = 17 bytes
                    String parsedUuid = bytesToReversedHex(scanRecord, cursor, length - 1);
                    final UUID serviceUuid =
                            parseUuid(parsedUuid.toLowerCase(Locale.US));
                    serviceUuids.add(serviceUuid);
                }
                else if (type ==0xFF){
                    manufacturerData = Arrays.copyOfRange(scanRecord, cursor, cursor + length - 1);
                }
                // Skips the length - 1 data bytes. A later 0xFF structure replaces the
                // manufacturer data, and repeated UUIDs collapse in the set.
                cursor += length - 1;
            }
        }
    }


    private byte[] manufacturerData = null;
    /**
     * Field initializers run before the constructor body, so this set already exists when
     * parseScanRecord fills it.
     */
    private Set<UUID> serviceUuids = new HashSet<UUID>();


    public AdvertisementParser(byte[] scanRecord) throws InvalidScanRecordException {
        parseScanRecord(scanRecord);
    }

    public byte[] getManufacturerData(){
        return manufacturerData;
    }

    public List<UUID> getServiceUuids(){
        return new LinkedList<>(serviceUuids);
    }
}
