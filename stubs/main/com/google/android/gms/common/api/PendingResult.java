// Stand-in for Google Play services (a host program that does not run here): the stand-ins answer at once, so the result is ready.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
