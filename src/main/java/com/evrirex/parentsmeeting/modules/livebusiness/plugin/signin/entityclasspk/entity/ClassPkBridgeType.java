/*
 * Lists the class PK bridge message type strings, such as round end, PK result and the statistics
 * steps; the fields are static but not final.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

/**
 * 实体课
 *
 */
public class ClassPkBridgeType {
    public static String ROUND_END = "roundEnd";//回合结束
    public static String PKRESULT = "pkResult";//显示pk结果
    public static String PKLIST = "pkList";
    public static String SIGNEND = "signEnd";
    public static String INTERACTSTATISTICS = "interactStatistics";
    public static String STATISTICS = "statistics";
    public static String STATISTICS_END = "statisticsEnd";
    public static String STATISTICSPROCESS = "statisticsProcess";
}
