/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open): creates the Douyin API. The API it
 * gives reaches no Douyin app: Douyin counts as not installed (so callers report the share as
 * failed), no share is sent and every intent is handed back as one that holds no Douyin response.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public final class DouYinOpenApiFactory {

    private DouYinOpenApiFactory() {
    }

    public static void init(DouYinOpenConfig config) {
        // No Douyin app is reached, so the client key is never sent anywhere.
    }

    public static DouYinOpenApi create(Activity activity) {
        return new UnavailableApi();
    }

    private static final class UnavailableApi implements DouYinOpenApi {

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (handler != null) {
                handler.onErrorIntent(intent);
            }
            return false;
        }

        @Override
        public boolean share(Share.Request request) {
            return false;
        }

        @Override
        public boolean isAppInstalled() {
            return false;
        }

        @Override
        public boolean isAppSupportMixShare() {
            return false;
        }
    }
}
