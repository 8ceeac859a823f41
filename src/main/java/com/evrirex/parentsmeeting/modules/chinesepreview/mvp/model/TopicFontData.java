/*
 * Holds an immutable pair of one character and its stroke string, searched by
 * TopicDataInfo.queryFontStrokes.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

public class TopicFontData {

        public final String font;
        public final String strokes;

        public TopicFontData(String font, String strokes) {
            this.font = font;
            this.strokes = strokes;
        }
}
