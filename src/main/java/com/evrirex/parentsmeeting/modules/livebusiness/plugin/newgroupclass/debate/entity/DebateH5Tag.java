/*
 * Four string constants that name message tags for the debate flow; each constant's value is
 * spelled exactly like its field name, so the identifier and the tag text always match.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class DebateH5Tag {

    /**
     * 开始匹配对手
     */
    public static final String matchDebater = "matchDebater";

    /**
     * 匹配对手成功
     */
    public static final String splitGroups = "splitGroups";

    /**
     * 辩论结果
     */
    public static final String debateResult = "debateResult";

    /**
     * 辩论结束
     */
    public static final String debateEnd = "debateEnd";
}
