/*
 * Adds section handling for recorded courses to the inherited driver. Before a section change it
 * asks an open programming page to auto-save and returns a time from that page. On the change
 * itself it closes every page, and on resume it forwards to the manager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5管理
 */
public class NewRecordCommonH5Driver extends LiveNewCommonH5BackDriver {

    public NewRecordCommonH5Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    public int beforeChangeSections() {
        // Stays 0 unless the inherited exercise is a programming type, the manager exists and a
        // page is found for h5UrlExercise.
        int apiGrade = 0;
        if (h5TypeExercise == LCH5Config.PROGRAMMING && commonH5Manager != null) {
            // The page is looked up using the exercise's URL as its id.
            NewCommonH5Pager commonH5PagerById = commonH5Manager.getCommonH5PagerById(h5UrlExercise);
            if (commonH5PagerById != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "AutoSave");
                    // Posts {"type":"AutoSave"} to the page with target "*", then shows a saving
                    // indicator.
                    commonH5PagerById.sendToH5(jsonObject, "*");
                    commonH5PagerById.showSaveLoading();
                    mDLLoggerToDebug.d("==编程题==给H5发送保存消息--切小节");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Read even if building the message failed, since the catch only logs.
                apiGrade = commonH5PagerById.getBaseSubBll().getBeforeSectionTime();
            }
        }
        return apiGrade;
    }

    @Override
    public void changeSections(int changeType, String stableAid, int id, String currentName) {
        if (commonH5Manager != null) {
            // All pages close on any section change, whatever its type or target.
            commonH5Manager.closeAllCommonH5Pager();
        }
    }

    // 生命周期
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onLifecycleResume(LifecycleOwner owner) {
        if (commonH5Manager != null) {
            // Runs on the owner's ON_RESUME event.
            commonH5Manager.onResume();
        }
    }

    @Override
    public boolean newRecord() {
        return true;
    }
}
