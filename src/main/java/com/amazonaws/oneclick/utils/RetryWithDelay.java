/*
 * Supplies a retryWhen handler for an RxJava 2 Flowable. Each error from the source is logged and,
 * up to maxRetries times, turned into a timer whose emission re-subscribes the source after
 * retryDelayMillis. Past that limit the error is re-emitted and ends the stream.
 */
package com.amazonaws.oneclick.utils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.amazonaws.iotbutton.util.AwsLog;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * rxjava2 retry with delay
 */
public class RetryWithDelay implements
        Function<Flowable<? extends Throwable>, Publisher<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;

    /**
     * Counts errors seen by this instance and is never reset here, so every stream that uses the
     * same instance draws on one retry budget.
     */
    private int retryCount;
    private static final String TAG =  "Retry";
    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<? extends Throwable> attempts) throws Exception {
        return attempts
                .flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Throwable throwable) {
                        AwsLog.d(TAG,"error message: "+throwable.getMessage());

                        // The pre-increment counts this error first: with maxRetries 2, the first
                        // and second errors retry and the third is passed on.
                        if (++retryCount <= maxRetries) {
                            // Emitting after the delay makes the source be re-subscribed.
                            AwsLog.d(TAG,"get error, it will try after "
                                    + retryDelayMillis
                                    + " millisecond, retry count "
                                    + retryCount);
                            return Flowable.timer(retryDelayMillis,
                                    TimeUnit.MILLISECONDS);
                        }

                        // Max retries hit. Just pass the error along.
                        return Flowable.error(throwable);
                    }
                });
    }
}
