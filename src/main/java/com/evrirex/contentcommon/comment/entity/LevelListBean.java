/*
 * Pairs a user id with that user's numeric level.
 */
package com.evrirex.contentcommon.comment.entity;

public class LevelListBean {
    public String userId;
    public int level;
}
