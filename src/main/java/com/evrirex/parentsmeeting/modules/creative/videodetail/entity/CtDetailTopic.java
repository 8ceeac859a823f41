/*
 * Plain topic record with public id, title and jump URL strings, all null by default.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CtDetailTopic {
    public String topicId;
    public String title;
    public String jumpUrl;
}
