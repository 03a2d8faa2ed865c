/*
 * Holds static lookup tables that tie BLE provisioning work to GATT UUIDs taken from GattUuids.
 * operationConfigs gives each Operation value a GattServiceConfig made of a service, a primary
 * characteristic, an optional secondary characteristic and a timeout. serviceUuids gives four
 * ProvisioningContext service types their service UUID, and characteristicUuids gives each request
 * class the list of UUIDs it involves. knownDeviceNames holds three device names. Static
 * initializers fill every collection when the class is first loaded, so they are complete before
 * any caller reads them, and nothing here removes entries afterwards.
 */
package com.a.e.a.setup;

import com.iot.provisioning.ble.button.request.GetButtonStatusRequest;
import com.iot.provisioning.ble.button.request.RegisterButtonStatusRequest;
import com.iot.provisioning.ble.button.request.SaveCountryCodeRequest;
import com.iot.provisioning.ble.button.request.SetAwsPrefixRequest;
import com.iot.provisioning.ble.button.request.SetAwsRegionRequest;
import com.iot.provisioning.ble.device.request.GetDeviceDetailsRequest;
import com.iot.provisioning.ble.registration.request.DeregisterRegistrationListenerRequest;
import com.iot.provisioning.ble.registration.request.GetRegistrationDetailsRequest;
import com.iot.provisioning.ble.registration.request.RegisterOftDeviceRequest;
import com.iot.provisioning.ble.registration.request.RegisterRegistrationListenerRequest;
import com.iot.provisioning.ble.registration.request.RegisterWithCodeBasedLinkingRequest;
import com.iot.provisioning.ble.session.request.SetupSecureSessionRequest;
import com.iot.provisioning.ble.wifi.request.ConnectToConfiguredNetworkRequest;
import com.iot.provisioning.ble.wifi.request.DeleteAllConfiguredNetworksRequest;
import com.iot.provisioning.ble.wifi.request.DeleteConfiguredNetworkRequest;
import com.iot.provisioning.ble.wifi.request.DeregisterScanResultsListenerRequest;
import com.iot.provisioning.ble.wifi.request.DeregisterWifiStateListenerRequest;
import com.iot.provisioning.ble.wifi.request.GetConfiguredNetworksRequest;
import com.iot.provisioning.ble.wifi.request.GetVisibleNetworksRequest;
import com.iot.provisioning.ble.wifi.request.GetWifiConnectionDetailsRequest;
import com.iot.provisioning.ble.wifi.request.RegisterScanResultsListenerRequest;
import com.iot.provisioning.ble.wifi.request.RegisterWifiStateListenerRequest;
import com.iot.provisioning.ble.wifi.request.SaveNetworkRequest;
import com.iot.provisioning.ble.wifi.request.ScanWifiNetworksRequest;
import com.iot.provisioning.ble.wifi.request.StopProvisioningRequest;
import com.a.provisioning.ProvisioningContext;
import com.ixreno.service.GattServiceConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All the essential mappings between Gatt operations and UUIDs are captured in this class
 */
public class BleRegistry {

  /**
   * The input of requests that take no argument: an object without fields, sent as {}.
   */
  public static final Object emptyPayload = new Object();

  /**
   * Each of the 19 values has exactly one entry in operationConfigs; a new value added without a
   * matching put would make operationConfigs.get return null for it.
   */
  public enum Operation {
    SCAN_FOR_WIFI_NETWORKS,
    GET_WIFI_CONNECTION_DETAILS,
    GET_REGISTRATION_DETAILS,
    REFRESH_VISIBLE_NETWORKS,
    GET_VISIBLE_NETWORK,
    GET_BUTTON_STATUS,
    SAVE_NETWORK,
    REFRESH_CONFIGURED_NETWORKS,
    GET_CONFIGURED_NETWORK,
    DELETE_CONFIGURED_NETWORK,
    DELETE_ALL_CONFIGURED_NETWORKS,
    CONNECT_TO_CONFIGURED_NETWORK,
    REGISTER_OFT_DEVICE,
    REGISTER_WITH_CODE_BASED_LINKING,
    STOP_PROVISIONING,
    SAVE_COUNTRY_CODE,
    SET_AWS_PREFIX,
    SET_AWS_REGION,
    SETUP_SECURE_SESSION
  }

  // Maps {@link Operation} to configurations for: <br>
  //    GATT service that the operation is bound to<br>
  //    primary characteristic involved in the operation and the secondary characteristic involved<br>
  //    timeouts for the operation<br>
  public static final Map<Operation, GattServiceConfig> operationConfigs = new HashMap<>();

  static {
    // The third argument is null, so there is no secondary characteristic; 13 of the 19 operations
    // are configured this way. The timeout argument 60 * 1000 evaluates to 60000.
    operationConfigs.put(Operation.SCAN_FOR_WIFI_NETWORKS, new GattServiceConfig(
        GattUuids.scanWifiNetworksService,
        GattUuids.scanWifiNetworksCharacteristic,
        null,
        60 * 1000));
    // The secondary is the wifi state characteristic, the same single UUID that both wifi state
    // listener requests hold in characteristicUuids.
    operationConfigs.put(Operation.GET_WIFI_CONNECTION_DETAILS, new GattServiceConfig(
        GattUuids.wifiConnectionService,
        GattUuids.wifiConnectionCharacteristic,
        GattUuids.wifiStateCharacteristic,
        60 * 1000));
    // The secondary is the registration listener characteristic, which is also the only UUID
    // listed for the register and deregister registration listener requests.
    operationConfigs.put(Operation.GET_REGISTRATION_DETAILS, new GattServiceConfig(
        GattUuids.registrationDetailsService,
        GattUuids.registrationDetailsCharacteristic,
        GattUuids.registrationListenerCharacteristic,
        60 * 1000));
    // REFRESH_VISIBLE_NETWORKS uses the plural visibleNetworks service with no secondary.
    // GET_VISIBLE_NETWORK below uses a separate singular visibleNetwork service that has an extra
    // characteristic.
    operationConfigs.put(Operation.REFRESH_VISIBLE_NETWORKS, new GattServiceConfig(
        GattUuids.visibleNetworksService,
        GattUuids.visibleNetworksCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.GET_VISIBLE_NETWORK, new GattServiceConfig(
        GattUuids.visibleNetworkService,
        GattUuids.visibleNetworkCharacteristic,
        GattUuids.visibleNetworkExtraCharacteristic,
        60 * 1000));
    // This is the only timeout that differs: 120 * 1000 = 120000, twice the 60 * 1000 = 60000
    // given to each of the other 18 operations.
    operationConfigs.put(Operation.GET_BUTTON_STATUS, new GattServiceConfig(
        GattUuids.buttonStatusService,
        GattUuids.buttonStatusCharacteristic,
        GattUuids.buttonStatusExtraCharacteristic,
        120 * 1000));
    operationConfigs.put(Operation.SAVE_NETWORK, new GattServiceConfig(
        GattUuids.saveNetworkService,
        GattUuids.saveNetworkCharacteristic,
        null,
        60 * 1000));
    // The configured network pair mirrors the visible network pair: the plural service has no
    // secondary, and the singular service below carries an extra characteristic.
    operationConfigs.put(Operation.REFRESH_CONFIGURED_NETWORKS, new GattServiceConfig(
        GattUuids.configuredNetworksService,
        GattUuids.configuredNetworksCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.GET_CONFIGURED_NETWORK, new GattServiceConfig(
        GattUuids.configuredNetworkService,
        GattUuids.configuredNetworkCharacteristic,
        GattUuids.configuredNetworkExtraCharacteristic,
        60 * 1000));
    operationConfigs.put(Operation.CONNECT_TO_CONFIGURED_NETWORK, new GattServiceConfig(
        GattUuids.connectService,
        GattUuids.connectCharacteristic,
        null,
        60 * 1000));
    // DELETE_CONFIGURED_NETWORK and DELETE_ALL_CONFIGURED_NETWORKS get configs with the same
    // service, the same characteristic, no secondary and the same timeout, so the config alone
    // cannot tell the two operations apart.
    operationConfigs.put(Operation.DELETE_CONFIGURED_NETWORK, new GattServiceConfig(
        GattUuids.deleteNetworkService,
        GattUuids.deleteNetworkCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.DELETE_ALL_CONFIGURED_NETWORKS, new GattServiceConfig(
        GattUuids.deleteNetworkService,
        GattUuids.deleteNetworkCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.REGISTER_OFT_DEVICE, new GattServiceConfig(
        GattUuids.oftRegisterService,
        GattUuids.oftRegisterCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.REGISTER_WITH_CODE_BASED_LINKING, new GattServiceConfig(
        GattUuids.codeLinkingService,
        GattUuids.codeLinkingCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.STOP_PROVISIONING, new GattServiceConfig(
        GattUuids.stopProvisioningService,
        GattUuids.stopProvisioningCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.SAVE_COUNTRY_CODE, new GattServiceConfig(
        GattUuids.countryCodeService,
        GattUuids.countryCodeCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.SET_AWS_PREFIX, new GattServiceConfig(
        GattUuids.awsPrefixService,
        GattUuids.awsPrefixCharacteristic,
        null,
        60 * 1000));
    operationConfigs.put(Operation.SET_AWS_REGION, new GattServiceConfig(
        GattUuids.awsRegionService,
        GattUuids.awsRegionCharacteristic,
        null,
        60 * 1000));
    // This is one of six operations with a secondary characteristic. The secure session root
    // characteristic is not part of this config; it appears only in the SetupSecureSessionRequest
    // list.
    operationConfigs.put(Operation.SETUP_SECURE_SESSION, new GattServiceConfig(
        GattUuids.secureSessionService,
        GattUuids.secureSessionCharacteristic,
        GattUuids.secureSessionExtraCharacteristic,
        60 * 1000));
  }

  /**
   * Covers four ProvisioningContext.ServiceType values. A get for any key without an entry returns
   * null, because that is what HashMap returns for an absent key.
   */
  public static final Map<ProvisioningContext.ServiceType, UUID> serviceUuids = new HashMap<>();

  static {
    serviceUuids.put(ProvisioningContext.ServiceType.WIFI_CONFIGURATION_SERVICE, GattUuids.wifiConfigurationService);
    serviceUuids.put(ProvisioningContext.ServiceType.REGISTRATION_SERVICE, GattUuids.registrationService);
    serviceUuids.put(ProvisioningContext.ServiceType.DEVICE_INFORMATION_SERVICE, GattUuids.deviceInformationService);
    serviceUuids.put(ProvisioningContext.ServiceType.DASH_CONFIGURATION_SERVICE, GattUuids.dashConfigurationService);
  }

  /**
   * Maps request classes to the UUIDs involved in handling them.
   */
  public static final Map<Class, List<UUID>> characteristicUuids = new HashMap<>();

  static {
    // Keys are matched by their exact Class object through HashMap lookup, so a subclass of a
    // listed request class finds no entry. A list can mix service and characteristic UUIDs; this
    // one holds four and starts with the root characteristic, ahead of the service UUID.
    characteristicUuids.put(SetupSecureSessionRequest.class, Arrays.asList(
        GattUuids.secureSessionRootCharacteristic,
        GattUuids.secureSessionService, GattUuids.secureSessionCharacteristic, GattUuids.secureSessionExtraCharacteristic));
    // The SCAN_FOR_WIFI_NETWORKS config has no secondary, but this list adds the scan results
    // characteristic, the same UUID that both scan results listener requests hold.
    characteristicUuids.put(ScanWifiNetworksRequest.class, Arrays.asList(
        GattUuids.scanWifiNetworksService, GattUuids.scanWifiNetworksCharacteristic, GattUuids.scanResultsCharacteristic));
    // Six UUIDs covering both the visibleNetworks and the visibleNetwork services, each followed
    // by its two characteristics. The visibleNetworks extra characteristic appears here even
    // though the REFRESH_VISIBLE_NETWORKS config has no secondary.
    characteristicUuids.put(GetVisibleNetworksRequest.class, Arrays.asList(
        GattUuids.visibleNetworksService, GattUuids.visibleNetworksCharacteristic, GattUuids.visibleNetworksExtraCharacteristic,
        GattUuids.visibleNetworkService, GattUuids.visibleNetworkCharacteristic, GattUuids.visibleNetworkExtraCharacteristic));
    characteristicUuids.put(SaveNetworkRequest.class, Arrays.asList(
        GattUuids.saveNetworkService, GattUuids.saveNetworkCharacteristic));
    // Has the same shape as the visible networks entry: six UUIDs across the configuredNetworks
    // and configuredNetwork services and their characteristics.
    characteristicUuids.put(GetConfiguredNetworksRequest.class, Arrays.asList(
        GattUuids.configuredNetworksService, GattUuids.configuredNetworksCharacteristic,
        GattUuids.configuredNetworksExtraCharacteristic,
        GattUuids.configuredNetworkService, GattUuids.configuredNetworkCharacteristic, GattUuids.configuredNetworkExtraCharacteristic));
    characteristicUuids.put(ConnectToConfiguredNetworkRequest.class, Arrays.asList(
        GattUuids.connectService, GattUuids.connectCharacteristic));
    // Both delete requests list the same two UUIDs, which matches the shared config the two delete
    // operations have in operationConfigs.
    characteristicUuids.put(DeleteConfiguredNetworkRequest.class, Arrays.asList(
        GattUuids.deleteNetworkService, GattUuids.deleteNetworkCharacteristic));
    characteristicUuids.put(DeleteAllConfiguredNetworksRequest.class, Arrays.asList(
        GattUuids.deleteNetworkService, GattUuids.deleteNetworkCharacteristic));
    characteristicUuids.put(GetWifiConnectionDetailsRequest.class, Arrays.asList(
        GattUuids.wifiConnectionService, GattUuids.wifiConnectionCharacteristic, GattUuids.wifiStateCharacteristic));
    characteristicUuids.put(StopProvisioningRequest.class, Arrays.asList(
        GattUuids.stopProvisioningService, GattUuids.stopProvisioningCharacteristic));
    // Listener entries hold a single characteristic and no service UUID. Each register request
    // shares that one UUID with its matching deregister request.
    characteristicUuids.put(RegisterWifiStateListenerRequest.class, Arrays.asList(
        GattUuids.wifiStateCharacteristic));
    characteristicUuids.put(DeregisterWifiStateListenerRequest.class, Arrays.asList(
        GattUuids.wifiStateCharacteristic));
    characteristicUuids.put(RegisterScanResultsListenerRequest.class, Arrays.asList(
        GattUuids.scanResultsCharacteristic));
    characteristicUuids.put(DeregisterScanResultsListenerRequest.class, Arrays.asList(
        GattUuids.scanResultsCharacteristic));
    characteristicUuids.put(RegisterOftDeviceRequest.class, Arrays.asList(
        GattUuids.oftRegisterService, GattUuids.oftRegisterCharacteristic));
    characteristicUuids.put(RegisterWithCodeBasedLinkingRequest.class, Arrays.asList(
        GattUuids.codeLinkingService, GattUuids.codeLinkingCharacteristic));
    characteristicUuids.put(GetRegistrationDetailsRequest.class, Arrays.asList(
        GattUuids.registrationDetailsService, GattUuids.registrationDetailsCharacteristic, GattUuids.registrationListenerCharacteristic));
    // Five characteristic UUIDs and no service UUID, unlike the other entries with several UUIDs;
    // none of these five appears in any operationConfigs entry.
    characteristicUuids.put(GetDeviceDetailsRequest.class, Arrays.asList(
        GattUuids.manufacturerNameChars, GattUuids.modelNumberChars, GattUuids.serialNumberChars,
        GattUuids.hardwareRevisionChars, GattUuids.firmwareRevisionChars));
    // The registration listener pair follows the same one-characteristic pattern as the wifi state
    // and scan results listener pairs above.
    characteristicUuids.put(RegisterRegistrationListenerRequest.class, Arrays.asList(GattUuids.registrationListenerCharacteristic));
    characteristicUuids.put(DeregisterRegistrationListenerRequest.class, Arrays.asList(GattUuids.registrationListenerCharacteristic));
    characteristicUuids.put(SaveCountryCodeRequest.class, Arrays.asList(
        GattUuids.countryCodeService, GattUuids.countryCodeCharacteristic));
    characteristicUuids.put(SetAwsPrefixRequest.class, Arrays.asList(
        GattUuids.awsPrefixService, GattUuids.awsPrefixCharacteristic));
    characteristicUuids.put(SetAwsRegionRequest.class, Arrays.asList(
        GattUuids.awsRegionService, GattUuids.awsRegionCharacteristic));
    // The three UUIDs here are exactly the service, primary and secondary of the GET_BUTTON_STATUS
    // config.
    characteristicUuids.put(GetButtonStatusRequest.class, Arrays.asList(
        GattUuids.buttonStatusService, GattUuids.buttonStatusCharacteristic, GattUuids.buttonStatusExtraCharacteristic));
    // Holds only the button status extra characteristic, which is the secondary of
    // GET_BUTTON_STATUS, whereas GetButtonStatusRequest lists all three UUIDs.
    characteristicUuids.put(RegisterButtonStatusRequest.class, Arrays.asList(
        GattUuids.buttonStatusExtraCharacteristic));
  }

  /**
   * A HashSet built from three names, so a contains check matches whole strings exactly and
   * case-sensitively, and any other spelling or casing is not found.
   */
  public static final Set<String> knownDeviceNames = new HashSet<>(Arrays.asList("Avocado", "AmznDash", "DashButton"));
}
