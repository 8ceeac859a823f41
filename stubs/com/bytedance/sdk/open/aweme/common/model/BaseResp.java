/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open): Douyin's response to a request; an
 * errorCode of 0 means success.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public int errorCode;
}
