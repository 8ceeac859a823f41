/*
 * Drives the achievement plugin in live rooms. It creates an AchievementBll with playback off,
 * registers it with the room, and forwards room mode changes. It also holds a private helper that
 * places a button overlay on the video region to send a made-up achievement update.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

public class AchievementDriver extends AchievementBaseDriver {

    public AchievementDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    /**
     * Adds an empty overlay view to the "live_video" region at the view level configured for
     * "achievement_fly", then places a button 200 pixels below its top.
     */
    private void addTest(Context context){
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        String viewLevel = getPluginConfData().getViewLevel("achievement_fly");
        mLiveRoomProvider.addView(AchievementDriver.this,emptyRelePlugView,viewLevel,liveViewRegion);

        Button b1 = new Button(context);
        b1.setText("连对");
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fixed entity (gold 100, energy 100, two consecutive rights, effect
                // level 2 and right label 2) and posts it through AchieveEventBridge.achieveUpdate
                // with 0. Inside this anonymous listener, getClass() returns the listener's own
                // class, not AchievementDriver.
                AchievementEntity entity = new AchievementEntity();
                entity.setGold(100);
                entity.setContiRights(2);
                entity.setEffectLevel(2);
                entity.setRightLabel(2);
                entity.setEnergy(100);
                AchieveEventBridge.achieveUpdate(getClass(),0, entity);
                // Reports the click to the Sensors Data analytics helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = 200;
        emptyRelePlugView.addView(b1,layoutParams1);
    }

    @Override
    public void initBll() {
        // The guard is needed because the base constructor calls initBll. Registering the logic
        // lets the room route plugin actions to it.
        if (mAchievementAction == null) {
            mAchievementAction = new AchievementBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementDriver.this, false);
            mLiveRoomProvider.registerPluginAction(mAchievementAction);
        }
    }

    @Override
    public void onMessage(String key, String msg) {
        switch (key) {
            case "mode":
                if (mAchievementAction != null) {
                    mAchievementAction.onModeChange(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
                }
                break;
        }
    }
}
