package com.cyroza.network;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request: its address, method (POST unless set) and parameters. connect() hands it to a
 * network client, which calls onConnectStart() on the calling thread, does the HTTP work off the
 * main thread, then calls onConnectStop() and the response on the main thread.
 */
public class PTRequest {

    /**
     * Codes below 0 and 0 itself come from the server's "code"; the client's own are these.
     */
    public static final int CODE_NETWORK_NOT_AVAILABLE = 1;
    public static final int CODE_TIMED_OUT = 2;
    public static final int CODE_HTTP_ERROR = 4;
    public static final int CODE_UNKNOWN_ERROR = 5;
    public static final int CODE_BAD_RESPONSE = 6;

    public static class PTResult {
        private final int code;
        private final JSONObject data;

        public PTResult(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getData() {
            return data;
        }
    }

    protected Map<String, String> paramMap = new HashMap<String, String>();
    private String requestAddress;
    private String requestMethod = "POST";
    private PTResponse response;
    private volatile boolean interrupted = false;

    public PTRequest addParam(String key, String value) {
        paramMap.put(key, value);
        return this;
    }

    public void setRequestAddress(String address) {
        this.requestAddress = address;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public void setRequestMethod(String method) {
        this.requestMethod = method;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public PTRequest setResponse(PTResponse response) {
        this.response = response;
        return this;
    }

    PTResponse getResponse() {
        return response;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void connect() {
        PTNetworkClientFactory.newClient().connect(this);
    }

    protected void onConnectStart() {
    }

    protected void onConnectStop() {
    }
}
