package com.evrirex.common.resident.entity;

/**
 * Where a course click of the resident notification leads, asked at the time of the click.
 */
public class NotificationJumpEntity {

    public String jumpUrl;
    public int courseStat;
}
