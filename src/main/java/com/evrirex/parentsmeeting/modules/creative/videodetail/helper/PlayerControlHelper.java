package com.evrirex.parentsmeeting.modules.creative.videodetail.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyPlayInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.NewCtLivePlaybackMediaController;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper.MediaControllerVideoView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoDetailLogin;

import java.util.HashMap;
import java.util.List;

/**
 * 视频详情页播放控制
 * <p>
 * The player controller of the creative video detail page: it plays, pauses and stops the page's
 * player view, shows the exercise entry in its controller, lays the buy and login overlays on it
 * and hands chapter changes to the page's view model. It registers itself with the view model.
 */
public class PlayerControlHelper {
    private final FragmentActivity activity;
    private final MediaControllerVideoView videoView;
    private final CtVideoClassDetailViewModel viewModel;
    private final PlayHelper playHelper;
    /**
     * Set by disable(true), e.g. while the exercise panel covers the player.
     */
    private boolean isDisable;

    public PlayerControlHelper(FragmentActivity activity, MediaControllerVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
        this.viewModel = CtVideoClassDetailViewModel.getInstance(activity);
        this.playHelper = new PlayHelper(activity);
        viewModel.setPlayerControlHelper(this);
    }

    public PlayHelper getPlayHelper() {
        return playHelper;
    }

    public void startPlayer() {
        videoView.startPlayer();
    }

    /**
     * 用户暂停：only a playing video is paused.
     */
    public void pausePlayerUser() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void stopPlayer() {
        videoView.stopPlayer();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean ismIsEnd() {
        return videoView.ismIsEnd();
    }

    /**
     * true stops the player from playing (a playing video pauses), false allows it again.
     */
    public void disable(boolean disable) {
        isDisable = disable;
        videoView.disable(disable);
    }

    public boolean isDisable() {
        return isDisable;
    }

    /**
     * 控制器中的练习入口；the listener opens the exercises.
     */
    public void initControllerByExercises(boolean show, View.OnClickListener exercisesListener) {
        NewCtMediaControllerView mediaController = videoView.getmMediaController();
        if (mediaController instanceof NewCtLivePlaybackMediaController) {
            ((NewCtLivePlaybackMediaController) mediaController).showExercises(show, exercisesListener);
        }
    }

    /**
     * Same as above, with the tip the entry shows.
     */
    public void initControllerByExercises(boolean show, String tips, View.OnClickListener exercisesListener) {
        NewCtMediaControllerView mediaController = videoView.getmMediaController();
        if (mediaController instanceof NewCtLivePlaybackMediaController) {
            ((NewCtLivePlaybackMediaController) mediaController).showExercises(show, tips, exercisesListener);
        }
    }

    /**
     * 购买提示：the video stops and the buy view of the course covers the player.
     */
    public void showBuy(String courseId, String videoName) {
        stopPlayer();
        BuyCourseInVideoViewFactory.createBuyCourseView(activity, videoView, courseId, videoName);
    }

    /**
     * 登录提示：the video stops and the player shows the login tip without the buy button; after
     * the login the page loads the chapter.
     */
    public void showLogin(final CtLiteracyChapterDetailEntity bean) {
        stopPlayer();
        CtVideoDetailLogin.getInstance(activity).setBean(bean);
        View loginView = BuyCourseInVideoViewFactory.createBuyCourseView(activity, videoView,
                viewModel.getCourseId(), bean.getName());
        loginView.findViewById(R.id.ct_tv_video_buy).setVisibility(View.GONE);
        loginView.findViewById(R.id.ct_tv_video_login_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CtVideoDetailLogin.openLogin(activity, bean);
            }
        });
    }

    /**
     * 切换章节：the chapter becomes the page's current one and its section list is loaded.
     */
    public void changePlan(CtLiteracyChapterDetailEntity bean) {
        stopPlayer();
        viewModel.changeCurPlanId(bean.getId());
        viewModel.setCurPlanName(bean.getName());
        viewModel.currentPlayVideoName.setValue(bean.getName());
        viewModel.loadChapterSectionListDetail();
    }

    /**
     * 播放页面当前的视频 (the play info of the loaded detail).
     */
    public void playNewVideo() {
        CtLiteracyDetailHeadReturnData data = viewModel.getCtLiteracyDetailHeadReturnData();
        if (data == null || data.getPlayInfo() == null) {
            return;
        }
        CtLiteracyPlayInfoEntity playInfo = data.getPlayInfo();
        if (TextUtils.isEmpty(playInfo.getVideo_url())) {
            return;
        }
        viewModel.currentPlayVideoName.setValue(playInfo.getVideo_name());
        videoView.playNewVideo(Uri.parse(playInfo.getVideo_url()), playInfo.getVideo_name(), new HashMap<String, String>());
    }

    /**
     * 播放的课程不存在了：the first playable chapter is played; with none, the buy view of the
     * first one shows.
     */
    public void handFirstNotFindPlan() {
        CtLiteracyDetailHeadReturnData data = viewModel.getCtLiteracyDetailHeadReturnData();
        if (data == null) {
            return;
        }
        CtLiteracyChapterInfoEntity chapterInfo = data.getChapterInfo();
        if (chapterInfo == null || chapterInfo.getList() == null || chapterInfo.getList().isEmpty()) {
            return;
        }
        List<CtLiteracyChapterDetailEntity> list = chapterInfo.getList();
        for (CtLiteracyChapterDetailEntity bean : list) {
            if (bean.isCanPlay()) {
                // As for a click in the chapter list: a chapter the view model reloads is not
                // changed here.
                if (!viewModel.reLoadData(bean)) {
                    changePlan(bean);
                }
                return;
            }
        }
        if (data.getCourseInfo() != null) {
            showBuy(data.getCourseInfo().getId(), list.get(0).getName());
        }
    }

    /**
     * 竖屏播放器尺寸
     */
    public static class PlayHelper {
        private final int portraitVideoHeight;

        PlayHelper(FragmentActivity activity) {
            // 16:9 of the suggested width, as the page lays out its portrait player.
            portraitVideoHeight = XesScreenUtils.getSuggestWidth(activity,
                    WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) * 9 / 16;
        }

        public int getPortraitVideoHeight() {
            return portraitVideoHeight;
        }
    }
}
