/*
 * Connects java.net cookie handling to the Android WebView cookie store. put copies cookies from
 * response headers into that store, and get reads them back for outgoing requests. Neither
 * override consults the store or policy given to the superclass, so for these two calls the
 * WebView store is the only place cookies live.
 */
package com.amazonaws.iotbutton.salsaService;

import android.webkit.CookieManager;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net cookie handler over the WebView's cookie store, so that HTTP clients send and keep
 * the cookies of the sign-in page.
 */
public class WebkitCookieManagerProxy extends java.net.CookieManager {

    private final CookieManager webkitCookieManager = CookieManager.getInstance();

    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // Null input is ignored rather than rejected, so nothing is stored.
        if (uri == null || responseHeaders == null) {
            return;
        }
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String name = header.getKey();
            // Names are compared ignoring case, because HTTP field names are case-insensitive;
            // both cookie header forms are passed on.
            if (name != null && (name.equalsIgnoreCase("Set-Cookie") || name.equalsIgnoreCase("Set-Cookie2"))) {
                for (String value : header.getValue()) {
                    // Each header value is handed over whole, with the full request URI as the
                    // cookie's URL.
                    webkitCookieManager.setCookie(uri.toString(), value);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        Map<String, List<String>> result = new HashMap<>();
        // Request headers are ignored. The result has one Cookie entry with the WebView's joined
        // cookie string, or is empty when the WebView has no cookie for this URI.
        String cookie = webkitCookieManager.getCookie(uri.toString());
        if (cookie != null) {
            result.put("Cookie", Collections.singletonList(cookie));
        }
        return result;
    }
}
