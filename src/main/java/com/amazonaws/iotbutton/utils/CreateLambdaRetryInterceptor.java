package com.amazonaws.iotbutton.utils;

import com.amazonaws.iotbutton.util.AwsLog;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that retries failed requests.
 */
public class CreateLambdaRetryInterceptor implements Interceptor {

    /**
     * Sends the passed in request to the chain to be processed.
     * @param chain the chain to use to process the request
     * @param request the request to send
     * @return null on failure or the successful response from the chain
     */
    private Response sendReqeust(Chain chain, Request request) {
        try {
           Response response = chain.proceed(request);
           // A completed response that is not 2xx counts as a failure, the same as an IOException.
           if (response.isSuccessful()) {
               return response;
           }
           response.close();
        } catch (IOException e) {
            // Treated as a failed attempt
        }
        return null;
    }


    /**
     * Sends the request. Retries up to 5 times if it fails, waiting 5 secs
     * between tries.
     * @param chain the interceptor chain on the request
     * @return a successful response
     * @throws IOException if all tries failed or the wait was interrupted
     */
    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int tryCount = 0;

        Response response = sendReqeust(chain, request);

        // The loop ends on the first successful response or once tryCount reaches 5.
        while ((response == null) && (tryCount < 5)) {
            AwsLog.d("intercept", "Request failed - " + tryCount);
            tryCount++;

            // Wait 5 secs before retry
            try {
                // Blocks the calling thread for 5 seconds before each retry.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Retry interrupted");
            }
            response = sendReqeust(chain, request);
        }

        // null means no successful response was received.
        if (response == null) {
            throw new IOException("Request failed after " + tryCount + " retries");
        }
        return response;
    }
}
