package com.evrirex.common.redpoint;

/**
 * The function points the app shows red points for, and the keys that stand for several.
 */
public class DigitRedPointRelationConfig {

    /**
     * The mine tab of the home page.
     */
    public static final String MINE_TAB = "1004";
    /**
     * The tools of the mine page: every function point under the mine tab.
     */
    public static final String MINE_TOOLS = "-1004";
    /**
     * The message center.
     */
    public static final String MESSAGE_CENTER = "119";

    public static void init() {
        DigitRedPointRelationManager.getInstance().putChildRelation(MINE_TOOLS, MINE_TAB);
    }
}
