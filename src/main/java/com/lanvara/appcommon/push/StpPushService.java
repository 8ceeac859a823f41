package com.lanvara.appcommon.push;

import com.igexin.sdk.PushService;

/**
 * 个推的服务
 */
public class StpPushService extends PushService {

}
