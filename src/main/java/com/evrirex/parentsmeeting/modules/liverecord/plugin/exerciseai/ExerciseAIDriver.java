/*
 * Opens and closes an AI exercise H5 page over the live video region through CommonH5EventBridge.
 * Router message "222" carries a properties object with a modelType. The driver looks up that
 * modelType's page URL in the aiH5UrlConfig of module "523", closes any page it already has open,
 * and publishes a new payload whose extra URL arguments are built from the properties and the
 * stored chapter and plan data. The published payload is kept in `data`, and `changeSections`
 * closes it whenever the dramaId changes. In debug builds the constructor also adds a button that
 * publishes a test page.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.exerciseai;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseAIDriver extends BaseLivePluginDriver {
    private String planId = "";
    /**
     * Used only by the debug button to build interactIds; the message path takes its interactId
     * from the properties instead.
     */
    private int index = 123456;
    private String lastUrl;
    /**
     * Payload published by the last "222" message; the debug button's payloads are never stored
     * here.
     */
    private JSONObject data = null;

    public ExerciseAIDriver(ILiveRoomProvider liveRoom, Bundle params) {
        super(liveRoom, params);
        planId = liveRoom.getDataStorage().getPlanInfo().getId();
        if (AppConfig.DEBUG) {
            addTest(liveRoom.getWeakRefContext().get());
        }
    }


    /**
     * Adds an empty plugin view at the commonH5 view level in the live_video region, then places a
     * button in a wrap-content layout 200 px from the top.
     */
    private void addTest(Context context) {
        EmptyRelePlugView relePlugView = new EmptyRelePlugView(context);
        {
            LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
            String commonH5Level = getPluginConfData().getViewLevel("commonH5");
            mLiveRoomProvider.addView(this, relePlugView, commonH5Level, liveViewRegion);
        }
        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("h5调试");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject item = new JSONObject();
                try {
                    item.put("pub", true);
                    // A fresh id on every click, for example "p123456" and then "p123457".
                    item.put("interactId", planId + (index++));
                    item.put("ratio", "2");
                    item.put("region", "live_video");
                    item.put("forceClose", true);
                    item.put("h5Type", LCH5Config.RECORD_EXERCISE_AI);
                    item.put("h5Url", "https://demo.example/ai-face-recognition/index.html#/demo");
                    item.put("hasLoadComplete", false);
                    if (mLiveRoomProvider.getDataStorage().getChaptersSectionsData() != null) {
                        item.put("chapterId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterId());
                        item.put("sectionId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionId());
                        item.put("chapterLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterLogicId());
                        item.put("sectionLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionLogicId());
                    }
                    item.put("common_h5_new_mode", true);

                    //显示h5
                    CommonH5EventBridge.loadCommonH5(ExerciseAIDriver.class, item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = 200;
        relePlugView.addView(linearLayout, layoutParams);
    }

    @Override
    public void changeSections(int chapterType, String sectionId, int sectionType, String dramaId) {
        super.changeSections(chapterType, sectionId, sectionType, dramaId);
        XesLog.dt(TAG, "changeSections:newSectionsType=" + sectionType);
        // Compares the text form of dramaId with the previous one, and sectionType plays no part:
        // repeated calls with "d1" keep the page, while a switch to "d2" closes it.
        if (!("" + dramaId).equals(oldSectionsId)) {
            if (data != null) {
                try {
                    data.put("pub", false);
                    CommonH5EventBridge.loadCommonH5(ExerciseAIDriver.class, data);
                    XesLog.dt(TAG, "changeSections:pub2=false");
                    data = null;
                    lastUrl = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The last dramaId is stored in the same text form, so a null one is kept as "null".
        oldSectionsId = "" + dramaId;
    }

    /**
     * Starts as "", so the first non-empty dramaId counts as a change and closes any open page.
     */
    String oldSectionsId = "";

    @Override
    public void onMessage(String router, String data) {
        // Only router "222" is handled; every other router is ignored.
        switch (router) {
            case "222": {
                // Without module "523" configured, no page is opened and any open page stays up.
                String liveModuleConfig = mLiveRoomProvider.getModule("523");
                if (liveModuleConfig == null) {
                    return;
                }
                String h5Url;
                JSONObject itemAi;
                try {
                    // aiH5UrlConfig must be a JSON object keyed by the model type as text, so
                    // modelType 4 selects key "4". Bad JSON, or a missing properties, modelType or
                    // key, returns at once and leaves the current page open.
                    JSONObject jsonObject = new JSONObject(LivePluginConfigUtil.getStringValue(liveModuleConfig, "aiH5UrlConfig"));
                    itemAi = new JSONObject(data);
                    JSONObject jsonObjectAi = itemAi.getJSONObject("properties");
                    h5Url = jsonObject.getString("" + jsonObjectAi.getInt("modelType"));
                    // From here on, itemAi holds only the properties object, which later supplies
                    // interactionId and the copied URL arguments.
                    itemAi = jsonObjectAi;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The old page is closed before the new payload is built, so a failure further
                // down leaves no page open and data null.
                if (this.data != null) {
                    try {
                        this.data.put("pub", false);
                        CommonH5EventBridge.loadCommonH5(ExerciseAIDriver.class, this.data);
                        XesLog.dt(TAG, "changeSections:pub1=false");
                        this.data = null;
                        lastUrl = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject item = new JSONObject();
                try {
                    item.put("pub", true);
                    // A properties object without interactionId throws here; the catch below logs
                    // it and nothing is shown.
                    item.put("interactId", itemAi.getString("interactionId"));
                    item.put("ratio", "2");
                    item.put("region", "live_video");
                    item.put("forceClose", true);
                    item.put("h5Type", LCH5Config.RECORD_EXERCISE_AI);
                    item.put("h5Url", h5Url);
                    // All three objects are checked, because the chapter and section entities can
                    // be null even when the container is not.
                    if (mLiveRoomProvider.getDataStorage().getChaptersSectionsData() != null
                            && mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity() != null
                            && mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity() != null) {
                        item.put("chapterId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterId());
                        item.put("sectionId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionId());
                        item.put("chapterLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterLogicId());
                        item.put("sectionLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionLogicId());
                    }
                    item.put("showBack", false);//不展示返回按钮
                    item.put("hideBack", true);//隐藏返回按钮
                    item.put("hideRefresh", true);//隐藏刷新
                    JSONObject jsonObject = new JSONObject();
                    // Integer division by 1000 drops the remainder, so 5,500 becomes 5.
                    long enterTime = mLiveRoomProvider.getLiveRoomData().getEnterTime() / 1000;
                    // Copies every key of the properties object into the URL arguments; a key that
                    // fails to copy is logged and skipped.
                    for (Iterator iterator = itemAi.keys(); iterator.hasNext(); ) {/*properties参数*/
                        String key = (String) iterator.next();
                        try {
                            jsonObject.put(key, itemAi.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    jsonObject.put("enterTime", enterTime);
                    DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
                    ChaptersSectionsData chaptersSectionsData = dataStorage.getChaptersSectionsData();
                    {/*additional参数*/
                        if (chaptersSectionsData != null) {
                            jsonObject.put("dramaId", chaptersSectionsData.getDramaId());//节点ID
                            if (chaptersSectionsData.getSectionsEntity() != null) {
                                jsonObject.put("sectionLogicId", chaptersSectionsData.getSectionsEntity().getSectionLogicId());//节点逻辑ID
                            }
                            if (chaptersSectionsData.getChaptersEntity() != null) {
                                jsonObject.put("chapterLogicId", chaptersSectionsData.getChaptersEntity().getChapterLogicId());//目录逻辑ID
                            }
                        }
                        if (dataStorage.getPlanInfo() != null) {
                            jsonObject.put("unitId", dataStorage.getPlanInfo().getUnitId());//单元ID
                            jsonObject.put("batchId", dataStorage.getPlanInfo().getBatchId());//课程班ID
                        }
                        jsonObject.put("enterTime", enterTime);
                    }
                    item.put("extraUrlArgs", jsonObject);//额外的URL参数
                    //显示h5
                    CommonH5EventBridge.loadCommonH5(ExerciseAIDriver.class, item);
                    // Kept so that changeSections, or the next "222" message, can close this page
                    // by resending it with pub false.
                    this.data = item;
                    lastUrl = h5Url;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
