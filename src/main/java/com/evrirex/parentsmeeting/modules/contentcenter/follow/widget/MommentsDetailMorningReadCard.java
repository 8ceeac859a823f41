/*
 * Renders the study card on a moment detail page. initView inflates the layout and prepares a
 * pulse animation for the main button. setMorningReadCardContent hides the content when there is
 * no study info or title. Otherwise it fills the text and styles the button by study state. It
 * also maps the study type to a corner image and a tracking code, sends an exposure event, and
 * wires clicks for the card and the optional next button. sendBuryMap pulls course ids out of JSON
 * carried in the study URL. The pulse is started after layout and cleared on detach.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.bean.MomentDetailBean;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.bean.NextButton;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 早读卡片
 */

public class MommentsDetailMorningReadCard extends ConstraintLayout {
    /**
     * The main action button; it is the target of scaleAnim and of the state-dependent background.
     */
    private LinearLayout llMRBt;
    private LinearLayout llNextBt;
    private TextView tvMRBt;
    private ImageView tvMRBtRow;
    private TextView tvMRContent;
    private TextView tvMRTitle;
    /**
     * Used for resources and cast to Activity when jumping, so clicks throw ClassCastException
     * unless the card was built with an Activity context.
     */
    private Context context;
    private ConstraintLayout clMR;
    private ImageView rightBottomImg;
    private ScaleAnimation scaleAnim;

    public MommentsDetailMorningReadCard(Context context) {
        super(context);
        initView(context);
    }

    public MommentsDetailMorningReadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MommentsDetailMorningReadCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this view itself, so every findViewById below searches the card's own
        // children.
        inflate(getContext(), R.layout.content_moments_detail_mr_card, this);
        setBackground(context.getResources().getDrawable(R.drawable.bg_content_card_mr));
        clMR = findViewById(R.id.layout_common_momments_morning_read);
        rightBottomImg = findViewById(R.id.mon_detail_img_right_bottom);
        tvMRTitle = findViewById(R.id.mon_detail_title_tv);
        tvMRContent = findViewById(R.id.mon_detail_content_tv);
        llMRBt = findViewById(R.id.mon_detail_bt);
        llNextBt = findViewById(R.id.mon_detail_bt_next);
        tvMRBt = findViewById(R.id.mon_detail_bt_tv);
        tvMRBtRow = findViewById(R.id.mon_detail_bt_row_iv);
        // Scales from 1 to 1.06 around the centre. Each pass lasts 500 ms, and 5 repeats in
        // REVERSE mode give 6 passes: three grow-and-shrink pulses over 3 s, ending back at normal
        // size.
        scaleAnim = new ScaleAnimation(1, 1.06f, 1, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setFillAfter(true);
        scaleAnim.setRepeatCount(5);
        scaleAnim.setRepeatMode(Animation.REVERSE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pulse that is still running when the card leaves the window.
        if (llMRBt != null) {
            llMRBt.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    public void setMorningReadCardContent(final MomentDetailBean bean) {
        MomentDetailBean.StudyInfoBean studyInfoBean = bean.getStudyInfoBean();
        // A missing study block or an empty title hides the content and returns before any
        // listener is set.
        if (studyInfoBean == null || TextUtils.isEmpty(studyInfoBean.getTitle())) {
            clMR.setVisibility(GONE);
            return;
        }
        final NextButton nextButton = studyInfoBean.getNextButton();
        // The next button is visible only when the payload has one. Its click listener below is
        // set either way, but a GONE view cannot be clicked, so nextButton is non-null whenever
        // that listener runs.
        setNextButtonStatu(nextButton != null);
        clMR.setVisibility(VISIBLE);
        tvMRTitle.setText(studyInfoBean.getTitle());
        tvMRContent.setText(studyInfoBean.getText());
        // isStudy is true when getIsStudy is 0, meaning unfinished per the tracking comments
        // below. It selects the red pulsing button and the _024 event codes; any other value
        // selects the pale button and the _025 codes.
        final boolean isStudy = studyInfoBean.getIsStudy() == 0;
        setTvMRBotton(tvMRBt, isStudy, studyInfoBean.getButtonTxt());
        final String futureAutoType;
        // Type codes map to a corner drawable and a future_auto_type string: 101→"2", 102→"1",
        // 105→"3", 106 and 122 share a drawable and give "4" and "5". Any other type sends "0" and
        // leaves the corner image as it was.
        if (studyInfoBean.getType() == 101) {
            rightBottomImg.setBackground(context.getResources().getDrawable(R.drawable.moment_detail_right_bottom_xxysj));
            futureAutoType = "2";
        } else if (studyInfoBean.getType() == 102) {
            rightBottomImg.setBackground(context.getResources().getDrawable(R.drawable.moment_detail_right_bottom_mr));
            futureAutoType = "1";
        } else if (studyInfoBean.getType() == 105) {
            rightBottomImg.setBackground(context.getResources().getDrawable(R.drawable.moment_detail_right_bottom_punch_in));
            futureAutoType = "3";
        } else if (studyInfoBean.getType() == 106) {
            rightBottomImg.setBackground(context.getResources().getDrawable(R.drawable.moment_detail_right_bottom_practice));
            futureAutoType = "4";
        } else if (studyInfoBean.getType() == 122) {
            rightBottomImg.setBackground(context.getResources().getDrawable(R.drawable.moment_detail_right_bottom_practice));
            futureAutoType = "5";
        } else {
            futureAutoType = "0";
        }
        if (isStudy) {
            //未完成：采集埋点
            sendBuryMap("show_12_05_024", bean.getRequestItemId(), studyInfoBean.getUrl(), futureAutoType);
        } else {
            //完成：采集埋点
            sendBuryMap("show_12_05_025", bean.getRequestItemId(), studyInfoBean.getUrl(), futureAutoType);
        }

        // The whole card is the click target. The click logs the event matching the exposure
        // above, then either toasts or opens the study URL as a scheme. Each call to this method
        // replaces the previous listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStudy) {
                    //点击浮层学习-采集埋点
                    sendBuryMap("click_12_05_024", bean.getRequestItemId(), studyInfoBean.getUrl(), futureAutoType);
                } else {
                    //点击浮层完成-采集埋点
                    sendBuryMap("click_12_05_025", bean.getRequestItemId(), studyInfoBean.getUrl(), futureAutoType);
                }
                // Relation type 0 means there is nothing to open, so only the toast text is shown.
                if (studyInfoBean.getRelationType() == 0) {
                    XesToastUtils.showToast(studyInfoBean.getToast());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                TemplateUtil.jumpScheme((Activity) context, studyInfoBean.getUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llNextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateUtil.jumpScheme((Activity) context, nextButton.getScheme());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Styles the main button in two states. Unfinished gets white text, a visible arrow, a red
     * background and a delayed pulse. Finished gets red text, a hidden and cleared arrow, and a
     * pale background.
     */
    public void setTvMRBotton(TextView textView, boolean isStudy, String text) {
        textView.setText(text);
        if (isStudy) {
            textView.setTextColor(context.getResources().getColor(R.color.white));
            tvMRBtRow.setVisibility(VISIBLE);
            tvMRBtRow.setImageResource(R.drawable.icon_arrow_right_white);
            llMRBt.setBackground(context.getResources().getDrawable(R.drawable.shape_rc_e02727_14dp));

            // Waits for the next layout pass so the button has its size before scaling around its
            // centre. It then starts the pulse 500 ms later and removes itself, so one pulse is
            // queued per call.
            llMRBt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llMRBt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llMRBt.startAnimation(scaleAnim);
                        }
                    }, 500);
                    llMRBt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        } else {
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_E02727));
            tvMRBtRow.setVisibility(GONE);
            tvMRBtRow.setImageResource(R.color.transparent);
            llMRBt.setBackground(context.getResources().getDrawable(R.drawable.shape_rc_ffdcdc_14dp));
        }
    }

    private void sendBuryMap(String key, String itemId, String url, String futureAutoType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("item_id", itemId);
            map.put("con_type", "5");
            String queryString = Uri.decode(Uri.parse(url).getQueryParameter("d"));
            JSONObject json = new JSONObject(queryString);
            JSONObject pData = json.optJSONObject("p");

            String courseId = pData.optString("courseId");
            String origin_plan_id = pData.optString("originPlanId");
            if (TextUtils.isEmpty(courseId) && pData.has("url")) {
                Uri pUri = Uri.parse(pData.optString("url"));
                courseId = pUri.getQueryParameter("courseId");
            }
            map.put("course_id", courseId);
            map.put("origin_plan_id", origin_plan_id);
            map.put("future_auto_type", futureAutoType);

            XrsBury.clickBury4id(key, map);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNextButtonStatu(boolean statu) {
        if (statu) {
            llNextBt.setVisibility(VISIBLE);
        } else {
            llNextBt.setVisibility(GONE);
        }
    }
}
