package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.constant.ChatConstant;

/**
 * A teacher's chat message shown for a moment across the top of the message area, below the PK
 * bar, so that it is not lost among the students' messages.
 */
public class TutorMsgHintPager extends BaseMsgHintView {
    protected TextView mTvHint;

    public TutorMsgHintPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * The hint is built in code: one rounded label.
     */
    @Override
    protected void inits() {
        mTvHint = new TextView(getContext());
        mTvHint.setTextColor(Color.WHITE);
        mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMsgSize());
        mTvHint.setMaxLines(2);
        mTvHint.setEllipsize(TextUtils.TruncateAt.END);
        int padding = dp(8);
        mTvHint.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(dp(12));
        mTvHint.setBackground(background);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(mTvHint, params);
    }

    /**
     * @param topOffset space in pixels kept free at the top (the PK bar)
     */
    @Override
    public void initParams(int topOffset) {
        LayoutParams params = (LayoutParams) mTvHint.getLayoutParams();
        params.topMargin = Math.max(0, topOffset) + dp(6);
        mTvHint.setLayoutParams(params);
    }

    /**
     * The message's emoji texts ("[表情微笑]") show as their pictures, as in the message list.
     */
    @Override
    public void setShowMsg(String name, String msg, int type) {
        String role = type == ChatConstant.MESSAGE_COUN_TEACHER ? "班主任" : "主讲";
        SpannableStringBuilder text = new SpannableStringBuilder();
        String head = role + (TextUtils.isEmpty(name) ? "" : " " + name) + "：";
        text.append(head);
        text.setSpan(new ForegroundColorSpan(0xFFFFE990), 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(LiveMessageEmojiParser.convertToHtml(msg, getContext(), getMsgSize()));
        mTvHint.setText(text);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
