/*
 * Receives the outcome of one OCR post on the main thread.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.ocr;

public interface OcrRequestListener {

    void onRequestSuccess(OcrRequestResult result);

    void onRequestFailure();

}
