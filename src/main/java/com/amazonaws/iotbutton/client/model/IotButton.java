/*
 * Carries one button's identity and cloud settings and can be flattened into an Android Parcel.
 * The serial (dsn) is fixed at construction and the thing name is derived from it, while the name,
 * endpoint prefix, region, certificate, private key and function ARN are filled in later through
 * setters. writeToParcel and the private Parcel constructor must handle the eight strings in the
 * same order, because a Parcel is read back by position, not by name.
 */
package com.amazonaws.iotbutton.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IotButton implements Parcelable {
    private static final String PREFIX = "iotbutton_";
    private String certificatePem;
    private final String dsn;
    private String endpointPrefix;
    private String lambdaFunctionArn;
    private String name;
    private String privateKey;
    private String region;
    private String thingName;
    /**
     * Android uses this static CREATOR field to rebuild instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<IotButton> CREATOR = new Creator<IotButton>() {
        public IotButton createFromParcel(Parcel source) {
            return new IotButton(source);
        }

        public IotButton[] newArray(int size) {
            return new IotButton[size];
        }
    };

    /**
     * Restores each field as written, including a thingName changed by setThingName, instead of
     * deriving it again from dsn.
     */
    private IotButton(Parcel parcel) {
        this.dsn = parcel.readString();
        this.name = parcel.readString();
        this.endpointPrefix = parcel.readString();
        this.region = parcel.readString();
        this.thingName = parcel.readString();
        this.certificatePem = parcel.readString();
        this.privateKey = parcel.readString();
        this.lambdaFunctionArn = parcel.readString();
    }

    public IotButton(String dsn) {
        this.dsn = dsn;
        // A new button always gets the derived thing name, which can be replaced later through
        // setThingName.
        this.thingName = getThingNameFromDsn(dsn);
    }

    public static final String getThingNameFromDsn(String dsn) {
        // For dsn X1 this returns iotbutton_X1; a null dsn yields iotbutton_null through string
        // concatenation.
        return "iotbutton_" + dsn;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getCertificatePem() {
        return this.certificatePem;
    }

    public String getDsn() {
        return this.dsn;
    }

    public String getEndpointPrefix() {
        return this.endpointPrefix;
    }

    public String getLambdaFunctionArn() {
        return this.lambdaFunctionArn;
    }

    public String getName() {
        return this.name;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    public String getRegion() {
        return this.region;
    }

    public String getThingName() {
        return this.thingName;
    }

    public void setCertificatePem(String certificatePem) {
        this.certificatePem = certificatePem;
    }

    public void setEndpointPrefix(String endpointPrefix) {
        this.endpointPrefix = endpointPrefix;
    }

    public void setLambdaFunctionArn(String lambdaFunctionArn) {
        this.lambdaFunctionArn = lambdaFunctionArn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.dsn);
        parcel.writeString(this.name);
        parcel.writeString(this.endpointPrefix);
        parcel.writeString(this.region);
        parcel.writeString(this.thingName);
        parcel.writeString(this.certificatePem);
        parcel.writeString(this.privateKey);
        parcel.writeString(this.lambdaFunctionArn);
    }
}
