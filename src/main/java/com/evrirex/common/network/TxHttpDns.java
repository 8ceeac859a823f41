package com.evrirex.common.network;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host for diagnostics (the addresses are logged with load errors).
 */
public class TxHttpDns {

    private static final TxHttpDns INSTANCE = new TxHttpDns();

    public static TxHttpDns getInstance() {
        return INSTANCE;
    }

    /**
     * The addresses of a host (or of the host of a url), comma-separated; "" when it cannot be
     * resolved. Blocks while resolving, so call it off the main thread.
     */
    public String getTxEnterpriseDns(String hostOrUrl) {
        if (TextUtils.isEmpty(hostOrUrl)) {
            return "";
        }
        String host = hostOrUrl.contains("://") ? Uri.parse(hostOrUrl).getHost() : hostOrUrl;
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            StringBuilder addresses = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (addresses.length() > 0) {
                    addresses.append(',');
                }
                addresses.append(address.getHostAddress());
            }
            return addresses.toString();
        } catch (UnknownHostException e) {
            return "";
        }
    }
}
