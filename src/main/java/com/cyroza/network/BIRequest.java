/*
 * Builds a GET request whose parameters are packed into one query value, then turns the network
 * result into a call to the subclass's onSuccess or onFailed. The response handler reads the
 * "code" and "message" fields of the returned JSON. A nonzero transport code instead leads to at
 * most one retry against NetworkUtil's backup host, tracked by the firstConnect flag that the
 * handler shares with the request.
 */
package com.cyroza.network;

import com.cyroza.utils.PTLog;
import com.cyroza.utils.PTMD5Util;
import com.tellano.network.NetworkUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BIRequest extends PTRequest {

    private static final String TAG = "BIRequest";
    protected String GET_DATA_KEY = "a";
    /**
     * Set to false on the first transport failure, so a failure of the backup attempt goes to
     * onFailed instead of retrying again.
     */
    private boolean firstConnect = true;

    public BIRequest(String method, Map<String, String> data) {
        setRequestAddress(method);
        // Field initializers of this class run before this constructor body, so GET_DATA_KEY is
        // "a" here; a subclass that assigns it in its own initializer does so only after this line
        // has run.
        addParam(GET_DATA_KEY, NetworkUtil.makeDataString(data));
        setRequestMethod("GET");

        setResponse(new PTResponse() {
            @Override
            public void onResponse(PTResult result) {
                int netCode = result.getCode();
                JSONObject json = result.getData();
                // A transport code of 0 only means a body arrived; the server's own "code" field
                // decides success, and a body without "code" or "message" ends in
                // CODE_BAD_RESPONSE.
                if (netCode == 0) {
                    try {
                        int coreErrcode = json.getInt("code");
                        String coreMessage = json.getString("message");

                        if (coreErrcode == 0) {
                            onSuccess(coreErrcode, coreMessage);
                        } else {
                            onFailed(coreErrcode, coreMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailed(CODE_BAD_RESPONSE, "");
                    }
                } else {
                    // On the first timeout, HTTP error or unknown error, retry once against the backup host
                    if (netCode != 0 && firstConnect) {
                        firstConnect = false;
                        if (result.getCode() == CODE_TIMED_OUT || result.getCode() == CODE_HTTP_ERROR || result.getCode() == CODE_UNKNOWN_ERROR) {
                            String address = getRequestAddress();
                            int index = address.indexOf("/bi-agent");
                            if (index > 0) {
                                String secondUrl = address.substring(index, address.length());
                                String url = "http://" + NetworkUtil.sBiHostAddressBackup + secondUrl;
                                PTLog.tag(TAG).d("backup" + url);
                                setRequestAddress(url);
                                setRequestMethod("GET");
                                connect();
                            } else {
                                onFailed(netCode, "Unknown Error");
                            }
                        } else {
                            onFailed(netCode, "Unknown Error");
                        }
                    } else {
                        onFailed(netCode, "Unknown Error");
                    }
                }
            }
        });
    }


    /**
     * Joins the entries in the TreeMap's ascending key order as key=value with no separator,
     * appends key and returns the MD5 hash; {b=2, a=1} with key "K" hashes "a=1b=2K".
     */
    private String getSign(TreeMap<String, String> map, String key) {
        String sx = "";

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();

            if (sx.equals("")) {
                sx = k + "=" + v;
            } else {
                sx = sx + k + "=" + v;
            }
        }
        sx = sx + key;
        return PTMD5Util.md5(sx);
    }

    @Override
    public void connect() {
        // A new client is created on each call, so the retry above can call connect again on the
        // same request after changing its address.
        new PTNetworkClientURLConnection().connect(this);
    }

    protected abstract void onSuccess(int code, String message);

    protected abstract void onFailed(int code, String message);
}
