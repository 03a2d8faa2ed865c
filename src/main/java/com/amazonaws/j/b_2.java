package com.amazonaws.j;

import com.amazonaws.e_2;

/**
 * Defines the retry policy for a request. The retry policy includes
 * the retry condition, back off strategy, and max error retry for the request.
 */
public final class b_2 {

    /**
     * Condition which specifies whether a failed request should be retried.
     */
    private final b_3 a;

    /**
     * Back off strategy which specifies the delay between retry attempts.
     */
    private final a_2 b;

    /**
     * Max retry count for a request.
     */
    private final int c;

    /**
     * Holds the honorMaxErrorRetryInClientConfig flag given to the constructor.
     */
    private final boolean d;

    /**
     * Constructs a retry policy. A null retry condition or back off strategy
     * is replaced by the default one.
     *
     * @throws IllegalArgumentException if maxErrorRetry is negative
     */
    public b_2(b_3 retryCondition, a_2 backoffStrategy, int maxErrorRetry, boolean honorMaxErrorRetryInClientConfig) {
        // The defaults are read from a_2's static fields. Building this with null during a_2's own
        // static initialization, before d and e are set, would store null.
        if (retryCondition == null) {
            retryCondition = com.amazonaws.j.a_2.d;
        }
        if (backoffStrategy == null) {
            backoffStrategy = com.amazonaws.j.a_2.e;
        }
        // Zero is allowed and means no retries, as used by a_2.a.
        if (maxErrorRetry < 0) {
            throw new IllegalArgumentException("Please provide a non-negative value for maxErrorRetry.");
        }

        this.a = retryCondition;
        this.b = backoffStrategy;
        this.c = maxErrorRetry;
        this.d = honorMaxErrorRetryInClientConfig;
    }

    /**
     * Returns the retry condition for a request.
     *
     * @return The retry condition for a request.
     */
    public b_3 a() {
        // Never null, because the constructor replaced a null argument.
        return a;
    }

    /**
     * Returns the back off strategy which specifies the delay between retry attempts.
     *
     * @return the back off strategy which specifies the delay between retry attempts.
     */
    public a_2 b() {
        // Never null, because the constructor replaced a null argument.
        return b;
    }

    /**
     * The max retry count which can be used to limit the number of retries
     *
     * @return The max retry count for a request.
     */
    public int c() {
        // Always zero or more; the constructor rejects negative values.
        return c;
    }

    /**
     * Returns the flag exactly as passed to the constructor.
     */
    public boolean d() {
        return d;
    }

    /**
     * Back off strategy which specifies the delay between retry attempts.
     */
    public interface a_2 {
        /**
         * Static instance of the no-delay back off strategy.
         */
        a_2 a =
                new a_2() {
                    @Override
                    public long a(e_2 originalRequest, com.amazonaws.b_2 exception, int retriesAttempted) {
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
        long a(e_2 originalRequest,
                com.amazonaws.b_2 exception,
                int retriesAttempted);
    }

    /**
     * Condition which specifies whether a failed request should be retried.
     */
    public interface b_3 {
        /**
         * Static instance of the never retry condition.
         */
        b_3 a =
                new b_3() {
                    @Override
                    public boolean a(e_2 originalRequest,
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
        boolean a(e_2 originalRequest,
                com.amazonaws.b_2 exception,
                int retriesAttempted);
    }

}
