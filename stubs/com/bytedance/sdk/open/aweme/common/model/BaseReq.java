/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open): a request that Douyin sends to the
 * app. The app only receives it as a parameter.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
