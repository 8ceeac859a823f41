/*
 * A JavaScript bridge object for the practice web page. Every message goes through postMessage and
 * is routed by its "type" field: "loadComplete" starts a timer, "answer" reports the finished
 * answer and its duration in whole seconds to AQManager, and any other type goes to CommandFactory
 * with its "data" object as a string.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

import android.os.SystemClock;
import android.webkit.JavascriptInterface;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.command.CommandFactory;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.StudyLogUtil;

import org.json.JSONObject;

public class AQWebInjector {
    private long startTime;
    private String mPlanId;

    public void setPlanId(String mPlanId) {
        // A null plan id is stored as "", so the click event always gets a non-null value.
        this.mPlanId = mPlanId ==null?"":mPlanId;
    }

    /**
     * Runs on the WebView's JavaScript thread, not the main thread.
     */
    @JavascriptInterface
    public void postMessage(String params, String jsonStr) {
        StudyLogUtil.log(params +", jsonStr : "+ jsonStr);
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String type = (String) obj.get("type");//回调类型
            if ("answer".equals(type)) {
                BuryUtil.click(R.string.click_03_122_001,mPlanId);
                long endTime = SystemClock.uptimeMillis();
                // The elapsed time is measured from the latest loadComplete, and integer division
                // drops the remainder, so 2999 ms becomes 2 seconds.
                AQManager.getInstance().onFinished(jsonStr, (endTime - startTime) / 1000);
            } else if("loadComplete".equals(type)){
                startTime = SystemClock.uptimeMillis();
            } else {
                if(obj.has("data")){
                    // A "data" value that is not a JSON object causes a ClassCastException, which
                    // the catch below logs and reports.
                    JSONObject data = (JSONObject) obj.get("data");
                    CommandFactory.getInstance().dispatcher(type,data.toString());
                }else {
                    CommandFactory.getInstance().dispatcher(type,"");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentDebug(ContextUtil.getContext(),getClass().getSimpleName(),e.getMessage());
        }
    }
}
