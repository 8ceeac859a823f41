/*
 * Parses a page's JSON list of picture urls and opens the image viewer on it, or hands a list to
 * the homework paper viewer by reflection. showImages accepts either a bare array or an object
 * with urls and index. It clamps the index into the list before starting ImageDetailActivity.
 */
package com.evrirex.parentsmeeting.module.browser.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.parentsmeeting.module.browser.activity.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the pictures of a web page full screen.
 */
public class ShowWebImage {

    /**
     * @param imgs the page's JSON: a list of urls, or {"urls":[...],"index":n} to start at the
     *             n-th one
     */
    public static void showImages(Activity activity, String imgs) {
        if (activity == null || TextUtils.isEmpty(imgs)) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        int index = 0;
        try {
            JSONArray array;
            String text = imgs.trim();
            // The first character of the trimmed text picks the form: an array always starts at
            // picture 0, and anything else has to parse as an object.
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                array = object.optJSONArray("urls");
                // optInt gives 0 when index is missing or not a number.
                index = object.optInt("index");
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                urls.add(array.optString(i));
            }
        } catch (JSONException e) {
            // Malformed JSON opens nothing.
            e.printStackTrace();
            return;
        }
        // An object without urls, or an empty array, opens nothing.
        if (urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra("imagePath", urls);
        // The index is clamped into the list: with 3 urls, 7 becomes 2 and -1 becomes 0.
        intent.putExtra("mark", Math.max(0, Math.min(index, urls.size() - 1)));
        activity.startActivity(intent);
    }

    /**
     * Opens the pictures in the homework paper module's viewer, starting at index.
     */
    public static void openHomeWorkPaperTestImageDetailActivity(Activity activity, List<String> urls, int index) {
        // The class and method are looked up by name at run time, so these parameter types must
        // match that method's signature exactly; the two empty strings fill its String parameters.
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperImageDetailActivity",
                "openHomeWorkPaperTestImageDetailActivity",
                new Class[]{Context.class, List.class, String.class, String.class, int.class},
                new Object[]{activity, urls, "", "", index});
    }
}
