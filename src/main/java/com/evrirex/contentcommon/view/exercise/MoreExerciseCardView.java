/*
 * A ConstraintLayout that shows an exercise card with a list of answers for one item below it.
 * fileData stores the item id, creator id and content type, joins the question ids into
 * questionId, loads the answer list after a half-second delay, and wires the card's callbacks. A
 * dialog result of "1" reloads the answers, a stored bubble goes to the outer listener once the
 * dialog reports it is hidden, and card events are logged with fields from exerciseBuryBean. Those
 * card logs are skipped while setExerciseBuryBean has not been given a bean. Answer-list show and
 * click events read item, creator and question ids when they fire.
 */
package com.evrirex.contentcommon.view.exercise;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;
import com.evrirex.contentcommon.entity.AnswerResultEntity;
import com.evrirex.contentcommon.http.AnswserHttpManager;
import com.evrirex.contentcommon.view.AnswersContainer;
import com.evrirex.contentcommon.view.exercise.bean.ExerciseBuryBean;
import com.evrirex.contentcommon.view.exercise.bean.ExerciseCardBean;
import com.evrirex.contentcommon.view.exercise.bury.ExerciseDetailStrLog;
import com.evrirex.contentcommon.view.exercise.listener.OnDialogOperactionListener;
import com.evrirex.contentcommon.view.exercise.listener.OnMoreBuryListener;
import com.evrirex.contentcommon.view.exercise.listener.OnMoreExerciseListener;
import com.evrirex.lib.framework.utils.AppMainHandler;

import java.util.HashMap;
import java.util.Map;

public class MoreExerciseCardView extends ConstraintLayout {

    /**
     * Values callers pass as con_type; no code in this class compares against them.
     */
    public static final String CON_TYPE_VIDEO = "1";
    public static final String CON_TYPE_FRIENT = "5";
    private MomentDetailMoreExerciseCard browserCommonMommentsMoreExersice;
    private AnswersContainer answersContainer;
    private String mTempId;
    private String creatorId;
    private OnMoreExerciseListener onMoreExerciseListener;
    private String con_type;
    private String questionId;
    // 习题弹窗关闭后要展示的冒泡
    private BubbleInfoBean bubbleInfoBean = null;

    private ExerciseBuryBean exerciseBuryBean;

    /**
     * Elapsed-realtime stamp of the last showExercise; 0 means no show is open, so closeExercise
     * logs at most one duration per show.
     */
    private long showTime = 0;

    public MoreExerciseCardView(Context context) {
        this(context, null);
    }

    public MoreExerciseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreExerciseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root adds the layout's children to it, which is why
        // initView can find them with findViewById.
        View mRoot = LayoutInflater.from(context).inflate(R.layout.detail_more_exersice, this);
        initView(mRoot);
    }


    private void initView(View rootView) {
        browserCommonMommentsMoreExersice = rootView.findViewById(R.id.browser_common_momments_more_exersice);
        answersContainer = rootView.findViewById(R.id.answers_container);
        // Installed in the constructor, but the params are read only when an event fires, so
        // events before fileData carry null ids.
        setBuryListener(new AnswersContainer.OnBuryListener() {
            @Override
            public void onAnswerItemShow(String con_type) {
                Map<String, String> map = getAnswersParams();
                map.put("con_type", con_type);
                BuryUtil.show4("show_12_05_019", map);
            }

            @Override
            public void onAnswerItemClick(String con_type) {
                Map<String, String> map = getAnswersParams();
                map.put("con_type", con_type);
                BuryUtil.click4("click_12_05_019", map);
            }

            @Override
            public void onAnswerListShow() {
                BuryUtil.show4("show_12_05_020", getAnswersParams());
            }
        });
    }

    /**
     * 处理数据
     *
     * @param mOeXerciseCardBean
     * @param mTempId
     * @param creatorId
     */
    public void fileData(final ExerciseCardBean mOeXerciseCardBean, final String mTempId, String creatorId, final String con_type) {
        // With a null bean or an empty id nothing is set up, and any state from an earlier call
        // stays as it was.
        if (mOeXerciseCardBean != null && !TextUtils.isEmpty(mTempId)) {
            this.mTempId = mTempId;
            this.creatorId = creatorId;
            // 获取 题id
            getQuestionId(mOeXerciseCardBean);

            this.con_type = con_type;
            getAnswerList(mTempId, con_type);
            browserCommonMommentsMoreExersice.setVisibility(VISIBLE);
            browserCommonMommentsMoreExersice.setItemId(mTempId);
            browserCommonMommentsMoreExersice.setExersiceCardData(mOeXerciseCardBean, con_type);
            // 题目设置监听
            browserCommonMommentsMoreExersice.setOnDialogOperactionListener(new OnDialogOperactionListener() {
                @Override
                public void answer(String result) {
                    // Only a result of "1" reloads the answer list; any other result leaves it
                    // unchanged.
                    if (TextUtils.equals("1", result)) {
                        getAnswerList(mTempId, con_type);
                    }
                }

                @Override
                public void show(boolean result) {
                    if (onMoreExerciseListener != null) {
                        onMoreExerciseListener.show(result);
                    }
                    // The bubble goes out only when the dialog reports false, and it is never
                    // cleared, so each later close shows the same bubble again.
                    if (onMoreExerciseListener != null && !result && bubbleInfoBean != null) {
                        onMoreExerciseListener.showBubble(bubbleInfoBean);
                    }
                }

                @Override
                public void showBubble(BubbleInfoBean bubbleInfoBean) {
                    // Kept here and shown only when the dialog is hidden, via show(false).
                    MoreExerciseCardView.this.bubbleInfoBean = bubbleInfoBean;
                }

                @Override
                public void exercisesRewardAlert() {
                    if (null != exerciseBuryBean) {
                        ExerciseDetailStrLog.show1203027(exerciseBuryBean.getCourse_id(), questionId, exerciseBuryBean.getBroadcast_sheet_id(), mTempId, con_type, "2");

                    }
                    if (onMoreExerciseListener != null) {
                        onMoreExerciseListener.exercisesRewardAlert();
                    }
                }
            });

            browserCommonMommentsMoreExersice.setOnMoreBuryListener(new OnMoreBuryListener() {
                @Override
                public void showCard() {
                    if (null != exerciseBuryBean) {
                        ExerciseDetailStrLog.show_12_03_021(mTempId, exerciseBuryBean.getBroadcast_sheet_id(),
                                exerciseBuryBean.getClose_type(), con_type, questionId, exerciseBuryBean.getQuestion_video_type());
                    }
                }

                @Override
                public void clickCard() {
                    if (null != exerciseBuryBean) {
                        ExerciseDetailStrLog.click_12_03_028(exerciseBuryBean.getCourse_id(), questionId, exerciseBuryBean.getBroadcast_sheet_id(),
                                mTempId, con_type, exerciseBuryBean.getQuestion_video_type());
                    }
                }

                @Override
                public void showExercise() {
                    // The time is stored even when exerciseBuryBean is null, so a bean set while
                    // the dialog is open still gets a duration on close.
                    showTime = SystemClock.elapsedRealtime();
                    if (null != exerciseBuryBean) {
                        ExerciseDetailStrLog.show_12_03_020(mTempId, exerciseBuryBean.getBroadcast_sheet_id(), exerciseBuryBean.getCourse_id(),
                                con_type, exerciseBuryBean.getTrigger_type(), questionId, exerciseBuryBean.getQuestion_video_type());
                    }
                }

                @Override
                public void closeExercise() {
                    // This needs an earlier showExercise. Resetting showTime to 0 makes a second
                    // close with no new show log nothing. For example, a show at 10000 ms and a
                    // close at 13500 ms send "3500".
                    if (null != exerciseBuryBean && showTime > 0) {
                        long time = SystemClock.elapsedRealtime() - showTime;
                        showTime = 0;
                        ExerciseDetailStrLog.click_12_03_023(mTempId, exerciseBuryBean.getBroadcast_sheet_id(), exerciseBuryBean.getCourse_id(),
                                questionId, con_type, exerciseBuryBean.getClose_type(), time + "", exerciseBuryBean.getQuestion_video_type());
                    }
                }
            });
        }
    }


    /**
     * 获取回答列表
     *
     * @param mTempId
     * @param con_type
     */
    private void getAnswerList(final String mTempId, final String con_type) {

        // Posted to the main handler with a 500 ms delay. Each call starts its own request with
        // nothing cancelled, so two quick calls load the list twice.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnswserHttpManager answserHttpManager = new AnswserHttpManager(BaseApplication.getContext());
                answserHttpManager.getAnswerList(mTempId, 1, new HttpCallBack() {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        // The whole response JSON object is turned into AnswerResultEntity.
                        AnswerResultEntity answerResultEntity = GSONUtil.GsonToBean(responseEntity.getJsonObject().toString(), AnswerResultEntity.class);
                        onAnswerListLoaded(answerResultEntity, con_type);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        // Errors go only to the base callback; the list keeps whatever it showed
                        // before.
                        super.onPmError(responseEntity);
                    }
                });
            }
        }, 500);
    }

    /**
     * 加载列表
     *
     * @param resultEntity
     * @param con_type
     */
    private void onAnswerListLoaded(AnswerResultEntity resultEntity, String con_type) {
        answersContainer.setCon_type(con_type);
        // This passes the field mTempId, not the id the request was made with; they differ only if
        // fileData ran again while the request was in flight.
        answersContainer.setAnswerInfo(mTempId, resultEntity);
        if (onMoreExerciseListener != null) {
            onMoreExerciseListener.onAnswerLoad();
        }

    }

    public void setBuryListener(AnswersContainer.OnBuryListener buryListener) {
        // The constructor passes its logging listener through here; an outside call hands the
        // container a different listener.
        answersContainer.setBuryListener(buryListener);
    }

    /**
     * 关闭习题弹窗
     */
    public void dismissExerciseDialog() {
        if (browserCommonMommentsMoreExersice != null) {
            browserCommonMommentsMoreExersice.dismissExerciseDialog();
        }
    }

    /**
     * 更多习题监听
     *
     * @param onMoreExerciseListener
     */
    public void setOnMoreExerciseListener(OnMoreExerciseListener onMoreExerciseListener) {
        this.onMoreExerciseListener = onMoreExerciseListener;
    }

    public void onDestroy() {

    }


    /**
     * Returns null when the card view was not found in the layout.
     */
    public ExerciseDialogView getDialogView() {
        if (browserCommonMommentsMoreExersice == null) {
            return null;
        }
        return browserCommonMommentsMoreExersice.getExerciseDialogView();
    }


    /**
     * 拿到习题卡片
     *
     * @return
     */
    public MomentDetailMoreExerciseCard getMomentDetailMoreExerciseCard() {
        return browserCommonMommentsMoreExersice;
    }

    private Map<String, String> getAnswersParams() {
        // A new map each time, so adding con_type for one event does not affect other events;
        // values are null until fileData has run.
        Map<String, String> map = new HashMap<>();
        map.put("item_id", mTempId);
        map.put("creator_id", creatorId);
        map.put("question_id", questionId);
        return map;
    }

    /**
     * 获取题目id
     */
    public void getQuestionId(ExerciseCardBean mOeXerciseCardBean) {
        // Joins the ids with commas. For example, ids a and b give "a,b", and an empty list gives
        // "".
        StringBuilder builder = new StringBuilder();

        for (String id : mOeXerciseCardBean.getIds()) {
            builder.append(id + ",");
        }

        if (TextUtils.isEmpty(builder)) {
            questionId = "";
            return;
        }

        // Drops the trailing comma added after the last id.
        builder.deleteCharAt(builder.length() - 1);

        questionId = builder.toString();
    }

    public ExerciseBuryBean getExerciseBuryBean() {
        return exerciseBuryBean;
    }

    public void setExerciseBuryBean(ExerciseBuryBean exerciseBuryBean) {
        this.exerciseBuryBean = exerciseBuryBean;
    }
}
