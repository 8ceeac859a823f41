/*
 * A title row that shows a main title plus either a second title, a tappable subtitle or a
 * countdown, chosen from the header's type. It is filled either from plain strings or from a
 * SubjectHeaderMsg. The header version also wires a subtitle click that opens the header's jump
 * target and reports a click event. A single CountDownTimer redraws the countdown each second
 * until its end time. Owners must forward onPause and onResume so the timer stops and restarts
 * with the host.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CountDownView;

public class SubjectTitleView extends LinearLayout {
    private Context mContext;
    private TextView tvTitle, tvSubTitle, tvSecondTitle;
    private CountDownView countDownView;
    /**
     * Timer behind the live countdown; it is kept after a pause so onResume can start it again,
     * and it is dropped on each new header bind.
     */
    private CountDownTimer countDownTimer;
    private View mView;
    /**
     * Last header passed to setData, read by the subtitle click handler when the tap happens.
     */
    private SubjectHeaderMsg titleEntity;
    /**
     * Only applied by the string setData; the header setData installs its own click handler.
     */
    private OnUnDoubleClickListener onSubTitleClickListener;
    private ConstraintLayout clContent;

    public SubjectTitleView(Context context) {
        this(context, null);
    }

    public SubjectTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so mView and this are the same object.
        mView = LayoutInflater.from(mContext).inflate(R.layout.content_template_subject_title_view, this);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvSubTitle = mView.findViewById(R.id.tv_sub_title);
        tvSecondTitle = mView.findViewById(R.id.tv_second_title);
        countDownView = mView.findViewById(R.id.cv_countdown);
        clContent = mView.findViewById(R.id.cl_title_content);
    }

    public void setData(String title, String secondTitle, String subTitle) {
        // An empty title hides the whole row and leaves the previous texts and timer as they were.
        if (TextUtils.isEmpty(title)) {
            mView.setVisibility(View.GONE);
            return;
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
        if (!TextUtils.isEmpty(secondTitle)) {
            tvSecondTitle.setVisibility(VISIBLE);
            tvSecondTitle.setText(secondTitle);
        } else {
            // INVISIBLE rather than GONE keeps the space the view takes in the layout.
            tvSecondTitle.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setText(subTitle);
            tvSubTitle.setVisibility(VISIBLE);
        } else {
            tvSubTitle.setVisibility(INVISIBLE);
        }
        // Without a stored listener, whatever handler the subtitle had before is left in place.
        if (onSubTitleClickListener != null) {
            tvSubTitle.setOnClickListener(onSubTitleClickListener);
        }
    }

    /**
     * 改变titleView 字体颜色
     */
    public void setTitleTextColor(int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    public void setData(SubjectHeaderMsg data) {
        this.titleEntity = data;
        // titleEntity is replaced before these checks, so after a null or item-less header the
        // previous UI stays, but a click sees the new, possibly null, entity.
        if (data == null) {
            return;
        }
        SubjectHeaderMsg.ItemMsg itemMsg = data.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        if (countDownTimer != null) {
            pauseCountDownTimer();
            countDownTimer = null;
        }
        // A missing type is treated as "0", which shows the title only.
        setTitleViewUI(TextUtils.isEmpty(data.getType()) ? "0" : data.getType(), itemMsg);
        JumpMsgBean jumpMsg = titleEntity.getJumpMsg();
        // The jump target is captured now, but the click parameters are read from titleEntity at
        // tap time, and each tap merges the public parameters into the click map again before
        // reporting. The jump casts mContext to Activity, so this view needs an Activity context.
        tvSubTitle.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme(((Activity) mContext), jumpMsg);
                }
                if (titleEntity != null && titleEntity.getClickId() != null) {
                    if (titleEntity.getPublicParameter() != null && titleEntity.getClickParameter() != null) {
                        titleEntity.getClickParameter().putAll(titleEntity.getPublicParameter());
                    }
                    XrsBury.clickBury4id(titleEntity.getClickId(), GSONUtil.GsonString(titleEntity.getClickParameter()));
                }
            }
        });
    }

    private void setTitleViewUI(String type, SubjectHeaderMsg.ItemMsg data) {
        // Everything but the title is reset first, so parts shown by a previous bind do not
        // linger.
        tvSecondTitle.setVisibility(INVISIBLE);
        tvSubTitle.setVisibility(INVISIBLE);
        countDownView.setVisibility(View.GONE);
        int type_Str = -1;
        // Type strings map to branches as follows: "0" to 3 (the default, title only), "1" to 0,
        // "2" to 1 and "3" to 2. Any other string keeps -1 and also lands in the default.
        switch (type) {
            case "0":
                type_Str = 3;
                break;
            case "1":
                type_Str = 0;
                break;
            case "2":
                type_Str = 1;
                break;
            case "3":
                type_Str = 2;
                break;
        }

        switch (type_Str) {
            case 0: {
                TemplateUtil.setTextInfo(tvTitle, data.getTitle());
                if (data.getSubTitle() != null && !TextUtils.isEmpty(data.getSubTitle().getText())) {
                    tvSecondTitle.setVisibility(VISIBLE);
                    TemplateUtil.setTextInfo(tvSecondTitle, data.getSubTitle());
                } else {
                    tvSecondTitle.setVisibility(INVISIBLE);
                }
                break;
            }
            case 1: {
                //多为副标题时间
                TemplateUtil.setTextInfo(tvTitle, data.getTitle());
                if (data.getSubTitle() != null) {
                    // A day with a suffix is shown as a fixed value; otherwise surplusTime, in
                    // seconds, drives a live countdown.
                    SubjectHeaderMsg.SubTitleBean subTitle = data.getSubTitle();
                    if (!TextUtils.isEmpty(subTitle.getDay()) && !TextUtils.isEmpty(subTitle.getSuffix())) {
                        countDownView.setVisibility(View.VISIBLE);
                        countDownView.setSubjectCountDay(subTitle.getDay(), subTitle.getSuffix(), subTitle.getText());
                    } else {
                        if (!TextUtils.isEmpty(subTitle.getSurplusTime())) {
                            countDownView.setVisibility(View.VISIBLE);
                            // A surplusTime of "90" gives an end time 90,000 ms from now; a
                            // non-numeric value makes parseLong throw NumberFormatException.
                            long minSecond = Long.parseLong(subTitle.getSurplusTime());
                            long endTime = System.currentTimeMillis() + minSecond * 1000L;
                            startCountDownTimer(endTime);
                        }
                    }
                }
                break;
            }
            case 2: {
                //多为副标题时间
                TemplateUtil.setTextInfo(tvTitle, data.getTitle());
                if (data.getSubTitle() != null && !TextUtils.isEmpty(data.getSubTitle().getText())) {
                    tvSubTitle.setVisibility(VISIBLE);
                    TemplateUtil.setTextInfo(tvSubTitle, data.getSubTitle());
                }
                break;
            }
            default:
                TemplateUtil.setTextInfo(tvTitle, data.getTitle());
                break;
        }
    }

    private void startCountDownTimer(long endTime) {
        if (countDownTimer == null) {
            // A duration of Long.MAX_VALUE means onFinish is not reached in practice. Instead,
            // each one-second tick compares the wall clock with endTime and cancels the timer once
            // that time has passed, after which the view is no longer updated.
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (System.currentTimeMillis() > endTime) {
                        pauseCountDownTimer();
                    } else {
                        countDownView.setCountDownEndTime(endTime);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        // start() runs the timer from the beginning, but because each tick reads the clock, a
        // resumed countdown still shows the right remaining time.
        resumeCountDownTimer();
    }

    private void resumeCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void pauseCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 生命周期：onPause
     */
    public void onPause() {
        pauseCountDownTimer();
    }

    /**
     * 生命周期：onResume
     */
    public void onResume() {
        resumeCountDownTimer();
    }

    public void setOnSubTitleClickListener(OnUnDoubleClickListener onSubTitleClickListener) {
        this.onSubTitleClickListener = onSubTitleClickListener;
    }


    public void setBottomMargin(int bottomMargin) {
        // The margin is given in dp, and the cast expects the content layout to carry LinearLayout
        // parameters.
        if (clContent == null) return;
        LayoutParams layoutParams = (LayoutParams) clContent.getLayoutParams();
        layoutParams.bottomMargin = XesDensityUtils.dp2px(bottomMargin);
        clContent.setLayoutParams(layoutParams);
    }
}
