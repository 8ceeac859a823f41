/*
 * One callback that receives a JSON content object together with an integer result code.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

import org.json.JSONObject;

public interface IStopQuestionSwichToOTher {
    void stopQuestionSwichToOTher(JSONObject contentObj, int result);
}
