/*
 * Holds the endpoint address that OcrRequestPoster opens for POSTs.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.ocr;

public class OcrConfig {
    public static final String ORC_REQUEST_URL = "http://ocr-service.example";
}
