package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard;

/**
 * The item of a small intimate card (template read by FollowIntimateSmall2DataParser).
 */
public class Small2Entity {
}
