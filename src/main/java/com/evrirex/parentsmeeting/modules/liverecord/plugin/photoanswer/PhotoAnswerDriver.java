/*
 * Drives a photo-answer interaction in a recorded live room. The first message after creation, or
 * after a section change, is parsed into a PhotoAnswerEntity, with community link settings added
 * from the module's init config, and handed to a new PhotoAnswerBll through start. Later messages
 * are ignored while that PhotoAnswerBll exists. A section change or destruction stops and drops
 * it, which re-arms the driver, and album picks arriving through onActivityResult are forwarded to
 * it meanwhile.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer;

import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoAnswerEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.log.PhotoAnswerLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAnswerDriver extends BaseLivePluginDriver {
    private PhotoAnswerBll photoAnswerBll;
    private boolean start = false;

    public PhotoAnswerDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public void onMessage(String message, String data) {
        try {
            // The null check makes the handler act once per PhotoAnswerBll lifetime, so a message
            // arriving while one is running is dropped without parsing.
            if (photoAnswerBll == null) {
                // The log call and the start flag happen before parsing, so they still occur when
                // the JSON below is malformed.
                PhotoAnswerLog.sno100_1(mLiveRoomProvider.getDLLogger());
                start = true;
                JSONObject jsontObj = new JSONObject(data);
                JSONObject jsonObject = jsontObj.getJSONObject("properties");

                PhotoAnswerEntity entity = new PhotoAnswerEntity();

                // Only the first entry of picUrls and of audioUrls is kept, and a missing or empty
                // array leaves that entity field unset.
                JSONArray picUrlsArray = jsonObject.optJSONArray("picUrls");
                if (picUrlsArray != null && picUrlsArray.length() > 0) {
                    entity.setPicUrl(picUrlsArray.optString(0));
                }
                JSONArray audioUrlsArray = jsonObject.optJSONArray("audioUrls");
                if (audioUrlsArray != null && audioUrlsArray.length() > 0) {
                    entity.setVoiceUrl(audioUrlsArray.optString(0));
                }
                entity.setInteractionId(jsonObject.optString("interactionId"));
                entity.setName(jsonObject.optString("name"));
                // A failure in the community config is caught here so the interaction still
                // starts. Fields set before the failing key stay: a missing linkText keeps linkUrl
                // but leaves both text fields unset.
                try {
                    String communityConf = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "communityConf");
                    JSONObject jsonObject1 = new JSONObject(communityConf);
                    entity.setCommunityLinkUrl(jsonObject1.getString("linkUrl"));
                    entity.setCommunityLinkText(jsonObject1.getString("linkText"));
                    entity.setCommunitySyncCommunityText(jsonObject1.getString("syncCommunityText"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                photoAnswerBll = new PhotoAnswerBll(mLiveRoomProvider, PhotoAnswerDriver.this);
                photoAnswerBll.start(entity);
            }
        } catch (JSONException e) {
            // Reached when data or its properties object cannot be parsed; no PhotoAnswerBll is
            // created, and onLoadEnd is reported for this driver class.
            e.printStackTrace();
            RecordFrameBridge.onLoadEnd(getClass());
        }
    }

    @Override
    public void changeSections(int oldSectionNum, String oldNiujuNum, int currentSectionNum, String currentNiujuNum) {
        super.changeSections(oldSectionNum, oldNiujuNum, currentSectionNum, currentNiujuNum);
        // Stopping and nulling here lets the next onMessage build a fresh PhotoAnswerBll for the
        // new section.
        if (photoAnswerBll != null) {
            photoAnswerBll.stop();
            photoAnswerBll = null;
        }
        start = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 188: picture selector request code
        if (requestCode == 188) {
            // 图片、视频、音频选择结果回调
            try {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // A null or empty selection is not forwarded, and a selection arriving after the
                // PhotoAnswerBll was stopped is logged but dropped.
                if (selectList != null && selectList.size() > 0) {
                    XesLog.dt(TAG, "onActivityResult:selectList=" + selectList.size());
                    if (photoAnswerBll != null) {
                        photoAnswerBll.onSelectList(selectList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the picker result is reported as a caught exception
                // instead of reaching the host activity.
                XesCrashReport.postCatchedException(new LiveException(TAG, e));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (photoAnswerBll != null) {
            photoAnswerBll.stop();
            photoAnswerBll = null;
        }
    }
}
