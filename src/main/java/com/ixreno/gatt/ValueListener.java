/*
 * A callback that receives a characteristic's UUID and its new raw value bytes.
 */
package com.ixreno.gatt;

import java.util.UUID;

public interface ValueListener {
    void onValueChanged(UUID uuid, byte[] value);
}
