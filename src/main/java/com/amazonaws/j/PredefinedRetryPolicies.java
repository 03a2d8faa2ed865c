/*
 * Supplies the standard retry policies and the parts they share. The retry condition allows a
 * retry on I/O failures that are not interruptions and on selected service statuses. The
 * full-jitter backoff picks a random wait whose upper bound doubles with each retry up to a cap.
 * Each policy bundles that condition, that backoff and a retry limit, and every policy built here
 * shares the same two instances.
 */
package com.amazonaws.j;

import com.amazonaws.e_2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Random;

/**
 * Predefined retry policies.
 */
public class PredefinedRetryPolicies {

    /** Retry policy that never retries. */
    public static final RetryPolicy NO_RETRY_POLICY =
            new RetryPolicy(RetryPolicy.RetryCondition.NO_RETRY_CONDITION,
            RetryPolicy.BackoffStrategy.NO_DELAY, 0, false);

    /**
     * Default retry condition
     */
    public static final RetryPolicy.RetryCondition DEFAULT_RETRY_CONDITION = new DefaultRetryCondition();

    /**
     * Default back off strategy
     */
    public static final RetryPolicy.BackoffStrategy DEFAULT_BACKOFF_STRATEGY =
            new FullJitterBackoffStrategy(
                    100 /* 100ms base delay */,
                    20 * 1000 /* 20 second max delay */);

    /**
     * Retry policy with up to 3 retries
     */
    public static final RetryPolicy DEFAULT_RETRY_POLICY = getDefaultRetryPolicy();

    /**
     * Retry policy with up to 10 retries
     */
    public static final RetryPolicy TEN_RETRIES_POLICY = getTenRetriesPolicy();

    /**
     * The defaults are declared before the policies. Their initializers run first, so these factory calls
     * receive non-null defaults.
     */
    public static RetryPolicy getDefaultRetryPolicy() {
        // Each call builds a new policy, but its condition and backoff are the shared static
        // instances.
        return new RetryPolicy(DEFAULT_RETRY_CONDITION,
                DEFAULT_BACKOFF_STRATEGY,
                3,
                true);
    }

    /**
     * Same condition and backoff as getDefaultRetryPolicy(); only the retry limit differs, 10 instead of 3.
     */
    public static RetryPolicy getTenRetriesPolicy() {
        // Sharing the backoff means every such policy draws from the same Random.
        return new RetryPolicy(DEFAULT_RETRY_CONDITION,
                DEFAULT_BACKOFF_STRATEGY,
                10,
                true);
    }

    /**
     * Retries on I/O errors that are not interruptions, and on some
     * service errors.
     */
    public static class DefaultRetryCondition implements RetryPolicy.RetryCondition {
        /**
         * originalRequest and retriesAttempted are not consulted, so the answer is the same on the
         * first and the tenth retry.
         */
        @Override
        public boolean shouldRetry(e_2 originalRequest,
                         com.amazonaws.b_2 exception,
                         int retriesAttempted) {
            // Always retry on exceptions caused by IOException
            if (exception.getCause() instanceof IOException) {
                // Interrupted I/O is not retried, so a cancelled or interrupted call ends instead
                // of starting over.
                if (!(exception.getCause() instanceof InterruptedIOException)) {
                    // Only the direct cause is checked. Example: a ConnectException cause retries
                    // here.
                    return true;
                }
            }

            // Retry on server errors and on the errors recognized by RetryableErrors
            if (exception instanceof com.amazonaws.c_2) {
                com.amazonaws.c_2 ase = (com.amazonaws.c_2) exception;
                int status = ase.e();
                // The value from e() is compared to 500, 502, 503 and 504; the two checks can
                // also allow a retry.
                if (status == 500 || status == 503
                        || status == 502 || status == 504
                        || RetryableErrors.isThrottled(ase) || RetryableErrors.isRequestTimeout(ase)) {
                    // Example: a value of 429 returns true through isThrottled, although it is not
                    // in the status list.
                    return true;
                }
            }
            // Other values of e(), such as 400 or 501, and exceptions of other types give no
            // retry.
            return false;
        }
    }

    /**
     * A full jitter backoff strategy.
     */
    private static final class FullJitterBackoffStrategy implements RetryPolicy.BackoffStrategy {

        /**
         * java.util.Random is thread-safe, so concurrent requests can share this one instance.
         */
        private final Random random = new Random();

        /**
         * Base of the exponential bound; 100 ms in DEFAULT_BACKOFF_STRATEGY.
         */
        private final int baseDelayMillis;
        /**
         * Cap on the bound; 20000 ms in DEFAULT_BACKOFF_STRATEGY.
         */
        private final int maxDelayMillis;

        /**
         * Only the enclosing class can call this, and the shown code does so once.
         */
        private FullJitterBackoffStrategy(int baseDelayMillis, int maxDelayMillis) {
            this.baseDelayMillis = baseDelayMillis;
            this.maxDelayMillis = maxDelayMillis;
        }

        @Override
        public final long delayBeforeNextRetry(e_2 originalRequest,
                com.amazonaws.b_2 exception, int retriesAttempted) {
            // The first attempt has no delay.
            if (retriesAttempted <= 0) {
                // Zero or negative counts return 0 without drawing a random number.
                return 0;
            }
            // Example: retriesAttempted 1 gives 2, so the bound is 200 ms.
            int scaleFactor = 1 << retriesAttempted;
            // Full jitter: a random delay in [0, min(20000, 2^n × 100)) ms. Example: n=3 gives
            // under 800 ms. From n=8, 25600 is over the cap, so the limit stays at 20000.
            return random.nextInt(Math.min(maxDelayMillis, (scaleFactor * baseDelayMillis)));
        }

    }

}
