/*
 * Application-wide singleton that keeps lazily created service clients, the sign-in flag and the
 * analytics manager behind static accessors. onCreate must run first: it stores the instance that
 * every static method reads, makes a lasting random id for device metrics, routes java.net cookies
 * through the WebView cookie store, installs the RxJava error handler and builds the Pinpoint
 * manager whose sessions follow the app into the background and foreground. The console URL is
 * built from the saved region, and the console client is cleared on sign-out and on a region
 * switch, so the next getConsoleSalsaClient call rebuilds it. The user name and account id come
 * from the aws-userInfo cookie for that URL.
 */
package com.amazonaws.oneclick;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import com.a.a.a.a.DeviceMetricsOptions;
import com.a.b.a.DeviceMetrics;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.iotbutton.salsaService.ConsoleLambdaClient;
import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.MetadataClient;
import com.amazonaws.iotbutton.salsaService.WebkitCookieManagerProxy;
import com.amazonaws.iotbutton.salsaService.model.UserInfo;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.iotbutton.util.JsonUtils;
import com.amazonaws.iotbutton.utils.CookieUtils;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.oneclick.app.AppConfig;
import com.amazonaws.oneclick.model.SalsaDevice;
import com.amazonaws.oneclick.utils.AbstractApplicationLifeCycleHelper;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class OneClickApplication extends Application {

    private static final String DEVICE_TYPE_ID = "YOUR_DEVICE_TYPE_ID";
    /**
     * Preference key under which the device metrics id is kept across launches.
     */
    private static final String DEVICE_METRIC_ID_KEY = "device_metric_uuid";
    private static final String TAG = "OneClickApplication";

    /**
     * Set in onCreate, and every static accessor dereferences it, so calling any of them before
     * onCreate throws NullPointerException.
     */
    private static OneClickApplication instance;

    private boolean isSignedIn;
    /**
     * Created on first use by getConsoleSalsaClient and set back to null by signout and
     * switchRegion.
     */
    private ConsoleSalsaClient consoleSalsaClient;
    private MetadataClient metadataClient;
    /**
     * Filled once from getLocalSalsaDeviceList and then kept for the life of the process.
     */
    private List<SalsaDevice> salsaDevices;
    private AbstractApplicationLifeCycleHelper applicationLifeCycleHelper;
    private PinpointManager pinpointManager;

    /**
     * Not cached, so each call builds a new client for the given region, with the user agent and
     * the URL of the saved region from getUrl.
     */
    public static ConsoleLambdaClient createConsoleLambdaClient(final String region) {
        return new ConsoleLambdaClient(region, getUserAgent(), getUrl());
    }

    /**
     * The cookie value is URL-decoded and parsed as UserInfo, and its ARN is decoded and split on
     * colons, with the fifth field taken; for example "arn:aws:iam::123456789012:user/x" splits
     * into arn, aws, iam, an empty field and 123456789012. Null comes back when the cookie is
     * missing or empty or the user info has no user name.
     */
    public static String getAccountId(){
        String cookieData;
        String arn = null;
        String parts[];
        String accountID = null;


        try {
            cookieData = CookieUtils.getCookie("aws-userInfo", getUrl());
            if (cookieData != null && !cookieData.isEmpty()) {
                UserInfo userInfo = JsonUtils.fromJson(URLDecoder.decode(cookieData, "UTF-8"), UserInfo.class);
                if (userInfo.getUsername() != null) {
                    arn = URLDecoder.decode(userInfo.getArn(), "UTF-8");
                }
            }
            if (arn != null) {
                parts = arn.split(":");

                accountID = parts[4];
            }


        } catch (UnsupportedEncodingException e) {
            AwsLog.d(TAG, "Failed to retrieve user name");
        }

        return accountID;

    }
    /**
     * Built on first use for the region saved at that moment, and kept until signout or
     * switchRegion clears it.
     */
    public static ConsoleSalsaClient getConsoleSalsaClient() {
        if (instance.consoleSalsaClient == null) {
            instance.consoleSalsaClient = new ConsoleSalsaClient(getRegion(), getUserAgent(), getUrl());
        }

        return instance.consoleSalsaClient;
    }

    /**
     * Builds a new list on each call, one entry per supported button, holding its display name,
     * the pattern its serial number is matched against and whether it needs setup; only the AWS
     * and Seeed entries need configuration, and the AT&T and Soracom buttons each appear twice
     * with different patterns but the same name and images.
     */
    public static List<SalsaDevice> getLocalSalsaDeviceList() {
        List<SalsaDevice> list = new ArrayList<>();

        SalsaDevice cloudButton = new SalsaDevice();
        cloudButton.setName(instance.getString(R.string.aws_button_name));
        cloudButton.setPattern(instance.getString(R.string.aws_button_dsn_pattern));
        cloudButton.setNeedsConfiguration(true);
        cloudButton.setManufacturerLogo(R.drawable.logo_aws);
        cloudButton.setDeviceImg(R.drawable.device_aws);
        list.add(cloudButton);

        SalsaDevice attButton1 = new SalsaDevice();
        attButton1.setName(instance.getString(R.string.att_button_name));
        attButton1.setPattern(instance.getString(R.string.att_button_dsn_pattern1));
        attButton1.setNeedsConfiguration(false);
        attButton1.setManufacturerLogo(R.drawable.logo_att);
        attButton1.setDeviceImg(R.drawable.device_att);
        list.add(attButton1);

        SalsaDevice attButton2 = new SalsaDevice();
        attButton2.setName(instance.getString(R.string.att_button_name));
        attButton2.setPattern(instance.getString(R.string.att_button_dsn_pattern2));
        attButton2.setNeedsConfiguration(false);
        attButton2.setManufacturerLogo(R.drawable.logo_att);
        attButton2.setDeviceImg(R.drawable.device_att);
        list.add(attButton2);

        SalsaDevice soracomButton1 = new SalsaDevice();
        soracomButton1.setName(instance.getString(R.string.soracom_button_name));
        soracomButton1.setPattern(instance.getString(R.string.soracom_button_dsn_pattern1));
        soracomButton1.setNeedsConfiguration(false);
        soracomButton1.setManufacturerLogo(R.drawable.logo_soracom);
        soracomButton1.setDeviceImg(R.drawable.device_soracom);
        list.add(soracomButton1);

        SalsaDevice soracomButton2 = new SalsaDevice();
        soracomButton2.setName(instance.getString(R.string.soracom_button_name));
        soracomButton2.setPattern(instance.getString(R.string.soracom_button_dsn_pattern2));
        soracomButton2.setNeedsConfiguration(false);
        soracomButton2.setManufacturerLogo(R.drawable.logo_soracom);
        soracomButton2.setDeviceImg(R.drawable.device_soracom);
        list.add(soracomButton2);

        SalsaDevice seeedButton = new SalsaDevice();
        seeedButton.setName(instance.getString(R.string.seeed_button_name));
        seeedButton.setPattern(instance.getString(R.string.seeed_button_dsn_pattern));
        seeedButton.setNeedsConfiguration(true);
        seeedButton.setManufacturerLogo(R.drawable.logo_seeed);
        seeedButton.setDeviceImg(R.drawable.device_seeed);
        list.add(seeedButton);

        SalsaDevice sercommButton = new SalsaDevice();
        sercommButton.setName(instance.getString(R.string.sercomm_button_name));
        sercommButton.setPattern(instance.getString(R.string.sercomm_button_dsn_pattern));
        sercommButton.setNeedsConfiguration(false);
        sercommButton.setManufacturerLogo(R.drawable.logo_sercomm);
        sercommButton.setDeviceImg(R.drawable.device_sercomm);
        list.add(sercommButton);

        return list;
    }

    /**
     * The URL comes from the metadata.url system property, with a default, and the client is
     * created once and then reused.
     */
    public static MetadataClient getMetadataClient() {
        if (instance.metadataClient == null) {
            instance.metadataClient = new MetadataClient(System.getProperty("metadata.url", "https://storage.example/app-public"));
        }

        return instance.metadataClient;
    }

    public static PinpointManager getPinpointManager() {
        return instance.pinpointManager;
    }

    public static String getRegion() {
        // us-west-2 is the region until switchRegion saves another one.
        return getSharedPreferences().getString("region", "us-west-2");
    }

    public static List<SalsaDevice> getSalsaDevices() {
        if (instance.salsaDevices == null) {
            instance.salsaDevices = getLocalSalsaDeviceList();
        }

        return instance.salsaDevices;
    }

    /**
     * The app's default preference store, which holds both the region and the device metrics id.
     */
    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static String getUrl() {
        return String.format(Locale.ENGLISH, BuildConfig.CONSOLE_URL_FORMAT, getRegion());
    }

    /**
     * Gives text like "aws-iot-button/<versionName> <manufacturer> <model> <release> en_US", with
     * "unknown" in place of the version name if the package lookup fails.
     */
    public static String getUserAgent() {
        StringBuilder sb = new StringBuilder();

        sb.append("aws-iot-button/");
        try {
            PackageInfo pInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            sb.append(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("unknown");
        }

        // Spaces inside the manufacturer and model become underscores, so single spaces are left
        // separating the fields.
        sb.append(" ").append(Build.MANUFACTURER.replace(' ', '_'))
                .append(" ").append(Build.MODEL.replace(' ', '_'))
                .append(" ").append(Build.VERSION.RELEASE)
                .append(" ").append(Locale.getDefault());

        return sb.toString();
    }

    /**
     * Reads the same cookie as getAccountId and returns the URL-decoded user name, or null when
     * the cookie is missing or empty or has no user name.
     */
    public static String getUserName() {
        String cookieData;
        String username = null;
        try {
            cookieData = CookieUtils.getCookie("aws-userInfo", getUrl());
            if (cookieData != null && !cookieData.isEmpty()) {
                UserInfo userInfo = JsonUtils.fromJson(URLDecoder.decode(cookieData, "UTF-8"), UserInfo.class);
                if (userInfo.getUsername() != null) {
                    username = URLDecoder.decode(userInfo.getUsername(), "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            AwsLog.d(TAG, "Failed to retrieve user name");
        }

        return username;
    }

    /**
     * Builds the Pinpoint manager from a Cognito credentials provider and the raw awsconfiguration
     * resource, and the lifecycle callbacks set up in onCreate depend on it.
     */
    private void initializePinpointManager() {

        // Initialize the AWS Cognito credentials provider
        CognitoCredentialsProvider credentialsProvider = new CognitoCredentialsProvider(
                "YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                AppConfig.COGNITO_REGION // Region
        );

        AWSConfiguration config = new AWSConfiguration(
                this,
                R.raw.awsconfiguration);

        PinpointConfiguration pinpointConfiguration = new PinpointConfiguration(
                this,
                credentialsProvider,
                config);

        this.pinpointManager = new PinpointManager(pinpointConfiguration);
    }

    public static boolean isSignedIn() {
        // The flag lives only in memory, so it reads false again after the process restarts.
        return instance.isSignedIn;
    }

    public static void setRxJavaPlugins() {
        // Handles errors RxJava cannot deliver to any subscriber, for example ones raised after a
        // stream was disposed.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Undeliverable errors are judged by their cause. A null cause matches none of the
                // checks below and is only logged.
                if (throwable instanceof UndeliverableException) {
                    throwable = throwable.getCause();
                }
                // I/O and interruption errors are ignored
                if (throwable instanceof IOException || throwable instanceof SocketException) {
                    return;
                }
                if (throwable instanceof InterruptedException) {
                    return;
                }
                // Programming errors go to the thread's uncaught exception handler
                if (throwable instanceof NullPointerException || throwable instanceof IllegalArgumentException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
                if (throwable instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
                AwsLog.w("Undeliverable exception received, not sure what to do", throwable);

            }
        });

    }

    public static void signin() {
        // Only the in-memory flag changes here, with no cookie or client work.
        instance.isSignedIn = true;
    }

    public static void signout() {
        // Removing all WebView cookies also drops the aws-userInfo cookie, so getUserName and
        // getAccountId return null afterwards.
        CookieManager.getInstance().removeAllCookie();
        instance.isSignedIn = false;
        instance.consoleSalsaClient = null;
    }

    public static void switchRegion(final String region) {
        // The client is dropped so the next getConsoleSalsaClient call builds one for the new
        // region, and apply updates the in-memory preferences at once, so getRegion sees the new
        // value straight away.
        instance.consoleSalsaClient = null;
        getSharedPreferences().edit().putString("region", region).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before getSharedPreferences, which reads instance.
        instance = this;

        final SharedPreferences prefs = getSharedPreferences();
        // A UUID is made only on the first launch, and later launches reuse it, so the metrics id
        // stays the same until the app data is cleared.
        if (!prefs.contains(DEVICE_METRIC_ID_KEY)) {
            final String uuid = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_METRIC_ID_KEY, uuid).apply();
        }

        // The key was just written, and apply updates the in-memory store at once, so this read
        // gets the id and not the null default.
        DeviceMetrics.init(DEVICE_TYPE_ID, prefs.getString(DEVICE_METRIC_ID_KEY, null), new DeviceMetricsOptions(), getApplicationContext());

        // HttpURLConnection (the sign-in check) sends and keeps the WebView's cookies.
        CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));

        // Installed before any Rx stream runs, so early undeliverable errors reach this handler
        // too.
        setRxJavaPlugins();

        // Must come before the lifecycle helper, whose callbacks call getPinpointManager and would
        // throw NullPointerException on a null manager.
        initializePinpointManager();

        // Going to the background ends the analytics session and sends queued events, while coming
        // back starts a new session and sends events again.
        applicationLifeCycleHelper = new AbstractApplicationLifeCycleHelper(this) {
            @Override
            protected void applicationEnteredBackground() {

                OneClickApplication.getPinpointManager().getSessionClient().stopSession();

                OneClickApplication.getPinpointManager().getAnalyticsClient().submitEvents();
            }

            @Override
            protected void applicationEnteredForeground() {

                OneClickApplication.getPinpointManager().getSessionClient().startSession();

                OneClickApplication.getPinpointManager().getAnalyticsClient().submitEvents();
            }
        };
    }
}
