/*
 * Builds Retrofit clients on an OkHttp stack that shares cookies through a CookieHandler proxy and
 * signs calls with a CSRF header hashed from the sign-in cookie. The boolean newClient sends calls
 * straight to their REST paths. The region newClient installs an interceptor that turns each call
 * into a JSON POST to the endpoint itself, describing the real method, path, query, headers, body
 * and region. The named factory methods append a path to the endpoint and pick one of the two
 * styles.
 */
package com.amazonaws.iotbutton.salsaService;

import android.util.Base64;
import android.webkit.CookieManager;

import com.amazonaws.iotbutton.utils.CookieUtils;
import com.amazonaws.iotbutton.utils.LocalizationUtils;
import com.google.gson.Gson;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ConsoleServiceFactory {

    /**
     * One Gson instance, which is thread-safe, serves both the response converters and the proxy
     * request bodies.
     */
    private static Gson GSON = new Gson();

    /**
     * Hashes the UTF-8 bytes of the cookie value with SHA-256 and puts the Base64 digest into a
     * one-element JSON array tagged hash-v1; NO_WRAP keeps line breaks out of a value that ends up
     * in a header.
     */
    private static String calculateCsrfToken(final String userInfo) {
        final byte[] digest = getSha256Digest().digest(userInfo.getBytes(Charset.forName("UTF-8")));
        final String csrfToken = String.format("[{\"token\":\"%s\",\"version\":\"hash-v1\"}]",
                Base64.encodeToString(digest, Base64.NO_WRAP));
        return csrfToken;
    }

    /**
     * Enables cookie acceptance in the Android CookieManager and gives OkHttp a JavaNetCookieJar
     * over WebkitCookieManagerProxy, so every request's cookies pass through that CookieHandler.
     */
    private static CookieJar getCookieJar() {
        CookieManager.getInstance().setAcceptCookie(true);

        final WebkitCookieManagerProxy cookieManager =
                new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

        return new JavaNetCookieJar(cookieManager);
    }

    /**
     * Adds only the CSRF header and leaves the URL, method and body as Retrofit built them.
     */
    private static Interceptor getCsrfRequestInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request originalRequest = chain.request();

                final Request.Builder requestBuilder = originalRequest.newBuilder();

                final String userInfo = CookieUtils.getCookie(
                        "aws-userInfo",
                        originalRequest.url().toString());
                // A missing or empty sign-in cookie aborts the call before any network traffic
                // with ConsoleUnauthenticatedException, a runtime exception that surfaces from
                // Call.execute rather than as an HTTP status.
                if (userInfo == null || userInfo.isEmpty()) {
                    throw new ConsoleUnauthenticatedException("Not signed in");
                }

                // URL-encoding escapes the JSON quotes and brackets and any Base64 plus, slash or
                // equals signs, so the header value is plain ASCII.
                requestBuilder.header("X-CSRF-TOKEN", URLEncoder.encode(calculateCsrfToken(userInfo), "UTF-8"));

                return chain.proceed(requestBuilder.build());
            }
        };
    }

    /**
     * After the same cookie check and CSRF header, adds Accept, an Accept-Language in BCP 47 form
     * from the default locale, and the User-Agent, then rewrites the call into a proxy POST.
     */
    private static Interceptor getRequestInterceptor(final String region,
                                                     final String endpoint,
                                                     final String userAgent) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request originalRequest = chain.request();

                final Request.Builder requestBuilder = originalRequest.newBuilder();

                final String userInfo = CookieUtils.getCookie(
                        "aws-userInfo",
                        originalRequest.url().toString());
                if (userInfo == null || userInfo.isEmpty()) {
                    throw new ConsoleUnauthenticatedException("Not signed in");
                }

                requestBuilder.header("X-CSRF-TOKEN", URLEncoder.encode(calculateCsrfToken(userInfo), "UTF-8"));

                requestBuilder.header("Accept", "application/json");
                requestBuilder.header("Accept-Language", LocalizationUtils.toBcp47Language(Locale.getDefault()));
                requestBuilder.header("User-Agent", userAgent);

                // Every call of the client goes to this one URL and, once the body is replaced
                // below, as a POST, even a Retrofit GET or DELETE; the real method and route
                // travel only inside the envelope.
                requestBuilder.url(endpoint);

                // Built from originalRequest, so the envelope records the Retrofit method, URL and
                // headers, but not the headers set on the builder above, which go only on the
                // outer request.
                final ConsoleRequest request = toConsoleRequest(originalRequest, region, endpoint);

                final RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/json"),
                        GSON.toJson(request));

                requestBuilder.post(requestBody);

                return chain.proceed(requestBuilder.build());
            }
        };
    }

    /**
     * Returns a new instance on each call, so concurrent requests hashing tokens never share
     * digest state.
     */
    private static MessageDigest getSha256Digest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException("Could not get an instance of SHA-256 algorithm.", e);
        }
    }

    public static <T> T newClient(final String endpoint,
                                  final boolean shouldSetCsrfToken,
                                  final Class<T> clientClass) {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        final OkHttpClient.Builder httpClientBuilder =
                new OkHttpClient.Builder();

        if (shouldSetCsrfToken) {
            httpClientBuilder.addInterceptor(getCsrfRequestInterceptor());
        }

        final OkHttpClient httpClient = httpClientBuilder
                .addInterceptor(logging)
                .cookieJar(getCookieJar())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        // Retrofit needs a base URL ending in a slash and resolves relative paths against it:
        // endpoint E/api/iot1click becomes E/api/iot1click/, and the path projects resolves to
        // E/api/iot1click/projects.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpoint + "/")
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .client(httpClient)
                .build();

        return retrofit.create(clientClass);
    }

    /**
     * In this proxy client the rewriting interceptor always runs, so every call needs the sign-in
     * cookie; connect and read each time out after 10 seconds.
     */
    public static <T> T newClient(final String endpoint,
                                  final String region,
                                  final Class<T> clientClass,
                                  final String userAgent) {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(getRequestInterceptor(region, endpoint, userAgent))
                .addInterceptor(logging)
                .cookieJar(getCookieJar())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpoint + "/")
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .client(httpClient)
                .build();

        return retrofit.create(clientClass);
    }

    /**
     * No slash is inserted, so the endpoint must already end in one: E/ gives E/console-api. This
     * client gets the CSRF header but no rewriting.
     */
    public static CreateLambdaService newCreateLambdaClient(final String endpoint) {
        return newClient(endpoint + "console-api", true, CreateLambdaService.class);
    }

    public static ConsoleDeviceService newDeviceClient(final String region,
                                                       final String userAgent,
                                                       final String endpoint) {
        return newClient(endpoint + "api/devices", region, ConsoleDeviceService.class, userAgent);
    }

    public static ConsoleLambdaService newLambdaClient(final String region,
                                                       final String userAgent,
                                                       final String endpoint) {
        return newClient(endpoint + "api/lambda", region, ConsoleLambdaService.class, userAgent);
    }

    /**
     * Uses the endpoint as given and adds no CSRF interceptor, so metadata loads without a sign-in
     * cookie.
     */
    public static MetadataService newMetadataClient(final String endpoint) {
        return newClient(endpoint, false, MetadataService.class);
    }

    public static ConsoleSalsaService newSalsaClient(final String region,
                                                     final String userAgent,
                                                     final String endpoint) {
        return newClient(endpoint + "api/iot1click", region, ConsoleSalsaService.class, userAgent);
    }

    /**
     * Strips the endpoint's URL path from the front of the encoded request path: with endpoint
     * path /api/iot1click, a call to /api/iot1click/projects/p1 is recorded as /projects/p1, and
     * any other path is kept whole.
     */
    private static ConsoleRequest toConsoleRequest(final Request request,
                                                   final String region,
                                                   final String endpoint) throws IOException {
        final ConsoleRequest consoleRequest = new ConsoleRequest();
        consoleRequest.setMethod(request.method());
        String path = new URL(endpoint).getPath();
        String url = request.url().encodedPath();
        if (url.startsWith(path)) {
            url = url.substring(path.length());
        }
        consoleRequest.setPath(url);

        // Calls without a body, such as the GETs, leave the content unset; other bodies are copied
        // as UTF-8 text.
        if (request.body() != null) {
            final Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            consoleRequest.setContentString(buffer.readUtf8());
        }

        if (request.url().querySize() > 0) {
            final Map<String, String> params = new HashMap<>();

            // queryParameter returns the first value for a name, so a repeated parameter keeps
            // only that value.
            for (final String name : request.url().queryParameterNames()) {
                params.put(name, request.url().queryParameter(name));
            }

            consoleRequest.setParams(params);
        }

        final Map<String, String> headers = new HashMap<>();

        for (final String name : request.headers().names()) {
            // Host and Content-Length are dropped; request.header keeps only the last value of a
            // repeated header.
            if (name.equalsIgnoreCase("host") || name.equalsIgnoreCase("content-length")) {
                continue;
            }

            headers.put(name, request.header(name));
        }

        consoleRequest.setHeaders(headers);
        consoleRequest.setRegion(region);

        return consoleRequest;
    }
}
