package com.amazonaws.iotbutton.salsaService;

import c.a.aa;
import c.a.b_2;
import c.a.c_2;
import c.a.e_2;
import c.a.i.a_2;
import c.a.x;
import c.a.y;

import com.amazonaws.iotbutton.util.AwsLog;
import com.google.b.f;

import e.k;

/**
 * This is a convenience wrapper to convert retrofit call and parse the error response.
 */

public class ObservableAdapter{

    public static final String TAG = "ObservableAdapter";

    private static f gson = new f();

    /**
     * wrap the call and parse the response, return an rx source emitting the response body;
     *
     * @param call retrofit2 client return
     * @param <T>  return type
     * @return source emitting the body or a ConsoleServiceException
     */
    public static <T> x<T> from(final e.b_2<T> call) {
        // The request is made inside subscribe, not when from is called.
        return x.a(new aa<T>() {
            @Override
            public void subscribe(y<T> subscriber) throws Exception {
                k<T> response = call.a();
                AwsLog.d(TAG, "status code: " + response.a());

                // Only 200–299 counts as success. A 3xx or higher goes to the error branch.
                if (response.a() < 300 && response.a() >= 200) {
                    subscriber.a(response.b());
                } else {
                    // A failure body is parsed as ErrorStatus, and its message and code are copied
                    // onto the exception.
                    ErrorStatus status = gson.a(response.c().charStream(),
                            ErrorStatus.class);
                    ConsoleServiceException exception;
                    // 401 maps to ConsoleUnauthenticatedException, so callers can catch a
                    // signed-out user separately from other failures.
                    if (response.a() == 401) {
                        exception =
                                new ConsoleUnauthenticatedException(status.message);
                    } else {
                        exception = new ConsoleServiceException(status.message);
                    }

                    // Set after construction because the constructors take only a message.
                    exception.setErrorCode(status.code);
                    exception.setStatusCode(response.a());

                    subscriber.a(exception);
                }
            }
        }).b(a_2.b());
    }

    /**
     * wrap the call and parse the response, return complete Observable
     *
     * @param call retrofit2 client return
     * @return completable that completes on a 2xx status or fails with a ConsoleServiceException
     */
    public static b_2 completeFrom(final e.b_2 call) {
        // Same status handling as from, but a successful body is discarded.
        return b_2.a(new e_2() {
            @Override
            public void subscribe(c_2 complete) throws Exception {
                k response = call.a();
                AwsLog.d(TAG, "status code: " + response.a());
                if (response.a() < 300 && response.a() >= 200) {
                    complete.a();
                } else {
                    ErrorStatus status = gson.a(response.c().charStream(), ErrorStatus.class);
                    ConsoleServiceException exception;
                    if (response.a() == 401) {
                        exception = new ConsoleUnauthenticatedException(status.message);
                    } else {
                        exception = new ConsoleServiceException(status.message);
                    }
                    exception.setErrorCode(status.code);
                    exception.setStatusCode(response.a());
                    complete.a(exception);
                }
            }
        }).b(a_2.b());
    }

    /**
     * wrap the call and parse the response, return complete Observable. A 409 status is treated as success.
     *
     * @param call retrofit2 client return
     * @param <T>  return type
     * @return completable that completes on a 2xx or 409 status or fails with a ConsoleServiceException
     */
    public static <T> b_2 lambdaCompleteFrom(final e.b_2<T> call) {
        return b_2.a(new e_2() {
            @Override
            public void subscribe(c_2 complete) throws Exception {
                k response = call.a();
                AwsLog.d(TAG, "status code: " + response.a());
                // A 409 Conflict completes normally here, unlike in completeFrom.
                if ((response.a() < 300 && response.a() >= 200) || response.a() == 409) {
                    complete.a();
                } else {
                    ErrorStatus status = gson.a(response.c().charStream(), ErrorStatus.class);
                    ConsoleServiceException exception;
                    if (response.a() == 401) {
                        exception = new ConsoleUnauthenticatedException(status.message);
                    } else {
                        exception = new ConsoleServiceException(status.message);
                    }
                    exception.setErrorCode(status.code);
                    exception.setStatusCode(response.a());
                    complete.a(exception);
                }
            }
        }).b(a_2.b());
    }

    /**
     * Shape of a failure body: an error code and a message.
     */
    private class ErrorStatus {

        String code;

        @com.google.b.a.c_2(a = "message", b = "Message")
        String message;
    }
}
