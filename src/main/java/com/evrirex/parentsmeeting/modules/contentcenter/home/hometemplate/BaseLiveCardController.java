/*
 * Drives a home-feed live card that shows a cover image and can swap it for a short muted preview
 * of the live stream. onViewCreated finds the views, starts the looping wave animation, and hides
 * the player behind the cover. It also builds a VideoPlayBll whose callbacks cross-fade between
 * cover and player. onBindData fills the text, cover, author and tap handling, and stores canPlay
 * and playerConfig; onLiveStatus later reads both to decide whether to start the preview or tear
 * it down. Detach and pause stop the wave animation and playback, while attach and resume restart
 * the wave.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.PlayerConfig;
import com.evrirex.parentsmeeting.module.videoplayer.executors.VideoPlayBll;
import com.evrirex.parentsmeeting.module.videoplayer.widget.baseplayer.SimplePlayerView;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils.NormalItemListUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.CornerVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

/**
 * 直播卡片
 */
@Deprecated
public class BaseLiveCardController<T extends NormalItemList> extends BaseCardController<T>{

    /**
     * Factory the template system uses to build this card; the LifecycleOwner argument is not
     * used.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<BaseLiveCardController>() {
        @Override
        public BaseLiveCardController get(Context context, LifecycleOwner owner) {
            return new BaseLiveCardController(context);
        }
    };

    private LottieAnimationView lottieViewLive;//直播中的动画
    private TextView tvLookCount; //观看次数
    private TextView tvTag;//标签
    private ImageView ivCardType; //卡片类型的图片
    private SimplePlayerView contentcenterPlayView;
    private VideoPlayBll videoPlayBll;
    private PlayerConfig playerConfig;
    /**
     * Written only by onBindData and createPlayerConfig; onLiveStatus starts playback only while
     * this is true.
     */
    private boolean canPlay;

    public BaseLiveCardController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_live_card;
    }

    @Override
    public void onViewCreated(View itemView) {
        ivCardType = itemView.findViewById(R.id.iv_card_type);
        tvLookCount = itemView.findViewById(R.id.tv_look_count);
        tvTag = itemView.findViewById(R.id.tv_tag);
        contentcenterPlayView = itemView.findViewById(R.id.contentcenter_play_view);
        lottieViewLive = itemView.findViewById(R.id.lottie_view_live);
        ivCardType.setImageDrawable(null);
        lottieViewLive.setVisibility(View.VISIBLE);
        lottieViewLive.setAnimation("red_liveicon_play/wave.json");
        lottieViewLive.setRepeatCount(LottieDrawable.INFINITE);
        lottieViewLive.playAnimation();
        // The player stays disabled and invisible, with the cover showing, until a stream opens
        // successfully.
        contentcenterPlayView.disable(true);
        contentcenterPlayView.setVisibility(View.INVISIBLE);
        ivImg.setVisibility(View.VISIBLE);
        // Outline clipping needs API 21; on older devices the player keeps square corners.
        if (Build.VERSION.SDK_INT >= 21) {//适配圆角背景
            int borderRadius = itemView.getResources().getDimensionPixelSize(R.dimen.home_content_4);
            contentcenterPlayView.setOutlineProvider(new CornerVideoViewOutlineProvider(borderRadius));
            contentcenterPlayView.setClipToOutline(true);
        }

        // On a successful open, the cover fades out and the player fades in once that fade ends;
        // on timeout, the player is hidden at once and the cover fades back in.
        videoPlayBll = new VideoPlayBll(contentcenterPlayView, new VideoPlayBll.AbsHomeVideoPlayer() {

            @Override
            public void onOpenSuccess() {
                invisibleAnimation(ivImg, contentcenterPlayView);
            }

            @Override
            public void timeOutLine() {
                contentcenterPlayView.setVisibility(View.INVISIBLE);
                visibleAnimation(ivImg);
            }

        });

    }

    @Override
    public void onBindData(View view, T listBean, int position) {
        super.onBindData(view,listBean,position);
        NormalEntity itemMsg = listBean.getItemMsg();
        // Returning here leaves canPlay, playerConfig and the click listener from the previous
        // bind in place.
        if(itemMsg==null){
            return;
        }
        boolean inColumns = NormalItemListUtils.isInColumns(listBean);
        int location = itemMsg.getLocation();
        super.initBackground(inColumns,location,1);
        NormalEntity.ContentMsg contentMsg = itemMsg.getContentMsg();
        if(contentMsg!=null) {
            if(TextUtils.isEmpty(contentMsg.getTagInfo())){
                tvTag.setVisibility(View.INVISIBLE);
            }else{
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(contentMsg.getTagInfo());
            }
            // The tag text is 16 on tablets and 11 on other devices.
            tvTitle.setTagTextSize(XesDeviceInfoUtils.isTablet(mContext)?16:11);
            tvTitle.setTagTextColor("#F93834");
            tvTitle.setTagsBackgroundStyle(R.drawable.shape_corners_1dp_c2dp_stock_e02727);
            tvTitle.setSingleTagAndContent(contentMsg.getSubject(),contentMsg.getTitle());
            // Only the first image is used as the cover; with a null or empty list the cover is
            // not reloaded.
            if(contentMsg.getImageList()!=null && contentMsg.getImageList().length>0) {
                String s = contentMsg.getImageList()[0];
                loadContentImg(ivImg, s);
            }
            tvLookCount.setText(contentMsg.getLiveNum());
        }
        if(itemMsg.getAuthorMsg()!=null) {
            userInfoView.initData(itemMsg.getAuthorMsg().getCreatorName(),itemMsg.getAuthorMsg().getCreatorAvatar());
        }
        JumpMsgBean jumpMsg = listBean.getJumpMsg();

        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // A null jumpMsg makes the tap do nothing, and no click is reported; mContext must
                // be an Activity or the cast throws.
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    HomeListBuryHelper.clickCard(listBean);
                }
            }
        });

        // canPlay is set before createPlayerConfig on purpose, so an empty live URL can still
        // force it back to false.
        canPlay = itemMsg.isPlaying() || itemMsg.isCallReplay(); //是否请求回放的直播视频
        createPlayerConfig(itemMsg);
    }

    /**
     * An empty URL clears playerConfig and canPlay and returns, so nothing from an earlier bind
     * is played.
     */
    private void createPlayerConfig(NormalEntity itemMsg) {//创建一个播放器配置信息
        if(TextUtils.isEmpty(itemMsg.getLiveUrl())){//如果播放的url是空的就算了
            playerConfig = null;
            canPlay = false;
            return;
        }
        playerConfig = new PlayerConfig();
        playerConfig.setUrl(itemMsg.getLiveUrl());
        playerConfig.setProtocol(itemMsg.getLiveProtocol());
        playerConfig.setPlayTime(10000);//试播时长
        playerConfig.setStartPosition(120000);

        PlayerConfig.VideoRect videoRect = new PlayerConfig.VideoRect();
        NormalEntity.LiveArea liveArea = itemMsg.getLiveArea();
        // A null liveArea or any non-numeric field lands in the catch. Fields parsed before the
        // failure keep their values, and the rest keep VideoRect defaults. For example, if h and w
        // parse but x is "abc", x and y stay at defaults and the partial rect is still applied.
        try {
            videoRect.h = Float.parseFloat(liveArea.getH());
            videoRect.w = Float.parseFloat(liveArea.getW());
            videoRect.x = Float.parseFloat(liveArea.getX());
            videoRect.y = Float.parseFloat(liveArea.getY());
        }catch (NumberFormatException | NullPointerException e){
            e.printStackTrace();
        }
        playerConfig.setVideoRect(videoRect);

    }

    @Override
    public boolean isSupportAutoPlay() {
        return true;
    }

    @Override
    public void onLiveStatus(boolean isLiving, int times) {
        // Both conditions must hold. The isPlaying check keeps repeated status callbacks from
        // restarting a preview that is already running. Any exception from the player is printed
        // and swallowed, so the card stays on its cover.
        if (isLiving&&this.canPlay) {//如果直播中就尝试播放
            try {
                if (videoPlayBll != null) {
                    if (!videoPlayBll.isPlaying()) {
                        videoPlayBll.playVideo(playerConfig, 2000);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Any other case, whether not live or not playable, stops the preview and shows the
            // cover.
            destroyPlay();
        }
    }


    /**
     * Destroys the player, hides its view and fades the cover back in. The fade runs only if the
     * cover is not already visible, so repeated calls cause no flicker.
     */
    private void destroyPlay() {
        if (videoPlayBll != null) {
            videoPlayBll.destroy();
        }
        if (contentcenterPlayView != null) {
            contentcenterPlayView.setVisibility(View.INVISIBLE);
            visibleAnimation(ivImg);
        }
    }

    @Override
    public void onViewAttachedToWindow(T item, int position, int displayListType) {
        super.onViewAttachedToWindow(item, position, displayListType);
        // A show is reported on every attach except when displayListType is 3.
        if(displayListType!=3) {
            HomeListBuryHelper.showCard(item);
        }
        if(lottieViewLive!=null) {
            lottieViewLive.playAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if(lottieViewLive!=null) {
            lottieViewLive.cancelAnimation();
        }
        // Playback is stopped on detach so a recycled view does not keep streaming off screen.
        destroyPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        destroyPlay();
        if(lottieViewLive!=null) {
            lottieViewLive.cancelAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(lottieViewLive!=null) {
            lottieViewLive.playAnimation();
        }
    }

    /**
     * Fades alpha from 0.3 to 1 over 300 ms. Null views and views already VISIBLE are skipped, so
     * calling it again does not restart the fade.
     */
    private void visibleAnimation(View visibleView){
        if (visibleView != null && visibleView.getVisibility() != View.VISIBLE) {
            AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
            aa.setDuration(300);
            visibleView.startAnimation(aa);
            visibleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades invisibleView from alpha 1 to 0.3 over 300 ms, then fades visibleView in when that
     * ends. If invisibleView is already INVISIBLE, nothing happens and visibleView is not shown
     * either.
     */
    private void invisibleAnimation(View invisibleView, final View visibleView)
    {
        if (invisibleView != null && invisibleView.getVisibility() != View.INVISIBLE)
        {
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.3f);
            aa.setDuration(300);
            aa.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation arg0)
                {
                }

                @Override
                public void onAnimationRepeat(Animation arg0)
                {
                }

                @Override
                public void onAnimationEnd(Animation arg0)
                {
                    visibleAnimation(visibleView); //一个动画结束后执行另一个动画
                }
            });


            invisibleView.startAnimation(aa);
            // The view is marked INVISIBLE right away, but its parent keeps drawing it while the
            // animation runs, so the fade stays visible.
            invisibleView.setVisibility(View.INVISIBLE);
        }
    }

}
