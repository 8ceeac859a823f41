/*
 * Prepares the PS media player for recorded-video playback and preloads lesson videos into its
 * cache. setCacheConfig creates a "recordvideo" folder under the app's external cache directory
 * and replaces the user's stored psim id with the new one. It then syncs the player instance, logs
 * the player in with app and user credentials, points the player cache at that folder and sends a
 * debug analytics event carrying the old and new ids. preload walks every chapter and section,
 * turns each video fid it finds into a cache item tagged with bid and dispatchType, and starts the
 * player's preloader on them. Both methods act only on PSMediaPlayer's static configuration and
 * keep no fields of their own.
 */
package com.evrirex.parentsmeeting.modules.liverecord.eventkeys.sections;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.entity.ChaptersEntity;
import com.evrirex.base.live.framework.live.entity.SectionResourceEntity;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.live.entity.VideoIdsEntry;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayException;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PsPlayerInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

public class RecordVideoPerLoad {
    /**
     * Used as the log tag and as the label inside PlayException when caught errors are reported to
     * Bugly.
     */
    static String TAG = "RecordVideoPerLoad";

    /**
     * 设置播放器缓存配置并登录播放器
     */
    public static void setCacheConfig(Context context, EnterConfigProxy enterConfigProxy, UserInfoProxy userInfoProxy) {
        File file = new File(context.getExternalCacheDir(), "recordvideo");
        // The folder is created on the first call; later calls find it already there and skip
        // creation.
        if (!file.exists()) {
            file.mkdirs();
        }
        // getPsim() is used without a null check, so the proxy must carry psim data or this line
        // throws before anything else is set up.
        String psIdNew = userInfoProxy.getPsim().getPsId();
        MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        // Stays empty when there is no user entity, so the analytics event then reports an empty
        // old id.
        String psIdOld = "";
        if (userInfoEntity != null) {
            // The old id is read before it is overwritten so that the event below can report both
            // ids.
            psIdOld = userInfoEntity.getPsimId();
            userInfoEntity.setPsimId(psIdNew);
        }
        try {
            // Wrapped so that a sync failure is reported to Bugly but does not stop the login and
            // cache setup that follow.
            PsPlayerInstance.getInstance().syncPsIjKMsg();
        } catch (Exception e) {
            CrashReport.postCatchedException(new PlayException(TAG, e));
        }

        String appId = enterConfigProxy.getAppId();
        String appKey = enterConfigProxy.getAppKey();
        String psPwd = userInfoProxy.getPsim().getPsPwd();
        String uuid = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        // Both callbacks are empty, so the login result is never observed; this method goes on to
        // the cache setup without waiting for it.
        PSMediaPlayer.login(ContextManager.getApplication(), appId, appKey, psIdNew, psPwd, uuid, new PSMediaPlayer.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The cache path is the folder created above, whether or not mkdirs succeeded; 2048 is
        // passed through as given.
        PSMediaPlayer.setCacheConfig(file.getPath(), 2048);
        try {
            HashMap<String, String> hashMap = new HashMap<>();

            // Concatenating with "" turns a null value into the text "null". For example, a null
            // appId is stored as "null" rather than leaving the key out.
            hashMap.put("appID", "" + appId);
            hashMap.put("applicationKey", "" + appKey);
            hashMap.put("psId", "" + psIdNew);
            hashMap.put("oldpsId", "" + psIdOld);
            hashMap.put("uuid", "" + uuid);
            hashMap.put("class", "RecordVideoPerLoad");
            hashMap.put("player_operating", "play_login");

            // Any exception while building or sending the event is reported to Bugly instead of
            // propagating to the caller.
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "video_player_log_event_v2",
                    hashMap);
        } catch (Exception e) {
            CrashReport.postCatchedException(new PlayException(TAG, e));
        }
    }

    /**
     * 预加载
     *
     * @param chaptersSectionsData
     */
    public static void preload(ChaptersSectionsData chaptersSectionsData, int bid, int dispatchType) {
        // Items are collected in chapter order, then section order, and within a section in the
        // order the branches below add them.
        ArrayList<PSMediaPlayer.CacheItem> cacheItems = new ArrayList<>();

        // A null data object, chapter list or section list adds nothing, which leads to the
        // empty-list return below.
        if (chaptersSectionsData != null) {
            List<ChaptersEntity> chapters = chaptersSectionsData.getChapters();
            if (chapters != null) {
                for (int i = 0; i < chapters.size(); i++) {
                    List<SectionsEntity> sections = chapters.get(i).getSections();
                    if (sections != null) {
                        for (int j = 0; j < sections.size(); j++) {
                            SectionsEntity sectionsEntity = sections.get(j);
                            // For mode 1 the section resource is a JSON string. For example,
                            // {"fid":"abc"} yields one item with url "abc". Unlike the other
                            // branch, the fid is not checked for emptiness here.
                            if (sectionsEntity.getSectionMode() == 1) {

                                try {
                                    JSONObject videoIdObj = new JSONObject(sectionsEntity.getSectionResource());
                                    if (videoIdObj.has("fid")) {
                                        String url = videoIdObj.getString("fid");

                                        PSMediaPlayer.CacheItem item = new PSMediaPlayer.CacheItem();
                                        item.url = url;
                                        item.bid = bid;
                                        item.dispatchType = dispatchType;
                                        cacheItems.add(item);

                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON only skips this section; the loop continues
                                    // with the next one.
                                    e.printStackTrace();
                                }
                            } else {

                                try {
                                    // Any other mode reads the parsed resource entity. Only
                                    // category 220 contributes, with up to four urls: the
                                    // question, correct, wrong and no-answer videos, each added
                                    // only when its fid is non-empty.
                                    SectionResourceEntity sectionResourceEntity = sectionsEntity.getResourceEntity();
                                    if (sectionResourceEntity != null) {
                                        if (sectionResourceEntity.getCategory() == 220) {
                                            VideoIdsEntry videoIdsEntry = sectionResourceEntity.getVideoIds();
                                            if (videoIdsEntry != null) {

                                                VideoIdsEntry.QuesVideo mQuesVideo = videoIdsEntry.getQuesVideo();
                                                if (mQuesVideo != null) {
                                                    String url = mQuesVideo.getFid();
                                                    if (!XesStringUtils.isEmpty(url)) {

                                                        PSMediaPlayer.CacheItem item = new PSMediaPlayer.CacheItem();
                                                        item.url = url;
                                                        item.bid = bid;
                                                        item.dispatchType = dispatchType;
                                                        cacheItems.add(item);

                                                    }
                                                }

                                                VideoIdsEntry.CorrectVideo mCorrectVideo = videoIdsEntry.getCorrectVideo();
                                                if (mCorrectVideo != null) {
                                                    String url = mCorrectVideo.getFid();
                                                    if (!XesStringUtils.isEmpty(url)) {

                                                        PSMediaPlayer.CacheItem item = new PSMediaPlayer.CacheItem();
                                                        item.url = url;
                                                        item.bid = bid;
                                                        item.dispatchType = dispatchType;
                                                        cacheItems.add(item);

                                                    }
                                                }

                                                VideoIdsEntry.WrongVideo mWrongVideo = videoIdsEntry.getWrongVideo();
                                                if (mWrongVideo != null) {
                                                    String url = mWrongVideo.getFid();
                                                    if (!XesStringUtils.isEmpty(url)) {

                                                        PSMediaPlayer.CacheItem item = new PSMediaPlayer.CacheItem();
                                                        item.url = url;
                                                        item.bid = bid;
                                                        item.dispatchType = dispatchType;
                                                        cacheItems.add(item);

                                                    }
                                                }

                                                VideoIdsEntry.NoAnsVideo mNoAnsVideo = videoIdsEntry.getNoAnsVideo();
                                                if (mNoAnsVideo != null) {
                                                    String url = mNoAnsVideo.getFid();
                                                    if (!XesStringUtils.isEmpty(url)) {

                                                        PSMediaPlayer.CacheItem item = new PSMediaPlayer.CacheItem();
                                                        item.url = url;
                                                        item.bid = bid;
                                                        item.dispatchType = dispatchType;
                                                        cacheItems.add(item);

                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception here skips the rest of this section, but items
                                    // already added from it stay in the list.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The count is logged even when it is zero.
        XesLog.dt(TAG, "preload:SECTION_SUCC:size=" + cacheItems.size());
        // With nothing to preload, the speed, listener and preloader are left untouched.
        if (cacheItems.isEmpty()) {
            return;
        }
        // Set as a static player setting, so it applies to every later preload, not just this
        // batch.
        PSMediaPlayer.setPreloadSpeed(2000);
        // This static listener replaces any earlier one. It logs success and failure only in debug
        // builds and ignores progress.
        PSMediaPlayer.setPreloadListener(new PSMediaPlayer.PreloadListener() {
            @Override
            public void preloadSuccess(String s) {
                if (AppConfig.DEBUG) {
                    XesLog.dt(TAG, "preloadSuccess:url=" + s);
                }
            }

            @Override
            public void preloadFail(String s, int i) {
                if (AppConfig.DEBUG) {
                    XesLog.dt(TAG, "preloadFail:url=" + s + ",code=" + i);
                }
            }

            @Override
            public void preloadProgress(String s, int i) {
            }
        });
        // The list is copied into an array for the player call; the second argument is passed as
        // 0.
        PSMediaPlayer.preloadStart(cacheItems.toArray(new PSMediaPlayer.CacheItem[cacheItems.size()]), 0);

    }
}
