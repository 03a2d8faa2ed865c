package com.amazonaws.iotbutton.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ButtonUtilsTest {

    @Test
    public void namesAndChecksFromTheSerialNumber() {
        String dsn = "G03ABC1234567X8P";
        assertTrue(ButtonUtils.isValidDsn(dsn));
        for (String invalid : new String[] {null, "G03ABC1234567X8", "G03ABC1239567X8P", "G03ABC1234567X8I",
                "G04ABC1234567X8P"}) {
            assertFalse(invalid, ButtonUtils.isValidDsn(invalid));
        }

        assertEquals("Button ConfigureMe - EB0", ButtonUtils.getButtonSSID(dsn));
        assertTrue(ButtonUtils.isButtonNetwork(ButtonUtils.getButtonSSID(dsn)));
        assertFalse(ButtonUtils.isButtonNetwork("Home"));
        assertEquals("IoTButton - 454EB0", ButtonUtils.getBleButtonSSID(dsn));
        // getButtonSSID throws IllegalArgumentException for the trailing-I serial that isValidDsn
        // rejects, instead of building a name from it.
        try {
            ButtonUtils.getButtonSSID("G03ABC1234567X8I");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // The serial is split into groups of four separated by spaces, and input that is already
        // grouped comes back unchanged.
        assertEquals("G03A BC12 3456 7X8P", ButtonUtils.toPrettyDsn(dsn));
        assertEquals("G03A BC12 3456 7X8P", ButtonUtils.toPrettyDsn("G03A BC12 3456 7X8P"));
    }
}
