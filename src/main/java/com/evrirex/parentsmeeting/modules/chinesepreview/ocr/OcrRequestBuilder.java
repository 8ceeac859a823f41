/*
 * Packs one answer check into a request body and starts sending it. The constructor only stores
 * the fields. execute copies them, plus the fixed sid, into a JSON object and wraps its text
 * between two marker lines. It then hands that text to a new OcrRequestPoster, which starts at
 * once on a pool thread.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.ocr;

import org.json.JSONObject;

public class OcrRequestBuilder {

    static final String SID = "YOUR_OCR_SID";

    private String standAns;
    private String token;
    private int problemKind;
    private int viewW;
    private int viewH;
    private String movePixels;

    public OcrRequestBuilder(String standAns, String token, int problemKind, int viewW, int viewH, String movePixels) {
        this.standAns = standAns;
        this.token = token;
        this.problemKind = problemKind;
        this.viewW = viewW;
        this.viewH = viewH;
        this.movePixels = movePixels;
    }

    /**
     * Returns the poster already queued on the pool, and the listener hears the outcome later
     * through it.
     */
    public OcrRequestPoster execute(OcrRequestListener listener) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("sid", SID);
            jo.put("standAns", standAns);
            jo.put("token", token);
            jo.put("problemKind", problemKind);
            jo.put("viewW", viewW);
            jo.put("viewH", viewH);
            jo.put("movePixels", movePixels);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String boundaryTemplate = "\r\n--PP**OCR**LIB_a\r\n" + jo.toString() + "\r\n--PP**OCR**LIB_b\r\n";

        OcrRequestPoster poster = new OcrRequestPoster(boundaryTemplate, listener);
        poster.runOnThread();
        return poster;
    }

}
