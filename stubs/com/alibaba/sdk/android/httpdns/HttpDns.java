/*
 * Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns): gives the resolver service of an
 * account. The HTTPDNS servers are not reached from here, see HttpDnsService.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public final class HttpDns {

    private HttpDns() {
    }

    public static HttpDnsService getService(Context context, String accountId) {
        return new HttpDnsService();
    }
}
