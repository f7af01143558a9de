/*
 * Each call returns a new PTNetworkClientURLConnection, which PTRequest.connect uses.
 */
package com.cyroza.network;

public class PTNetworkClientFactory {

    public static PTNetworkClient newClient() {
        return new PTNetworkClientURLConnection();
    }
}
