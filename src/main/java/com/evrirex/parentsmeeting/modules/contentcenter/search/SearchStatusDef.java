/*
 * Shared constants for the search screens: numeric page states plus the intent, bundle and JSON
 * key names such as keyword and from.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search;

/**
 * desc: 搜索页面各种状态
 */
public @interface SearchStatusDef {
    int SEARCH_BEFORE_MIDDLE_PAGER = 1;
    int SEARCH_ING = 2;
    int SEARCH_RESULT = 3;
    int SEARCH_AFTER_EDIT = 4;
    int SEARCH_AFTER_EDIT_MIDDLE = 5;

    String KEY_WORD = "keyword";
    String FROM = "from";
    String HOME_SEARCH_WORD = "homeSearchWord";
    String HOT_WORD_SCHEMA = "hotWordSchema";
    String EDIT_WORD ="editWord";
}
