/*
 * A live-room plugin driver that listens on the "lec_share" plugin event channel and opens a share
 * UI. The constructor registers the listener and creates one LecShareView, whose close callback
 * removes that view from the room provider. An event with an empty operation builds a ShareEntity
 * from the module's init JSON. If it has a URL, landscape adds the view over the "live_video"
 * region and shows the in-view panel, while portrait opens the share library dialog directly.
 * Without a URL only a toast is shown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecshare;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.entity.ShareEntity;

public class LecShareDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    private LecShareView mShareView;
    private boolean isLand = true;

    public LecShareDriver(ILiveRoomProvider roomManage, Bundle savedInstanceState) {
        super(roomManage, savedInstanceState);
        PluginEventBus.register(this, "lec_share", this);
        mShareView = new LecShareView(roomManage.getWeakRefContext().get(), new IPagerCloseAction() {
            @Override
            public void onClose() {
                mLiveRoomProvider.removeView(mShareView);
            }
        });
    }

    @Override
    public void onMessage(String message, String content) {

    }

    /**
     * Called up to three times per event, and each call rebuilds the entity from the same JSON.
     * The tip text falls back from showTime to description to AppSDkInfo.getSogLen(). For example,
     * an empty showTime with description "abc" gives tip and description "abc".
     */
    private ShareEntity getShareEntityFromGetInfo(){
        ShareEntity commonShareEntity = new ShareEntity();
        String title = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "title");
        String description = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "description");
        String showTime = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "showTime");
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "url");
        String imageUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "imageUrl");
        commonShareEntity.setTitle(title);
        if (TextUtils.isEmpty(showTime)) {
            showTime = description;
        }
        if (TextUtils.isEmpty(showTime)) {
            showTime = AppSDkInfo.getSogLen();
        }
        commonShareEntity.setTip(showTime);
        commonShareEntity.setDescription(showTime);
        commonShareEntity.setUrl(url);
        commonShareEntity.setIconUrl(imageUrl);

        return commonShareEntity;
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Only an empty operation string triggers sharing; any other operation is ignored.
        if ("".equals(pluginEventData.getOperation())){ // 当前是横屏，展示分享dialog
            if (!XesStringUtils.isEmpty(getShareEntityFromGetInfo().getUrl())){
                Context context = mLiveRoomProvider.getWeakRefContext().get();
                if (context != null) {
                    // If the weak context has been cleared, isLand keeps its last value, which
                    // starts as true. Any orientation other than portrait, including undefined,
                    // counts as landscape.
                    isLand = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
                }
                if (isLand){
                    // isShow stays true until a panel close path clears it, so repeated events
                    // while the panel is open do not add the view twice.
                    if (!mShareView.isShow() ){
                        mLiveRoomProvider.addView(this, mShareView, mPluginConfData.getViewLevel("share"), new LiveViewRegion("live_video"));
                        // The cast requires the room context to be an Activity.
                        mShareView.showLandDialog((Activity) mLiveRoomProvider.getWeakRefContext().get(), getShareEntityFromGetInfo());
                    }
                } else { // 当前是竖屏，share-lib 打开微信qq
                    mShareView.showPortDialog((Activity) mLiveRoomProvider.getWeakRefContext().get(),getShareEntityFromGetInfo());
                }
            }else {// 数据获取失败
                XesToastUtils.showToast("获取数据失败，不能分享");
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
