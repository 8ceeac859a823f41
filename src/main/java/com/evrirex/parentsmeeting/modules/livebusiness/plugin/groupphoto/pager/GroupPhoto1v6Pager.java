/*
 * Shows the group photo panel, with a class statistics card added to the base pager's content. The
 * constructor builds a StatisticsPager into contentContainer, and setData forwards each entity to
 * both the base class and the card. show slides the frame up with an elastic bounce and plays a
 * camera sound; onDestroy releases the sound pool.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.pager;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.bll.GroupPhotoBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.ClassStatisticsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.weight.EaseElasticOutInterpolator;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;

/**
 * Description :展示大合照图片
 */
public class GroupPhoto1v6Pager extends BaseGroupPhotoPager<ClassStatisticsEntity> {


    private SoundPoolHelper soundPoolHelper;

    /**
     * 显示统计信息的pager
     */
    private StatisticsPager statisticsPager;

    private ILiveRoomProvider provider;

    private IRtcRoom rtcRoom;

    public GroupPhoto1v6Pager(Context context, GroupPhotoBll bll, ILiveRoomProvider provider, IRtcRoom rtcRoom) {
        super(context, bll, provider,rtcRoom);
        // Assigned after super() but before initContentView(), which reads it. StatisticsPager
        // asks it for a logger, so a null here would fail there.
        this.provider = provider;
        this.rtcRoom = rtcRoom;
        initContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //离开教室释放资源
        checkAndMuteLocalVideo();
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
    }

    @Override
    public void setData(ClassStatisticsEntity classStatisticsEntity) {
        super.setData(classStatisticsEntity);
        if (statisticsPager != null) {
            statisticsPager.setData(classStatisticsEntity);
        }
    }

    public void initContentView() {
        //初始化显示统计信息的pager
        statisticsPager = new StatisticsPager(mContext, provider);
        RelativeLayout.LayoutParams statisticsLp = new RelativeLayout.LayoutParams(XesDensityUtils.dp2px(190), XesDensityUtils.dp2px(124));
        // Index 0 puts the card first among contentContainer's children, sized 190 by 124 dp.
        contentContainer.addView(statisticsPager.getRootView(), 0, statisticsLp);
    }

    @Override
    public void show() {
        super.show();
        //平移显示动画
        if (getRootView() != null) {
            // The frame starts one full height of its own below its place (Y goes from 1 to 0
            // relative to itself) and rises over 1000 ms; the elastic ease-out gives the bounce.
            final TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0F);
            transAnim.setDuration(1000);
            transAnim.setInterpolator(new EaseElasticOutInterpolator(1.0F,0.5F));
            frameRoot.startAnimation(transAnim);
        }
        // Any earlier helper is released first, so repeated show calls don't leave sound pools
        // open. The new helper is released by onDestroy or by the next show.
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
        soundPoolHelper.playMusic(R.raw.livebusiness_camera_show, 1f, false);
    }

    @Override
    public void hide() {
        super.hide();
        checkAndMuteLocalVideo();
    }

    private void checkAndMuteLocalVideo() {
    }
}
