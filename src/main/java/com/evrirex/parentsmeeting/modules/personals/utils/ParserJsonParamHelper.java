/*
 * Reads a JSON string stored under the key extrakey_jsonparam from an Activity's intent, a
 * Fragment's arguments, an Intent or a Bundle, and delivers the parsed JSONObject to a Callback.
 * Every overload narrows its input and ends in the Bundle overload, where all parsing and error
 * reporting happen.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.logerhelper.MobAgent;

import org.json.JSONObject;

public class ParserJsonParamHelper {
    public static void parser(String mobTag,Activity activity, Callback callback) {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        parser(mobTag,activity.getIntent(), callback);
    }

    public static void parser(String mobTag,Fragment fragment, Callback callback) {
        if (fragment == null) {
            return;
        }
        // getArguments() may be null. The Bundle overload then throws inside its try, and the
        // caller receives error() with the exception message.
        parser(mobTag,fragment.getArguments(), callback);
    }

    public static void parser(String mobTag,Intent intent, Callback callback) {
        if (intent == null) {
            return;
        }
        parser(mobTag,intent.getExtras(), callback);
    }

    /**
     * If the key is absent, neither callback method runs. If the value is empty, a parse error is
     * logged and error() gets that value. If the value is invalid JSON, a null bundle is passed,
     * or callback() itself throws, the exception is caught, error() gets its message and the
     * failure is logged.
     */
    public static void parser(String mobTag,Bundle bundle, Callback callback) {
        try {
            if (bundle.containsKey("extrakey_jsonparam"))
            {
                String jsonparam = bundle.getString("extrakey_jsonparam");
                if (TextUtils.isEmpty(jsonparam))
                {
                    MobAgent.httpResponseParserError(mobTag,"ParserJsonParamHelper",jsonparam);
                    if (callback != null) {
                        callback.error(jsonparam);
                    }
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonparam);
                if (callback != null) {
                    callback.callback(jsonObject);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            if (callback != null) {
                callback.error(e.getMessage());
            }
            MobAgent.httpResponseParserError(mobTag,"ParserJsonParamHelper",e.getMessage());
        }
    }

    public interface Callback {
        public void callback(JSONObject jsonObject);
        public void error(String jsonparam);
    }
}
