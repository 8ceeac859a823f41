/*
 * Opens and closes the recorded-exercise H5 page as the live room moves between sections. On each
 * section change with type 3, it reads the section's resource JSON, and when its type is 1 it
 * builds a payload for CommonH5EventBridge with the page URL and the current chapter and section
 * ids. The payload last published is kept in `data`, so a later change can close that page by
 * sending the same object again with `pub` set to false. A change to any other section type only
 * performs that close, and `onMessage` ignores router traffic.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.exercise;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseDriver extends BaseLivePluginDriver {
    private String planId = "";
    /**
     * Counter appended to planId to form each interactId, so planId "p" gives "p123456", then
     * "p123457" on the next open.
     */
    private int index = 123456;
    /**
     * URL of the page currently open, with the clientVersion argument already appended; null when
     * no page is open.
     */
    private String lastUrl;
    /**
     * Payload of the page currently published; non-null means a later call must send it again with
     * pub false to close that page.
     */
    private JSONObject data = null;

    public ExerciseDriver(ILiveRoomProvider liveRoom, Bundle params) {
        super(liveRoom, params);
        planId = liveRoom.getDataStorage().getPlanInfo().getId();
    }

    @Override
    public void changeSections(int chapterType, String sectionId, int sectionType, String dramaId) {
        super.changeSections(chapterType, sectionId, sectionType, dramaId);
        XesLog.dt(TAG, "changeSections:newSectionsType=" + sectionType);
        // Only section type 3 can open a page; every other type goes to the else branch, which
        // closes any page that is open.
        if (sectionType == 3) {
            ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
            if (chaptersSectionsData != null) {
                SectionsEntity sectionsEntity = chaptersSectionsData.getSectionsEntity();
                if (sectionsEntity != null) {
                    String erroStr = sectionsEntity.getSectionResource();
                    if (erroStr != null) {
                        try {
                            // Malformed resource JSON, or a missing "type" or "url", throws here;
                            // the outer catch logs it and leaves the current page and state as
                            // they are.
                            JSONObject jsonObject = new JSONObject(erroStr);
                            // A resource whose type is not 1 neither opens nor closes anything, so
                            // a page opened earlier stays up.
                            if (jsonObject.getInt("type") == 1) {
                                String newUrl = jsonObject.getString("url");//h5地址
                                // Returns early only when the stored URL equals this raw URL and
                                // sectionId equals dramaId; otherwise the old page is closed and a
                                // fresh one is opened.
                                if (TextUtils.equals(lastUrl, newUrl) && TextUtils.equals(sectionId, dramaId)) {
                                    XesLog.dt(TAG, "changeSections:equals");
                                    return;
                                }
                                // Closes the previous page first by resending its own payload, so
                                // the close carries the same interactId it was opened with.
                                if (data != null) {
                                    try {
                                        data.put("pub", false);
                                        CommonH5EventBridge.loadCommonH5(ExerciseDriver.class, data);
                                        XesLog.dt(TAG, "changeSections:pub1=false");
                                        data = null;
                                        lastUrl = null;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                JSONObject item = new JSONObject();
                                try {
                                    item.put("pub", true);
                                    // Each open uses a new interactId, because index is
                                    // post-incremented.
                                    item.put("interactId", planId + (index++));
                                    item.put("ratio", "2");
                                    item.put("region", "live_video");
                                    item.put("forceClose", true);
                                    item.put("h5Type", LCH5Config.RECORD_EXERCISE);
                                    String newUrl1 = newUrl;
                                    {
                                        // Adds the client version as a query argument: "page"
                                        // becomes "page?clientVersion=bigClass", and "page?a=1"
                                        // becomes "page?a=1&clientVersion=bigClass".
                                        if (newUrl1.contains("?")) {
                                            newUrl1 = newUrl1 + "&clientVersion=bigClass";
                                        } else {
                                            newUrl1 = newUrl1 + "?clientVersion=bigClass";
                                        }
                                    }
                                    item.put("h5Url", newUrl1);
                                    item.put("className", RecordExerciseBll.class.getName());
                                    if (mLiveRoomProvider.getDataStorage().getChaptersSectionsData() != null) {
                                        item.put("chapterId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterId());
                                        item.put("sectionId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionId());
                                        item.put("chapterLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterLogicId());
                                        item.put("sectionLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionLogicId());
                                    }
                                    item.put("common_h5_new_mode", true);
                                    //显示h5
                                    CommonH5EventBridge.loadCommonH5(ExerciseDriver.class, item);
                                    // State is saved only after the load call returns; a
                                    // JSONException while building the payload leaves data and
                                    // lastUrl null.
                                    data = item;
                                    lastUrl = newUrl1;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } else {
            if (data != null) {
                try {
                    data.put("pub", false);
                    CommonH5EventBridge.loadCommonH5(ExerciseDriver.class, data);
                    XesLog.dt(TAG, "changeSections:pub2=false");
                    data = null;
                    lastUrl = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * No router messages are handled; this driver reacts only to section changes.
     */
    @Override
    public void onMessage(String router, String data) {
    }

    @Override
    public void onDestroy() {

    }
}
