/*
 * Gson deserializer that builds EndpointData from a JSON object. It rewrites keyMgmt WPA2_PSK to
 * WPA_PSK before reading the fields. It wraps the ssid in double quotes and maps keyMgmt through
 * WifiKeyManagement.valueOf. It defaults a missing frequency to 0 and a missing signal strength to
 * -100. deserialize delegates straight to deserializeNetwork.
 */
package com.ixreno.parse;

import com.iot.setup.network.EndpointData;
import com.iot.setup.network.WifiKeyManagement;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class WifiNetworkDeserializer implements JsonDeserializer<EndpointData> {

    final private Gson gson;

    public WifiNetworkDeserializer() {
        this.gson = new Gson();
    }

    public EndpointData deserializeNetwork(final JsonElement json, final Type typeOfT,
                                           final JsonDeserializationContext context) throws JsonParseException {
        // Upon encountering WPA2_PSK, update keyMgmt to WPA_PSK
        if (new JsonPrimitive("WPA2_PSK").equals(json.getAsJsonObject().get("keyMgmt"))) {
            // Only a keyMgmt of WPA2_PSK is rewritten, in the caller's JsonElement in place. An
            // input that is not an object throws IllegalStateException.
            json.getAsJsonObject().addProperty("keyMgmt", WifiKeyManagement.WPA_PSK.toString());
        }

        final JsonObject jsonObject = json.getAsJsonObject();
        // For example, ssid home becomes "home" with the quotes included. A missing ssid makes get
        // return null and throws NullPointerException.
        final String ssid = getQuotedString(jsonObject.get("ssid").getAsString());
        // A name that is not a WifiKeyManagement constant throws IllegalArgumentException. Because
        // of the rewrite above, WPA2_PSK arrives here as WPA_PSK.
        final WifiKeyManagement wifiKeyManagement = WifiKeyManagement.valueOf(
                jsonObject.get("keyMgmt").getAsString());
        // An absent freqMhz becomes 0. A present value that is not a number makes getAsInt throw.
        final int frequencyMhz = jsonObject.has("freqMhz") ?
                jsonObject.get("freqMhz").getAsInt() : 0;
        // An absent rssi defaults to -100 dBm.
        final int signalStrengthDbm = jsonObject.has("rssi") ?
                jsonObject.get("rssi").getAsInt() : -100;


        return new EndpointData(ssid, wifiKeyManagement, frequencyMhz, signalStrengthDbm);
    }

    /**
     * Adds quotes unconditionally, so an ssid that already has them ends up double-quoted.
     */
    private String getQuotedString(final String str) {
        return "\"" + str + "\"";
    }

    @Override
    public EndpointData deserialize(final JsonElement json, final Type typeOfT,
                                             final JsonDeserializationContext context) throws JsonParseException {
        return deserializeNetwork(json, typeOfT, context);
    }
}
