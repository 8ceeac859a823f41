/*
 * Reads the plan version out of the plan-version response for BizDispatcherBll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BizDispatcherHttpResponseParser extends HttpResponseParser {
    private String courseId;
    private String sectionId;
    private String sectionName;
    private String videopath;

    private String videoPaths;
    private String speechEvalUrl;
    private String examPaperUrl;
    private String hostPath;
    String[] ptTypeFilters = new String[]{"4", "0", "1", "2", "8", "5", "6"};

    private List<String> questiongtype = Arrays.asList(ptTypeFilters);

    /***
     * 大班判断是否走新课表分支
     * @param responseEntity
     * @return 计划版本，解析失败时为 -1
     */
    public int parseBigLivePlanVersion(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        // Stays -1 only when the response has no JSON object; any object replaces it below.
        int planVersion = BizDispatcherConfig.BIGLIVE_GRAY_CONTROL_PLANVERSION_DEFAULT;
        if (jsonObject != null) {
            try {
                // optInt returns 0 when planVersion is missing or cannot be read as an int, so
                // {"planVersion":9} gives 9 but {} gives 0, the no-new-schedule value, not -1.
                planVersion = jsonObject.optInt("planVersion");

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return planVersion;
    }

}
