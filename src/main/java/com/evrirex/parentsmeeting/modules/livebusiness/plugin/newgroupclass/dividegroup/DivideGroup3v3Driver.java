/*
 * Extends the basic group-division driver for 3v3 classes. It adds a PK-result and treasure-box
 * screen and shows the team ceremony in a native pager. Message "162" shows the result box from
 * the server payload, and message "10139" re-parses the groups and reruns afterGetGroupSuccess.
 * When the class switches to training mode within 15 minutes of its scheduled end, the result is
 * shown once, guarded by isPkResultEnd. One PKResultBoxBll is created lazily and reused; it is
 * handed the current groups and message before each show and is destroyed in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.view.DivideGroup3v3Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DivideGroup3v3Driver extends DivideGroupDriver implements Observer<PluginEventData> {
    private PKResultBoxBll pkResultBoxBll;
    //是否PK结束
    private boolean isPkResultEnd = false;

    public DivideGroup3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    /**
     * Clears the persisted "PK result shown" flag for this plan and forces the timed-end display.
     */
    private void addTestButton() {
        Button button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("测试PK结束页");
        button.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                ShareDataManager.getInstance()
                        .put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_PKRESULT + mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                                false, 1);
                isPkResultEnd = false;
                showPKAndBoxPager(true, "");
            }
        });
        mLiveRoomProvider.addTestButton(button);
    }

    @Override
    public void onMessage(String method, String data) {
        super.onMessage(method, data);
        try {
            // The payload is parsed as JSON before the method is checked. If the payload is not
            // valid JSON, neither branch runs, even "162", which itself uses only the raw string.
            JSONObject jsonObject = new JSONObject(data);
            if ("162".equals(method)) {
                //结束
                showPKAndBoxPager(false, data);
            }else if ("10139".equals(method)) {
                parseGroups(jsonObject.toString());
                afterGetGroupSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The end stamp and the server time are in seconds and are converted to milliseconds. For
     * example, an end 600 s away gives 600000 < 900000, so the result is shown. A time already
     * past the end gives a negative gap and also opens it.
     */
    @Override
    protected void onModeChangeToTraining(String crmTime, String serverTime) {
        if (isPkResultEnd){
            return;
        }
        long endTime = dataStorage.getPlanInfo().getEndStampTime() * 1000L;
        long serverNowTime = dataStorage.getRoomData().getServeNowTime() * 1000L;
        //倒计时15分钟开关
        boolean isOpen15min = (endTime - serverNowTime) < 15 * 60 * 1000 ? true : false;
        if (isOpen15min) {
            // The flag is set before showing, so later mode changes return early.
            // showPKAndBoxPager clears it again when the PK screen is switched off.
            isPkResultEnd = true;
            showPKAndBoxPager(true, "");
            return;
        }
    }

    /**
     * The parameter shadows the field. A timed end (true) is dropped when the open3v3Pk config is
     * "0", which is also its default when missing. A server "162" end (false) is always shown.
     */
    private void showPKAndBoxPager(boolean isPkResultEnd, String data) {
        String open3v3Pk = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "open3v3Pk", "0");
        if (isPkResultEnd && TextUtils.equals("0", open3v3Pk)) {
            this.isPkResultEnd = false;
            return;
        }
        // The open3v3Pk value is captured only when the object is first created; later calls reuse
        // that instance with the original value.
        if (pkResultBoxBll == null) {
            pkResultBoxBll = new PKResultBoxBll(this, mLiveRoomProvider, open3v3Pk);
        }
        pkResultBoxBll.setGroups(mGroups);
        pkResultBoxBll.setMessage(data);
        pkResultBoxBll.showPKAndBoxPager(isPkResultEnd);
    }

    /**
     * 显示队伍成员
     */
    @Override
    protected void startTeamCeremony() {
        // Skipped when displayMembers reports false for this plan id. Otherwise the pager is added
        // to the "live_video" region and removes itself when closed. The ceremony-shown flag is
        // then persisted for the plan.
        boolean displayMembers = BusinessLiveUtil.displayMembers(dataStorage.getPlanInfo().getId());
        if (!displayMembers) {
            return;
        }
        DivideGroup3v3Pager pager = new DivideGroup3v3Pager(mLiveRoomProvider);
        pager.setPagerClose(new BaseLivePluginView.OnPagerViewClose() {
            @Override
            public void onClose(BaseLivePluginView view) {
                mLiveRoomProvider.removeView(view);
            }
        });
        mLiveRoomProvider.addView(this, pager, "divide", new LiveViewRegion("live_video"));
        pager.startTeamCeremony(mGroups);
        ShareDataManager.getInstance()
                .put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_CEREMONY + dataStorage.getPlanInfo().getId(),
                        true, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pkResultBoxBll != null) {
            pkResultBoxBll.onDestroy();
        }
    }

}
