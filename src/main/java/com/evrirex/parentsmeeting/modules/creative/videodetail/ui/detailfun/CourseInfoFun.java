/*
 * Builds the course-title header of the video detail list and drives the exercise popup that sits
 * over the video. onLoad creates the header view, inserts it into the DetailHead, fills the
 * comment label from interaction data and wires the header's exercise entry. Two LiveData
 * observers on the shared view model then react: a non-null exercise shows the entry and sets up
 * the player controller, and a switch to portrait closes an open exercise page. clickExercies
 * toggles the popup, saving player state when it opens and restoring it when it closes; it needs
 * onLoad to have run first, since it uses the entry view created there.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.contentcommon.comment.utils.CtScreenUtils;
import com.evrirex.contentcommon.comment.view.VoicePlayerBrowserLayout;
import com.evrirex.contentcommon.view.exercise.bean.ExercisesEntity;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractChildEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ExercisesConf;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtLiteracyTitleHeadView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoExercisesView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.List;

/**
 * 课程信息
 */
public class CourseInfoFun extends BaseDetailFun {


    /**
     * Header view created in initHeaderTitleView; getView returns null until onLoad has run.
     */
    private CtLiteracyTitleHeadView titleHeadView;
    /**
     * Scroll offset stored by setAppBarScroll and handed to getPopupWindowHeight each time the
     * popup opens.
     */
    private int mAppBarScroll = 0;
    /**
     * Id of the last non-null exercise delivered by showExercises, sent with click logging; it is
     * still null if a click comes before any exercise arrives.
     */
    private String questionID;
    /**
     * Exercise entry row inside the header, kept so the observer, clickExercies and reLoad can
     * show or hide it.
     */
    private View rlVideoDetailExerHead;

    public CourseInfoFun(FragmentActivity activity, CtVideoActivityDetailBinding mBinding, CtVideoClassDetailViewModel mViewModel, PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        super(activity, mBinding, mViewModel, playerControlHelper, jsonParam);
    }

    @Override
    public View getView() {
        return titleHeadView;
    }

    @Override
    public String getMode() {
        return "courseInfo";
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead rvAdapter, ModuleInfo moduleInfo) {
        initHeaderTitleView(loadReturnData, rvAdapter);
    }

    private void initHeaderTitleView(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead detailHead) {
        // Resets the orientation the exercise page was last loaded for, so in clickExercies a
        // first portrait opening skips the web-view reload while a first full-screen opening
        // triggers it.
        mViewModel.isSaveLandSpace = false;
        /**
         * 初始化Head View
         */
        titleHeadView = new CtLiteracyTitleHeadView(activity, playerControlHelper);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full list width, height taken from the
        // content.
        RecyclerView.LayoutParams hvLp = new RecyclerView.LayoutParams(-1, -2);
        titleHeadView.setLayoutParams(hvLp);
        titleHeadView.fileData(loadReturnData, jsonParam);
        // Inserted at index 1 of the shared DetailHead; the recommendation module uses index 7 on
        // the same container.
        detailHead.addView(titleHeadView, 1);

        CtLiteracyInteractInfoEntity interactInfoEntity = loadReturnData.getInteractInfo();
        if (interactInfoEntity != null) {
            List<CtLiteracyInteractChildEntity> list = interactInfoEntity.getList();
            // A missing or empty interaction list leaves the comment label as the layout defines
            // it.
            if (list != null && list.size() > 0) {
                //处理小视频互动数据
                dealInteractData(list);
            }
        }

        //添加小视频显示的挑战一题入口
        rlVideoDetailExerHead = titleHeadView.findViewById(R.id.rl_video_detail_exer_head);
        //设置点击跳转事件
        ExercisesConf exercisesConf = loadReturnData.getExercisesConf();
        if (exercisesConf != null) {
            //设置文案
            TextView tv = rlVideoDetailExerHead.findViewById(R.id.tv_video_detail_exer_head);
            String btnText = exercisesConf.getBtnText();
            // Falls back to the default label when the configured text is empty; with no config at
            // all the layout's own text stays.
            tv.setText(XesStringUtils.isEmpty(btnText) ? "挑战一题" : btnText);
        }
        // The header entry opens the popup in portrait style (false); trackViewOnClick reports the
        // click to Sensors analytics.
        rlVideoDetailExerHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickExercies(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Registration is wrapped so a failure only prints a stack trace and the auto-open step
        // below still runs.
        try {
            // Both observers are bound to the activity lifecycle, so they stop receiving values
            // once the activity is destroyed.
            CtVideoClassDetailViewModel ctPlayerviewModel = CtVideoClassDetailViewModel.getInstance(activity);
            ctPlayerviewModel.showExercises.observe(activity, new Observer<ExercisesEntity>() {
                @Override
                public void onChanged(ExercisesEntity exercisesEntity) {
                    XrsCrashReport.d("CourseInfoFun", "onChanged:exercisesEntity=" + (exercisesEntity == null));
                    // A null value leaves the entry, questionID and controller exactly as they
                    // were.
                    if (exercisesEntity == null) {
                        return;
                    }
                    questionID = exercisesEntity.getId();
                    rlVideoDetailExerHead.setVisibility(View.VISIBLE);
                    // 打广点
                    CtDetailLog ctDetailLog = CtDetailLog.getInstance(activity);
                    // A logging failure is swallowed so it cannot stop the controller setup below.
                    try {
                        ctDetailLog.show_12_03_021(exercisesEntity.getId(), "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //是否配置全屏
                    if (loadReturnData != null) {
                        ExercisesConf exercisesConf = loadReturnData.getExercisesConf();
                        if (exercisesConf != null) {
                            // Only a value of 1 enables the full-screen exercise button: it logs a
                            // second show event with "2" and gives the controller a listener that
                            // opens the popup in landscape style; any other value turns the button
                            // off, and with no config the controller is left untouched.
                            if (exercisesConf.getFullScreenShowExercises() == 1) {
                                ctDetailLog.show_12_03_021(exercisesEntity.getId(), "2");
                                playerControlHelper.initControllerByExercises(true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        clickExercies(true);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            } else {
                                playerControlHelper.initControllerByExercises(false, null);
                            }
                        }
                    }
                }
            });
            ctPlayerviewModel.isFullScreen.observe(activity, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isLand) {
                    logger.d("onChanged isLand=" + isLand);
                    // 如果是竖屏 试题就关闭
                    if (!isLand && mBinding.rlVideoDetailExer.getVisibility() == View.VISIBLE) {
                        mBinding.rlVideoDetailExer.closeWeb();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1立即弹出
        if (TextUtils.equals("1", jsonParam.getLocationType())) {
            titleHeadView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs only if the header still exists and is on screen after the delay;
                    // setting the type to "0" first stops a later load from opening it again.
                    if (titleHeadView != null && titleHeadView.isShown()) {
                        jsonParam.setLocationType("0");
                        clickExercies(false);
                    }
                }
            }, 1000);
        }
    }
    /**
     * 点击习题
     *
     * @param isSaveLandSpace
     */
    public void clickExercies(boolean isSaveLandSpace) {
        //打广点处理
        CtDetailLog ctDetailLog = CtDetailLog.getInstance(activity);
        // The click event gets "2" from the full-screen button and "1" from the header entry,
        // together with the current questionID.
        if (isSaveLandSpace) {
            ctDetailLog.click_12_03_028(questionID, "2");
        } else {
            ctDetailLog.click_12_03_028(questionID, "1");
        }
        CtVideoExercisesView exercisesView = mBinding.rlVideoDetailExer;
        // Visible popup means close: it is hidden with INVISIBLE and the player is restored from
        // flags saved at opening, so playback resumes only if the video had not ended and was
        // playing, and the controller is re-enabled only if it was enabled before.
        if (exercisesView.getVisibility() == View.VISIBLE) {
            exercisesView.setVisibility(View.INVISIBLE);
            if (!exercisesView.isEnd()) {
                if (exercisesView.isPlaying()) {
                    playerControlHelper.startPlayer();
                }
            }
            if (!exercisesView.isDisable()) {
                playerControlHelper.disable(false);
            }
        } else {
            // If the exercise page is not ready, the entry is hidden and nothing opens.
            if (!exercisesView.isInit()) {
                // 习题未加载出来
                rlVideoDetailExerHead.setVisibility(View.GONE);
                return;
            }
            // Player state is copied into the view before being changed so the close branch can
            // restore it. Example: opening over a playing, enabled video stores isEnd false,
            // playing true, disable false; closing then restarts playback and re-enables the
            // controls.
            boolean isEnd = playerControlHelper.ismIsEnd();
            exercisesView.setEnd(isEnd);
            if (!isEnd) {
                // 暂停视频播放
                exercisesView.setPlaying(playerControlHelper.isPlaying());
                playerControlHelper.pausePlayerUser();
            }
            // 播放尾变灰
            exercisesView.setDisable(playerControlHelper.isDisable());
            playerControlHelper.disable(true);
            //获取可见视频的高度
            int popupWindowHeight = getPopupWindowHeight(mAppBarScroll);
            // ui变化
            exercisesView.autoShow(false, isSaveLandSpace);

            //对小视频加入弹框
            ImageView imageView = exercisesView.findViewById(R.id.creative_iv_video_exer_close);
            final TextView textView = exercisesView.findViewById(R.id.creative_tv_video_exer_title);
            final RelativeLayout rlContent = exercisesView.findViewById(R.id.creative_rl_video_exer_anim);
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // Portrait style: rounded background, portrait close icon and a centred title. Each
            // opposing rule is removed by passing 0 before the new one is added, because the same
            // LayoutParams keep rules from the previous opening.
            if (!isSaveLandSpace) {
                //控制高度
                exercisesView.setHide(popupWindowHeight);
                //恢复到竖屏
                imageView.setImageResource(R.drawable.creative_video_all_close_icon);
                rlContent.setBackgroundResource(R.drawable.creative_shape_exer_corners_8);

                rllp.addRule(RelativeLayout.LEFT_OF, 0);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                rllp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rllp.setMargins(0, 0, 0, 0);
            } else {
                // Full-screen style: no height limit, landscape close icon and a title aligned
                // left with a 16 dp left margin.
                exercisesView.setHide(0);
                //恢复到全屏
                imageView.setImageResource(R.drawable.creative_icon_exercise_land_close);
                rlContent.setBackgroundResource(R.drawable.creative_shape_exer_corners);

                rllp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rllp.addRule(RelativeLayout.CENTER_VERTICAL);
                rllp.setMargins(CtScreenUtils.dpToPxInt(exercisesView.getContext(),16), 0, 0, 0);
            }
            exercisesView.setVisibility(View.VISIBLE);

            // The comment detail panel is hidden while the exercise page is shown.
            mBinding.rlVideoCommentDetail.setVisibility(View.GONE);
            // The page reloads only when the orientation differs from the one it was last loaded
            // for; the stored value changes only when a WebView exists, so without one the next
            // opening still sees the difference.
            if (mViewModel.isSaveLandSpace != isSaveLandSpace){
                if (exercisesView.getWebView() != null) {
                    exercisesView.getWebView().reload();
                    mViewModel.isSaveLandSpace = isSaveLandSpace;
                }
            }
            //发出停止语音播放的广播
            Intent intent = new Intent(VoicePlayerBrowserLayout.STOP_VOICE);
            // Broadcasts STOP_VOICE so voice players listening for it stop before the exercise is
            // shown.
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Stores the offset read by the next popup opening; nothing else is recalculated here.
     */
    public void setAppBarScroll(int mAppBarScroll, boolean callAfter) {
        this.mAppBarScroll = mAppBarScroll;
    }

    private int getPopupWindowHeight(int mAppBarScrollRangeDp) {
        return playerControlHelper.getPlayHelper().getPortraitVideoHeight();
    }

    @Override
    public void reLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead rvAdapter) {
        // Refreshes header data on the existing views, hides the entry until showExercises
        // delivers a new exercise, and turns off the full-screen exercise button. Needs onLoad to
        // have run, since both views are created there.
        titleHeadView.fileData(loadReturnData, jsonParam);
        rlVideoDetailExerHead.setVisibility(View.GONE);
        playerControlHelper.initControllerByExercises(false, null);
    }

    private void dealInteractData(List<CtLiteracyInteractChildEntity> list) {
        for (CtLiteracyInteractChildEntity entity : list) {
            // A null or empty type becomes "" and never matches.
            String typeid = TextUtils.isEmpty(entity.getItemType()) ? "" : entity.getItemType();
            if ("2".equals(typeid)) {
                String itemNum = entity.getItemNum();
                String itemNumTip = entity.getItemNumTip();
                // Only the first item of type "2" is used. A count of "0" shows the tip text
                // instead: itemNum "0" with tip "Comment" shows "Comment", while itemNum "12"
                // shows "12".
                mBinding.includeCtVideoCourseDetailComment.tvCreateWriteComment.setText(TextUtils.equals(itemNum, "0") ? itemNumTip : itemNum);
                break;
            }
        }
    }

}
