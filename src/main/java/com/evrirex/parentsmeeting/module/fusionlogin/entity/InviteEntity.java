/*
 * Holds one invite reward text, bound by fastjson from the JSON key reward_content.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class InviteEntity {
    /**
     * 邀请奖励内容
     */
    @JSONField(name = "reward_content")
    public String inviteTrip;
}
