package com.amazonaws.iotbutton.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazonaws.iotbutton.client.model.DeviceInfo;
import com.amazonaws.iotbutton.client.model.IotButton;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonDeviceClientTest {

    private static final String DSN = "G03ABC1234567X8P";

    private ButtonAccessPointServer button;
    private ButtonDeviceClient client;

    @Before
    public void setUp() throws IOException {
        button = new ButtonAccessPointServer(DSN);
        client = new ButtonDeviceClient(button.getEndpoint());
    }

    @After
    public void tearDown() {
        button.stop();
    }

    @Test
    public void configuresOnlyTheButtonWithTheMatchingSerialNumber() throws IOException {
        try {
            client.configure(new IotButton("G03ABC1234567X8Q"), "Home", "secret");
            fail();
        } catch (IOException expected) {
            assertEquals("Device serial number mismatched", expected.getMessage());
        }
        assertTrue(button.getConfiguration().isEmpty());

        IotButton iotButton = new IotButton(DSN);
        iotButton.setEndpointPrefix("a1b2c3");
        iotButton.setRegion("us-west-2");
        iotButton.setCertificatePem("-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n");
        iotButton.setPrivateKey("-----BEGIN RSA PRIVATE KEY-----\nMIIE\n-----END RSA PRIVATE KEY-----\n");
        assertTrue(client.configure(iotButton, "Home", "secret"));

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("wifi_ssid", "Home");
        expected.put("wifi_password", "secret");
        expected.put("endpoint_subdomain", "a1b2c3");
        expected.put("endpoint_region", "us-west-2");
        expected.put("aws_iot_certificate", iotButton.getCertificatePem());
        expected.put("aws_iot_private_key", iotButton.getPrivateKey());
        assertEquals(expected, button.getConfiguration());
    }

    @Test
    public void readsDeviceInfoAndLogThenResets() throws IOException {
        assertTrue(client.postEndpointConfiguration("a1b2c3", "us-west-2"));
        DeviceInfo info = client.getDeviceInfo();
        assertEquals(DSN, info.getSerialNumber());
        assertEquals("a1b2c3", info.getEndpoint().getSubdomain());
        assertEquals("us-west-2", info.getEndpoint().getRegion());
        assertFalse(info.isHasCertificatePrivateKeyPair());
        assertTrue(client.getDevlog().contains("POST /configure\n"));

        assertTrue(client.reset());
        assertNull(client.getDeviceInfo().getEndpoint().getRegion());
    }
}
