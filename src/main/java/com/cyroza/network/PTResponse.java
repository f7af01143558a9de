package com.cyroza.network;

/**
 * Receives a request's result on the main thread.
 */
public interface PTResponse {
    public void onResponse(PTRequest.PTResult result);
}
