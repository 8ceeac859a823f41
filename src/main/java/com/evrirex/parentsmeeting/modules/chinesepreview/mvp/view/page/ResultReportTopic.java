/*
 * Builds the report page shown at the end of a preview from a StatisticsResult, as a vertical
 * column of views inside a scroll view. The constructor passes no topic content to the base page,
 * stores the result and the finish action, then calls bind. bind appends views to the column that
 * initView created, so it needs initView to have run first. The finish button hands control back
 * through the Runnable. onShow swaps this page's view into the container's main screen and starts
 * a character action.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ChiPreviewConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

import java.util.List;

/**
 * Last page of a preview: the report of the preview (student, right answers and rate, words of
 * encouragement, gold earned, one mark per answered question). It is not a topic, so it has no
 * topic content; "完成" ends the preview screen through the given action.
 */
public class ResultReportTopic extends BaseTopicPage {

    /**
     * Read once by bind; it may be null, which gives the short placeholder report.
     */
    private final StatisticsResult mResult;
    /**
     * Run when "完成" is tapped; if it is null the button does nothing.
     */
    private final Runnable mOnFinish;

    public ResultReportTopic(Context context, ChiPreviewContainer viewContainer, UnityControlerPreview unityController,
                             TopicController topicController, StatisticsResult result, Runnable onFinish) {
        // The null is the topic content, since a report has none.
        super(context, viewContainer, null, unityController, topicController);
        mResult = result;
        mOnFinish = onFinish;
        bind();
    }

    /**
     * Declared without an initialiser. If initView runs during the super constructor, as bind
     * relies on, an initialiser would run afterwards and reset the field to null.
     */
    private LinearLayout mContent;

    @Override
    View initView() {
        ScrollView scrollView = new ScrollView(mContext);
        // Filling the viewport lets the white background and the centred column cover the screen
        // even when the report is shorter than the screen.
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(Color.WHITE);
        mContent = new LinearLayout(mContext);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = XesDensityUtils.dp2px(20);
        mContent.setPadding(pad, pad, pad, pad);
        scrollView.addView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * setTextSize with a plain number uses sp units. The 6dp top padding spaces out the stacked
     * lines; callers that need the text truly centred, such as the answer cells and the button,
     * reset the padding to zero.
     */
    private TextView text(String value, int size, String color, boolean bold) {
        TextView tv = new TextView(mContext);
        tv.setText(value);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor(color));
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        tv.setPadding(0, XesDensityUtils.dp2px(6), 0, 0);
        return tv;
    }

    /**
     * Fills the report; runs from the constructor, after initView, once the result is known.
     */
    private void bind() {
        if (mResult == null) {
            // The finish button is added even when there is no result, so the page can still be
            // left.
            mContent.addView(text("暂无报告", 16, "#999999", false));
            addFinishButton();
            return;
        }
        StatisticsResult.StuInfo stuInfo = mResult.getStuInfo();
        if (stuInfo != null) {
            // Each part of the report is added only when its data is present, so missing fields
            // leave no empty lines.
            if (!TextUtils.isEmpty(stuInfo.getAvatar())) {
                ImageView avatar = new ImageView(mContext);
                int size = XesDensityUtils.dp2px(64);
                mContent.addView(avatar, new LinearLayout.LayoutParams(size, size));
                ImageLoader.with(mContext).load(stuInfo.getAvatar()).asCircle().into(avatar);
            }
            if (!TextUtils.isEmpty(stuInfo.getName())) {
                mContent.addView(text(stuInfo.getName(), 17, "#333333", true));
            }
        }
        StatisticsResult.Result result = mResult.getResult();
        if (result != null) {
            // The count comes as a string and is shown as is; for example "8" gives "答对 8 题".
            if (!TextUtils.isEmpty(result.getRightNum())) {
                mContent.addView(text("答对 " + result.getRightNum() + " 题", 22, "#FD9D21", true));
            }
            if (!TextUtils.isEmpty(result.getRightRage())) {
                mContent.addView(text("正确率 " + result.getRightRage(), 15, "#4B4B4D", false));
            }
            // Cheer words are preferred; the encourage words are used only when the cheer words
            // are null or empty.
            String words = !TextUtils.isEmpty(result.getCheerWords()) ? result.getCheerWords() : result.getEncourageWords();
            if (!TextUtils.isEmpty(words)) {
                mContent.addView(text(words, 15, "#4B4B4D", false));
            }
        }
        // Zero or negative gold adds no line.
        if (mResult.getGetGoldNum() > 0) {
            mContent.addView(text("获得金币 " + mResult.getGetGoldNum(), 15, "#FD9D21", false));
        }
        List<StatisticsResult.Answer> answers = mResult.getAnswers();
        if (answers != null && !answers.isEmpty()) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            int size = XesDensityUtils.dp2px(32);
            int margin = XesDensityUtils.dp2px(4);
            // One round cell per answer, all in a single horizontal row, each labelled with its
            // index text. isRight equal to 1 gives green and any other value gives red, so answers
            // with isRight 1, 0, 1 show green, red, green.
            for (StatisticsResult.Answer answer : answers) {
                TextView cell = text(answer.getIndexNum(), 13, "#FFFFFF", false);
                // Removing the top padding that text added puts the number in the middle of the
                // 32dp circle.
                cell.setPadding(0, 0, 0, 0);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(Color.parseColor(answer.getIsRight() == 1 ? "#2DB742" : "#E02727"));
                cell.setBackground(bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                row.addView(cell, params);
            }
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = XesDensityUtils.dp2px(16);
            mContent.addView(row, rowParams);
        }
        addFinishButton();
    }

    private void addFinishButton() {
        TextView finish = text("完成", 17, "#FFFFFF", false);
        finish.setPadding(0, 0, 0, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FD9D21"));
        // A 24dp radius on a 48dp high button rounds both ends fully.
        bg.setCornerRadius(XesDensityUtils.dp2px(24));
        finish.setBackground(bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(200), XesDensityUtils.dp2px(48));
        params.topMargin = XesDensityUtils.dp2px(24);
        mContent.addView(finish, params);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFinish != null) {
                    mOnFinish.run();
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // The views under getFlController are cleared before this view becomes the main screen
        // component, so nothing from the previous page stays on top.
        mViewContainer.getFlController().removeAllViews();
        mViewContainer.addMainScreenComponent(mView);
        mUnityController.playAction(ChiPreviewConfig.A_YW_DOG_TSH, true);
    }
}
