/*
 * Operations on one connected GATT peripheral: blocking reads and writes of characteristics by
 * UUID, JSON read-and-parse, subscriptions to value changes by listener or under a caller key, and
 * MTU and connection-priority requests.
 */
package com.ixreno.gatt;

import com.ixreno.parse.Validatable;
import com.google.gson.reflect.TypeToken;

import java.util.UUID;

public interface GattClient {
    int setMtu(int mtu);
    String getDeviceName();
    void unsubscribe(ValueListener listener);
    void unsubscribeByKey(Object key);
    void subscribe(UUID uuid, ValueListener listener);
    void subscribeWithKey(UUID characteristicId, ValueListener listener, Object key);
    void subscribeWithConverter(UUID uuid, Object callback);
    void writeCharacteristic(UUID uuid, byte[] value);
    boolean hasCharacteristic(UUID uuid);
    void setConnectionPriority(int priority);
    byte[] readCharacteristic(UUID uuid);
    void writeObject(UUID uuid, Object object);
    <T extends Validatable> T readAndParse(UUID characteristicId, TypeToken<T> typeToken);
}
