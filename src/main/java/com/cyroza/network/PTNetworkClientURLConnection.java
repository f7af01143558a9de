/*
 * Runs a PTRequest's HTTP exchange on a new background thread and delivers a PTResult on the main
 * thread. connect calls onConnectStart on the caller's thread. execute then checks connectivity,
 * form-encodes paramMap as a GET query or POST body, and turns the server's JSON or any failure
 * into a result code. On the main thread onConnectStop runs before the response listener, so the
 * two hooks bracket the whole exchange.
 */
package com.cyroza.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.cyroza.PTCommonPlatform;
import com.cyroza.utils.PTDebug;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The network client over HttpURLConnection. The server answers {"code":int, "data":{...}}.
 */
public class PTNetworkClientURLConnection implements PTNetworkClient {
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    /**
     * Shared by all clients; posting to it moves each result from its worker thread onto the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void connect(final PTRequest request) {
        request.onConnectStart();
        new Thread() {
            @Override
            public void run() {
                // execute catches its own I/O and parse failures, so each one ends as a PTResult
                // carrying one of PTRequest's client codes.
                final PTRequest.PTResult result = execute(request);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.onConnectStop();
                        // A request with no response set still gets onConnectStop, and its result
                        // is dropped.
                        if (request.getResponse() != null) {
                            request.getResponse().onResponse(result);
                        }
                    }
                });
            }
        }.start();
    }

    private static boolean networkAvailable() {
        Context context = PTCommonPlatform.getContext();
        // Before PTCommonPlatform.init there is no context to ask, so the check passes and the
        // request is attempted.
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Builds k1=v1&k2=v2 in map order, and a null value becomes "k=". For example, {"a":"x
            // y"} gives "a=x+y". An empty map gives "", which adds no query and sends an empty
            // POST body.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static PTRequest.PTResult execute(PTRequest request) {
        if (!networkAvailable()) {
            return new PTRequest.PTResult(PTRequest.CODE_NETWORK_NOT_AVAILABLE, null);
        }
        HttpURLConnection conn = null;
        try {
            String query = encode(request.paramMap);
            boolean get = "GET".equalsIgnoreCase(request.getRequestMethod());
            String address = request.getRequestAddress();
            if (get && query.length() > 0) {
                address += (address.contains("?") ? "&" : "?") + query;
            }
            PTDebug.log_operation("PTNetworkClient", request.getRequestMethod() + " " + address);
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 gives CODE_HTTP_ERROR without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new PTRequest.PTResult(PTRequest.CODE_HTTP_ERROR, null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // getInt throws JSONException when "code" is missing or not numeric, which gives
            // CODE_BAD_RESPONSE. A missing "data" only leaves the data null.
            return new PTRequest.PTResult(json.getInt("code"), json.optJSONObject("data"));
        } catch (SocketTimeoutException e) {
            // Reached when the 10 s connect timeout or a 15 s read timeout expires.
            return new PTRequest.PTResult(PTRequest.CODE_TIMED_OUT, null);
        } catch (JSONException e) {
            return new PTRequest.PTResult(PTRequest.CODE_BAD_RESPONSE, null);
        } catch (Exception e) {
            PTDebug.log_warning(e);
            return new PTRequest.PTResult(PTRequest.CODE_UNKNOWN_ERROR, null);
        } finally {
            if (conn != null) {
                // Runs on every return path, including the early error results.
                conn.disconnect();
            }
        }
    }
}
