/*
 * onNewGattConnection builds the GATT services from TABLE and links the shadow Gatt to this
 * button. Each write the app makes is copied and queued on the radio thread. There onWrite opens
 * it if sealed, records it in inputs and lets answer() compute data and side effects. It stores
 * that data before it stores and indicates the status. Reads return whatever values holds, and
 * tests steer the answers through networks, buttonStatus, replayNonce and peerKey.
 */
package com.amazonaws.oneclick.bluetooth;

import static com.a.e.a.setup.GattUuids.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Bluetooth button (tests only). It advertises to Robolectric's LE scanner, and
 * through {@link Gatt}, the shadow of the phone's BluetoothGatt that the tests register, it answers
 * the app's GATT calls on its own thread through the app's BluetoothGattCallback: each written
 * request with a status indication (cut to the ATT MTU) and its data for reading, and it indicates
 * its changes of scan results, Wi-Fi state, registration and button status. After the key exchange
 * (ECDH P-256) its requests and data in the Wi-Fi and dash services are AES-GCM sealed as nonce,
 * ciphertext, tag.
 */
public class StandInButton implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private static final Gson GSON = new Gson();
    /** Per request: service, input, status, data (null if none), then any plain extra; last, device information. */
    private static final UUID[][] TABLE = {
            {dashConfigurationService, awsPrefixService, awsPrefixCharacteristic, null},
            {dashConfigurationService, awsRegionService, awsRegionCharacteristic, null},
            {dashConfigurationService, buttonStatusService, buttonStatusCharacteristic, buttonStatusExtraCharacteristic},
            {dashConfigurationService, countryCodeService, countryCodeCharacteristic, null},
            {securityServiceUuid, secureSessionService, secureSessionCharacteristic, secureSessionExtraCharacteristic, secureSessionRootCharacteristic},
            {wifiConfigurationService, wifiConnectionService, wifiConnectionCharacteristic, wifiStateCharacteristic},
            {wifiConfigurationService, visibleNetworksService, visibleNetworksCharacteristic, null, visibleNetworksExtraCharacteristic},
            {wifiConfigurationService, visibleNetworkService, visibleNetworkCharacteristic, visibleNetworkExtraCharacteristic},
            {wifiConfigurationService, saveNetworkService, saveNetworkCharacteristic, null},
            {wifiConfigurationService, configuredNetworksService, configuredNetworksCharacteristic, null, configuredNetworksExtraCharacteristic},
            {wifiConfigurationService, configuredNetworkService, configuredNetworkCharacteristic, configuredNetworkExtraCharacteristic},
            {wifiConfigurationService, connectService, connectCharacteristic, null},
            {wifiConfigurationService, deleteNetworkService, deleteNetworkCharacteristic, null},
            {wifiConfigurationService, scanWifiNetworksService, scanWifiNetworksCharacteristic, null, scanResultsCharacteristic},
            {wifiConfigurationService, stopProvisioningService, stopProvisioningCharacteristic, null},
            {registrationService, registrationDetailsService, registrationDetailsCharacteristic, registrationListenerCharacteristic},
            {registrationService, oftRegisterService, oftRegisterCharacteristic, null},
            {registrationService, codeLinkingService, codeLinkingCharacteristic, null},
            {deviceInformationService, manufacturerNameChars, modelNumberChars, serialNumberChars,
                    hardwareRevisionChars, firmwareRevisionChars},
    };

    public final String name;
    public final BluetoothDevice device;
    /** Visible networks as the button reports them: ssid, keyMgmt. */
    public final List<String[]> networks = new ArrayList<>();
    /** Networks saved on the button: ssid, keyMgmt. */
    public final List<String[]> configured = new ArrayList<>();
    /** The last plain input per input characteristic: prefix, region, country, saved network... */
    public final Map<UUID, String> inputs = new ConcurrentHashMap<>();
    public volatile int buttonStatus;
    private String wifi = json("status", 0);
    private String registration = json("status", 0);
    /** Seals the next data with the nonce used before. */
    public volatile boolean replayNonce;
    /** Answers the key exchange with this instead of its own public key, if set. */
    public volatile String peerKey;
    public volatile int sessions;
    public volatile Gatt gatt;

    private final byte[] advertisement;
    private final Map<UUID, byte[]> values = new ConcurrentHashMap<>();
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new ConcurrentHashMap<>();
    /**
     * One thread handles writes in the order they were made, off the test's thread, and as a
     * daemon it does not keep the JVM running.
     */
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "button radio");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private SecretKeySpec key;
    private byte[] lastNonce;
    public volatile int mtu;

    /** The name and the 3-byte discriminator come from the last bytes of SHA-256(serial). */
    public StandInButton(String serial) throws Exception {
        byte[] id = Arrays.copyOfRange(MessageDigest.getInstance("SHA-256")
                .digest(serial.getBytes(StandardCharsets.UTF_8)), 29, 32);
        name = String.format("IoTButton - %02X%02X%02X", id[0], id[1], id[2]);
        ByteBuffer service = ByteBuffer.allocate(16).putLong(provisioningServiceUuid.getMostSignificantBits())
                .putLong(provisioningServiceUuid.getLeastSignificantBits());
        advertisement = new byte[28];
        ByteBuffer.wrap(advertisement).put(new byte[] {2, 0x01, 0x06, 17, 0x07}).put(reversed(service.array()))
                .put(new byte[] {6, (byte) 0xFF, 0x71, 0x01}).put(id);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(String.format("02:00:00:%02X:%02X:%02X", id[0], id[1], id[2]));
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
        values.put(secureSessionRootCharacteristic, json("schemes", new int[] {0}).getBytes(StandardCharsets.UTF_8));
        String[] information = {"Stand-in", "SB-1", serial, "HW 1", "FW 2"};
        for (int i = 0; i < information.length; i++) {
            values.put(TABLE[TABLE.length - 1][i + 1], information[i].getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Turns on the phone's Bluetooth and shows this button to its scans. */
    public StandInButton advertise() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -50, 0));
        return this;
    }

    public byte[] advertisement() {
        return advertisement.clone();
    }

    @Override
    public void onNewGattConnection(BluetoothGatt connection) {
        gatt = Shadow.extract(connection);
        gatt.button = this;
        gatt.real = connection;
        // Each connection starts unsealed at the default ATT MTU of 23, and stays so until a new
        // key exchange and MTU request.
        key = null;
        mtu = 23;
        Map<UUID, BluetoothGattService> services = new LinkedHashMap<>();
        for (UUID[] row : TABLE) {
            BluetoothGattService service = services.computeIfAbsent(row[0],
                    uuid -> new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY));
            for (int i = 1; i < row.length; i++) {
                if (row[i] != null) {
                    BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(row[i],
                            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                                    | BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
                    c.addDescriptor(new BluetoothGattDescriptor(clientCharacteristicConfig, 0));
                    service.addCharacteristic(c);
                    characteristics.put(row[i], c);
                    gatt.allowCharacteristicNotification(c);
                }
            }
        }
        services.values().forEach(gatt::addDiscoverableService);
        radio.execute(gatt::accept);
    }

    private void onWrite(UUID input, byte[] value) {
        UUID[] row = row(input);
        String status;
        try {
            // Any failure from here on, from a bad GCM tag to an exception in answer(), becomes
            // status -1 with its message. inputs keeps the opened text even when answer() then
            // throws.
            String text = new String(sealed(row) ? crypt(Cipher.DECRYPT_MODE, value) : value, StandardCharsets.UTF_8);
            inputs.put(input, text);
            String data = answer(input, text);
            if (data != null) {
                set(row[3], data, false);
            }
            status = json("status", 0, "msg", "OK");
        } catch (Exception e) {
            status = json("status", -1, "msg", String.valueOf(e.getMessage()));
        }
        values.put(row[2], status.getBytes(StandardCharsets.UTF_8));
        indicate(row[2]);
    }

    private static UUID[] row(UUID characteristic) {
        return Arrays.stream(TABLE).filter(r -> Arrays.asList(r).indexOf(characteristic) > 0).findFirst().get();
    }

    private boolean sealed(UUID[] row) {
        return key != null && (row[0].equals(wifiConfigurationService) || row[0].equals(dashConfigurationService));
    }

    /** Keeps a value, sealed if it is the data of a Wi-Fi or dash request, and indicates it if asked. */
    private void set(UUID characteristic, String text, boolean indicate) throws Exception {
        UUID[] row = row(characteristic);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Only a row's data column is sealed, while statuses and extras, such as scan results in
        // column 4, stay plain.
        values.put(characteristic, sealed(row) && characteristic.equals(row[3]) ? crypt(Cipher.ENCRYPT_MODE, bytes) : bytes);
        if (indicate) {
            indicate(characteristic);
        }
    }

    /** Indicates a value, cut to the ATT MTU, where the phone has turned indications on. */
    private void indicate(UUID characteristic) {
        BluetoothGattCharacteristic c = characteristics.get(characteristic);
        if (Arrays.equals(c.getDescriptor(clientCharacteristicConfig).getValue(),
                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
            byte[] value = values.get(characteristic);
            // With the default MTU of 23 only 20 bytes go out, and values keeps the whole value
            // for reads.
            byte[] sent = Arrays.copyOf(value, Math.min(value.length, mtu - 3));
            c.setValue(sent);
            gatt.getGattCallback().onCharacteristicChanged(gatt.real, c, sent);
        }
    }

    private String answer(UUID input, String text) throws Exception {
        if (input.equals(secureSessionService)) {
            return keyExchange(JsonParser.parseString(text).getAsJsonObject());
        } else if (input.equals(visibleNetworksService)) {
            values.put(visibleNetworksExtraCharacteristic, new byte[] {(byte) networks.size()});
        } else if (input.equals(visibleNetworkService)) {
            String[] network = networks.get(JsonParser.parseString(text).getAsJsonObject().get("listIndex").getAsInt());
            return json("ssid", network[0], "keyMgmt", network[1], "freqMhz", 2412, "rssi", -40);
        } else if (input.equals(buttonStatusService)) {
            return reported();
        } else if (input.equals(saveNetworkService)) {
            JsonObject network = JsonParser.parseString(text).getAsJsonObject();
            configured.add(new String[] {network.get("ssid").getAsString(), network.get("keyMgmt").getAsString()});
            // The button tries the saved network and reports how that went.
            set(buttonStatusExtraCharacteristic, reported(), true);
        } else if (input.equals(scanWifiNetworksService)) {
            set(scanResultsCharacteristic, "{}", true);
        } else if (input.equals(configuredNetworksService)) {
            values.put(configuredNetworksExtraCharacteristic, new byte[] {(byte) configured.size()});
        } else if (input.equals(configuredNetworkService)) {
            String[] network = configured.get(JsonParser.parseString(text).getAsJsonObject().get("listIndex").getAsInt());
            return json("ssid", network[0], "keyMgmt", network[1]);
        } else if (input.equals(connectService)) {
            wifi = json("status", 2, "ssid", saved(text)[0], "bssid", "02:00:00:00:00:01");
            set(wifiStateCharacteristic, wifi, true);
        } else if (input.equals(deleteNetworkService)) {
            if (text.equals("{}")) {
                configured.clear();
            } else {
                configured.remove(saved(text));
            }
        } else if (input.equals(wifiConnectionService)) {
            return wifi;
        } else if (input.equals(oftRegisterService) || input.equals(codeLinkingService)) {
            registration = json("status", 2);
            set(registrationListenerCharacteristic, registration, true);
        } else if (input.equals(registrationDetailsService)) {
            return registration;
        } else if (input.equals(countryCodeService) && !text.matches("[A-Z]{2}")) {
            throw new IllegalArgumentException("Unknown country code " + text);
        }
        return null;
    }

    /** The button's last transaction status. */
    private String reported() {
        return json("status", buttonStatus, "msg", buttonStatus == 0 ? "Connected" : "Failed");
    }

    private String[] saved(String identifier) {
        JsonObject id = JsonParser.parseString(identifier).getAsJsonObject();
        return configured.stream().filter(n -> n[0].equals(id.get("ssid").getAsString())
                && n[1].equals(id.get("keyMgmt").getAsString())).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No saved network " + identifier));
    }

    private String keyExchange(JsonObject request) throws Exception {
        if (request.get("algorithm").getAsInt() != 0) {
            throw new IllegalArgumentException("Unsupported algorithm");
        }
        String pem = request.get("publicKey").getAsString().replaceAll("-----[A-Z ]+-----|\\s", "");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem))), true);
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        // The AES-128 key is the first 16 bytes of SHA-256 over the ECDH secret.
        key = new SecretKeySpec(Arrays.copyOf(secret, 16), "AES");
        sessions++;
        // A set peerKey changes only the reply, and the session key still comes from this pair.
        return json("peerKey", peerKey != null ? peerKey : "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----");
    }

    /** AES-GCM with a 16-byte nonce in front of ciphertext and tag. */
    private byte[] crypt(int mode, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (mode == Cipher.DECRYPT_MODE) {
            cipher.init(mode, key, new GCMParameterSpec(128, in, 0, 16));
            return cipher.doFinal(in, 16, in.length - 16);
        }
        byte[] nonce = replayNonce && lastNonce != null ? lastNonce : new byte[16];
        // Replay reuses the last nonce array as it is, and otherwise 16 fresh random bytes fill a
        // new one.
        if (nonce != lastNonce) {
            random.nextBytes(nonce);
        }
        lastNonce = nonce;
        cipher.init(mode, key, new GCMParameterSpec(128, nonce));
        // getOutputSize counts the 16-byte tag, so a 10-byte text seals to 16 + 26 = 42 bytes.
        return ByteBuffer.allocate(16 + cipher.getOutputSize(in.length)).put(nonce).put(cipher.doFinal(in)).array();
    }

    private static String json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object.toString();
    }

    private static byte[] reversed(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    /** The phone's side of one connection to the button. */
    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        StandInButton button;
        BluetoothGatt real;

        void accept() {
            connect();
        }

        @Implementation
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            // The value is copied now because the app may change the characteristic before the
            // radio thread runs.
            byte[] value = characteristic.getValue().clone();
            boolean written = super.writeCharacteristic(characteristic);
            button.radio.execute(() -> button.onWrite(characteristic.getUuid(), value));
            return written;
        }

        @Implementation
        protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
            characteristic.setValue(button.values.getOrDefault(characteristic.getUuid(), new byte[0]));
            return super.readCharacteristic(characteristic);
        }

        @Implementation
        protected boolean requestMtu(int mtu) {
            button.mtu = mtu;
            return super.requestMtu(mtu);
        }
    }
}
