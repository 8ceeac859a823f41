/*
 * Holds the key names for the lecturer follow and info links. The private constructor prevents
 * instantiation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow;

/**
 * 关注相关常量
 *
 */
public final class FollowConstants {

    private FollowConstants() {

    }

    /**
     * 讲师关注链接Key
     */
    public static final String LEC_CREATOR_FOLLOW_URL_KEY = "creatorFollowUrl";

    /**
     * 讲师信息链接Key
     */
    public static final String LEC_CREATOR_INFO_URL_KEY = "creatorInfoUrl";
}
