package com.amazonaws.iotbutton.salsaService;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.amazonaws.iotbutton.util.AwsLog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This is a convenience wrapper to convert retrofit call and parse the error response.
 */

public class ObservableAdapter{

    public static final String TAG = "ObservableAdapter";

    private static Gson gson = new Gson();

    /**
     * wrap the call and parse the response, return an rx source emitting the response body;
     *
     * @param call retrofit2 client return
     * @param <T>  return type
     * @return source emitting the body or a ConsoleServiceException
     */
    public static <T> Single<T> from(final Call<T> call) {
        // The request is made inside subscribe, not when from is called.
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) throws Exception {
                Response<T> response = call.execute();
                AwsLog.d(TAG, "status code: " + response.code());

                // Only 200–299 counts as success. A 3xx or higher goes to the error branch.
                if (response.code() < 300 && response.code() >= 200) {
                    emitter.onSuccess(response.body());
                } else {
                    // A failure body is parsed as ErrorStatus, and its message and code are copied
                    // onto the exception.
                    ErrorStatus status = errorStatus(response);
                    ConsoleServiceException exception;
                    // 401 maps to ConsoleUnauthenticatedException, so callers can catch a
                    // signed-out user separately from other failures.
                    if (response.code() == 401) {
                        exception =
                                new ConsoleUnauthenticatedException(status.message);
                    } else {
                        exception = new ConsoleServiceException(status.message);
                    }

                    // Set after construction because the constructors take only a message.
                    exception.setErrorCode(status.code);
                    exception.setStatusCode(response.code());

                    emitter.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * wrap the call and parse the response, return complete Observable
     *
     * @param call retrofit2 client return
     * @return completable that completes on a 2xx status or fails with a ConsoleServiceException
     */
    public static Completable completeFrom(final Call call) {
        // Same status handling as from, but a successful body is discarded.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                Response response = call.execute();
                AwsLog.d(TAG, "status code: " + response.code());
                if (response.code() < 300 && response.code() >= 200) {
                    emitter.onComplete();
                } else {
                    ErrorStatus status = errorStatus(response);
                    ConsoleServiceException exception;
                    if (response.code() == 401) {
                        exception = new ConsoleUnauthenticatedException(status.message);
                    } else {
                        exception = new ConsoleServiceException(status.message);
                    }
                    exception.setErrorCode(status.code);
                    exception.setStatusCode(response.code());
                    emitter.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * wrap the call and parse the response, return complete Observable. A 409 status is treated as success.
     *
     * @param call retrofit2 client return
     * @param <T>  return type
     * @return completable that completes on a 2xx or 409 status or fails with a ConsoleServiceException
     */
    public static <T> Completable lambdaCompleteFrom(final Call<T> call) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                Response response = call.execute();
                AwsLog.d(TAG, "status code: " + response.code());
                // A 409 Conflict completes normally here, unlike in completeFrom.
                if ((response.code() < 300 && response.code() >= 200) || response.code() == 409) {
                    emitter.onComplete();
                } else {
                    ErrorStatus status = errorStatus(response);
                    ConsoleServiceException exception;
                    if (response.code() == 401) {
                        exception = new ConsoleUnauthenticatedException(status.message);
                    } else {
                        exception = new ConsoleServiceException(status.message);
                    }
                    exception.setErrorCode(status.code);
                    exception.setStatusCode(response.code());
                    emitter.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The parsed failure body. An empty body parses to null; the status line's message stands in for it.
     */
    private static ErrorStatus errorStatus(Response<?> response) {
        ErrorStatus status = gson.fromJson(response.errorBody().charStream(), ErrorStatus.class);
        if (status == null) {
            status = new ErrorStatus();
            status.message = response.message();
        }
        return status;
    }

    /**
     * Shape of a failure body: an error code and a message.
     */
    private static class ErrorStatus {

        String code;

        @SerializedName(value = "message", alternate = "Message")
        String message;
    }
}
