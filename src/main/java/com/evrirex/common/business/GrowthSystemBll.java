/*
 * For a logged-in user, complete and toast each report a mission to GrowthSystemHttpManager at
 * most once per day for each mission id. A stored date string for the mission is compared with
 * today's date, and a match stops the request before it is sent. On success they show a toast with
 * the returned title and score, send a bury event, and store today's date. On failure the base
 * callback handles it and no date is stored, so a later call that same day sends the request
 * again.
 */
package com.evrirex.common.business;

import android.content.Context;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.sharebusiness.http.GrowthSystemHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 ：成长体系
 */
public class GrowthSystemBll  extends BaseBll {
    /**
     * Created in the constructor with the mContext supplied by BaseBll.
     */
    private GrowthSystemHttpManager httpManager;

    public GrowthSystemBll(Context context) {
        super(context);

        this.httpManager=new GrowthSystemHttpManager(mContext);
    }


    public void complete(final String missionId) {
        if(!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }

        // checkCompleteDate returns true when this mission already succeeded today.
        if(checkCompleteDate(missionId)) {
            return;
        }

        httpManager.complete(missionId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
               JSONObject obj = (JSONObject) responseEntity.getJsonObject();
                String title = obj.optString("title");
                String score = obj.optString("score");
                showDialog(title,score,missionId);
                // The date is saved only after the toast and bury event, so only a successful
                // response blocks further requests for the rest of the day.
                saveCompleteDate(missionId);
            }



            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * This shares the date key with complete, so a success from either one blocks both for the
     * same mission until the next day.
     */
    public void toast(final String missionId) {
        if(!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }

        if(checkCompleteDate(missionId)) {
            return;
        }

        httpManager.toast(missionId, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject obj = (JSONObject) responseEntity.getJsonObject();
                String title = obj.optString("title");
                String score = obj.optString("score");
                showDialog(title,score,missionId);
                saveCompleteDate(missionId);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    private boolean checkCompleteDate(final String missionId) {
        // The key is "sp_growth_system_toast_date" plus the mission id, and the values are
        // compared as plain strings; a date stored on an earlier day differs, so the request goes
        // out.
        String lastDate= ShareDataManager.getInstance().getString("sp_growth_system_toast_date"+missionId,"",1);
        // The date has day resolution, so the gate opens again on a new calendar day.
        String today= XesTimerUtils.getToday(XesTimerUtils.dateFormatyyyyMMdd);
        if(lastDate.equals(today)) {
            return true;
        }
        return false;
    }

    private void saveCompleteDate(final String missionId) {
        String today= XesTimerUtils.getToday(XesTimerUtils.dateFormatyyyyMMdd);
        ShareDataManager.getInstance().put("sp_growth_system_toast_date"+missionId, today,1);
    }


    public void showDialog(String title,String score,final String missionId){
        // Example: title "签到" with score "5" gives "签到成功，+5学思力，请前往成长主页领取".
        XesToastUtils.showToastCenterWithDuration(title+"成功，+"+score+"学思力，请前往成长主页领取", com.evrirex.parentsmeeting.base.R.drawable.shape_cc000000_4_rad,0);
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("taskid", missionId);
            // The event "show_08_16_005" carries the mission id under "taskid"; a JSONException
            // while building it is caught and printed after the toast has already shown.
            XrsBury.showBury4id("show_08_16_005",bodyJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
