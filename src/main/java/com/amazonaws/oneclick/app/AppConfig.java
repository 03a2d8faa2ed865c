/*
 * Holds the app's fixed settings as public constants: the Cognito pool and region, store and terms
 * addresses, blueprint names, the Lambda action and function-name prefixes, and production and
 * debug pairs for Lambda statement ids and principals.
 */
package com.amazonaws.oneclick.app;

import com.amazonaws.regions.Regions;

/**
 * This contains constants configuring the app.
 */
public class AppConfig {

    public static final String VERSION = "1.0";

    public static final String METADATA_URL = "https://metadata.example/app-public";

    // Cognito Constants
    public static final String POOL_ID = "COGNITO_IDENTITY_POOL_ID";

    public static final Regions COGNITO_REGION = Regions.US_WEST_2;

    public static final String MARKET_URL = "market://details?id=com.example.oneclick";
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.oneclick";

    // Blueprint names
    public static final String EMAIL_BLUEPRINT_NAME = "button.onClick:sendEmail";
    public static final String SMS_BLUEPRINT_NAME = "button.onClick:sendText";

    // AWS Lambda actions
    public static final String LAMBDA_ACTION = "lambda:InvokeFunction";

    // Lambda Statement Ids
    public static final String PROD_STATEMENT_ID = "iot1click-lambda-invocation";
    public static final String DEBUG_STATEMENT_ID = "iot1click-lambda-invocation-internal";

    // Regexs
    public static final String NAME_PATTERN = "^[0-9A-Za-z_-]+$";
    /**
     * A claim code is C- followed by exactly ten digits or uppercase letters other than I, O, Y
     * and Z. So C-0123456789 matches and C-012345678I does not. NAME_PATTERN above needs at least
     * one letter, digit, underscore or hyphen, so an empty name fails.
     */
    public static final String CLAIM_CODE_PATTERN = "^C-[0-9A-HJ-NP-X]{10}$";

    // Lambda function names and their prefixes
    public static final String EMAIL_LAMBDA_FUNCTION_NAME_PREFIX = "iot1click_onclick_email_";
    public static final String SMS_LAMBDA_FUNCTION_NAME_PREFIX = "iot1click_onclick_sms_";

    // Lambda Principals
    public static final String PROD_LAMBDA_PRINCIPAL = "iot1click.amazonaws.com";
    public static final String DEBUG_LAMBDA_PRINCIPAL = "iot1click.internal.example";

    public static final String ENTERPRISE_TERMS_URL = "https://vendor.example/iot/button/enterprise/terms/";
}
