/*
 * Base for one GATT operation. Subclasses start the operation in execute and identify it by UUID.
 * The runner completes the held future through onSuccess or onError, and callers read it through
 * getFuture.
 */
package com.ixreno.gatt.command;

import android.bluetooth.BluetoothGatt;

import com.ixreno.gatt.FutureResult;

import java.util.UUID;
import java.util.concurrent.Future;

public abstract class GattCommand<O> {
  /**
   * Created per command in the constructor, so every command instance owns its own result future.
   */
  private final FutureResult<O> resultHolder;

  protected GattCommand() {
    resultHolder = FutureResult.create();
  }

  public abstract UUID getUuid();

  public void onError(final Exception error) {
    resultHolder.completeExceptionally(error);
  }

  public void onSuccess(final O val) {
    resultHolder.complete(val);
  }

  public abstract boolean execute(BluetoothGatt gatt);

  public Future<O> getFuture() {
    return resultHolder;
  }
}
