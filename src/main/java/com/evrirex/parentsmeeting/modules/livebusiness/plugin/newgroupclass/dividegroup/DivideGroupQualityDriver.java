/*
 * Shows the team ceremony for quality classes as a common H5 page instead of a native view. It
 * asks for the title in the honor request, and message "10122" re-parses the groups from the
 * "pkGroups" field. The ceremony builds the page config, waits 60 ms, starts the divide through
 * GroupClassActionBridge, and then loads the page on a later main-thread pass. That load carries
 * each student's on-screen rectangle, fetched through the "group_action" plugin action and
 * converted to dp. The ceremony-shown flag is persisted after the load request, or after the
 * config fails to build.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GetGroupHonorParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupInfo3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupStudent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DivideGroupQualityDriver extends DivideGroupDriver {

    public DivideGroupQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void ongetGroupHonor(GetGroupHonorParams getGroupHonorParams) {
        // Asks the honor request to include titles; no other parameter is changed here.
        getGroupHonorParams.setShowTitle(true);
    }

    @Override
    public GroupClassShareData getGroupClassShareData() {
        return super.getGroupClassShareData();
    }

    /**
     * 显示队伍成员
     */
    @Override
    protected void startTeamCeremony() {
        boolean displayMembers = BusinessLiveUtil.displayMembers(dataStorage.getPlanInfo().getId());
        if (!displayMembers) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The quality-specific URL takes priority; the generic groupCeremony URL is used only
            // when it is empty.
            String h5Url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "qualityGroupCeremony");
            if (TextUtils.isEmpty(h5Url)) {
                h5Url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "groupCeremony");
            }
            jsonObject.put("pub", true);
            // The interaction id is "1v6TeamNotice-" followed by the plan id, so it is unique per
            // plan.
            jsonObject.put("interactId", "1v6TeamNotice-" + dataStorage.getPlanInfo().getId());
            jsonObject.put("ratio", "2");
            jsonObject.put("forceClose", true);
            jsonObject.put("showBack", true);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("showLoad", false);
            jsonObject.put("h5Type", LCH5Config.GROUP_QUALITY);
            jsonObject.put("h5Url", h5Url);
            jsonObject.put("showBackDialog", false);
            // A failure while building the URL parameters only leaves them out; the rest of the
            // page config is still used.
            try {
                JSONObject urlparmas = new JSONObject();
                String groupCeremonyDelayMS = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "groupCeremonyDelayMS");
                // The delay is passed on only when configured, while supportInOrderspeak is always
                // sent as 1.
                if (groupCeremonyDelayMS != null) {
                    urlparmas.put("groupCeremonyDelayMS", groupCeremonyDelayMS);
                }
                urlparmas.put("supportInOrderspeak", 1);
                jsonObject.put("urlparmas", urlparmas);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }


            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GroupClassActionBridge.startDivide(DivideGroupQualityDriver.class);
                    // A zero delay queues the load behind work already waiting on the main thread,
                    // so it runs after startDivide returns.
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject extraUrlArgs = new JSONObject();
                                JSONObject stuPositionInfo = new JSONObject();
                                // stuPositionInfo is keyed by the student id as a string. Only the
                                // current user's entry also carries a personInfo with the show
                                // name and avatar. Any exception while building it, such as
                                // missing groups, leaves extraUrlArgs unset, and the page still
                                // loads.
                                for (GroupInfo3v3 group : mGroups.getGroups()) {
                                    if (group.getList() != null) {
                                        for (GroupStudent groupStudent : group.getList()) {
                                            if (groupStudent != null) {
                                                String stuid = "" + groupStudent.getStuId();
                                                // This local shadows the outer page config; the
                                                // outer one is the one given to loadCommonH5.
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("position", getPosition(stuid));
                                                if (UserBll.getInstance().getMyUserInfoEntity().getStuId().equals(stuid)) {
                                                    JSONObject personinfo = new JSONObject();
                                                    personinfo.put("name", mLiveRoomProvider.getDataStorage().getUserInfo().getShowName());
                                                    personinfo.put("iconUrl", mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
                                                    jsonObject.put("personInfo", personinfo);
                                                }
                                                stuPositionInfo.put(stuid, jsonObject);
                                            }
                                        }
                                    }
                                }
                                extraUrlArgs.put("stuPositionInfo", stuPositionInfo);
                                jsonObject.put("extraUrlArgs", extraUrlArgs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CommonH5EventBridge.loadCommonH5(DivideGroupDriver.class, jsonObject);
                            // The flag is set as soon as the load is requested, without waiting
                            // for the page to open.
                            ShareDataManager.getInstance()
                                    .put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_CEREMONY + dataStorage.getPlanInfo().getId(),
                                            true, 1);
                        }
                    }, 0);
                }
            }, 60);
        } catch (JSONException e) {
            // When the config itself fails to build, the error is reported, no page is loaded, and
            // the ceremony is still marked as shown.
            MobAgent.httpResponseParserError(TAG, "startTeamCeremony", e.getMessage());
            ShareDataManager.getInstance()
                    .put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_CEREMONY + dataStorage.getPlanInfo().getId(),
                            true, 1);
        }
    }

    @Override
    public void onMessage(String method, String data) {
        super.onMessage(method, data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            if ("10122".equals(method)) {
                // optString gives an empty string when "pkGroups" is missing, and that empty
                // string is passed to parseGroups.
                parseGroups(jsonObject.optString("pkGroups"));
                afterGetGroupSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the group plugin for the student's view rectangle in pixels, falling back to zeros when
     * there is no answer. The current user's rectangle is then reduced when its width is positive.
     * All four values are converted to dp.
     */
    private JSONObject getPosition(String stuId) {
        JSONObject position = new JSONObject();
        int x = 0, y = 0, width = 0, height = 0;
        PluginActionData pluginActionData = PluginActionData.obtainData("group_action");
        pluginActionData.setParamName("group_action_student_view");
        pluginActionData.putString("key_student_id", stuId);
        PluginActionData pluginActionData2 = mLiveRoomProvider.doPluginAction(pluginActionData);
        if (pluginActionData2 != null) {
            x = pluginActionData2.getInt("mygoldx");
            y = pluginActionData2.getInt("mygoldy");
            width = pluginActionData2.getInt("mygoldw");
            height = pluginActionData2.getInt("mygoldh");
        }
        String myUid = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        // For example, x=100, y=50, w=300, h=180 gives a size of 120, x=190, y=80, and a 120x120
        // square.
        if (myUid.equals(stuId) && width > 0) {
            // shrink own view to a centered square of 2/3 height
            int size = height * 2 / 3;
            x += (width - size) / 2;
            y += (height - size) / 2;
            height = size;
            width = height;
        }
        try {
            position.put("x", XesDensityUtils.px2dp(x));
            position.put("y", XesDensityUtils.px2dp(y));
            position.put("width", XesDensityUtils.px2dp(width));
            position.put("height", XesDensityUtils.px2dp(height));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }
}
