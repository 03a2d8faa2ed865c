/*
 * Mutable value object describing one request: method, path, operation, region, endpoint, headers,
 * query parameters and body text. equals and hashCode both read all eight fields through their
 * getters, so two requests built separately with the same contents are equal and hash alike. Every
 * field has a setter, so changing one after the object goes into a hash-based set or map changes
 * its hash, and the entry can no longer be found.
 */
package com.amazonaws.iotbutton.salsaService;

import java.util.Map;

public class ConsoleRequest {
    private String contentString;
    private String endpoint;
    private Map<String, String> headers;
    private String method;
    private String operation;
    private Map<String, String> params;
    private String path;
    private String region;

    /**
     * Lets a subclass that overrides this refuse equality with a plain ConsoleRequest, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ConsoleRequest;
    }

    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof ConsoleRequest)) {
            return false;
        }

        ConsoleRequest other = (ConsoleRequest)o;
        // Asks the other object rather than this one, so a subclass on the other side decides
        // whether the comparison may succeed.
        if(!other.canEqual(this)) {
            return false;
        }

        // Maps are compared with Map.equals, which checks entries rather than the implementation,
        // so a HashMap and a TreeMap holding the same pairs match.
        Map<String, String> thisMap = this.getHeaders();
        Map<String, String> otherMap = other.getHeaders();
        // Two nulls count as equal, but null against a non-null value, in either direction, does
        // not.
        if(thisMap == null ? otherMap != null : !thisMap.equals(otherMap)) {
            return false;
        }

        thisMap = this.getParams();
        otherMap = other.getParams();
        if(thisMap == null ? otherMap != null : !thisMap.equals(otherMap)) {
            return false;
        }

        String thisValue = this.getMethod();
        String otherValue = other.getMethod();
        if(thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            return false;
        }

        thisValue = this.getPath();
        otherValue = other.getPath();
        if(thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            return false;
        }

        thisValue = this.getRegion();
        otherValue = other.getRegion();
        if(thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            return false;
        }

        // contentString is compared as exact text, so bodies that differ only in whitespace are
        // unequal.
        thisValue = this.getContentString();
        otherValue = other.getContentString();
        if(thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            return false;
        }

        thisValue = this.getOperation();
        otherValue = other.getOperation();
        if(thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            return false;
        }

        thisValue = this.getEndpoint();
        otherValue = other.getEndpoint();
        if(thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            return false;
        }

        return true;
    }

    public String getContentString() {
        return this.contentString;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getMethod() {
        return this.method;
    }

    public String getOperation() {
        return this.operation;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public String getPath() {
        return this.path;
    }

    public String getRegion() {
        return this.region;
    }

    /**
     * Folds in each field as result*59 plus that field's hash, using 43 for null. With every field
     * null, the first two steps give 59+43=102 and 102*59+43=6061, and later steps wrap silently
     * on int overflow.
     */
    public int hashCode() {
        Map<String, String> headers = this.getHeaders();
        int result = 59 + (headers == null ? 43 : headers.hashCode());
        Map<String, String> params = this.getParams();
        result = result * 59 + (params == null ? 43 : params.hashCode());
        String method = this.getMethod();
        result = result * 59 + (method == null ? 43 : method.hashCode());
        String path = this.getPath();
        result = result * 59 + (path == null ? 43 : path.hashCode());
        String region = this.getRegion();
        result = result * 59 + (region == null ? 43 : region.hashCode());
        String contentString = this.getContentString();
        result = result * 59 + (contentString == null ? 43 : contentString.hashCode());
        String operation = this.getOperation();
        result = result * 59 + (operation == null ? 43 : operation.hashCode());
        String endpoint = this.getEndpoint();
        // Uses exactly the fields that equals compares, so equal requests always get equal hashes.
        return result * 59 + (endpoint == null ? 43 : endpoint.hashCode());
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Stores the caller's map itself, so later edits to that map change this request's equality
     * and hash.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Prints all eight fields in the order equals compares them; null fields appear as the text
     * null.
     */
    public String toString() {
        return "ConsoleRequest(headers=" + this.getHeaders() + ", params=" + this.getParams() + ", method=" + this.getMethod() + ", path=" + this.getPath() + ", region=" + this.getRegion() + ", contentString=" + this.getContentString() + ", operation=" + this.getOperation() + ", endpoint=" + this.getEndpoint() + ")";
    }
}
