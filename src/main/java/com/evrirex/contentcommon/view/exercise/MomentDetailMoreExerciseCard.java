/*
 * Card summarising an exercise set (tag, question count, reward, action label) that opens an
 * ExerciseDialogView when tapped. setExersiceCardData fills the texts, creates the dialog once
 * from the first call with a non-empty id list, and installs a listener that turns answers into an
 * answered status and relays dialog events to OnDialogOperactionListener and OnMoreBuryListener.
 * Depending on con_type, tracking goes straight to XrsBury with item and question ids or to
 * OnMoreBuryListener. The dialog and questionIds fields are shared, so setExersiceCardData must
 * run with ids before the passthrough methods.
 */
package com.evrirex.contentcommon.view.exercise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.widget.textView.TagTextView;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;
import com.evrirex.contentcommon.view.exercise.bean.ExerciseCardBean;
import com.evrirex.contentcommon.view.exercise.bean.ExercisesEntity;
import com.evrirex.contentcommon.view.exercise.listener.OnDialogOperactionListener;
import com.evrirex.contentcommon.view.exercise.listener.OnH5OperactionListener;
import com.evrirex.contentcommon.view.exercise.listener.OnMoreBuryListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentDetailMoreExerciseCard extends FrameLayout {
    private Context context;
    /**
     * Event ids sent through sendBuryMap when con_type contains "5".
     */
    private final static String SHOW_BURY = "show_12_05_016";
    private final static String CLICK_BURY = "click_12_05_016";
    private TagTextView tv_challenge_name;
    private TextView tv_challenge_title;
    private TextView tv_exersice_num;
    private TextView tv_exersice_tip;
    private LinearLayout ll_exersice_xsl;
    private TextView tv_exersice_xsl_num;
    private TextView tv_do_exersice;
    private ExerciseDialogView exerciseDialogView;
    private OnDialogOperactionListener onDialogOperactionListener;
    private OnMoreBuryListener onMoreBuryListener;
    /**
     * Pixel height the card's click passes to showExerciseDialog, where only whether it is zero
     * matters.
     */
    private int topHeight = XesDensityUtils.dp2px(256);
    // 画中画比例
    private float rate = .2f;
    /**
     * 问题id
     */
    private String questionIds;
    private String itemId;

    public MomentDetailMoreExerciseCard(Context context) {
        super(context);
        init(context);
    }

    public MomentDetailMoreExerciseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MomentDetailMoreExerciseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.content_moments_detail_exersice_card, this);
        tv_challenge_name = (TagTextView) findViewById(R.id.tv_challenge_name);
        tv_challenge_title = (TextView) findViewById(R.id.tv_challenge_title);
        tv_exersice_num = (TextView) findViewById(R.id.tv_exersice_num);
        tv_exersice_tip = (TextView) findViewById(R.id.tv_exersice_tip);
        ll_exersice_xsl = (LinearLayout) findViewById(R.id.ll_exersice_xsl);
        tv_exersice_xsl_num = (TextView) findViewById(R.id.tv_exersice_xsl_num);
        tv_do_exersice = (TextView) findViewById(R.id.tv_do_exersice);
    }


    /**
     * 设置习题卡片数据
     */
    public void setExersiceCardData(final ExerciseCardBean exersiceCardData, final String con_type) {
        if (exersiceCardData == null) {
            return;
        }
        MomentEntity.ExtraMsgBean extraMsg = new MomentEntity.ExtraMsgBean();
        extraMsg.setTips(exersiceCardData.getTips());
        extraMsg.setText(exersiceCardData.getText());
        setTagTextView(tv_challenge_name, extraMsg.getTips(), extraMsg.getText());
        // A non-zero random count takes precedence over the id list size, e.g. 10 ids with randNum
        // 3 shows a count of 3.
        if (exersiceCardData.getRandNum() != 0) {
            tv_exersice_num.setText("共 " + exersiceCardData.getRandNum() + " 题");
        } else {
            tv_exersice_num.setText("共 " + exersiceCardData.getIds().size() + " 题");
        }

        tv_exersice_xsl_num.setText("+" + exersiceCardData.getAvailableXslNumber());
        tv_do_exersice.setText(exersiceCardData.getPracticeMsg());
        setDoExersiceTv(tv_do_exersice, exersiceCardData);
        // With no ids the dialog is not created, which also keeps covertData off an empty list,
        // where deleting the last character would throw.
        if (exersiceCardData.getIds().size() <= 0) {
            return;
        }

        // Later calls reuse the first dialog and its data; only the listener below is replaced.
        if (exerciseDialogView == null) {
            exerciseDialogView = new ExerciseDialogView(context, covertData(exersiceCardData.getTips(), exersiceCardData.getUrl(), exersiceCardData.getIds()));
        }

        exerciseDialogView.setOnH5OperactionListener(new OnH5OperactionListener() {
            @Override
            public void answer(String value) {
                // Status 1 is final, and non-numeric values are ignored.
                if (exersiceCardData.getAnsweredStatus() == 1) {
                    return;
                }
                if (!XesStringUtils.isNumeric(value)) {
                    return;
                }
                // A "0" answer is taken once: with a random count it sets status 3 and a further
                // "0" at 3 is ignored; any other numeric value, or "0" without a random count,
                // sets 1.
                if (value.equals("0") && exersiceCardData.getAnsweredStatus() == 3) {
                    return;
                }
                // rand通过value来判断
                if (value.equals("0") && exersiceCardData.getRandNum() != 0) {
                    exersiceCardData.setAnsweredStatus(3);
                } else {
                    exersiceCardData.setAnsweredStatus(1);
                }
                // The button restyle is posted to the main thread handler, so the view is updated
                // there whichever thread delivers the answer.
                XesMainHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        setDoExersiceTv(tv_do_exersice, exersiceCardData);
                    }
                });

                if (onDialogOperactionListener != null) {
                    onDialogOperactionListener.answer(value);
                }
            }

            @Override
            public void show(boolean isShow) {
                if (onDialogOperactionListener != null) {
                    onDialogOperactionListener.show(isShow);
                }
                // Closing also notifies the tracking listener.
                if (!isShow) {
                    if (onMoreBuryListener != null) {
                        onMoreBuryListener.closeExercise();
                    }
                }
            }

            @Override
            public void showBubbleView(BubbleInfoBean bean) {
                if (onDialogOperactionListener != null) {
                    onDialogOperactionListener.showBubble(bean);
                }
            }

            @Override
            public void exercisesRewardAlert() {
                if (onDialogOperactionListener != null) {
                    onDialogOperactionListener.exercisesRewardAlert();
                }
            }
        });

        // con_type must be non-null; containing "5" selects direct XrsBury tracking with item and
        // question ids instead of the tracking listener.
        if (con_type.contains("5")) {
            sendBuryMap(SHOW_BURY, getItemId(), questionIds);
        } else {
            if (onMoreBuryListener != null) {
                onMoreBuryListener.showCard();
            }
        }

        // Each call replaces the click listener; a tap opens the dialog using the field topHeight.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (con_type.contains("5")) {
                    sendBuryMap(CLICK_BURY, getItemId(), questionIds);
                }
                showExerciseDialog(topHeight, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets the dialog height through setExerciseTop, shows it, then notifies both listeners; does
     * nothing until setExersiceCardData has created the dialog.
     */
    public void showExerciseDialog(int topHeight, boolean isUserClick) {
        if (exerciseDialogView == null) {
            return;
        }
        exerciseDialogView.setTopHeight(setExerciseTop(topHeight));
        exerciseDialogView.show();
        if (onDialogOperactionListener != null) {
            onDialogOperactionListener.show(true);
        }
        if (onMoreBuryListener != null) {
            onMoreBuryListener.showExercise();
        }

    }

    public void dismissExerciseDialog() {
        if (exerciseDialogView == null) {
            return;
        }
        exerciseDialogView.dismiss();
    }

    /**
     * Unlike showExerciseDialog, this and the passthroughs below expect the dialog to exist
     * already.
     */
    public boolean isShowing() {
        return exerciseDialogView.isShowing();
    }

    public boolean isUserClick() {
        return exerciseDialogView.isUserClick();
    }

    public void autoShow(boolean isAutoShow, boolean isCurrentShow) {
        exerciseDialogView.autoShow(isAutoShow, isCurrentShow);
    }

    public void reload() {
        exerciseDialogView.reload();
    }

    /**
     * Status 1 shows the practice message in grey, 2 the to-practice message in red, and any other
     * value, such as 3, the again message in red.
     */
    private void setDoExersiceTv(TextView textView, ExerciseCardBean exerciseCardBean) {
        if (exerciseCardBean.getAnsweredStatus() == 1) {
            textView.setText(exerciseCardBean.getPracticeMsg());
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_999999));
            textView.setBackground(context.getResources().getDrawable(R.drawable.shape_corners_ff999999_17dp));
        } else if (exerciseCardBean.getAnsweredStatus() == 2) {
            textView.setText(exerciseCardBean.getToPracticeMsg());
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_E02727));
            textView.setBackground(context.getResources().getDrawable(R.drawable.shape_corners_17dp_e02727));
        } else {
            textView.setText(exerciseCardBean.getAgainMsg());
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_E02727));
            textView.setBackground(context.getResources().getDrawable(R.drawable.shape_corners_17dp_e02727));
        }
    }

    /**
     * @param title   标题
     * @param url     地址
     * @param rawJson 题目
     */
    private ExercisesEntity covertData(String title, String url, List<String> rawJson) {
        ExercisesEntity exercisesEntity = new ExercisesEntity();
        exercisesEntity.setTitle(title);
        StringBuilder sb = new StringBuilder();
        for (String s : rawJson) {
            sb.append(s + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        exercisesEntity.setId(sb.toString());
        questionIds = sb.toString();
        exercisesEntity.setUrl(url + questionIds);
        return exercisesEntity;
    }

    /**
     * Both values go into the map as given, nulls included.
     */
    private void sendBuryMap(String id, String itemId, String questionIds) {
        Map<String, String> buryMap = new HashMap<>();
        buryMap.put("item_id", itemId);
        buryMap.put("question_id", questionIds);
        XrsBury.clickBury4id(id, buryMap);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOnDialogOperactionListener(OnDialogOperactionListener onDialogOperactionListener) {
        this.onDialogOperactionListener = onDialogOperactionListener;
    }

    public void setOnMoreBuryListener(OnMoreBuryListener onMoreBuryListener) {
        this.onMoreBuryListener = onMoreBuryListener;
    }

    public ExerciseDialogView getExerciseDialogView() {
        return exerciseDialogView;
    }

    /**
     * Applies the tag's size, colour and background before setting tag and content together.
     */
    private void setTagTextView(TagTextView tagTextView, String tvTage, String tvText) {
        tagTextView.setTagTextSize(11);
        tagTextView.setTagTextColor(getResources().getColor(R.color.COLOR_FF2D86FE));
        tagTextView.setTagsBackgroundStyle(R.drawable.shape_corners_2dp_2d86fe);
        tagTextView.setSingleTagAndContent(tvTage, tvText);
        tagTextView.setGravity(Gravity.NO_GRAVITY);
    }

    /**
     * Returns 0 for 0; any other input is replaced by rate times screen height, e.g. a 2000px
     * screen gives 400.
     */
    private int setExerciseTop(int top) {
        if (top == 0) {
            return 0;
        }

        if (DeviceUtils.isTablet(context)) {
            PadAdaptionGlobalConfig.isDefaultSupportPad();
        }

        return (int) (XesScreenUtils.getScreenHeight() * rate);
    }
}
