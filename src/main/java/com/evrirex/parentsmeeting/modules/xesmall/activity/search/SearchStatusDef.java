/*
 * Holds shared constants for the search screens: five numbered search states from 1 to 5, and the
 * string keys keyword, editWord, hotWordSchema, from and homeSearchWord.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search;

public @interface SearchStatusDef {
    public int SEARCH_BEFORE_MIDDLE_PAGER = 1;
    public int SEARCH_ING = 2;
    public int SEARCH_RESULT = 3;
    public int SEARCH_AFTER_EDIT = 4;
    public int SEARCH_AFTER_EDIT_MIDDLE = 5;
    public String KEY_WORD = "keyword";
    public String EDIT_WORD = "editWord";
    public String HOT_WORD_SCHEMA = "hotWordSchema";
    public String FROM = "from";
    public String HOME_SEARCH_WORD = "homeSearchWord";
}
