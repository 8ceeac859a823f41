/*
 * Interaction message payload made of public fields: a subType, comment and reply info, a feed and
 * tips text. Nested types hold the comment, sell and feed details.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

import android.text.TextUtils;

public class MsgInteractionEntity extends MsgTypeEntity {

    /**
     * 业务内部区分
     */
    public int subType;

    public MsgCommentInfo commentInfo;

    public MsgCommentInfo replyInfo;

    public MsgFeedInfo feed;

    /**
     * False when feed is null or its itemId is null or empty, so a feed object without an itemId
     * counts as absent.
     */
    public boolean isHasFeed() {
        return !(feed == null || TextUtils.isEmpty(feed.itemId));
    }

    public String tipsInfo;

    public static class MsgCommentInfo {

        /**
         * Starts as an empty string, so unlike the other strings in these nested types it is not
         * null unless something assigns null.
         */
        public String content = "";

        public String faceUrl;

        public String jumpUrl;

        public int subType;

        public int showReciterIcon;

        public MsgSellInfo sellInfo;


    }

    public static class MsgSellInfo {
        public String sellName;
        public String icon;
        public String jumpUrl;
    }

    public static class MsgFeedInfo {
        public String creatorName;

        public String title;

        public String creatorJumpUrl;

        public String detailJumpUrl;

        public String itemId;

        public String cover;
    }

}
