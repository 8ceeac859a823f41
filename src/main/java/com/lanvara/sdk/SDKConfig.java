package com.lanvara.sdk;

/**
 * The device service's environment: 2 is release, other values test.
 */
public class SDKConfig {

    public static final int ENV = 2;

    public static final String API_URL_HOST = ENV == 2 ? "https://api.speaker.example" : "http://test-api.speaker.example";
}
