/*
 * Router entry that turns a JSON string from the incoming bundle into a parcelable parameter
 * object and opens the video detail activity for a result. A null bundle, an empty string or a
 * string that fails to parse each ends with a data error toast instead of navigation, and a bundle
 * without the JSON key does nothing.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.activity.CtVideoDetailActivity;

import org.json.JSONObject;

public class VideoClassDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity paramContext, Bundle paramBundle, final int requestCode) {
        // A missing bundle is also reported as a caught exception with no message, besides the
        // toast.
        if (paramBundle == null) {
            XesToastUtils.showToast("数据异常");
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        // Without this key the method returns with no toast and no navigation.
        if (paramBundle.containsKey("extrakey_jsonparam")) {
            String jsonparams = paramBundle.getString("extrakey_jsonparam");
            if (TextUtils.isEmpty(jsonparams)) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            try {
                // A malformed string throws here and lands in the catch below.
                JSONObject jsonObject = new JSONObject(jsonparams);
                CtLiteracyJsonParam literacyJsonParam = new CtLiteracyJsonParam();
                // optString yields an empty string and optInt yields 0 for absent keys, so missing
                // fields never fail the parse; only the string as a whole must be valid JSON.
                literacyJsonParam.setStuCouId(jsonObject.optString("stuCouId"));
                literacyJsonParam.setPlanId(jsonObject.optString("planId"));
                literacyJsonParam.setPlanName(jsonObject.optString("planName"));
                literacyJsonParam.setCourseName(jsonObject.optString("courseName"));
                literacyJsonParam.setSourceType(jsonObject.optString("sourceType"));
                literacyJsonParam.setCourseType(jsonObject.optInt("courseType"));
                // JSON key names differ from setter names in places: videoId, itemId, clickid and
                // prepageuid-h5 feed the setters shown.
                literacyJsonParam.setVideo_id(jsonObject.optString("videoId"));
                literacyJsonParam.setItem_id(jsonObject.optString("itemId"));
                literacyJsonParam.setVideoSource(jsonObject.optString("videoSource"));
                literacyJsonParam.setLocalComment(jsonObject.optString("localComment"));
                literacyJsonParam.setFromType(jsonObject.optInt("fromType"));
                literacyJsonParam.setClickId(jsonObject.optString("clickid"));
                literacyJsonParam.setPrePagerUid(jsonObject.optString("prepageuid-h5"));
                literacyJsonParam.setLocationType(jsonObject.optString("locationType"));
                literacyJsonParam.setSpaceClassId(jsonObject.optString("spaceClassId"));
                literacyJsonParam.setResolution(jsonObject.optString("resolution"));
                literacyJsonParam.setVideoUrl(jsonObject.optString("videoUrl"));
                Intent intent = new Intent(paramContext, CtVideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // All parameters travel as one parcelable under ct_literacy_json_param.
                bundle.putParcelable("ct_literacy_json_param", literacyJsonParam);
                intent.putExtras(bundle);
                // The caller's requestCode is passed through, so the calling activity receives the
                // detail page's result.
                paramContext.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                // Any exception here, including one thrown while starting the activity, is logged
                // as a response parse error with its message and then shown as the same data error
                // toast.
                MobAgent.httpResponseParserError("VideoClassDispatcher", "dispatch", e.getMessage());
                XesToastUtils.showToast("数据异常");
            }
        }
    }

}
