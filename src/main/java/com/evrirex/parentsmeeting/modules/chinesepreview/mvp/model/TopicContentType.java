/*
 * Holds string codes for two content kinds, compared with equals.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

public class TopicContentType {
    public final static String Learning = "1";
    // 学习型
    public final static String Practice = "2";
    //练习型
}
