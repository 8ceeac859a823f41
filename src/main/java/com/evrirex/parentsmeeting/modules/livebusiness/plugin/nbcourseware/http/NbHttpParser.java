/*
 * Turns server responses into entities: parseNbTestInfo reads experiment details and
 * pareNbAnswerResult reads scoring fields. Each method creates its result first and fills it
 * inside a try block. If something fails partway, the exception is printed and the partly filled
 * object is still returned, never null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbAnswerResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NbHttpParser extends HttpResponseParser {

    public static NbExperimentEntity parseNbTestInfo(ResponseEntity responseEntity) {
        NbExperimentEntity nbExperimentEntity = new NbExperimentEntity();
        try {
            // The cast throws ClassCastException if the body is not a JSONObject, and a null body
            // makes the next line throw NullPointerException; both land in the catch below.
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();

            int isAnswer = jsonObject.optInt("isAnswer");
            nbExperimentEntity.setIsAnswer(isAnswer);

            JSONArray pageList = jsonObject.optJSONArray("pageList");
            // Only the first page entry is used and later entries are ignored; an absent or empty
            // list leaves the experiment fields unset.
            if (pageList != null && pageList.length() > 0) {
                JSONObject pageListObject = pageList.getJSONObject(0);
                nbExperimentEntity.setExperimentId(pageListObject.optInt("experimentId"));
                nbExperimentEntity.setExperimentName(pageListObject.optString("experimentName"));
                nbExperimentEntity.setExperimentUrl(pageListObject.optString("experimentPlayUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nbExperimentEntity;
    }
    public static NbAnswerResult pareNbAnswerResult(ResponseEntity responseEntity) {
        NbAnswerResult nbAnswerResult = new NbAnswerResult();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            nbAnswerResult.setExpGold(jsonObject.optInt("expGold"));
            nbAnswerResult.setConGold(jsonObject.optInt("conGold"));
            // Computed from the two values just set, so it must follow both setters; moving it
            // earlier would sum zeros.
            nbAnswerResult.setTotalGold(nbAnswerResult.getConGold()+nbAnswerResult.getExpGold());
            nbAnswerResult.setRightStep(jsonObject.optInt("rightStep"));
            nbAnswerResult.setContiRightStep(jsonObject.optInt("contiRightStep"));
            nbAnswerResult.setTotalStep(jsonObject.optInt("totalStep"));
            JSONObject continhtObject = jsonObject.optJSONObject("contiRight");
            // Without a contiRight object, the three streak fields keep their -1 defaults.
            if (continhtObject != null) {
                nbAnswerResult.setContRights(continhtObject.optInt("contiRights"));
                nbAnswerResult.setEffectLevel(continhtObject.optInt("effectLevel"));
                nbAnswerResult.setRightLabel(continhtObject.optInt("rightLabel"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nbAnswerResult;
    }
}
