package com.a.e.a.setup;

import java.util.UUID;

/**
 * GattUuids contains the GATT service, characteristic and descriptor UUIDs
 * used by the device.
 */
public class GattUuids {
    /**
     * Each constant is named after the first eight hex digits of its UUID string, for example
     * uuid31d84500 for "31d84500-42e1-...". Characteristic lookups and the encryption set compare
     * UUIDs with equals, so a string must match exactly what the device exposes. UUID.fromString
     * runs during class initialization, so one malformed string makes GattUuids fail to load with
     * ExceptionInInitializerError. The 0000xxxx-0000-1000-8000-00805f9b34fb values below are
     * 16-bit Bluetooth assigned numbers placed into the Bluetooth base UUID. For example, 0x180a
     * becomes 0000180a-0000-1000-8000-00805f9b34fb.
     */
    public static final UUID uuid31d84500 = UUID.fromString("31d84500-42e1-11e5-882e-0002a5d5c51b");

    /**
     * Client Characteristic Configuration descriptor UUID
     */
    public static final UUID clientCharacteristicConfig =
                                    UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * These values must stay distinct. Two equal constants would be one key in any set or map
     * built from them, so one characteristic's encryption or subscription settings would apply to
     * the other.
     */
    public static final UUID uuidB5385220 =
                                    UUID.fromString("b5385220-05b7-11e6-bbfc-0002a5d5c51b");

    public static final UUID uuid6ab1baa0 =
                                    UUID.fromString("6ab1baa0-05b9-11e6-9de4-0002a5d5c51b");

    public static final UUID uuid790777c0 =
                                    UUID.fromString("790777c0-05b9-11e6-b047-0002a5d5c51b");

    public static final UUID uuidA567a2e0 =
                                    UUID.fromString("a567a2e0-05b9-11e6-9840-0002a5d5c51b");

    public static final UUID uuidD68e08a0 =
                                    UUID.fromString("d68e08a0-05b9-11e6-8635-0002a5d5c51b");

    public static final UUID uuid92788880 =
                                    UUID.fromString("92788880-05ae-11e6-86c5-0002a5d5c51b");

    public static final UUID uuid2ae6dc80 =
                                    UUID.fromString("2ae6dc80-05ae-11e6-9f92-0002a5d5c51b");

    public static final UUID uuid59567ee0 =
                                    UUID.fromString("59567ee0-0b0d-11e6-b7cc-0002a5d5c51b");

    public static final UUID uuid34796c40 =
                                    UUID.fromString("34796c40-05ae-11e6-ac02-0002a5d5c51b");

    public static final UUID uuid608ccf20 =
                                    UUID.fromString("608ccf20-0b0d-11e6-a9d1-0002a5d5c51b");

    public static final UUID uuidF1f06bf3 =
                                    UUID.fromString("f1f06bf3-eb80-46c6-8d02-7bb93e67d8c9");

    public static final UUID uuid201df714 =
                                    UUID.fromString("201df714-46e6-4170-b1dd-810caacd0b54");

    public static final UUID uuidDfe4a607 =
                                    UUID.fromString("dfe4a607-cd3e-4559-a5e0-0b537d697d61");

    public static final UUID uuid3bff2ca6 =
                                    UUID.fromString("3bff2ca6-31a6-4aeb-9d11-26f10b911e6e");

    public static final UUID uuid329725eb =
                                    UUID.fromString("329725eb-ca0c-4bf4-8dca-98536b66cf3c");

    public static final UUID uuid6e597760 =
                                    UUID.fromString("6e597760-42e1-11e5-ab57-0002a5d5c51b");

    public static final UUID uuidA3d26e20 =
                                    UUID.fromString("a3d26e20-4ad3-11e5-9212-0002a5d5c51b");

    public static final UUID uuidAce7dea0 =
                                    UUID.fromString("ace7dea0-4ad3-11e5-bb2c-0002a5d5c51b");

    public static final UUID uuid139e9449 =
                                    UUID.fromString("139e9449-0730-40cc-ad41-4d332bd13994");

    public static final UUID uuidC060ea80 =
                                    UUID.fromString("c060ea80-4ad3-11e5-9e26-0002a5d5c51b");

    public static final UUID uuidC8a9e340 =
                                    UUID.fromString("c8a9e340-4ad3-11e5-b9e6-0002a5d5c51b");

    public static final UUID uuidD2aa5000 =
                                    UUID.fromString("d2aa5000-4ad3-11e5-a0a1-0002a5d5c51b");

    public static final UUID uuidDc0d9260 =
                                    UUID.fromString("dc0d9260-4ad3-11e5-a885-0002a5d5c51b");

    public static final UUID uuidE4dfdf60 =
                                    UUID.fromString("e4dfdf60-4ad3-11e5-9d83-0002a5d5c51b");

    public static final UUID uuidEe9a1b60 =
                                    UUID.fromString("ee9a1b60-4ad3-11e5-8f19-0002a5d5c51b");

    public static final UUID uuid6c5da720 =
                                    UUID.fromString("6c5da720-4ad3-11e5-a50d-0002a5d5c51b");

    public static final UUID uuid8f12d880 =
                                    UUID.fromString("8f12d880-4ad3-11e5-ba7f-0002a5d5c51b");

    public static final UUID uuid08feb2e0 =
                                    UUID.fromString("08feb2e0-4ad4-11e5-ac6a-0002a5d5c51b");

    public static final UUID uuid11af6e20 =
                                    UUID.fromString("11af6e20-4ad4-11e5-b150-0002a5d5c51b");

    public static final UUID uuid1ac97280 =
                                    UUID.fromString("1ac97280-4ad4-11e5-80a1-0002a5d5c51b");

    public static final UUID uuid23dd5c60 =
                                    UUID.fromString("23dd5c60-4ad4-11e5-a107-0002a5d5c51b");

    public static final UUID uuid2d4cd3c0 =
                                    UUID.fromString("2d4cd3c0-4ad4-11e5-b921-0002a5d5c51b");

    public static final UUID uuidE64da5c0 =
                                    UUID.fromString("e64da5c0-59b1-11e5-9138-0002a5d5c51b");

    public static final UUID uuid81e72700 =
                                    UUID.fromString("81e72700-4ad4-11e5-a108-0002a5d5c51b");

    public static final UUID uuid8909a120 =
                                    UUID.fromString("8909a120-4ad4-11e5-a356-0002a5d5c51b");

    public static final UUID uuid3f994680 =
                                    UUID.fromString("3f994680-4ad4-11e5-aad3-0002a5d5c51b");

    public static final UUID uuid47bda040 =
                                    UUID.fromString("47bda040-4ad4-11e5-99bb-0002a5d5c51b");

    public static final UUID uuid85150f00 =
                                    UUID.fromString("85150f00-6a3c-11e5-bf8c-0002a5d5c51b");

    public static final UUID uuidB98ee580 =
                                    UUID.fromString("b98ee580-6a3c-11e5-8e85-0002a5d5c51b");

    public static final UUID uuidA04d2280 =
                                    UUID.fromString("a04d2280-4ad4-11e5-a444-0002a5d5c51b");

    public static final UUID uuid84936260 =
                                    UUID.fromString("84936260-ec92-11e5-8613-0002a5d5c51b");

    public static final UUID uuid943a57a0 =
                                    UUID.fromString("943a57a0-ec92-11e5-8e2c-0002a5d5c51b");

    public static final UUID uuid8306bd80 =
                                    UUID.fromString("8306bd80-42e1-11e5-afd6-0002a5d5c51b");

    public static final UUID uuidC57ec5e9 =
                                    UUID.fromString("c57ec5e9-262e-46e9-b251-8f7097a68f19");

    public static final UUID uuidCf5651b5 =
                                    UUID.fromString("cf5651b5-e83f-42aa-a3e0-519b9bbdf1c5");

    public static final UUID uuid7f84e14d =
                                    UUID.fromString("7f84e14d-586a-4cd8-8b47-3144f25a2e92");

    public static final UUID uuidFaf93c51 =
                                    UUID.fromString("faf93c51-2d61-4ba3-9748-1acebf9e784d");

    public static final UUID uuid06a720a0 =
                                    UUID.fromString("06a720a0-a460-11e5-8d37-0002a5d5c51b");

    public static final UUID uuidB12af8e0 =
                                    UUID.fromString("b12af8e0-a45f-11e5-bff4-0002a5d5c51b");

    public static final UUID uuid1223d920 =
                                    UUID.fromString("1223d920-6944-11e5-b3f7-0002a5d5c51b");

    public static final UUID uuid9228ace0 =
                                    UUID.fromString("9228ace0-6944-11e5-98fa-0002a5d5c51b");

    public static final UUID uuidEb9eab2d =
                                    UUID.fromString("eb9eab2d-f9d9-4e16-a1b5-3afb99f70b36");

    /**
     * Standard Bluetooth Assigned UUIDs for Device Information Service and characteristics.
     */
    public static final UUID deviceInformationService =
                                    UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * Manufacturer Name String
     */
    public static final UUID manufacturerNameChars =
                                    UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

    /**
     * Model Number String
     */
    public static final UUID modelNumberChars =
                                    UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");

    /**
     * Serial Number String
     */
    public static final UUID serialNumberChars =
                                    UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");

    /**
     * Hardware Revision String
     */
    public static final UUID hardwareRevisionChars =
                                    UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");

    /**
     * Firmware Revision String
     */
    public static final UUID firmwareRevisionChars =
                                    UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    /**
     * The names the callers use, by role: a service's input ("...Service"), status ("...Characteristic")
     * and data ("...ExtraCharacteristic") characteristics, and the services that hold them.
     */
    public static final UUID provisioningServiceUuid = uuid31d84500;
    public static final UUID dashConfigurationService = uuidB5385220;
    public static final UUID awsPrefixService = uuid6ab1baa0;
    public static final UUID awsPrefixCharacteristic = uuid790777c0;
    public static final UUID awsRegionService = uuidA567a2e0;
    public static final UUID awsRegionCharacteristic = uuidD68e08a0;
    public static final UUID buttonStatusService = uuid92788880;
    public static final UUID buttonStatusCharacteristic = uuid2ae6dc80;
    public static final UUID buttonStatusExtraCharacteristic = uuid59567ee0;
    public static final UUID countryCodeService = uuid34796c40;
    public static final UUID countryCodeCharacteristic = uuid608ccf20;
    public static final UUID securityServiceUuid = uuidF1f06bf3;
    public static final UUID secureSessionRootCharacteristic = uuid201df714;
    public static final UUID secureSessionService = uuidDfe4a607;
    public static final UUID secureSessionCharacteristic = uuid3bff2ca6;
    public static final UUID secureSessionExtraCharacteristic = uuid329725eb;
    public static final UUID wifiConfigurationService = uuid6e597760;
    public static final UUID wifiConnectionService = uuidA3d26e20;
    public static final UUID wifiConnectionCharacteristic = uuidAce7dea0;
    public static final UUID wifiStateCharacteristic = uuid139e9449;
    public static final UUID visibleNetworksService = uuidC060ea80;
    public static final UUID visibleNetworksCharacteristic = uuidC8a9e340;
    public static final UUID visibleNetworksExtraCharacteristic = uuidD2aa5000;
    public static final UUID visibleNetworkService = uuidDc0d9260;
    public static final UUID visibleNetworkCharacteristic = uuidE4dfdf60;
    public static final UUID visibleNetworkExtraCharacteristic = uuidEe9a1b60;
    public static final UUID saveNetworkService = uuid6c5da720;
    public static final UUID saveNetworkCharacteristic = uuid8f12d880;
    public static final UUID configuredNetworksService = uuid08feb2e0;
    public static final UUID configuredNetworksCharacteristic = uuid11af6e20;
    public static final UUID configuredNetworksExtraCharacteristic = uuid1ac97280;
    public static final UUID configuredNetworkService = uuid23dd5c60;
    public static final UUID configuredNetworkCharacteristic = uuid2d4cd3c0;
    public static final UUID configuredNetworkExtraCharacteristic = uuidE64da5c0;
    public static final UUID connectService = uuid81e72700;
    public static final UUID connectCharacteristic = uuid8909a120;
    public static final UUID deleteNetworkService = uuid3f994680;
    public static final UUID deleteNetworkCharacteristic = uuid47bda040;
    public static final UUID scanWifiNetworksService = uuid85150f00;
    public static final UUID scanWifiNetworksCharacteristic = uuidB98ee580;
    public static final UUID scanResultsCharacteristic = uuidA04d2280;
    public static final UUID stopProvisioningService = uuid84936260;
    public static final UUID stopProvisioningCharacteristic = uuid943a57a0;
    public static final UUID registrationService = uuid8306bd80;
    public static final UUID registrationDetailsService = uuidC57ec5e9;
    public static final UUID registrationDetailsCharacteristic = uuidCf5651b5;
    public static final UUID registrationListenerCharacteristic = uuid7f84e14d;
    public static final UUID oftRegisterService = uuid06a720a0;
    public static final UUID oftRegisterCharacteristic = uuidB12af8e0;
    public static final UUID codeLinkingService = uuid1223d920;
    public static final UUID codeLinkingCharacteristic = uuid9228ace0;
    public static final UUID secureServiceUuid = wifiConfigurationService;
    public static final UUID secureServiceUuidAlt = dashConfigurationService;
    public static final UUID secureSession = secureSessionRootCharacteristic;
    public static final UUID buttonStatusChars = buttonStatusExtraCharacteristic;
    public static final UUID wifiStatusChars = wifiStateCharacteristic;
    public static final UUID visibleNetworkCountChars = visibleNetworksExtraCharacteristic;
    public static final UUID configuredNetworkCountChars = configuredNetworksExtraCharacteristic;
    public static final UUID deviceStatusChars = scanResultsCharacteristic;
    public static final UUID registrationStatusChars = registrationListenerCharacteristic;
}
