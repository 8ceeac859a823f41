package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JavaScript commands sent to the live room's H5 pages.
 */
public class JsUtils {

    /**
     * Passes a topic message to the page's window.nativeChatTopicListener, if the page has one.
     * A JSON object or array goes as a literal, anything else as a quoted string.
     */
    public static String generateTopicJsCmd(String message) {
        return "javascript:" +
                "if(window.nativeChatTopicListener){" +
                "window.nativeChatTopicListener(" + toJsonArgument(message) + ");" +
                "};";
    }

    private static String toJsonArgument(String message) {
        if (message == null) {
            return "null";
        }
        String json;
        try {
            Object value = new JSONTokener(message).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                json = value.toString();
            } else {
                json = JSONObject.quote(message);
            }
        } catch (JSONException e) {
            json = JSONObject.quote(message);
        }
        // A bare % would be read as an escape when the command is loaded as a URL.
        return json.replace("%", "\\u0025");
    }
}
