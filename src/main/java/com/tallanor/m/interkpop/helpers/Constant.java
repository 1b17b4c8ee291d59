/*
 * Shared REST settings: a fifteen-second timeout, the base URL and the feed path.
 */
package com.tallanor.m.interkpop.helpers;

public class Constant {

    public static final int REST_TIME_OUT = 15000; //ms

    public static final String BASE_URL = "http://demo.example/interkpop/";

    public static final String REQ_FEED = "feed";

}
