/*
 * Only stores its three arguments; nothing here reads the configuration.
 */
package com.amazonaws.mobileconnectors.pinpoint;

import android.content.Context;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * Stand-in for the maker's analytics SDK configuration (an analytics service, not rebuilt).
 */
public class PinpointConfiguration {

    final Context context;
    final CognitoCredentialsProvider credentialsProvider;
    final AWSConfiguration configuration;

    public PinpointConfiguration(Context context, CognitoCredentialsProvider credentialsProvider,
                                 AWSConfiguration configuration) {
        this.context = context;
        this.credentialsProvider = credentialsProvider;
        this.configuration = configuration;
    }
}
