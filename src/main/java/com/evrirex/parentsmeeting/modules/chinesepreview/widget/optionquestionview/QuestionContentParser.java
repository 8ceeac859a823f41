/*
 * Offers one static parse method, which returns null on every call.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

public class QuestionContentParser {
    public static final String parse(){
        return null;
    }
}
