/*
 * Builds the client-side object for a remote operation on a BLE device, choosing it from the
 * requested class. createOperation first calls isSupported, which accepts IntegerTask and VoidTask
 * outright and otherwise needs every characteristic UUID listed for the class in BleRegistry to be
 * present on the GattClient. A supported class is then mapped through
 * RemoteOperationType.TYPES_BY_CLASS to an enum constant. A switch on that constant constructs the
 * matching command or task with the same GattClient, CommandExecutor and ExecutorService. A class
 * the device cannot host yields null instead of an object.
 */
package com.ixreno.connection;

import com.a.provisioning.IntegerTask;
import com.a.provisioning.Task;
import com.a.provisioning.VoidTask;
import com.a.e.a.setup.BleRegistry;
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
import com.iot.provisioning.ble.registration.request.DeregisterRegistrationListenerRequest;
import com.iot.provisioning.ble.registration.request.GetRegistrationDetailsRequest;
import com.iot.provisioning.ble.registration.request.RegisterOftDeviceRequest;
import com.iot.provisioning.ble.registration.request.RegisterRegistrationListenerRequest;
import com.iot.provisioning.ble.registration.request.RegisterWithCodeBasedLinkingRequest;
import com.iot.provisioning.ble.device.request.GetDeviceDetailsRequest;
import com.iot.provisioning.ble.button.request.GetButtonStatusRequest;
import com.iot.provisioning.ble.button.request.RegisterButtonStatusRequest;
import com.iot.provisioning.ble.button.request.SaveCountryCodeRequest;
import com.iot.provisioning.ble.button.request.SetAwsPrefixRequest;
import com.iot.provisioning.ble.button.request.SetAwsRegionRequest;
import com.iot.provisioning.ble.session.request.SetupSecureSessionRequest;
import com.ixreno.command.RemoveScanResultsListenerCommand;
import com.ixreno.command.RemoveWifiStateListenerCommand;
import com.ixreno.command.UpdateConnectionPriorityTask;
import com.ixreno.command.UpdateMtuTask;
import com.ixreno.command.ButtonNotifier;
import com.ixreno.command.ConnectNetworkTask;
import com.ixreno.command.DeleteConfiguredNetworksTask;
import com.ixreno.command.DeleteNetworkTask;
import com.ixreno.command.GetButtonStatusTask;
import com.ixreno.command.RefreshConfiguredNetworksTask;
import com.ixreno.command.GetDeviceInfoTask;
import com.ixreno.command.GetRegistrationDetailsTask;
import com.ixreno.command.ScanNetworksTask;
import com.ixreno.command.GetWifiConnectionDetailsTask;
import com.ixreno.command.RemoveListenerCommand;
import com.ixreno.command.RegisterOftDeviceTask;
import com.ixreno.command.RegistrationStatusNotifier;
import com.ixreno.command.ScanResultsNotifier;
import com.ixreno.command.WifiStatusNotifier;
import com.ixreno.command.RegisterWithCodeTask;
import com.ixreno.command.SaveCountryCodeTask;
import com.ixreno.command.SaveNetworkTask;
import com.ixreno.command.ScanWifiNetworksTask;
import com.ixreno.command.SetAwsPrefixCommand;
import com.ixreno.command.SetAwsRegionCommand;
import com.ixreno.command.SecureSessionCommand;
import com.ixreno.command.StopProvisioningCommand;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.amazonaws.iotbutton.util.AwsLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Factory that creates remote operations that are hosted on the BLE device.
 */
public class RemoteOperationFactory<T extends Task> {
  private static final String TAG = RemoteOperationFactory.class.getSimpleName();

  /**
   * Returns true when the device can host an operation of the given class. Example: if BleRegistry
   * lists two UUIDs for a class and gattClient lacks the second, the loop logs that UUID and
   * returns false. A class with an empty list passes because the loop never runs, and a class with
   * no list at all is logged and rejected.
   */
  private boolean isSupported(Class<T> type, GattClient gattClient) {
    boolean isSupported = false;

    // Compared with Class.equals, so only these exact classes skip the registry check, not their
    // subclasses.
    if (IntegerTask.class.equals(type) || VoidTask.class.equals(type)) {
      // These operations are always supported.
      isSupported = true;
    } else {
      // Looked up by the exact class object; each listed UUID is a characteristic the connected
      // device has to expose for the operation to be built.
      List<UUID> requiredUuids = BleRegistry.characteristicUuids.get(type);

      if (null != requiredUuids) {
        // Start as supported and let the first missing UUID turn it off.
        isSupported = true;

        for (UUID requiredUuid : requiredUuids) {
          // require that the remote device contains each required characteristic
          if (!gattClient.hasCharacteristic(requiredUuid)) {
            isSupported = false;

            AwsLog.w(TAG, String
                .format("RemoteOperation (%s) not supported. Required UUID(%s)", type.getSimpleName(),
                        requiredUuid));
            // Stop at the first missing UUID; later ones are neither checked nor logged.
            break;
          }
        }
      } else {
        AwsLog
            .w(TAG, String.format("RemoteOperation (%s) not supported. Required UUID list missing", type.getSimpleName()));
      }
    }

    return isSupported;
  }

  /**
   * Returns a new operation wired to the given client and executors, or null when isSupported
   * rejects the class. The casts to T are unchecked because of erasure, so if T does not match the
   * built object, the ClassCastException appears where the caller uses the result, not here.
   */
  public T createOperation(Class<T> type,
                                GattClient gattClient,
                                CommandExecutor commandExecutor,
                                ExecutorService executorService) {
    T operation = null;

    if (isSupported(type, gattClient)) {
      // fromClass has to return a constant. Switching on a null enum value throws
      // NullPointerException, which is what happens for a class accepted by isSupported but absent
      // from TYPES_BY_CLASS. Each of the 27 constants has its own case below.
      switch (RemoteOperationType.fromClass(type)) {
        case UPDATE_MTU:
          // IntegerTask maps to UPDATE_MTU and skips the characteristic check, so asking for
          // IntegerTask always builds an UpdateMtuTask.
          operation = (T) new UpdateMtuTask(gattClient, commandExecutor, executorService);
          break;
        case UPDATE_CONNECTION_PRIORITY:
          // Likewise, VoidTask always yields an UpdateConnectionPriorityTask.
          operation = (T) new UpdateConnectionPriorityTask(gattClient, commandExecutor, executorService);
          break;
        case SCAN_FOR_WIFI_NETWORKS:
          operation = (T) new ScanWifiNetworksTask(gattClient, commandExecutor, executorService);
          break;
        case REGISTER_SCAN_RESULTS_READY_LISTENER:
          // Registering and deregistering the scan-results listener are separate requests served
          // by separate classes: ScanResultsNotifier here and RemoveScanResultsListenerCommand in
          // the next case.
          operation =
              (T) new ScanResultsNotifier(gattClient, commandExecutor, executorService);
          break;
        case DEREGISTER_SCAN_RESULTS_READY_LISTENER:
          operation =
              (T) new RemoveScanResultsListenerCommand(gattClient, commandExecutor, executorService);
          break;
        case GET_VISIBLE_NETWORKS:
          // GetVisibleNetworksRequest is served by ScanNetworksTask, a different class from the
          // ScanWifiNetworksTask built for SCAN_FOR_WIFI_NETWORKS above.
          operation = (T) new ScanNetworksTask(gattClient, commandExecutor, executorService);
          break;
        case GET_CONFIGURED_NETWORKS:
          operation =
              (T) new RefreshConfiguredNetworksTask(gattClient, commandExecutor, executorService);
          break;
        case SAVE_NETWORK:
          operation =
              (T) new SaveNetworkTask(gattClient, commandExecutor, executorService);
          break;
        case CONNECT_TO_CONFIGURED_NETWORK:
          operation = (T) new ConnectNetworkTask(gattClient, commandExecutor, executorService);
          break;
        case DELETE_CONFIGURED_NETWORK:
          operation =
              (T) new DeleteNetworkTask(gattClient, commandExecutor, executorService);
          break;
        case DELETE_ALL_CONFIGURED_NETWORKS:
          operation =
              (T) new DeleteConfiguredNetworksTask(gattClient, commandExecutor, executorService);
          break;
        case GET_WIFI_CONNECTION_DETAILS:
          operation =
              (T) new GetWifiConnectionDetailsTask(gattClient, commandExecutor, executorService);
          break;
        case STOP_PROVISIONING:
          operation = (T) new StopProvisioningCommand(gattClient, commandExecutor, executorService);
          break;
        case REGISTER_WIFI_STATE_LISTENER:
          operation = (T) new WifiStatusNotifier(gattClient, commandExecutor, executorService);
          break;
        case DEREGISTER_WIFI_STATE_LISTENER:
          operation =
              (T) new RemoveWifiStateListenerCommand(gattClient, commandExecutor, executorService);
          break;
        case REGISTER_OFT_DEVICE:
          operation =
              (T) new RegisterOftDeviceTask(gattClient, commandExecutor, executorService);
          break;
        case REGISTER_WITH_CODE_BASED_LINKING:
          operation =
              (T) new RegisterWithCodeTask(gattClient, commandExecutor, executorService);
          break;
        case GET_REGISTRATION_DETAILS:
          operation = (T) new GetRegistrationDetailsTask(gattClient, commandExecutor, executorService);
          break;
        case REGISTER_REGISTRATION_LISTENER:
          operation =
              (T) new RegistrationStatusNotifier(gattClient, commandExecutor, executorService);
          break;
        case DEREGISTER_REGISTRATION_LISTENER:
          // Deregistering the registration listener uses RemoveListenerCommand, which is distinct
          // from the scan-results and Wi-Fi-state removal commands above.
          operation =
              (T) new RemoveListenerCommand(gattClient, commandExecutor, executorService);
          break;
        case GET_DEVICE_DETAILS:
          operation = (T) new GetDeviceInfoTask(gattClient, commandExecutor, executorService);
          break;
        case GET_BUTTON_STATUS:
          operation = (T) new GetButtonStatusTask(gattClient, commandExecutor, executorService);
          break;
        case REGISTER_BUTTON_STATUS:
          operation = (T) new ButtonNotifier(gattClient, commandExecutor, executorService);
          break;
        case SAVE_COUNTRY_CODE:
          operation = (T) new SaveCountryCodeTask(gattClient, commandExecutor, executorService);
          break;
        case SET_AWS_PREFIX:
          operation = (T) new SetAwsPrefixCommand(gattClient, commandExecutor, executorService);
          break;
        case SET_AWS_REGION:
          operation = (T) new SetAwsRegionCommand(gattClient, commandExecutor, executorService);
          break;
        case SETUP_SECURE_SESSION:
          operation = (T) new SecureSessionCommand(gattClient, commandExecutor, executorService);
          break;
        // No current constant reaches this branch, since every one has a case; if it were reached,
        // operation would stay null.
        default:
          break;
      }
    }

    // Null here means the device lacks a required characteristic or no case matched, so callers
    // must check before use.
    return operation;
  }

  /**
   * Links each requested operation class to the switch branch in createOperation that builds it.
   */
  public enum RemoteOperationType {
    UPDATE_MTU,
    UPDATE_CONNECTION_PRIORITY,
    SCAN_FOR_WIFI_NETWORKS,
    REGISTER_SCAN_RESULTS_READY_LISTENER,
    DEREGISTER_SCAN_RESULTS_READY_LISTENER,
    GET_VISIBLE_NETWORKS,
    GET_CONFIGURED_NETWORKS,
    SAVE_NETWORK,
    CONNECT_TO_CONFIGURED_NETWORK,
    DELETE_CONFIGURED_NETWORK,
    DELETE_ALL_CONFIGURED_NETWORKS,
    GET_WIFI_CONNECTION_DETAILS,
    STOP_PROVISIONING,
    REGISTER_WIFI_STATE_LISTENER,
    DEREGISTER_WIFI_STATE_LISTENER,
    REGISTER_OFT_DEVICE,
    REGISTER_WITH_CODE_BASED_LINKING,
    GET_REGISTRATION_DETAILS,
    REGISTER_REGISTRATION_LISTENER,
    DEREGISTER_REGISTRATION_LISTENER,
    GET_DEVICE_DETAILS,
    GET_BUTTON_STATUS,
    REGISTER_BUTTON_STATUS,
    SAVE_COUNTRY_CODE,
    SET_AWS_PREFIX,
    SET_AWS_REGION,
    SETUP_SECURE_SESSION;

    /**
     * Filled once in the static block below and read by fromClass. Keys are exact classes, each
     * mapping to one constant, and every constant appears exactly once as a value.
     */
    static final Map<Class<? extends Task<?, ?>>, RemoteOperationType> TYPES_BY_CLASS = new HashMap<>();

    static {
      // The two classes that isSupported always accepts map to the first two constants.
      TYPES_BY_CLASS.put(IntegerTask.class, UPDATE_MTU);
      TYPES_BY_CLASS.put(VoidTask.class, UPDATE_CONNECTION_PRIORITY);
      TYPES_BY_CLASS.put(ScanWifiNetworksRequest.class, SCAN_FOR_WIFI_NETWORKS);
      TYPES_BY_CLASS.put(RegisterScanResultsListenerRequest.class,
                         REGISTER_SCAN_RESULTS_READY_LISTENER);
      TYPES_BY_CLASS.put(DeregisterScanResultsListenerRequest.class,
                         DEREGISTER_SCAN_RESULTS_READY_LISTENER);
      TYPES_BY_CLASS.put(GetVisibleNetworksRequest.class, GET_VISIBLE_NETWORKS);
      TYPES_BY_CLASS.put(GetConfiguredNetworksRequest.class, GET_CONFIGURED_NETWORKS);
      TYPES_BY_CLASS.put(SaveNetworkRequest.class, SAVE_NETWORK);
      TYPES_BY_CLASS
          .put(ConnectToConfiguredNetworkRequest.class, CONNECT_TO_CONFIGURED_NETWORK);
      TYPES_BY_CLASS.put(DeleteConfiguredNetworkRequest.class, DELETE_CONFIGURED_NETWORK);
      TYPES_BY_CLASS
          .put(DeleteAllConfiguredNetworksRequest.class, DELETE_ALL_CONFIGURED_NETWORKS);
      TYPES_BY_CLASS
          .put(GetWifiConnectionDetailsRequest.class, GET_WIFI_CONNECTION_DETAILS);
      TYPES_BY_CLASS.put(StopProvisioningRequest.class, STOP_PROVISIONING);
      TYPES_BY_CLASS.put(RegisterWifiStateListenerRequest.class, REGISTER_WIFI_STATE_LISTENER);
      TYPES_BY_CLASS
          .put(DeregisterWifiStateListenerRequest.class, DEREGISTER_WIFI_STATE_LISTENER);
      TYPES_BY_CLASS.put(RegisterOftDeviceRequest.class, REGISTER_OFT_DEVICE);
      TYPES_BY_CLASS
          .put(RegisterWithCodeBasedLinkingRequest.class, REGISTER_WITH_CODE_BASED_LINKING);
      TYPES_BY_CLASS.put(GetRegistrationDetailsRequest.class, GET_REGISTRATION_DETAILS);
      TYPES_BY_CLASS
          .put(RegisterRegistrationListenerRequest.class, REGISTER_REGISTRATION_LISTENER);
      TYPES_BY_CLASS.put(DeregisterRegistrationListenerRequest.class,
                         DEREGISTER_REGISTRATION_LISTENER);
      TYPES_BY_CLASS.put(GetDeviceDetailsRequest.class, GET_DEVICE_DETAILS);
      TYPES_BY_CLASS.put(GetButtonStatusRequest.class, GET_BUTTON_STATUS);
      TYPES_BY_CLASS.put(RegisterButtonStatusRequest.class, REGISTER_BUTTON_STATUS);
      TYPES_BY_CLASS.put(SaveCountryCodeRequest.class, SAVE_COUNTRY_CODE);
      TYPES_BY_CLASS.put(SetAwsPrefixRequest.class, SET_AWS_PREFIX);
      TYPES_BY_CLASS.put(SetAwsRegionRequest.class, SET_AWS_REGION);
      // A new operation needs an entry here, a constant, a case in createOperation and, unless it
      // is IntegerTask or VoidTask, a UUID list in BleRegistry. Leaving any one of these out makes
      // createOperation return null or throw.
      TYPES_BY_CLASS.put(SetupSecureSessionRequest.class,SETUP_SECURE_SESSION);
    }

    /**
     * Returns null for any class not put in TYPES_BY_CLASS, including subclasses of mapped
     * classes; the raw Class parameter accepts any class without a compile-time check.
     */
    public static RemoteOperationType fromClass(Class clazz) {
      return TYPES_BY_CLASS.get(clazz);
    }
  }
}
