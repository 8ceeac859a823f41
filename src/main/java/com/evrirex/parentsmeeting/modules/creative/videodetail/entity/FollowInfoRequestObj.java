package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * A follow or unfollow of a creator: the creator, the type (1 follow, 2 unfollow) and the channel
 * it came from.
 */
public class FollowInfoRequestObj {

    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_UNFOLLOW = 2;

    private int creatorId;
    private int type;
    private String followChannel;

    public FollowInfoRequestObj(int creatorId, int type, String followChannel) {
        this.creatorId = creatorId;
        this.type = type;
        this.followChannel = followChannel;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public int getType() {
        return type;
    }

    public String getFollowChannel() {
        return followChannel;
    }
}
