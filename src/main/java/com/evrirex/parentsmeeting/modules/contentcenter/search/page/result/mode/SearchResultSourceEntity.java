/*
 * Plain public holder for the source ids of the channel, content, course and creator sections.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

public class SearchResultSourceEntity {
    public String channelSourceId;
    public String contentSourceId;
    public String courseSourceId;
    public String creatorSourceId;
}
