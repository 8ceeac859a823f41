/*
 * Fetches the 3v3 PK result once a class ends, then shows a result page and a treasure box from
 * it. showPKAndBoxPager is the entry point: it returns at once if a per-plan shared-preference
 * flag says the result was already shown. Otherwise it goes to classEnd directly at class end, or
 * only when the stored message's "pub" field is true. classEnd resets the retry count and calls
 * getPKResult, whose success callback sets that flag, parses the response against mGroups, shows
 * the end page only when open3v3Pk is "1", and always shows the box. The pagers are created
 * lazily, cleared by their own close callbacks and torn down in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config.TreasureBoxLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBox3v3Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult.GetPkResultParam;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult.PkResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult.PkResultGroupInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult.PkResultGroupStudent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.view.Group3v3EndClassPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PKResultBoxBll {


    TreasureBoxBasePager treasureBoxPager;
    Group3v3EndClassPager group3v3EndClassPager;
    /**
     * Counts retries made for the current result request. Only classEnd resets it, so a direct
     * getPKResult call continues the previous count.
     */
    private int pkResultRetryCount = 0;
    /**
     * 为"1"时展示结束页
     */
    String open3v3Pk = "0";
    BaseLivePluginDriver mBaseLivePluginDriver;
    ILiveRoomProvider mLiveRoomProvider;
    /**
     * JSON text read by showPKAndBoxPager when the class has not ended; only its boolean "pub"
     * field is used.
     */
    String message;
    Context mContext;
    /**
     * 3v3分组信息
     */
    private Groups3v3 mGroups;

    public PKResultBoxBll(BaseLivePluginDriver mBaseLivePluginDriver, ILiveRoomProvider mLiveRoomProvider, String open3v3Pk) {
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.open3v3Pk = open3v3Pk;
        // The context is taken from the weak reference once and held strongly from here on; it is
        // null if the referent was already cleared.
        this.mContext = mLiveRoomProvider.getWeakRefContext().get();
    }

    public Groups3v3 getGroups() {
        return mGroups;
    }

    public void setGroups(Groups3v3 mGroups) {
        this.mGroups = mGroups;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public void showPKAndBoxPager(boolean isClassEnd){
        // The key joins the flag name with the plan id, so the already-shown check is made per
        // plan.
        boolean isDisplay = ShareDataManager.getInstance().getBoolean(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_PKRESULT + mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), false, 1);
        //本场已展示过PK结果则不再展示
        if (isDisplay) {
            return;
        }
        if(isClassEnd){
            classEnd();
        }else{
            // Without a message there is no "pub" flag to read, so nothing is shown. Invalid JSON
            // is only printed and likewise shows nothing.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            try {
                JSONObject messageObj = new JSONObject(message);
                boolean isShowPK = messageObj.optBoolean("pub", false);
                if (isShowPK) {
                    classEnd();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void classEnd() {
        TreasureBoxLog.sno100_1(mBaseLivePluginDriver.getDLLogger(), TreasureBoxLog.EVENT_TYPE_3V3);
        // Resetting here gives each class-end trigger a fresh three retries.
        pkResultRetryCount = 0;
        getPKResult();


    }
    /**
     * 获取PK结果，失败时最多重试3次
     */
    public void getPKResult() {
        GetPkResultParam param = new GetPkResultParam();
        param.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        param.setPlanId(Integer.valueOf(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        param.setClassId(mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
        param.setTeamId(mLiveRoomProvider.getDataStorage().getCourseInfo().getTeamId());
        // Without group info the request goes out with no group, rival or PK id set.
        if (mGroups != null) {
            param.setGroupId(mGroups.getGroupId());
            param.setRivalGroupId(mGroups.getOpponentGroup().getGroupId());
            param.setPkId(mGroups.getPkId());
        }
        // The plugin's init config can override the endpoint under "teamPkGetResultV2"; a missing
        // or empty value falls back to the built-in address.
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "teamPkGetResultV2");
        if (TextUtils.isEmpty(url)) {
            url = GroupClassConfig.GROUP_3V3_GET_PK_RESULT;
        }
        mLiveRoomProvider.getHttpManager().sendJsonPost(url, param, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity paramResponseEntity) throws Exception {
                // The flag is stored before parsing and display, so even if those steps throw,
                // later showPKAndBoxPager calls for this plan return early.
                ShareDataManager.getInstance().put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_PKRESULT + mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), true, 1);
                PkResultEntity pkResultEntity = parsePkResultData(paramResponseEntity.getJsonObject().toString());
                if (TextUtils.equals("1", open3v3Pk)) {
                    //展示结束页
                    showClassEndPager(pkResultEntity);
                }
                //展示宝箱
                showBoxView(pkResultEntity);
            }

            @Override
            public void onPmError(ResponseEntity paramResponseEntity) {
                super.onPmError(paramResponseEntity);
                // Error responses and transport failures share one counter. Starting from 0, a run
                // of failures goes 1, 2, 3 and then stops, so at most four requests are sent per
                // classEnd.
                if (pkResultRetryCount < 3) {
                    pkResultRetryCount++;
                    getPKResult();
                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (pkResultRetryCount < 3) {
                    pkResultRetryCount++;
                    getPKResult();
                }
            }
        });
    }

    /**
     * 解析PKResult
     */
    private PkResultEntity parsePkResultData(String content) {
        // The response body is mapped straight onto PkResultEntity; the loop below then reassigns
        // which groups are ours and which is the opponent's.
        PkResultEntity pkResultEntity = JsonUtil.jsonToObject(content, PkResultEntity.class);
        List<PkResultGroupInfo> groups = pkResultEntity.getGroups();
        if (groups != null && mGroups != null) {
            for (int i = 0; i < groups.size(); i++) {
                PkResultGroupInfo groupInfo = groups.get(i);
                // Runs only when mGroups is set. Every group whose id differs from ours becomes the
                // opponent, so with more than two groups the last one wins.
                if (groupInfo.getGroupId() == mGroups.getGroupId()) {
                    pkResultEntity.setMyGroup(groupInfo);
                } else {
                    pkResultEntity.setOpponentGroup(groupInfo);
                }
            }
        }

        // Every member of the group now held as ours gets the my-group flag. When no group is
        // held, the members are left as parsed.
        PkResultGroupInfo myGroup = pkResultEntity.getMyGroup();
        if (myGroup != null) {
            List<PkResultGroupStudent> students = myGroup.getMembers();
            for (PkResultGroupStudent groupStudent : students) {
                groupStudent.setMyGroup(true);
            }
        }
        return pkResultEntity;
    }

    /**
     * 展示结束页
     */
    private void showClassEndPager(PkResultEntity pkResultEntity) {
        // Only one end page exists at a time: a result arriving while it is open is not shown
        // again. onClose clears the field so a later result can create a new page.
        if (group3v3EndClassPager == null) {
            group3v3EndClassPager = new Group3v3EndClassPager(mContext, pkResultEntity, mLiveRoomProvider.getDataStorage());
            group3v3EndClassPager.setPagerCloseListener(new Group3v3EndClassPager.PagerCloseListener() {
                @Override
                public void onClose() {
                    //关闭结束页
                    if (group3v3EndClassPager != null) {
                        if (group3v3EndClassPager.getParent() != null) {
                            mLiveRoomProvider.removeView(group3v3EndClassPager);
                        }
                        group3v3EndClassPager.onDestroy();
                        group3v3EndClassPager = null;
                    }
                }
            });
            LiveViewRegion viewRegion = new LiveViewRegion("live_video");
            String videoLayer = mBaseLivePluginDriver.getPluginConfData().getViewLevel("pk_result_view");
            mLiveRoomProvider.addView(mBaseLivePluginDriver, group3v3EndClassPager, videoLayer, viewRegion);
            group3v3EndClassPager.classEnd();
        }
    }

    /**
     * 展示宝箱
     */
    private void showBoxView(PkResultEntity pkResultEntity) {
        // A non-empty card URL means the box also carries a card; the same flag is logged and
        // passed to the pager.
        final boolean hasCard = !TextUtils.isEmpty(pkResultEntity.getCardURL());
        // An existing pager is reused with its original gold and card values; only a new pager
        // takes them from this result.
        if (treasureBoxPager == null) {
            createTreasureBoxPager(pkResultEntity, hasCard);
        }
        LiveViewRegion viewRegion = new LiveViewRegion("live_video");
        String videoLayer = mBaseLivePluginDriver.getPluginConfData().getViewLevel("commonbox_view");
        mLiveRoomProvider.addView(mBaseLivePluginDriver, treasureBoxPager, videoLayer, viewRegion);
        TreasureBoxLog.sno100_2(mBaseLivePluginDriver.getDLLogger(), TreasureBoxLog.EVENT_TYPE_3V3, hasCard);
        treasureBoxPager.startShowAnima();
    }

    /**
     * 创建TreasureBoxPager
     */
    private void createTreasureBoxPager(PkResultEntity pkResultEntity, final boolean hasCard) {
        treasureBoxPager = new TreasureBox3v3Pager(mContext,
                mBaseLivePluginDriver, mLiveRoomProvider,
                pkResultEntity.getPkGold(),
                "点击宝箱，获取奖励", "",
                hasCard, false, new TreasureBoxBasePager.TreasureChestListener() {
            @Override
            public void openTreasureChest() {
                TreasureBoxLog.sno100_3(mBaseLivePluginDriver.getDLLogger(), TreasureBoxLog.EVENT_TYPE_3V3, hasCard);
            }

            @Override
            public void closeTreasureChest(boolean goldClick) {
                // Closing removes and destroys the box only when it is attached, but the field is
                // cleared either way, so the next result builds a fresh box.
                if (treasureBoxPager != null) {
                    //删除宝箱
                    if (treasureBoxPager.getParent() != null) {
                        mLiveRoomProvider.removeView(treasureBoxPager);
                        treasureBoxPager.onDestroy();
                    }
                }
                treasureBoxPager = null;
            }

        });
        // Card name, level and URL reach the pager only when a card URL exists, and only for a
        // newly built pager.
        if (hasCard) {
            treasureBoxPager.setCardURL(pkResultEntity.getCardURL());
            treasureBoxPager.setCardName(pkResultEntity.getCardName());
            treasureBoxPager.setCardLevel(pkResultEntity.getCardLevel());
        }
    }

    /**
     * 资源销毁处理
     */
    public void onDestroy() {
        // The box is destroyed only while attached, whereas the end page below is destroyed
        // whether or not it is attached; both fields are cleared.
        if (treasureBoxPager != null && treasureBoxPager.getParent() != null) {
            mLiveRoomProvider.removeView(treasureBoxPager);
            treasureBoxPager.onDestroy();
        }
        treasureBoxPager = null;
        if (group3v3EndClassPager != null) {
            if (group3v3EndClassPager.getParent() != null) {
                mLiveRoomProvider.removeView(group3v3EndClassPager);
            }
            group3v3EndClassPager.onDestroy();
            group3v3EndClassPager = null;
        }
    }
}
