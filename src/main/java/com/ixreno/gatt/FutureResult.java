/*
 * A one-shot Future that is completed by hand from another thread. complete or
 * completeExceptionally stores the outcome and releases a latch of count one. get waits on that
 * latch, then returns the value or throws the stored error wrapped in ExecutionException.
 * Cancellation is not supported.
 */
package com.ixreno.gatt;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Represents the result of an asynchronous computation.
 * <p>
 * This class helps bridge APIs expecting a {@link ValueListener} with APIs
 * expecting a {@link Future}.
 */
public class FutureResult<V> implements Future<V> {

    private volatile V value;
    private volatile Throwable error;
    /**
     * With a count of one, the first completion releases every waiter; later calls still overwrite
     * the stored fields but leave the latch at zero.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    private FutureResult() { }

    public static <T> FutureResult<T> create() {
        return new FutureResult<>();
    }

    /**
     * An error takes precedence, so if both complete and completeExceptionally were called, get
     * throws.
     */
    private V resolveResult() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }

        return value;
    }

    public void complete(V value) {
        // The value is stored before countDown, so a waiter released by the latch sees it.
        this.value = value;
        latch.countDown();
    }

    public void completeExceptionally(Throwable error) {
        this.error = error;
        latch.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        throw new UnsupportedOperationException();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        latch.await();

        return resolveResult();
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException(
                    String.format(Locale.US, "Timeout after %d %s", timeout, unit));
        }

        return resolveResult();
    }

    @Override
    public boolean isCancelled() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDone() {
        return latch.getCount() == 0;
    }
}
