/*
 * Builds a notice card entirely in code: a white, rounded, vertical LinearLayout holding a title,
 * the course and lesson names, an optional start time, a full-width enter button and a close link.
 * The card is made once in the constructor and handed out by getRootView for the caller to place.
 * Entering starts PlanLiveVideoTransferActivity with the entity as JSON and then reports
 * clickOver. Closing only reports clickOver, so the listener gets the same call for both outcomes.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One card of the live class notice: the course, the lesson and its start time, a button that
 * enters the class and a close button. Either button ends the notice through the listener.
 */
public class LiveNoticePager {
    private final Context mContext;
    /**
     * The entity is read when the card is built and read again, serialized, when the class is
     * entered.
     */
    private final LiveNoticeEntity mEntity;
    private final NoticePagerListener mListener;
    private final View mRootView;

    /**
     * parent is the notice overlay the cards are shown in (the card is not added to it);
     * currentItem is the home tab the notice shows over.
     */
    public LiveNoticePager(Context context, RelativeLayout parent, LiveNoticeEntity entity, int currentItem, NoticePagerListener listener) {
        this.mContext = context;
        this.mEntity = entity;
        this.mListener = listener;
        // The view is built here, so getRootView returns the same finished card on every call and
        // never returns null.
        this.mRootView = createView();
    }

    public View getRootView() {
        return mRootView;
    }

    private View createView() {
        int padding = XesDensityUtils.dp2px(20);
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        card.setBackground(background);
        // The width fills the container the caller adds the card to, and the height wraps the
        // rows.
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = createText(17, "#FF212831");
        tvTitle.setText("上课提醒");
        card.addView(tvTitle);
        TextView tvCourse = createText(15, "#FF212831");
        tvCourse.setText(mEntity.getCourseName());
        addBelow(card, tvCourse, 16);
        TextView tvPlan = createText(14, "#FF8E9199");
        tvPlan.setText(mEntity.getPlanName());
        addBelow(card, tvPlan, 6);
        // The start time row is added only when sTime is positive; a zero or negative value leaves
        // the card without it.
        if (mEntity.getsTime() > 0) {
            TextView tvTime = createText(14, "#FFE02727");
            // sTime is taken as seconds and multiplied by 1000 because Date counts milliseconds;
            // the pattern shows month, day, hour and minute in the China locale.
            tvTime.setText(new SimpleDateFormat("MM月dd日 HH:mm 开课", Locale.CHINA).format(new Date(mEntity.getsTime() * 1000)));
            addBelow(card, tvTime, 6);
        }

        TextView tvEnter = createText(16, "#FFFFFFFF");
        tvEnter.setText("进入教室");
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#FFE02727"));
        buttonBackground.setCornerRadius(XesDensityUtils.dp2px(22));
        tvEnter.setBackground(buttonBackground);
        tvEnter.setOnClickListener(v -> enterClass());
        // The enter button spans the card width at a fixed 44dp height, and its 22dp corner radius
        // is half of that height, which gives it fully rounded ends.
        LinearLayout.LayoutParams enterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(44));
        enterParams.topMargin = XesDensityUtils.dp2px(20);
        card.addView(tvEnter, enterParams);

        TextView tvClose = createText(14, "#FF8E9199");
        tvClose.setText("稍后再说");
        tvClose.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickOver();
            }
        });
        addBelow(card, tvClose, 12);
        return card;
    }

    /**
     * Every text is centred and sized in sp, so it follows the user's font scale; color must be a
     * #AARRGGBB string that Color.parseColor accepts.
     */
    private TextView createText(int sp, String color) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Rows added here wrap their content, are centred by the card's CENTER_HORIZONTAL gravity and
     * are spaced by the given margin in dp.
     */
    private void addBelow(LinearLayout card, View view, int topMarginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = XesDensityUtils.dp2px(topMarginDp);
        card.addView(view, params);
    }

    /**
     * Opens the class through the transfer page, which starts the live room and then the lesson's
     * plan page.
     */
    private void enterClass() {
        Intent intent = new Intent(mContext, PlanLiveVideoTransferActivity.class);
        // The whole entity goes across as a JSON string under the key liveNoticeEntity, so the
        // receiving page must read that key and parse the same type.
        intent.putExtra("liveNoticeEntity", JsonUtil.toJson(mEntity));
        mContext.startActivity(intent);
        // clickOver comes after startActivity, so the listener can close the notice without
        // stopping the launch.
        if (mListener != null) {
            mListener.clickOver();
        }
    }

    public interface NoticePagerListener {
        /**
         * The notice is done with: the user entered the class or closed the card.
         */
        void clickOver();
    }
}
