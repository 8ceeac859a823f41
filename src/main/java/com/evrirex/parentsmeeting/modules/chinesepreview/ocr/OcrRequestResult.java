/*
 * Holds one parsed OCR reply, built by OcrRequestPoster: the top-level fields, the raw reply text
 * and the first text and norScore entries.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.ocr;

public class OcrRequestResult {
    public final int status;
    public final int errorStroke;
    public final String token;
    public final String errorMsg;
    public final String response;
    public final String fontText;
    public final int norScore;

    public OcrRequestResult(int status,int errorStroke,String token,String msg,String json,String txt,int score) {
        this.status = status;
        this.errorStroke = errorStroke;
        this.token = token;
        this.errorMsg = msg;
        this.response = json;
        this.fontText = txt;
        this.norScore = score;
    }

}
