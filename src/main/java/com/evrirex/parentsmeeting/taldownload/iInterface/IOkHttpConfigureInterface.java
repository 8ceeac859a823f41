package com.evrirex.parentsmeeting.taldownload.iInterface;

import java.util.List;

import okhttp3.Dns;
import okhttp3.Protocol;

/**
 * Lets the app choose the protocols and the DNS of the downloader's OkHttp client. A null answer
 * keeps OkHttp's default.
 */
public interface IOkHttpConfigureInterface {

    List<Protocol> protocols();

    Dns dns();
}
