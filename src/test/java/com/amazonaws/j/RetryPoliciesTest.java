/*
 * Checks the predefined retry policies: the no-retry policy, and the three- and ten-retry policies
 * that share one retry condition and one jittered backoff strategy. It also checks which failures
 * the shared condition retries, using two helpers: one builds a failure that wraps a cause, the
 * other a failure that carries a status code.
 */
package com.amazonaws.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InterruptedIOException;

import org.junit.Test;

public class RetryPoliciesTest {

    /**
     * One shared request object serves every call, and the condition and backoff receive it with
     * each failure.
     */
    private static final com.amazonaws.e_2 REQUEST = new com.amazonaws.e_2();

    /**
     * Asks the default condition with a retry count of 1.
     */
    private static boolean retries(com.amazonaws.b_2 exception) {
        return PredefinedRetryPolicies.DEFAULT_RETRY_CONDITION.shouldRetry(REQUEST, exception, 1);
    }

    private static com.amazonaws.b_2 status(int code) {
        return new com.amazonaws.c_2("service error", code);
    }

    @Test
    public void predefinedPoliciesWithFullJitterBackoff() {
        com.amazonaws.b_2 failure = status(500);
        RetryPolicy none = PredefinedRetryPolicies.NO_RETRY_POLICY;
        RetryPolicy.BackoffStrategy backoff = PredefinedRetryPolicies.DEFAULT_BACKOFF_STRATEGY;
        assertEquals(0, none.getMaxErrorRetry());
        assertFalse(none.getRetryCondition().shouldRetry(REQUEST, failure, 0));
        assertEquals(0, none.getBackoffStrategy().delayBeforeNextRetry(REQUEST, failure, 5));
        assertEquals(3, PredefinedRetryPolicies.DEFAULT_RETRY_POLICY.getMaxErrorRetry());
        assertEquals(10, PredefinedRetryPolicies.TEN_RETRIES_POLICY.getMaxErrorRetry());
        for (RetryPolicy policy : new RetryPolicy[] {
                PredefinedRetryPolicies.DEFAULT_RETRY_POLICY, PredefinedRetryPolicies.TEN_RETRIES_POLICY}) {
            assertSame(PredefinedRetryPolicies.DEFAULT_RETRY_CONDITION, policy.getRetryCondition());
            assertSame(backoff, policy.getBackoffStrategy());
            assertTrue(policy.getRetryCondition().shouldRetry(REQUEST, failure, 0));
        }

        // A retry count of 0 gives no delay. Later draws are random, so the test only bounds each
        // one: below 800 ms after 3 retries and below 20000 ms after 10.
        assertEquals(0, backoff.delayBeforeNextRetry(REQUEST, failure, 0));
        long max3 = 0;
        long max10 = 0;
        // Each retry count gets 500 draws. If draws are spread evenly, the chance that all 500
        // stay under half their ceiling is about 0.5^500, so the maximum checks below do not
        // flake.
        for (int i = 0; i < 500; i++) {
            long delay3 = backoff.delayBeforeNextRetry(REQUEST, failure, 3);
            long delay10 = backoff.delayBeforeNextRetry(REQUEST, failure, 10);
            assertTrue(delay3 >= 0 && delay3 < 800);
            assertTrue(delay10 >= 0 && delay10 < 20000);
            max3 = Math.max(max3, delay3);
            max10 = Math.max(max10, delay10);
        }
        // The delays spread over the whole range, up to the 20 s cap.
        assertTrue(max3 > 400);
        assertTrue(max10 > 15000);
    }

    @Test
    public void defaultConditionRetriesIoFailuresServerStatusesAndTheServiceChecks() {
        // InterruptedIOException extends IOException yet is not retried, so the condition has to
        // tell it apart from other I/O causes. A cause that is not I/O is not retried either.
        assertTrue(retries(new com.amazonaws.b_2("io", new IOException())));
        assertFalse(retries(new com.amazonaws.b_2("interrupted", new InterruptedIOException())));
        assertFalse(retries(new com.amazonaws.b_2("other", new IllegalStateException())));
        // 501 is the one 5xx code here that is not retried, while 429 and 408 are.
        for (int code : new int[] {500, 502, 503, 504, 429, 408}) {
            assertTrue(String.valueOf(code), retries(status(code)));
        }
        for (int code : new int[] {400, 403, 404, 501}) {
            assertFalse(String.valueOf(code), retries(status(code)));
        }
    }
}
