/*
 * Drives the exercise entry card on the video detail page. onLoad builds the card, inserts it into
 * the detail head and asks the view model for misc info. That request's success callback fills the
 * card, captures its dialog sub-views, updates the comment count text and configures the player
 * controller's full-screen exercise entry. The card's listener relays show, bubble and answer
 * events to an optional outside listener, and pauses or resumes playback as the exercise dialog
 * opens or closes. reLoad repeats the request only to refill an existing card, while the card, its
 * sub-views and the comma-joined question ids are state that later callbacks and onDestroy read.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;
import com.evrirex.contentcommon.view.exercise.ExerciseDialogView;
import com.evrirex.contentcommon.view.exercise.MomentDetailMoreExerciseCard;
import com.evrirex.contentcommon.view.exercise.MoreExerciseCardView;
import com.evrirex.contentcommon.view.exercise.bean.ExerciseBuryBean;
import com.evrirex.contentcommon.view.exercise.listener.OnMoreExerciseListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractChildEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ExercisesConf;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.List;

/**
 * {@link BaseDetailFun} 之 练习
 */
public class MoreExerciseFun extends BaseDetailFun {
    private ExercisesConf exercisesConf;
    private MoreExerciseCardView exerciseView;//练习入口
    private MomentDetailMoreExerciseCard momentDetailMoreExerciseCard;
    private ExerciseDialogView exerciseDialogView;
    private OnMoreExerciseListener onMoreExerciseListener;
    /**
     * Item id read from the launch params in the constructor; it is passed to the card on every
     * fill and written into every tracking bean.
     */
    private String mTempId = "";//文章id
    private boolean isHeight = false;
    private int mAppBarScroll;//滚动UI
    private int popSwitch = 0;//弹框开关
    /**
     * 全屏是否展示习题 0-否 1-是
     */
    private int fullScreenShowExercises = 0;
    private boolean mIsFullScreen;//是否全屏
    /**
     * Handler from AppMainHandler; onPlaySuccess posts its one-second delayed playback toggle
     * here.
     */
    private Handler mHandler = AppMainHandler.getMainHandler();
    /**
     * Comma-joined exercise ids built by getIds; stays null until misc info succeeds with a
     * non-empty id list, and is sent with the reward-alert log.
     */
    private String questionID;

    public MoreExerciseFun(FragmentActivity activity, CtVideoActivityDetailBinding mBinding, CtVideoClassDetailViewModel
            mViewModel, PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        super(activity, mBinding, mViewModel, playerControlHelper, jsonParam);
        // Read once here; later reloads keep using this value.
        this.mTempId = jsonParam.getItem_id();
    }

    @Override
    public String getMode() {
        return "exercises";
    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead, ModuleInfo moduleInfo) {
        // The module info is not used; all setup goes through initHeaderTitleView.
        initHeaderTitleView(returnData, detailHead);
    }

    @Override
    public void reLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        // Refetches misc info but only refreshes an existing card; unlike the load path it does
        // not rebuild the ids, capture sub-views, update the comment count or set up the player
        // controller.
        mViewModel.getMiscInfo(returnData, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                if (exerciseView != null) {
                    exerciseView.setExerciseBuryBean(getExerciseBuryBean(returnData.getCourseInfo().getId()));
                    exerciseView.fileData(returnData.getExerciseCardBean(),
                            mTempId, getCreatorId(returnData), "1");
                    // Lets the detail head refresh the already-inserted card instead of adding it
                    // again.
                    detailHead.updateView(exerciseView);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // Failure is left to the base callback; the card keeps its previous contents.
                super.onDataFail(errStatus, failMsg);
            }
        });
    }

    @Override
    public View getView() {
        return exerciseView;
    }

    public boolean autoShow(long uniqueKey, long currentPosition, boolean isEnd) {
        // Returns false whatever the key, position or end flag.
        return false;
    }

    @Override
    public void onDestroy() {
        // Only closes the card's exercise dialog, and does nothing when onLoad never created the
        // card.
        dismissExerciseDialog();
    }

    // 头部容器视图
    private void initHeaderTitleView(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        // A new card is built on each load, replacing any earlier reference held in exerciseView.
        exerciseView = new MoreExerciseCardView(activity);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView
                .LayoutParams
                .WRAP_CONTENT);
        // A 12dp margin on all four sides, converted to pixels.
        layoutParams.setMargins(XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(12),
                XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(12));
        exerciseView.setLayoutParams(layoutParams);
        //练习入口
        exerciseView.setOnMoreExerciseListener(new OnMoreExerciseListener() {
            @Override
            public void show(boolean isShow) {
                // The outside listener is optional; it is notified first, then playback and player
                // controls are adjusted.
                if (onMoreExerciseListener != null) {
                    onMoreExerciseListener.show(isShow);
                }
                // Schedules the pause or resume one second later; see onPlaySuccess.
                onPlaySuccess(isShow);
                if (isShow) {
                    // Player controls stay disabled while the exercise dialog is up and are
                    // re-enabled when it closes.
                    playerControlHelper.disable(true);
                } else {
                    playerControlHelper.disable(false);
                }
            }

            @Override
            public void showBubble(BubbleInfoBean bubbleInfoBean) {
                if (onMoreExerciseListener != null) {
                    onMoreExerciseListener.showBubble(bubbleInfoBean);
                }
                // Also stores the bubble in the bubbleInfoBean held by the activity's view model
                // instance.
                CtVideoClassDetailViewModel.getInstance(activity).bubbleInfoBean.setValue(bubbleInfoBean);
            }

            @Override
            public void onAnswerLoad() {
                if (onMoreExerciseListener != null) {
                    onMoreExerciseListener.onAnswerLoad();
                }
            }

            @Override
            public void exercisesRewardAlert() {
                // questionID comes from getIds and is null until misc info has returned a
                // non-empty id list.
                CtDetailLog.getInstance(activity).show1203027(questionID, "2");
            }
        });
        // Inserted at position 3 of the detail head; the card is filled later, when getMiscInfo
        // succeeds.
        detailHead.addView(exerciseView, 3);
        getMiscInfo(returnData, detailHead);
    }

    /**
     * 处理互动信息
     */
    private void dealInteractData(List<CtLiteracyInteractChildEntity> list) {
        // Scans for the first entry of item type "2" and stops there; a null or empty type never
        // matches. Example: itemNum "0" shows itemNumTip instead, while itemNum "15" shows "15".
        for (CtLiteracyInteractChildEntity model : list) {
            String itemType = TextUtils.isEmpty(model.getItemType()) ? "" : model.getItemType();
            String itemNum = model.getItemNum();
            String itemNumTip = model.getItemNumTip();
            if ("2".equals(itemType)) {//留言个数
                mBinding.includeCtVideoCourseDetailComment.tvCreateWriteComment.setText(TextUtils.equals(itemNum,
                        "0") ? itemNumTip : itemNum);
                break;
            }
        }
    }

    public void setOnMoreExerciseListener(OnMoreExerciseListener onMoreExerciseListener) {
        // Only the card's listener callbacks consult this, so it can be set before or after
        // onLoad.
        this.onMoreExerciseListener = onMoreExerciseListener;
    }


    public void setAppBarScroll(int appBarScroll, boolean isHeight) {
        this.isHeight = isHeight;
        this.mAppBarScroll = appBarScroll;
    }


    public void showIsLandSpace(boolean isLand) {
        // The moment card is captured only after misc info succeeds, so calls made before then do
        // nothing.
        if (momentDetailMoreExerciseCard == null) {
            return;
        }
        // Landscape passes 0 and portrait passes 256 to the card's dialog, together with the
        // orientation flag.
        if (isLand) {
            momentDetailMoreExerciseCard.showExerciseDialog(0, isLand);
        } else {
            momentDetailMoreExerciseCard.showExerciseDialog(256, isLand);
        }
    }

    /**
     * 练习弹框显示时暂停播放，关闭时恢复播放
     */
    public void onPlaySuccess(boolean isShowExercise) {
        // Does nothing while the card has no dialog view. Otherwise, after 1000 ms, it pauses when
        // the dialog opens and starts playback when it closes; both are skipped once the player
        // reports the video has ended.
        if (exerciseView.getDialogView() != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the runnable because it runs a second after posting.
                    if (playerControlHelper == null) {
                        return;
                    }
                    boolean mIsEnd = playerControlHelper.ismIsEnd();
                    if (!mIsEnd && isShowExercise) {
                        playerControlHelper.pausePlayerUser();
                    } else if (!mIsEnd && !isShowExercise) {
                        playerControlHelper.startPlayer();
                    }
                }
            }, 1000);
        }
    }

    private void getIds(List<String> ids, DetailHead detailHead) {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty id list removes the card from the detail head and leaves questionID unchanged.
        if (ids.size() == 0) {
            detailHead.removeView(exerciseView);
            return;
        }
        for (String id :
                ids) {
            // Each id gets a trailing comma and the last comma is dropped below. Example:
            // ["11","12"] becomes "11,12,", then "11,12".
            stringBuilder.append(id + ",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        questionID = stringBuilder.toString();
    }

    private void dismissExerciseDialog() {
        if (exerciseView != null) {
            exerciseView.dismissExerciseDialog();
        }
    }

    /**
     * Takes the first creator's id as a string; any exception along the chain, such as null
     * creator info or an empty list, yields an empty string.
     */
    private String getCreatorId(CtLiteracyDetailHeadReturnData returnData) {
        String creatId = "";
        try {
            creatId = returnData.getCreatorInfo().getLists().get(0).getCreatorId() + "";
        } catch (Exception e) {

        }
        return creatId;
    }

    private ExerciseBuryBean getExerciseBuryBean(String cur_course_id) {
        // Tracking bean for the card: the item id from the launch params, the given course id, the
        // current play id from CtDetailLog, and four fixed code values.
        ExerciseBuryBean exerciseBuryBean = new ExerciseBuryBean();
        exerciseBuryBean.setItem_id(mTempId);
        exerciseBuryBean.setCourse_id(cur_course_id);
        exerciseBuryBean.setBroadcast_sheet_id(CtDetailLog.getInstance(activity).getPlayId());
        exerciseBuryBean.setCon_type("1");
        exerciseBuryBean.setClose_type("2");
        exerciseBuryBean.setQuestion_video_type("1");
        exerciseBuryBean.setTrigger_type("2");
        return exerciseBuryBean;
    }

    /**
     * Load-path request; on first load, its success callback is the only place the card is filled
     * and the player controller is configured for exercises.
     */
    private void getMiscInfo(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead detailHead) {
        mViewModel.getMiscInfo(loadReturnData, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // The ids are handled before the null check. When an empty id list has just
                // removed the card, the controller is set up without the full-screen exercise
                // entry and the card is not filled.
                getIds(loadReturnData.getExerciseCardBean().getIds(), detailHead);
                if (loadReturnData.getExerciseCardBean().getIds().size() == 0) {
                    playerControlHelper.initControllerByExercises(false, null);
                    return;
                }
                // This is the only exit from the callback that leaves the player controller
                // unconfigured.
                if (exerciseView == null) {
                    return;
                }
                exerciseView.setExerciseBuryBean(getExerciseBuryBean(loadReturnData.getCourseInfo().getId()));
                exerciseView.fileData(loadReturnData.getExerciseCardBean(),
                        mTempId, getCreatorId(loadReturnData), "1");
                // The moment card captured here is what showIsLandSpace acts on.
                momentDetailMoreExerciseCard = exerciseView.getMomentDetailMoreExerciseCard();
                exerciseDialogView = exerciseView.getDialogView();
                //展示互动记录
                CtLiteracyInteractInfoEntity interactInfoEntiy = loadReturnData.getInteractInfo();
                // Interaction info is optional; a null object or an empty list leaves the comment
                // count text as it was.
                if (interactInfoEntiy != null) {
                    List<CtLiteracyInteractChildEntity> list = interactInfoEntiy.getList();
                    if (list != null && list.size() > 0) {
                        dealInteractData(list);
                    }
                }
                //进行视频播放条件加载
                if (loadReturnData.getExercisesConf() == null) {
                    // Without an exercises config, the controller is set up with the full-screen
                    // entry off.
                    playerControlHelper.initControllerByExercises(false, null);
                    return;
                }
                // Only the value 1 turns on the full-screen exercise entry; 0 or any other value
                // leaves it off.
                fullScreenShowExercises = loadReturnData.getExercisesConf().getFullScreenShowExercises();
                if (fullScreenShowExercises == 1) {
                    // The full-screen entry shows the card's tips. Tapping it marks the page as
                    // full screen and opens the moment card dialog in landscape mode through
                    // showIsLandSpace(true).
                    playerControlHelper.initControllerByExercises(true, loadReturnData.getExerciseCardBean().getTips(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mIsFullScreen = true;
                                    showIsLandSpace(mIsFullScreen);
                                }
                            });
                } else {
                    playerControlHelper.initControllerByExercises(false, null);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }
        });
    }
}
