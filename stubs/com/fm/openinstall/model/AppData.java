/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall): the channel and custom data of an install
 * or wake-up.
 */
package com.fm.openinstall.model;

public class AppData {

    private String channel;
    private String data;

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
