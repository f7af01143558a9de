package com.peltetra.framework;

/**
 * The outcome of a plug-in's init or login, with the code and message it reports.
 */
public interface ILoginCallback {
    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
