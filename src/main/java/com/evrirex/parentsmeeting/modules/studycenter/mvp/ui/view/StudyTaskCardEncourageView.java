/*
 * Builds a rounded card in code, with an icon on the left and a name over a message line on the
 * right, and fills it in initViewData from the plan and its task. The task icon falls back to the
 * app icon and the message falls back to the tips, and an empty message line is hidden. A tap
 * builds a card request from the plan's student course id, plan id and catalog and sends it to
 * DataManager. When a url comes back and the view sits in an Activity, the card routes to that
 * url.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.GetCardContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CardRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;

/**
 * The encouragement card task of a plan (task code 58): its picture, name and line. Tapping the
 * card asks the server for the card page of this plan and opens it.
 */
public class StudyTaskCardEncourageView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvMsg;

    public StudyTaskCardEncourageView(Context context) {
        this(context, null);
    }

    public StudyTaskCardEncourageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = XesDensityUtils.dp2px(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFFFF6EC"));
        background.setCornerRadius(XesDensityUtils.dp2px(8));
        setBackground(background);

        ivIcon = new ImageView(context);
        int iconSize = XesDensityUtils.dp2px(40);
        addView(ivIcon, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(XesDensityUtils.dp2px(12), 0, 0, 0);
        tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTextColor(Color.parseColor("#FF212831"));
        tvMsg = new TextView(context);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvMsg.setTextColor(Color.parseColor("#FFC07D3C"));
        texts.addView(tvName);
        texts.addView(tvMsg);
        // Width 0 with weight 1 lets the text column take all the width left beside the fixed 40dp
        // icon.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void initViewData(final PlanDetailInfo planDetailInfo, StudyTask studyTask) {
        // A null value for either argument hides the whole card instead of showing it partly
        // filled.
        if (planDetailInfo == null || studyTask == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(TextUtils.isEmpty(studyTask.getTaskIcon()) ? studyTask.getAppIcon() : studyTask.getTaskIcon()).into(ivIcon);
        tvName.setText(studyTask.getName());
        String msg = TextUtils.isEmpty(studyTask.getMsg()) ? studyTask.getTips() : studyTask.getMsg();
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        // The listener reads planDetailInfo when the card is tapped, and each bind replaces it
        // with one tied to the latest plan.
        setOnClickListener(v -> {
            CardRequest request = new CardRequest();
            request.setStuCouId(planDetailInfo.getStuCouId());
            request.setPlanId(planDetailInfo.getPlanId());
            request.setCatalogId(planDetailInfo.getCatalog());
            DataManager.getInstance().getCardUrl(request, new GetCardContract.IRequestCallback() {
                @Override
                public void onRequestSuccess(String url) {
                    // The reply can arrive after the page has moved on. An empty url or a context
                    // that is not an Activity opens nothing, and onRequestFailure shows nothing.
                    if (!TextUtils.isEmpty(url) && getContext() instanceof Activity) {
                        StartPath.start((Activity) getContext(), url);
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                }
            });
        });
    }
}
