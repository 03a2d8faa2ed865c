/*
 * Defines the fixed 128-bit identifiers that the setup code uses to address services,
 * characteristics and a descriptor on the device over GATT. Each is a public static final UUID
 * that is parsed once, when the class initializes, and then shared by every caller. The class has
 * no methods or instance state of its own. UUID implements equals and hashCode on its value, so
 * these constants work directly as HashSet or HashMap keys, as EncryptedUuidRegistry does with the
 * characteristic UUIDs it collects.
 */
package com.a.e.a.setup;

import java.util.UUID;

/**
 * GattUuids contains the GATT service, characteristic and descriptor UUIDs
 * used by the device.
 */
public class GattUuids {
    /**
     * Each constant is named by its role: a service's input ("...Service"), status ("...Characteristic")
     * and data ("...ExtraCharacteristic") characteristics, and the services that hold them. The two
     * that no caller uses are named after the first eight hex digits of their UUID string.
     * Characteristic lookups and the encryption set compare UUIDs with equals, so a string must
     * match exactly what the device exposes. UUID.fromString
     * runs during class initialization, so one malformed string makes GattUuids fail to load with
     * ExceptionInInitializerError. The 0000xxxx-0000-1000-8000-00805f9b34fb values below are
     * 16-bit Bluetooth assigned numbers placed into the Bluetooth base UUID. For example, 0x180a
     * becomes 0000180a-0000-1000-8000-00805f9b34fb.
     */
    public static final UUID provisioningServiceUuid = UUID.fromString("31d84500-42e1-11e5-882e-0002a5d5c51b");

    /**
     * Client Characteristic Configuration descriptor UUID
     */
    public static final UUID clientCharacteristicConfig =
                                    UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * UUID.fromString accepts hex digits in either case, and UUID.toString prints them in lower
     * case, so equality is on the numeric value and not the text; for example
     * "B5385220-05B7-11E6-BBFC-0002A5D5C51B" gives a UUID equal to this one. Unlike most services
     * here, no constant names a dashConfiguration characteristic.
     */
    public static final UUID dashConfigurationService =
                                    UUID.fromString("b5385220-05b7-11e6-bbfc-0002a5d5c51b");

    /**
     * The service UUID and the characteristic UUID on the next line are distinct values, so
     * passing one where the other is expected matches nothing under equals. The same holds for
     * every service and characteristic pair below.
     */
    public static final UUID awsPrefixService =
                                    UUID.fromString("6ab1baa0-05b9-11e6-9de4-0002a5d5c51b");

    public static final UUID awsPrefixCharacteristic =
                                    UUID.fromString("790777c0-05b9-11e6-b047-0002a5d5c51b");

    public static final UUID awsRegionService =
                                    UUID.fromString("a567a2e0-05b9-11e6-9840-0002a5d5c51b");

    public static final UUID awsRegionCharacteristic =
                                    UUID.fromString("d68e08a0-05b9-11e6-8635-0002a5d5c51b");

    /**
     * By name, these three form a service, status and data trio. The same Extra naming repeats for
     * secureSession, visibleNetworks, visibleNetwork, configuredNetworks and configuredNetwork.
     */
    public static final UUID buttonStatusService =
                                    UUID.fromString("92788880-05ae-11e6-86c5-0002a5d5c51b");

    public static final UUID buttonStatusCharacteristic =
                                    UUID.fromString("2ae6dc80-05ae-11e6-9f92-0002a5d5c51b");

    public static final UUID buttonStatusExtraCharacteristic =
                                    UUID.fromString("59567ee0-0b0d-11e6-b7cc-0002a5d5c51b");

    /**
     * A service with one characteristic and no Extra counterpart. awsPrefix, awsRegion,
     * saveNetwork, connect, deleteNetwork, scanWifiNetworks, stopProvisioning, oftRegister and
     * codeLinking follow the same shape.
     */
    public static final UUID countryCodeService =
                                    UUID.fromString("34796c40-05ae-11e6-ac02-0002a5d5c51b");

    public static final UUID countryCodeCharacteristic =
                                    UUID.fromString("608ccf20-0b0d-11e6-a9d1-0002a5d5c51b");

    /**
     * provisioningServiceUuid and this constant are the only service names ending in Uuid, and no
     * characteristic constant carries the security name.
     */
    public static final UUID securityServiceUuid =
                                    UUID.fromString("f1f06bf3-eb80-46c6-8d02-7bb93e67d8c9");

    /**
     * The only Root characteristic here; its name follows neither the plain nor the Extra pattern
     * of the neighbouring constants.
     */
    public static final UUID secureSessionRootCharacteristic =
                                    UUID.fromString("201df714-46e6-4170-b1dd-810caacd0b54");

    public static final UUID secureSessionService =
                                    UUID.fromString("dfe4a607-cd3e-4559-a5e0-0b537d697d61");

    public static final UUID secureSessionCharacteristic =
                                    UUID.fromString("3bff2ca6-31a6-4aeb-9d11-26f10b911e6e");

    public static final UUID secureSessionExtraCharacteristic =
                                    UUID.fromString("329725eb-ca0c-4bf4-8dca-98536b66cf3c");

    /**
     * Like dashConfigurationService, registrationService and provisioningServiceUuid, it has no
     * characteristic constant of the same name.
     */
    public static final UUID wifiConfigurationService =
                                    UUID.fromString("6e597760-42e1-11e5-ab57-0002a5d5c51b");

    /**
     * Besides its own characteristic, wifiStateCharacteristic sits below it with no service
     * constant named wifiState.
     */
    public static final UUID wifiConnectionService =
                                    UUID.fromString("a3d26e20-4ad3-11e5-9212-0002a5d5c51b");

    public static final UUID wifiConnectionCharacteristic =
                                    UUID.fromString("ace7dea0-4ad3-11e5-bb2c-0002a5d5c51b");

    public static final UUID wifiStateCharacteristic =
                                    UUID.fromString("139e9449-0730-40cc-ad41-4d332bd13994");

    /**
     * visibleNetworks (plural) and visibleNetworkService (singular) further down are two separate
     * sets of three with different values. A missing "s" picks a UUID that never equals any member
     * of the other set.
     */
    public static final UUID visibleNetworksService =
                                    UUID.fromString("c060ea80-4ad3-11e5-9e26-0002a5d5c51b");

    public static final UUID visibleNetworksCharacteristic =
                                    UUID.fromString("c8a9e340-4ad3-11e5-b9e6-0002a5d5c51b");

    public static final UUID visibleNetworksExtraCharacteristic =
                                    UUID.fromString("d2aa5000-4ad3-11e5-a0a1-0002a5d5c51b");

    public static final UUID visibleNetworkService =
                                    UUID.fromString("dc0d9260-4ad3-11e5-a885-0002a5d5c51b");

    public static final UUID visibleNetworkCharacteristic =
                                    UUID.fromString("e4dfdf60-4ad3-11e5-9d83-0002a5d5c51b");

    public static final UUID visibleNetworkExtraCharacteristic =
                                    UUID.fromString("ee9a1b60-4ad3-11e5-8f19-0002a5d5c51b");

    public static final UUID saveNetworkService =
                                    UUID.fromString("6c5da720-4ad3-11e5-a50d-0002a5d5c51b");

    public static final UUID saveNetworkCharacteristic =
                                    UUID.fromString("8f12d880-4ad3-11e5-ba7f-0002a5d5c51b");

    /**
     * The same plural and singular split as visibleNetworks: configuredNetworks and
     * configuredNetwork are separate, unequal sets.
     */
    public static final UUID configuredNetworksService =
                                    UUID.fromString("08feb2e0-4ad4-11e5-ac6a-0002a5d5c51b");

    public static final UUID configuredNetworksCharacteristic =
                                    UUID.fromString("11af6e20-4ad4-11e5-b150-0002a5d5c51b");

    public static final UUID configuredNetworksExtraCharacteristic =
                                    UUID.fromString("1ac97280-4ad4-11e5-80a1-0002a5d5c51b");

    public static final UUID configuredNetworkService =
                                    UUID.fromString("23dd5c60-4ad4-11e5-a107-0002a5d5c51b");

    public static final UUID configuredNetworkCharacteristic =
                                    UUID.fromString("2d4cd3c0-4ad4-11e5-b921-0002a5d5c51b");

    public static final UUID configuredNetworkExtraCharacteristic =
                                    UUID.fromString("e64da5c0-59b1-11e5-9138-0002a5d5c51b");

    public static final UUID connectService =
                                    UUID.fromString("81e72700-4ad4-11e5-a108-0002a5d5c51b");

    public static final UUID connectCharacteristic =
                                    UUID.fromString("8909a120-4ad4-11e5-a356-0002a5d5c51b");

    public static final UUID deleteNetworkService =
                                    UUID.fromString("3f994680-4ad4-11e5-aad3-0002a5d5c51b");

    public static final UUID deleteNetworkCharacteristic =
                                    UUID.fromString("47bda040-4ad4-11e5-99bb-0002a5d5c51b");

    /**
     * scanResultsCharacteristic follows this pair, but no constant is named scanResultsService.
     */
    public static final UUID scanWifiNetworksService =
                                    UUID.fromString("85150f00-6a3c-11e5-bf8c-0002a5d5c51b");

    public static final UUID scanWifiNetworksCharacteristic =
                                    UUID.fromString("b98ee580-6a3c-11e5-8e85-0002a5d5c51b");

    public static final UUID scanResultsCharacteristic =
                                    UUID.fromString("a04d2280-4ad4-11e5-a444-0002a5d5c51b");

    public static final UUID stopProvisioningService =
                                    UUID.fromString("84936260-ec92-11e5-8613-0002a5d5c51b");

    public static final UUID stopProvisioningCharacteristic =
                                    UUID.fromString("943a57a0-ec92-11e5-8e2c-0002a5d5c51b");

    public static final UUID registrationService =
                                    UUID.fromString("8306bd80-42e1-11e5-afd6-0002a5d5c51b");

    /**
     * Of the two characteristics named registrationDetails and registrationListener, the listener
     * is the only Listener constant here.
     */
    public static final UUID registrationDetailsService =
                                    UUID.fromString("c57ec5e9-262e-46e9-b251-8f7097a68f19");

    public static final UUID registrationDetailsCharacteristic =
                                    UUID.fromString("cf5651b5-e83f-42aa-a3e0-519b9bbdf1c5");

    public static final UUID registrationListenerCharacteristic =
                                    UUID.fromString("7f84e14d-586a-4cd8-8b47-3144f25a2e92");

    public static final UUID uuidFaf93c51 =
                                    UUID.fromString("faf93c51-2d61-4ba3-9748-1acebf9e784d");

    public static final UUID oftRegisterService =
                                    UUID.fromString("06a720a0-a460-11e5-8d37-0002a5d5c51b");

    public static final UUID oftRegisterCharacteristic =
                                    UUID.fromString("b12af8e0-a45f-11e5-bff4-0002a5d5c51b");

    public static final UUID codeLinkingService =
                                    UUID.fromString("1223d920-6944-11e5-b3f7-0002a5d5c51b");

    public static final UUID codeLinkingCharacteristic =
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

}
