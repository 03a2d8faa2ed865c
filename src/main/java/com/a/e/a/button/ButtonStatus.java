/*
 * Carries a status report: a numeric status code, which can be compared with the int constants
 * declared here, and a message read from the JSON key "msg" when Gson deserializes it. Lombok
 * generates the getters, equals and hashCode over both fields, and toString.
 */
package com.a.e.a.button;

import com.ixreno.parse.Validatable;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class ButtonStatus implements Validatable {

	public static final int NOT_CONFIGURED = 1;
	public static final int DEREGISTERED = 2;
	public static final int WIFI_ERROR = 3;
	public static final int DHCP_FAIL = 4;
	public static final int DNS_FAIL = 5;
	public static final int AWS_IOT_CONNECT_FAIL = 6;
	public static final int AWS_IOT_HTTP_4XX_ERROR = 7;
	public static final int AWS_IOT_NETWORKING_ERROR = 8;
	public static final int AWS_IOT_HTTP_UNKNOWN_ERROR = 9;
	public static final int FATAL_INTERNAL_ERROR = 10;
	public static final int AWS_IOT_CONNECT_IN_PROGRESS = 11;
	public static final int OTA_IN_PROGRESS = 12;
	public static final int OTA_SUCCESS = 13;
	public static final int AP_MODE = 14;
	public static final int AWS_IOT_SUCCESS = 0;

	/**
	 * A boxed Integer, so it stays null when the input carries no status value.
	 */
	private Integer status;

	@SerializedName("msg")
	private String message;

	/**
	 * The body is empty, so every instance passes, including one whose fields are both null.
	 */
	@Override
	public void validate() {
	}
}
