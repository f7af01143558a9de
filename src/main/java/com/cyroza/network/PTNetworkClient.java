/*
 * Contract for running a PTRequest; PTNetworkClientFactory supplies the implementation.
 */
package com.cyroza.network;

public interface PTNetworkClient {
    public void connect(PTRequest request);
}
