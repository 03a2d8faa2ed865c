package com.a.provisioning;

/**
 * Gives access to the services of a provisioning connection.
 */
public interface ProvisioningContext {
    /**
     * @return the service provider.
     */
    ServiceProvider getServiceProvider();

    /**
     * The kinds of service a provisioning connection can offer.
     */
    enum ServiceType {
        CONNECTION_SERVICE,
        WIFI_CONFIGURATION_SERVICE,
        REGISTRATION_SERVICE,
        DEVICE_INFORMATION_SERVICE,
        DASH_CONFIGURATION_SERVICE
    }
}
