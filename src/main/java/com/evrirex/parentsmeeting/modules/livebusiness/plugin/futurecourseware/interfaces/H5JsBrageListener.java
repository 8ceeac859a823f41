/*
 * Callbacks for a JavaScript bridge: forward a module's JSON message with a gold type, close the
 * view, report load errors with a source name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

import org.json.JSONObject;

public interface H5JsBrageListener {
    public void postCourseMessageFromJsBrage(String module, final JSONObject contentObj, final int liveGoldType);

    public void closeH5View();

    public void loadH5Error(boolean loadError, String fromName);
}
