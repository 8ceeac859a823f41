/*
 * Turns login response payloads into app objects. userInfoParser copies keys of the response
 * JSONObject into a new MyUserInfoEntity, and displayerRuleParser converts the payload into a
 * ProcessEntity with fastjson. The user parser also reports through UmsAgentManager whether the
 * psim block was present, so each call sends one of two debug events.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 统一注册相关
 */
public class LoginResponseParser extends HttpResponseParser {

    /**
     * getJsonObject must return a non-null org.json JSONObject; any other type fails the cast.
     * Missing keys fall back to optString's empty string and optInt or optLong's 0, except where a
     * default is passed.
     */
    public static MyUserInfoEntity userInfoParser(ResponseEntity responseEntity) {
        JSONObject data = (JSONObject) responseEntity.getJsonObject();
        MyUserInfoEntity userInfo = new MyUserInfoEntity();
        userInfo.setNickName(data.optString("nickname"));
        userInfo.setGradeCode(data.optString("grade_id"));
        userInfo.setGradeName(data.optString("grade_name"));
        userInfo.setHeadImg(data.optString("avatar_path"));
        userInfo.setUserType(data.optInt("type"));
        // A missing sex defaults to 1 instead of 0.
        userInfo.setSex(data.optInt("sex", 1));
        userInfo.setRealName(data.optString("realname"));
        userInfo.setAreaCode(data.optString("province_id"));
        userInfo.setAreaName(data.optString("province_name"));
        userInfo.setCityCode(data.optString("city_id"));
        userInfo.setCityName(data.optString("city_name"));
        userInfo.setLimitChat(data.optInt("multi_terminal"));
        userInfo.setStuId(data.optString("user_id"));
        userInfo.setUserName(data.optString("name"));
        userInfo.setMobile(data.optString("defend_phone"));
        userInfo.setIsReading(data.optInt("is_reading"));
        userInfo.setIsAnsweringQuestion(data.optString("is_answering_question"));
        userInfo.setChildAccountType(data.optInt("is_child_account"));
        userInfo.setEnstuId(data.optString("enstuId"));
        userInfo.setTalToken(data.optString("tal_token"));
        userInfo.setVersionNumber(data.optLong("modify_timestamp"));
        userInfo.setPushClientId(data.optString("push_client_id"));
        userInfo.setCode_type(data.optInt("code_type"));
        //Tal学生姓名,Tal学生编号，Tal姓名是否可编辑
        userInfo.setTalName(data.optString("tal_name"));
        userInfo.setTalStuNo(data.optString("tal_stuno"));
        // Editable only when tal_name_ismod is exactly 0; a missing key yields -1, so an absent
        // flag means not editable.
        userInfo.setTalNameEditAble(data.optInt("tal_name_ismod", -1) == 0);
        // en_name is set only when non-empty, so a missing or empty value leaves the entity's
        // existing English name untouched.
        if (!TextUtils.isEmpty(data.optString("en_name"))) {
            userInfo.setEnglishName(data.optString("en_name"));
        }

        JSONObject psim = data.optJSONObject("psim");

        // Both branches send a log_ps_id_pwd debug event: psidok with the psim id when the block
        // exists, psidempty otherwise. The password is stored on the entity but not put into the
        // event.
        if (null != psim) {
            userInfo.setPsimId(psim.optString("ps_id"));
            userInfo.setPsimPwd(psim.optString("ps_pwd"));

            Map<String, String> pars = new HashMap<>();
            pars.put("logtype", "psidok");
            pars.put("psimId", "" + userInfo.getPsimId());
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(),
                    "log_ps_id_pwd", pars);
        } else {
            XrsCrashReport.d(TAG, "userInfoParser");
            Map<String, String> pars = new HashMap<>();
            pars.put("logtype", "psidempty");
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(),
                    "log_ps_id_pwd", pars);
        }
        // imkey is optional; without it the app id, client key and time are left unset.
        JSONObject imkey = data.optJSONObject("imkey");
        if (null != imkey) {
            userInfo.setPsAppId(imkey.optString("appId"));
            userInfo.setPsAppClientKey(imkey.optString("clientKey"));
            userInfo.setPsAppTime(imkey.optString("time"));
        }

        return userInfo;
    }

    /**
     * 解析页面显示规则
     */
    public static ProcessEntity displayerRuleParser(ResponseEntity responseEntity) {
        // Re-serializes the org.json object to text and parses it with fastjson, so binding
        // depends on ProcessEntity's public field names and on InviteEntity's reward_content
        // annotation.
        return JSON.parseObject(responseEntity.getJsonObject().toString(), ProcessEntity.class);
    }

}
