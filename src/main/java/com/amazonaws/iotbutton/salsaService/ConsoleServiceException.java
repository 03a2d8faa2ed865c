/*
 * Runtime failure of a console service call that can also carry the error code and HTTP status
 * parsed from a failed response; these stay null and 0 until their setters are called.
 */
package com.amazonaws.iotbutton.salsaService;

public class ConsoleServiceException extends RuntimeException {

    /* Error code in the response */
    private String code;

    /* Http status code of the response */
    private int statusCode;

    public ConsoleServiceException(String message) {
        super(message);
    }

    public ConsoleServiceException(String message, Exception e) {
        super(message, e);
    }


    public String getErrorCode() {
        return code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorCode(String code) {
        this.code = code;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
