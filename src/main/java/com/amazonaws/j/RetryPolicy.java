/*
 * Bundles what a request's retry loop needs: whether a failure may be retried, how long to wait
 * before the next attempt, and how many retries at most. The constructor fills null parts from
 * PredefinedRetryPolicies and rejects a negative limit, so every getter returns a usable value.
 * The two nested interfaces are the points of extension, and each carries a constant that turns
 * its part off.
 */
package com.amazonaws.j;

import com.amazonaws.e_2;

/**
 * Defines the retry policy for a request. The retry policy includes
 * the retry condition, back off strategy, and max error retry for the request.
 */
public final class RetryPolicy {

    /**
     * Condition which specifies whether a failed request should be retried.
     */
    private final RetryCondition retryCondition;

    /**
     * Back off strategy which specifies the delay between retry attempts.
     */
    private final BackoffStrategy backoffStrategy;

    /**
     * Max retry count for a request.
     */
    private final int maxErrorRetry;

    /**
     * Holds the honorMaxErrorRetryInClientConfig flag given to the constructor.
     */
    private final boolean honorMaxErrorRetryInClientConfig;

    /**
     * Constructs a retry policy. A null retry condition or back off strategy
     * is replaced by the default one.
     *
     * @throws IllegalArgumentException if maxErrorRetry is negative
     */
    public RetryPolicy(RetryCondition retryCondition, BackoffStrategy backoffStrategy, int maxErrorRetry, boolean honorMaxErrorRetryInClientConfig) {
        // The defaults are read from PredefinedRetryPolicies' static fields. Building this with null
        // during its own static initialization, before the defaults are set, would store null.
        if (retryCondition == null) {
            // Example: new RetryPolicy(null, null, 5, false) gets the default condition and
            // full-jitter backoff with a limit of 5.
            retryCondition = PredefinedRetryPolicies.DEFAULT_RETRY_CONDITION;
        }
        if (backoffStrategy == null) {
            // Falls back to the shared full-jitter instance, so policies built this way share its
            // Random.
            backoffStrategy = PredefinedRetryPolicies.DEFAULT_BACKOFF_STRATEGY;
        }
        // Zero is allowed and means no retries, as used by PredefinedRetryPolicies.NO_RETRY_POLICY.
        if (maxErrorRetry < 0) {
            // The check runs before any field is set, so a rejected call leaves no partly built
            // object.
            throw new IllegalArgumentException("Please provide a non-negative value for maxErrorRetry.");
        }

        // All four fields are final and set only here, so a policy does not change after
        // construction.
        this.retryCondition = retryCondition;
        this.backoffStrategy = backoffStrategy;
        this.maxErrorRetry = maxErrorRetry;
        this.honorMaxErrorRetryInClientConfig = honorMaxErrorRetryInClientConfig;
    }

    /**
     * Returns the retry condition for a request.
     *
     * @return The retry condition for a request.
     */
    public RetryCondition getRetryCondition() {
        // Never null, because the constructor replaced a null argument.
        return retryCondition;
    }

    /**
     * Returns the back off strategy which specifies the delay between retry attempts.
     *
     * @return the back off strategy which specifies the delay between retry attempts.
     */
    public BackoffStrategy getBackoffStrategy() {
        // Never null, because the constructor replaced a null argument.
        return backoffStrategy;
    }

    /**
     * The max retry count which can be used to limit the number of retries
     *
     * @return The max retry count for a request.
     */
    public int getMaxErrorRetry() {
        // Always zero or more; the constructor rejects negative values.
        return maxErrorRetry;
    }

    /**
     * Returns the flag exactly as passed to the constructor.
     */
    public boolean isMaxErrorRetryInClientConfigHonored() {
        // Nothing in this class acts on the flag; its meaning lies with whatever code reads it.
        return honorMaxErrorRetryInClientConfig;
    }

    /**
     * Back off strategy which specifies the delay between retry attempts.
     */
    public interface BackoffStrategy {
        /**
         * Static instance of the no-delay back off strategy.
         */
        BackoffStrategy NO_DELAY =
                new BackoffStrategy() {
                    // Interface fields are implicitly public, static and final, so this one
                    // anonymous instance is shared by every user.
                    @Override
                    public long delayBeforeNextRetry(e_2 originalRequest, com.amazonaws.b_2 exception, int retriesAttempted) {
                        // Ignores every argument and always returns zero delay.
                        return 0;
                    }
                };

        /**
         * Returns the desired delay in milliseconds before the next retry attempt.
         *
         * @param originalRequest
         *            The original request object.
         * @param exception
         *            The exception encountered when executing the request.
         * @param retriesAttempted
         *            The number of retries attempted so far.
         * @return The delay in milliseconds before another retry attempt.
         */
        long delayBeforeNextRetry(e_2 originalRequest,
                com.amazonaws.b_2 exception,
                int retriesAttempted);
    }

    /**
     * Condition which specifies whether a failed request should be retried.
     */
    public interface RetryCondition {
        /**
         * Static instance of the never retry condition.
         */
        RetryCondition NO_RETRY_CONDITION =
                new RetryCondition() {
                    // PredefinedRetryPolicies.NO_RETRY_POLICY combines this with NO_DELAY and a
                    // limit of 0, so all three of its settings agree on no retry.
                    @Override
                    public boolean shouldRetry(e_2 originalRequest,
                            com.amazonaws.b_2 exception,
                            int retriesAttempted) {
                        // Ignores every argument and never retries, whatever the exception.
                        return false;
                    }
                };

        /**
         * Returns true if the given request and exception should be retried.
         *
         * @param originalRequest
         *       The original request object.
         * @param exception
         *       The exception encountered when executing the request.
         * @param retriesAttempted
         *       The number of retries attempted so far.
         * @return
         *       True if a retry should be attempted.
         */
        boolean shouldRetry(e_2 originalRequest,
                com.amazonaws.b_2 exception,
                int retriesAttempted);
    }

}
