package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

/**
 * One moment of the "contentList" of a search result.
 */
public class SearchResultFollowEntity {
}
