package com.peltetra.Util;

/**
 * The answer of a request to the SDK server: its body, or an error when none came.
 */
public interface SdkHttpListener {
    void onResponse(String response);

    void onError();
}
