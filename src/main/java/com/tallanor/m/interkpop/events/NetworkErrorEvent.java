/*
 * Carries one request string, set at construction and read through getRequest.
 */
package com.tallanor.m.interkpop.events;

public class NetworkErrorEvent {

    private String request;

    public NetworkErrorEvent(String request) {
        this.request = request;
    }

    public String getRequest() {
        return request;
    }
}
