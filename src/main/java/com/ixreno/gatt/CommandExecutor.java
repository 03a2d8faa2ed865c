package com.ixreno.gatt;

import com.amazonaws.iotbutton.util.AwsLog;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.exception.GattCommandException;
import com.ixreno.parse.JsonCodec;
import com.ixreno.parse.Validatable;
import com.ixreno.service.GattServiceConfig;
import com.ixreno.service.ResponseStatus;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Runs one request/response operation: subscribe to the status characteristic, write the input,
 * wait for status, then optionally read output data.
 */
public class CommandExecutor {
    private static final String TAG = CommandExecutor.class.getSimpleName();

    private final JsonCodec parser;
    private GattClient gatt;

    public CommandExecutor(GattClient gatt) {
        this(gatt, new JsonCodec());
    }


    public CommandExecutor(GattClient gatt, JsonCodec parser) {
        this.gatt = gatt;
        this.parser = parser;
    }

    /**
     * A non-zero status, a timeout, an interrupt or a listener failure all become
     * GattCommandException.
     */
    private void awaitResponse(final BlockingValueListener listener, long timeoutMillis) {
        try {
            // block wait the status from async operation in the peripheral with timeout
            byte[] result = listener.awaitValue(timeoutMillis);
            // parse the response with JSON parser

            ResponseStatus response = parser.parse(result, new TypeToken<ResponseStatus>() {
            });

            AwsLog.e(TAG, response.toString());

            if (response.status != 0) {
                AwsLog.i(TAG, String.format("Request failed. Request status not success %s", new com.google.gson.Gson().toJson(response)));
                throw new GattCommandException(String.format("Async Request failed. StatusCode(%d), Message(%s)", response.status, response.msg), response);
            }
        } catch (TimeoutException e) {
            throw new GattCommandException(e);
        } catch (InterruptedException e) {
            throw new GattCommandException(e);
        } catch (ExecutionException e) {
            throw new GattCommandException(e);
        }
    }

    // Two possible responses when response type is null:
    // 1. exception is thrown, or 2. returns null.
    public <T extends Validatable> T execute(BleRegistry.Operation command, Object input, TypeToken<T> responseType) {
        return executeWithResponse(command, input, responseType, new BlockingValueListener());
    }

    <T extends Validatable> T executeWithResponse(BleRegistry.Operation command, Object input, TypeToken<T> responseType, BlockingValueListener listener) {
        // An operation without an entry here fails before anything is written.
        GattServiceConfig config = BleRegistry.operationConfigs.get(command);

        // Subscribing before the write keeps a status sent right after the write from being
        // missed.
        try {
            // set up a listener of the return status from async operation in the device.
            gatt.subscribe(config.outputStatusCharacteristic, listener);

            // Strings go as raw UTF-8 bytes; other objects are serialized to JSON by the client.
            if (input instanceof String) {
                gatt.writeCharacteristic(config.inputCharacteristic, ((String) input).getBytes(Charset.forName("UTF-8")));
            } else {
                // write the command, setup command takes the JSON stringify input object.
                gatt.writeObject(config.inputCharacteristic, input);
            }

            // await for the response within configured timeout
            awaitResponse(listener, config.timeoutMillis);

            // Data is read only when the operation has an output characteristic and the caller
            // gave a type; otherwise null.
            if (config.outputDataCharacteristic != null && responseType != null) {
                // read the response data from configured output data characteristic
                return gatt.readAndParse(config.outputDataCharacteristic, responseType);
            } else {
                return null;
            }
        } finally {
            AwsLog.d(TAG, "Command finished.");
            // Runs even after a timeout or failure, so the status subscription never outlives the
            // command.
            if (listener != null) {
                gatt.unsubscribe(listener);
            }
        }
    }

    /**
     * Sends BleRegistry.emptyPayload as the input and reads no response data.
     */
    public void writeCommand(BleRegistry.Operation operation) {
        execute(operation, BleRegistry.emptyPayload, null);
    }

    public void writeValue(Object value, BleRegistry.Operation operation) {
        execute(operation, value, null);
    }
}
