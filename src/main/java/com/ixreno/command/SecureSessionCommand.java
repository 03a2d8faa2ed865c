/*
 * Sets up an encrypted channel with the peripheral. execute queues negotiateSession, which reads
 * the peripheral's supported schemes and requires ECDHE over NIST P-256 with AES-128-GCM. It then
 * sends a fresh local public key through the command executor's secure-session operation and
 * completes the channel's handshake with the peer key returned.
 */
package com.ixreno.command;

import com.ixreno.session.KeyExchangeRequest;
import com.ixreno.session.KeyExchangeResponse;
import com.ixreno.session.SecurityScheme;
import com.ixreno.session.SupportedSchemes;
import com.iot.provisioning.ble.session.request.SetupSecureSessionRequest;
import com.a.e.a.setup.BleRegistry;
import com.a.e.a.setup.GattUuids;
import com.a.secure.Channel;
import com.a.secure.SecureChannel;
import com.ixreno.secure.error.SecureException;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SecureSessionCommand extends RemoteTask implements SetupSecureSessionRequest {
    private static final String TAG = SecureSessionCommand.class.getSimpleName();

    public SecureSessionCommand(GattClient gatt, CommandExecutor executor, ExecutorService queue) {
        super(gatt, executor, queue);
    }

    @Override
    public Future<Channel> execute(Void v) {
        return submit(new Callable<Channel>() {
            @Override
            public Channel call() throws SecureException {
                return negotiateSession();
            }
        });
    }

    /**
     * Linear search in which a null array counts as empty, so a missing scheme list ends in the
     * unsupported-scheme error.
     */
    private boolean containsValue(int[] values, int target) {
        if (values != null) {
            for (int value : values) {
                if (value == target) {
                    return true;
                }
            }
        }
        return false;
    }

    public Channel negotiateSession() throws SecureException {
        int[] supportedSchemes = device.readAndParse(GattUuids.secureSessionRootCharacteristic, new TypeToken<SupportedSchemes>() {
        }).getSchemes();

        // Schemes are compared by enum ordinal, so the peripheral's numbers must follow the order
        // of SecurityScheme.Algorithm; for a list of [0, 2], the check passes only if this
        // algorithm's ordinal is 0 or 2.
        if (!containsValue(supportedSchemes, SecurityScheme.Algorithm.ECDHE_NISTP256_WITH_AES128_GCM.ordinal())) {
            throw new RuntimeException(String.format("No supported encryption schemes on peripheral device %s",
                    Arrays.toString(supportedSchemes)));
        }

        Channel channel = new SecureChannel();

        final String publicKey = channel.getPublicKey();

        final int algorithm = SecurityScheme.Algorithm.ECDHE_NISTP256_WITH_AES128_GCM.ordinal();

        KeyExchangeRequest request = new KeyExchangeRequest(publicKey, algorithm);
        // Blocks until the peripheral reports a status, then reads the key response; a non-zero
        // status or a timeout throws from the executor.
        final KeyExchangeResponse output = this.commandService.execute(BleRegistry.Operation.SETUP_SECURE_SESSION, request, new TypeToken<KeyExchangeResponse>() {
        });

        // The channel that produced publicKey finishes the exchange with the peer's key and is
        // returned as the session.
        channel.handshake(output.getPeerKey());
        return channel;
    }
}
