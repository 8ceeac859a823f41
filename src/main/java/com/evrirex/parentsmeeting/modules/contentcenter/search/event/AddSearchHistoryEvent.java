/*
 * Event object whose only payload is a search keyword string.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.event;

public class AddSearchHistoryEvent {

	public String keyWord;
}
