/*
 * Keeps a running class-PK energy total and shows it in a plugin view whose layout and screen
 * region depend on whether the live is half-body. The constructor first queries the
 * "achieve_action" plugin action, then registers this object as the "class_pk_action" handler, and
 * builds the view only when the room is in class mode. View building and every text update are
 * posted to the main looper, so callers on other threads can call updateEnergyShow and
 * onModeChange. onModeChange rebuilds the view when class mode starts and removes it when it ends,
 * and the total is kept across these rebuilds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.bll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLayoutLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.config.ClassPKConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SmoothAddNumTextView;

/**
 * 成就值相关逻辑
 */

public class ClassPKAchievement implements IPluginAction {
    private ILiveRoomProvider mRoomProvider;
    private final Context mContext;
    private BaseLayoutLivePluginView achievementView;
    private final DataStorage mDataStorage;
    private String mode;
    /**
     * Running total shown in tvEnergy; it grows only by positive additions and is raised to the
     * caller's floor, and it survives view rebuilds because each new view is filled from it.
     */
    private int mTotalEnergy;
    BaseLivePluginDriver mPluginDriver;
    private Handler mainHandler;
    private SmoothAddNumTextView tvEnergy;
    //是否半身直播
    private boolean mIshalfBody = false;

    public ClassPKAchievement(Context context, ILiveRoomProvider provider, BaseLivePluginDriver liveDataDriver,boolean half_body) {
        mIshalfBody = half_body;
        mContext = context;
        mRoomProvider = provider;
        mPluginDriver = liveDataDriver;
        mDataStorage = mRoomProvider.getDataStorage();
        // Must run before initView below, because initView posts to mainHandler.
        mainHandler = getMainHandler();
        mode = mDataStorage.getRoomData().getMode();
        mRoomProvider.doPluginAction(PluginActionData.obtainData("achieve_action"));
        mRoomProvider.registerPluginAction(this);
        if (LiveBussUtil.isInClassMode(mode)) {
            initView();
        }
    }

    private void initView() {
        // Posting defers view creation to the main thread, so the view exists only after the
        // current main-thread message finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(isHalfBodyLive()){
                    initHalfBodyTheme();
                }else{
                    initNormalTheme();
                }
            }

        });
    }

    private void initHalfBodyTheme() {
        // The width notice is sent only before the first view exists; achievementView is never
        // reset to null, so later rebuilds skip it.
        if(achievementView == null){
            //通知成就值视图宽度
            PluginEventData pluginEventData = PluginEventData.obtainData(getClass(),"classPkwitch");
            // The 61dp width is converted to pixels for the current screen density.
            pluginEventData.putInt("viewWitch",XesDensityUtils.dp2px(61));
            PluginEventBus.onEvent("classPk",pluginEventData);
        }
        if (achievementView != null) {
            //移除旧的view
            mRoomProvider.removeView(achievementView);
        }
        //成就值
        achievementView = new BaseLayoutLivePluginView(mContext, R.layout.new_live_business_classpk_achievement_half);
        tvEnergy = achievementView.findViewById(R.id.tv_achieve_energy);
        // Half-body views go in the "live_video" region, while the normal theme uses
        // "chat_message".
        mRoomProvider.addView(mPluginDriver, achievementView, "classpk_achievement", new LiveViewRegion("live_video"));
        tvEnergy.setText(String.valueOf(mTotalEnergy));
    }

    /**
     * Applies a left margin only when a view exists and the live is not half-body in class mode;
     * setLayoutParams is skipped when the margin is already equal, which avoids a needless
     * relayout.
     */
    public void setLeft(int left){
        if(achievementView != null){
            View achievementLayout = achievementView.findViewById(R.id.classpk_achievement_wrap);
            ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) achievementLayout.getLayoutParams();
            //半身直播在上课模式下不设置左边距
            if(!isHalfBodyLiveForMaster() && ml.leftMargin != left){
                ml.leftMargin = left;
                achievementLayout.setLayoutParams(ml);
            }
        }
    }
    private void initNormalTheme() {
        if (achievementView != null) {
            //移除旧的view
            mRoomProvider.removeView(achievementView);
        }
        //成就值
        achievementView = new BaseLayoutLivePluginView(mContext, R.layout.new_live_business_classpk_achievement);
        tvEnergy = achievementView.findViewById(R.id.tv_achieve_energy);
        tvEnergy.setText(String.valueOf(mTotalEnergy));
        mRoomProvider.addView(mPluginDriver, achievementView, "classpk_achievement", new LiveViewRegion("chat_message"));
        // The provider's "achieve_action" result supplies the width used as the left margin; a
        // null result leaves the layout's own margin.
        PluginActionData data = mRoomProvider.doPluginAction(PluginActionData.obtainData("achieve_action"));
        if(data != null){
            setLeft(data.getInt("achieve_width"));
        }
    }

    private boolean isHalfBodyLive(){
        return mIshalfBody;
    }

    private boolean isHalfBodyLiveForMaster(){
        return mIshalfBody && LiveBussUtil.isInClassMode(mode);
    }

    /**
     * Example: total 10, add 5, min 20 gives 15, which is then raised to 20; with add -3 and min 0
     * the total stays 10, because non-positive additions are ignored.
     */
    public void updateEnergyShow(int addEnergy, final int minEnergy) {
        if (addEnergy > 0) {
            mTotalEnergy += addEnergy;
        }
        mTotalEnergy = mTotalEnergy < minEnergy ? minEnergy : mTotalEnergy;
        // Before any view exists, only the total changes; it appears once the view is built.
        if (tvEnergy != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tvEnergy.setText(String.valueOf(mTotalEnergy));
                }
            });
        }
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public View getEnergyAnchorView() {
        return tvEnergy;
    }

    /**
     * Stores the new mode so that isHalfBodyLiveForMaster and later rebuilds see it.
     */
    public void onModeChange(String mode) {
        this.mode = mode;
        if (LiveBussUtil.isInClassMode(mode)) {
            initView();
        } else {
            if (achievementView != null) {
                mRoomProvider.removeView(achievementView);
            }
        }
    }

    public void onDestroy() {

        if (null != mRoomProvider) {
            mRoomProvider.unRegisterPluginAction(ClassPKConfig.SP_LIVE_ClASSPK_CEREMONY);
        }
    }

    public int getTotalEnergy() {
        return mTotalEnergy;
    }

    @Override
    public String getActionName() {
        return "class_pk_action";
    }

    @Override
    public PluginActionData onAction(PluginActionData pluginActionData) {
        if(isHalfBodyLive()){
            pluginActionData.putInt("viewWitch",XesDensityUtils.dp2px(61));
        }
        return pluginActionData;
    }

}
