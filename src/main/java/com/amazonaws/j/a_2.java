package com.amazonaws.j;

import com.amazonaws.e_2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Random;

/**
 * Predefined retry policies.
 */
public class a_2 {

    /** Retry policy that never retries. */
    public static final com.amazonaws.j.b_2 a =
            new com.amazonaws.j.b_2(com.amazonaws.j.b_2.b_3.a,
            com.amazonaws.j.b_2.a_2.a, 0, false);

    /**
     * Default retry condition
     */
    public static final com.amazonaws.j.b_2.b_3 d = new b_2();

    /**
     * Default back off strategy
     */
    public static final com.amazonaws.j.b_2.a_2 e =
            new a_3(
                    100 /* 100ms base delay */,
                    20 * 1000 /* 20 second max delay */);

    /**
     * Retry policy with up to 3 retries
     */
    public static final com.amazonaws.j.b_2 b = a();

    /**
     * Retry policy with up to 10 retries
     */
    public static final com.amazonaws.j.b_2 c = b();

    /**
     * d and e are declared before b and c. Their initializers run first, so these factory calls
     * receive non-null defaults.
     */
    public static com.amazonaws.j.b_2 a() {
        return new com.amazonaws.j.b_2(d,
                e,
                3,
                true);
    }

    /**
     * Same condition and backoff as a(); only the retry limit differs, 10 instead of 3.
     */
    public static com.amazonaws.j.b_2 b() {
        return new com.amazonaws.j.b_2(d,
                e,
                10,
                true);
    }

    /**
     * Retries on I/O errors that are not interruptions, and on some
     * service errors.
     */
    public static class b_2 implements com.amazonaws.j.b_2.b_3 {
        @Override
        public boolean a(e_2 originalRequest,
                         com.amazonaws.b_2 exception,
                         int retriesAttempted) {
            // Always retry on exceptions caused by IOException
            if (exception.getCause() instanceof IOException) {
                // Interrupted I/O is not retried, so a cancelled or interrupted call ends instead
                // of starting over.
                if (!(exception.getCause() instanceof InterruptedIOException)) {
                    return true;
                }
            }

            // Retry on server errors and on the errors recognized by c_2
            if (exception instanceof com.amazonaws.c_2) {
                com.amazonaws.c_2 ase = (com.amazonaws.c_2) exception;
                int status = ase.e();
                // The value from e() is compared to 500, 502, 503 and 504; the two c_2 checks can
                // also allow a retry.
                if (status == 500 || status == 503
                        || status == 502 || status == 504
                        || c_2.a(ase) || c_2.b(ase)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A full jitter backoff strategy.
     */
    private static final class a_3 implements com.amazonaws.j.b_2.a_2 {

        private final Random b = new Random();

        private final int c;
        private final int d;

        private a_3(int baseDelayMillis, int maxDelayMillis) {
            this.c = baseDelayMillis;
            this.d = maxDelayMillis;
        }

        @Override
        public final long a(e_2 originalRequest,
                com.amazonaws.b_2 exception, int retriesAttempted) {
            // The first attempt has no delay.
            if (retriesAttempted <= 0) {
                return 0;
            }
            int scaleFactor = 1 << retriesAttempted;
            // Full jitter: a random delay in [0, min(20000, 2^n × 100)) ms. Example: n=3 gives
            // under 800 ms. From n=8, 25600 is over the cap, so the limit stays at 20000.
            return b.nextInt(Math.min(d, (scaleFactor * c)));
        }

    }

}
