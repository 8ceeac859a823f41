/*
 * The same message and load-error callbacks as the three-method bridge listener, but with no
 * gold-type argument and no close callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

import org.json.JSONObject;

public interface H5JsBridgeCallListener {
    public void postCourseMessageFromJsBrage(String module, final JSONObject contentObj);

    public void loadH5Error(boolean loadError, String fromName);
}
