/*
 * Process-wide mutable flags and host settings, plus a fixed service base path.
 */
package com.tellano.engine.controller;

public class Constants {
    public static boolean DEBUG = true;

    public static boolean toolBar_control = false;

    public static String HOST_ADDRESS = "";

    public static final String BASE_SERVICE = "/gamesdk-server" ;
}
