/*
 * Bus event asking for a toolbar title; a null title restores the default app name.
 */
package com.tallanor.m.interkpop.events;

public class ChangeTitleBar {

    private String title;
    private boolean isTransparent;

    public ChangeTitleBar(String title, boolean isTransparent) {
        this.title = title;
        this.isTransparent = isTransparent;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTransparent() {
        return isTransparent;
    }
}
