/*
 * Integer search-type codes and the sortType key string shared by search code.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search;

public class SearchCon {
    public static final int SEARCH_TYPE_COURSE = 1;
    public static final int SEARCH_TYPE_OP = 2;
    public static final int SEARCH_TYPE_RECOMMEND = 3;

    public static final String SEARCH_KEY_SORT_TYPE = "sortType";
}
