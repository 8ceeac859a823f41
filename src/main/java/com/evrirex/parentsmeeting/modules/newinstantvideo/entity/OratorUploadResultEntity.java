package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

/**
 * Answer of the server when the addresses of an uploaded speech video (video and cover) were
 * handed in; the upload step only needs to know that it arrived.
 */
public class OratorUploadResultEntity {
}
