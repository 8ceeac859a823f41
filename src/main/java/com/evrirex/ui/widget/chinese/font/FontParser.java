package com.evrirex.ui.widget.chinese.font;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a character's strokes. The tree gives no stroke format, so this is the project's own and
 * plainest one: a JSON object {"strokes":[[x0,y0,x1,y1,...], ...]} (or the bare array), one array
 * per stroke in writing order, each the stroke's median line as x,y pairs in a box of BOX units
 * (x to the right, y down).
 */
public class FontParser {

    /** The side of the box the points are given in. */
    public static final int BOX = 1000;

    public static List<FontStroke> getFontStrokes(String json) throws JSONException {
        String text = json.trim();
        JSONArray strokes = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).getJSONArray("strokes");
        List<FontStroke> list = new ArrayList<>();
        for (int i = 0; i < strokes.length(); i++) {
            JSONArray points = strokes.getJSONArray(i);
            PathData median = new PathData();
            for (int j = 0; j + 1 < points.length(); j += 2) {
                median.add((float) points.getDouble(j), (float) points.getDouble(j + 1));
            }
            list.add(new FontStroke(median));
        }
        return list;
    }
}
