package com.amazonaws.oneclick.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionRequest;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.app.AppConfig;
import com.amazonaws.oneclick.model.SalsaDevice;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 1-Click toolchain utilities class.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * getWifiSsidFromBleSsid strips exactly this prefix's length. Changing either prefix changes
     * every SSID derived here.
     */
    private static final String BLUETOOTH_PREFIX = "IoTButton - ";
    private static final String WIFI_PREFIX = "Button ConfigureMe - ";
    /**
     * sha256Checksum hashes the serial's bytes in this charset, so the derived SSIDs depend on it.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Creates a lambda permission add request.
     *
     * @param sourceArn The ARN of the source allowed to invoke the lambda function.
     * @param lambdaArn The ARN of the lambda function getting the permission.
     * @return The permission result result from adding the permission.
     */
    public static Completable addLambdaPermission(String sourceArn, String lambdaArn) {
        // The region is the fourth colon-separated field. For example,
        // "arn:aws:lambda:us-east-1:123456789012:function:f" gives "us-east-1". An ARN with fewer
        // than four fields throws ArrayIndexOutOfBoundsException.
        String consoleRegion = lambdaArn.split(":")[3];

        // The client is built for the Lambda function's region, not the source's region.
        return OneClickApplication.createConsoleLambdaClient(consoleRegion)
                .addPermission(lambdaArn, generateLambdaPermissionRequest(sourceArn));
    }

    /**
     * Maps an entry of the region list to the entry at the same position in the
     * UI region list.
     */
    public static String convertToOfficialRegion(Context context, String displayRegion) {
        String[] regions = context.getResources().getStringArray(R.array.list_of_regions);
        String[] officialRegions = context.getResources().getStringArray(R.array.ui_list_of_regions);

        // Both resource arrays must list regions in the same order. A region missing from
        // list_of_regions gives index -1 and throws ArrayIndexOutOfBoundsException.
        return officialRegions[getArrayIndex(regions, displayRegion)];
    }

    /**
     * Download picture asynchronously to avoid network in main thread
     *
     * @param url url to a picture that would be download
     * @return a Bitmap of the target picture
     */
    public static Single<Bitmap> downloadPicture(final String url) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                URL pictureUrl = new URL(url);
                try (InputStream is = (InputStream) pictureUrl.getContent()) {
                    // decodeStream returns null for data it cannot decode, and that null is passed to
                    // onSuccess unchanged.
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    emitter.onSuccess(bm);
                }
            }
        });
    }

    /**
     * Filters devices that are already deployed.
     *
     * @param devices List of all devices to filter.
     * @return A list of available devices.
     */
    public static ArrayList<Device> filterAvailableDevices(List<Device> devices) {
        // A new list is returned; the input is not modified and its order is kept.
        ArrayList<Device> available = new ArrayList<Device>();

        for (Device device : devices) {
            if (!isDeployed(device)) {
                available.add(device);
            }
        }

        return available;
    }

    /**
     * Creates the Lambda permission request to add.
     *
     * @param arn The ARN of the source allowed to invoke the lambda function.
     * @return The Lambda permission request to add.
     */
    public static AddPermissionRequest generateLambdaPermissionRequest(String arn) {
        AddPermissionRequest req = new AddPermissionRequest();
        req.setAction(AppConfig.LAMBDA_ACTION);
        req.setSourceAccount(OneClickApplication.getAccountId());
        req.setSourceArn(arn);

        // The suffix is the 32 hex digits of the source ARN's MD5. The statement id is therefore
        // the same for one source every time and differs between sources. It is always 27 + 1 + 32
        // = 60 characters.
        String md5 = "-" + md5(arn);

        req.setPrincipal(AppConfig.PROD_LAMBDA_PRINCIPAL);
        req.setStatementId(AppConfig.PROD_STATEMENT_ID + md5);

        return req;
    }

    // Return the given region index in the resource list
    public static int getArrayIndex(String[] list, String value) {
        // Matching is exact and case-sensitive, and the first occurrence wins. It returns -1 when
        // absent, and the region and device type mappers use the result directly as an array
        // index.
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Determines the BLE SSID initially advertised by a button based on the
     * button's serial number.
     *
     * @param buttonSerial The device serial number for the button.
     * @return The button's BLE SSID.
     */
    public static String getButtonBleSsid(String buttonSerial) {
        // Buttons use a sha256 checksum of the serial number to create a
        // repeatable SSID
        String sha256Checksum =  sha256Checksum(buttonSerial);
        // The SHA-256 hex is 64 lowercase digits; the last six are uppercased, so "...1a2b3c"
        // gives "IoTButton - 1A2B3C". Locale.US keeps the result independent of the device locale.
        String suffix = sha256Checksum.substring(sha256Checksum.length() - 6).toUpperCase(Locale.US);

        return BLUETOOTH_PREFIX + suffix;
    }

    /**
     * Determines the password for accessing a button's WIFI access point.
     *
     * @param buttonSerial The device serial number for the button.
     * @return The button's WIFI password.
     */
    public static String getButtonWifiPassword(String buttonSerial) {
        // Buttons use the last eight characters of their serial number as
        // the WIFI password
        return buttonSerial.substring(buttonSerial.length() - 8);
    }

    /**
     * Determines the SSID for accessing a button's WIFI access point.
     *
     * @param buttonSerial The device serial number for the button.
     * @return The button's WIFI SSID.
     */
    public static String getButtonWifiSsid(String buttonSerial) {
        // Buttons use a sha256 checksum of the serial number to create a
        // repeatable SSID
        String sha256Checksum =  sha256Checksum(buttonSerial);
        // These three digits equal the last three of the BLE suffix from the same checksum;
        // getWifiSsidFromBleSsid relies on this.
        String suffix = sha256Checksum.substring(sha256Checksum.length() - 3).toUpperCase(Locale.US);

        return WIFI_PREFIX + suffix;
    }

    /**
     * Gets the device image.
     *
     * @param dsn The dsn to get the device for.
     * @return The resource of the device's image.
     */
    public static int getDeviceImg(String dsn) {
        // The first pattern in getSalsaDevices order wins, so list order matters. String.matches
        // needs the whole DSN to match. -1 means no pattern matched.
        for (SalsaDevice salsaDevice : OneClickApplication.getSalsaDevices()) {
            if (dsn.matches(salsaDevice.getPattern())) {
                return salsaDevice.getDeviceImg();
            }
        }
        return -1;
    }

    /**
     * Gets the default name for the device.
     *
     * @param dsn The dsn to get the name for.
     * @return The default name of the device for dsn.
     */
    public static String getDeviceName(String dsn) {
        // Uses the same first-match rule as getDeviceImg; null when nothing matches.
        for (int i=0; i < OneClickApplication.getSalsaDevices().size(); i++) {
            if (dsn.matches(OneClickApplication.getSalsaDevices().get(i).getPattern())) {
                return OneClickApplication.getSalsaDevices().get(i).getName();
            }
        }
        return null;
    }

    /**
     * Maps a localized device type to its English device type.
     */
    public static String getEnglishDeviceType(Context context, String localizedDeviceTypes) {
        String[] englishDeviceTypes = context.getResources().getStringArray(R.array.english_list_of_device_types);
        String[] supportedDeviceTypes = context.getResources().getStringArray(R.array.list_of_device_types);
        // Both arrays must be parallel. An unknown type gives index -1 and throws
        // ArrayIndexOutOfBoundsException.
        return englishDeviceTypes[getArrayIndex(supportedDeviceTypes, localizedDeviceTypes)];
    }

    /**
     * Gets the button's manufacturer logo.
     *
     * @param dsn The dsn to get the logo for.
     * @return The button's manufacturer logo.
     */
    public static int getLogo(String dsn) {
        // Uses the same first-match rule as getDeviceImg; -1 when nothing matches.
        for (SalsaDevice salsaDevice : OneClickApplication.getSalsaDevices()) {
            if (dsn.matches(salsaDevice.getPattern())) {
                return salsaDevice.getManufacturerLogo();
            }
        }
        return -1;
    }

    /**
     * Generates the project arn for the given parameters.
     *
     * @param accountId The account id.
     * @param region The region the project is in.
     * @param projectName The project name.
     * @return The project ARN.
     */
    public static String getProjectArn(String accountId, String region, String projectName) {
        // The format puts region before account, although the parameters come in the other order.
        // ("123456789012", "us-west-2", "p") gives
        // "arn:aws:iot1click:us-west-2:123456789012:projects/p".
        return String.format("arn:aws:iot1click:%s:%s:projects/%s", region, accountId, projectName);
    }

    /**
     * Determines the WIFI SSID initially advertised by a button based on the
     * button's BLE SSID.
     * @param bleSsid The button's BLE SSID.
     * @return The button's WIFI SSID.
     */
    public static String getWifiSsidFromBleSsid(String bleSsid) {
        // Strip the Bluetooth prefix
        String suffix = bleSsid.substring(BLUETOOTH_PREFIX.length());

        // Strip the first three characters
        suffix = suffix.substring(3);

        // "IoTButton - 1A2B3C" becomes "Button ConfigureMe - B3C". Input shorter than the prefix
        // plus three characters throws StringIndexOutOfBoundsException.
        return WIFI_PREFIX + suffix;
    }

    /**
     * Determines if the device has the correct project name and placement name attributes.
     * @param device The device to check the attributes for.
     * @return TRUE if the device is deployed, FALSE otherwise.
     */
    public static boolean isDeployed(Device device) {
        Map<String, String> attributes = device.getAttributes();

        boolean hasProjectName = attributes.containsKey("projectName");
        boolean hasPlacementName = attributes.containsKey("placementName");

        // Only the presence of both keys counts; their values, even empty ones, are not checked.
        return hasProjectName && hasPlacementName;
    }

    /**
     * Determines if the serial number is associated with a button that can be
     * claimed
     *
     * @param buttonString The device serial number for the button.
     * @return TRUE if the button is a valid claimable button, FALSE otherwise.
     */
    public static boolean isValidDsnForClaim(String buttonString) {
        for (SalsaDevice salsaDevice : OneClickApplication.getSalsaDevices()) {
            // True as soon as any pattern matches the whole string.
            if (buttonString.matches(salsaDevice.getPattern())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines if the serial number is associated with a button that can be
     * configured.
     *
     * @param buttonString The device serial number for the button.
     * @return TRUE if the button is a valid configurable button, FALSE otherwise.
     */
    public static boolean isValidDsnForConfigure(String buttonString) {
        for (SalsaDevice salsaDevice : OneClickApplication.getSalsaDevices()) {
            // Both conditions must hold for the same entry. A match on an entry that needs no
            // configuration keeps searching later entries.
            if (buttonString.matches(salsaDevice.getPattern())
                    && salsaDevice.isNeedsConfiguration()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps an English device type to its localized device type.
     */
    public static String localizeDeviceType(Context context, String englishDeviceTypes) {
        String[] englishDeviceTypeArray = context.getResources().getStringArray(R.array.english_list_of_device_types);
        String[] localizedDevices = context.getResources().getStringArray(R.array.list_of_device_types);
        // This is the inverse of getEnglishDeviceType and relies on the same parallel arrays.
        return localizedDevices[getArrayIndex(englishDeviceTypeArray, englishDeviceTypes)];
    }

    /**
     * Calculate MD5 hash for a string, input string would be saved to ByteArray
     *
     * @param input The string to get the MD5 for.
     * @return A string containing the MD5 of the input string.
     */
    public static String md5(String input) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // & 0xFF maps a negative byte to 0..255. The padding makes every byte two digits,
                // for example 0x05 gives "05", so the result is always 32 characters.
                StringBuilder sb2 = new StringBuilder(Integer.toHexString(anArray & 0xFF));
                while (sb2.length() < 2)
                    sb2.insert(0, "0");
                sb.append(sb2.toString());
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5 digest not found");
            // Logged, then rethrown unchecked so callers need no checked exception.
            throw new RuntimeException("MD5 digest not found", e);
        }
    }

    private static String sha256Checksum(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // toHex yields 64 lowercase hex digits, which the SSID methods slice from the end.
            return toHex(digest.digest(input.getBytes(UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA-256 is unavailable.");
        }
    }

    /**
     * Starts flicking the given view.
     *
     * @param view The UI element to flick.
     */
    public static void startFlick(View view) {
        if (view != null) {
            // Alpha fades from 1 to 0 in 500 ms, REVERSE fades it back, and INFINITE repeats until
            // stopFlick clears it. A null view is ignored.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the time of the blink with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            view.startAnimation(anim);
        }
    }

    /**
     * Stop flicking the input textView
     *
     * @param view The UI element to stop flicking.
     */
    public static void stopFlick(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    public static String toHex(byte[] array) {
        StringBuilder sb = new StringBuilder(array.length * 2);
        for (int i = 0; i < array.length; i++) {
            // toHexString sign-extends a byte. -1 gives "ffffffff", cut to "ff"; 10 gives "a",
            // padded to "0a". Each byte ends as exactly two digits.
            String hex = Integer.toHexString(array[i]);
            if (hex.length() == 1) {
                sb.append("0");
            } else if (hex.length() == 8) {
                // Negative bytes are sign-extended, keep only the last two digits
                hex = hex.substring(6);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String toPercent(double percent) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(1);
        // The input is already on a 0-100 scale, and the percent format multiplies by 100. So
        // 12.34 gives "12.3%" in a US locale; the symbol and separators follow the default locale.
        return nf.format(percent / 100.0);
    }

    /**
     * From the given DSN,
     * a) remove any white space
     * b) add a white space after every 4 characters
     * e.g. Input: "abcd1234efgh5678"
     *      Output: "abcd 1234 efgh 5678"
     *
     * @param dsn The dsn string to prettify.
     * @return The pretty dsn.
     */
    public static String toPrettyDsn(String dsn) {
        if (dsn == null) {
            // null passes through unchanged.
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            int len = dsn.length();
            int idx = 0;
            for (int i = 0; i < len; i++) {
                // Only ' ' is dropped, not other whitespace.
                if (dsn.charAt(i) == ' ') {
                    continue;
                }

                // idx counts kept characters, so input spacing does not shift groups. "ab cd123"
                // gives "abcd 123", and no trailing space is added.
                if (idx > 0 && idx % 4 == 0) {
                    sb.append(' ');
                }

                sb.append(dsn.charAt(i));
                idx++;
            }

            return sb.toString();
        }
    }

    public static int versionCompare(String str1, String str2) throws NumberFormatException {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;

        // A missing part counts as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so "1.10"
        // is greater than "1.9". A non-numeric or empty part throws NumberFormatException. Only
        // -1, 0 or 1 is returned.
        while (i < Math.max(vals1.length, vals2.length)) {
            int v1 = i < vals1.length ? Integer.parseInt(vals1[i]) : 0;
            int v2 = i < vals2.length ? Integer.parseInt(vals2[i]) : 0;
            if (v1 < v2){
                return -1;
            }
            else if (v1 > v2) {
                return 1;
            }
            else {
                i++;
            }
        }

        return 0;
    }
}
