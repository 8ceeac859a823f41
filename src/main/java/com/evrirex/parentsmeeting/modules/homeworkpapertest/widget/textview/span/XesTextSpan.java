/*
 * Builds styled question text for an MTextView from a list of MutuallyTextEntity items. Each
 * entity's numeric type picks a span builder, and the result is appended to one
 * SpannableStringBuilder that setMText receives at the end. The four-argument getSpan turns
 * fill-in blanks into ReplaceSpan placeholders, registered in order in the NewFillQuestionPager's
 * mSpans list. setSpanChecked and setData use the blank's position in that list to highlight a
 * blank or store an answer, while drawSpanRect and setEtXY lay an EditText over a given span. The
 * class is a lazily created singleton, so mRf, mFontB, mCheckedSpan and the editable flag are
 * shared by every caller.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.replacespan.ImmFocus;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget.fillblank.ReplaceSpan;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.NewFillQuestionPager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;

import java.util.List;

public class XesTextSpan {
    private static XesTextSpan mInstance;
    /**
     * Single rectangle reused by every drawSpanRect call, so a RectF returned earlier changes when
     * the method is called again.
     */
    private RectF mRf;
    /**
     * Font descent in pixels, read only when mRf is first created and kept for all later calls,
     * whatever text view they pass.
     */
    private int mFontB;

    /**
     * Span most recently selected by setSpanChecked.
     */
    private ReplaceSpan mCheckedSpan;
    public int mOldSpan = -1;

    /**
     * 是否可编辑
     */
    private boolean fillBlankEditable;

    private XesTextSpan() {
    }

    /**
     * Creates the instance on first use; every later call returns that same object and its shared
     * state.
     */
    public static XesTextSpan getInstance() {
        if (mInstance == null) {
            mInstance = new XesTextSpan();
        }
        return mInstance;
    }


    /**
     * Blanks here become plain text, so no ReplaceSpan is registered. A null or empty list returns
     * before setMText, leaving the view's earlier text in place. Types without a branch of their
     * own append their raw text.
     */
    public void getSpan(Context context, List<MutuallyTextEntity> textEntities,
                        MTextView mTextView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (textEntities == null || textEntities.size() == 0) {
            return;
        }
        for (int i = 0; i < textEntities.size(); i++) {
            MutuallyTextEntity entity = textEntities.get(i);
            if (entity.getType() == 1) {//文字
                ssb.append(entity.getText());
            } else if (entity.getType() == 11) {//填空
                getBlankText(entity.getText(), ssb);
            } else if (entity.getType() == 9) {//图片
                getImageSpan(context, entity, mTextView, ssb);
            } else if (entity.getType() == 2) {//加粗
                getBoldSpan(entity.getText(), ssb);
            } else if (entity.getType() == 3) {//斜体
                getItalicSpan(entity.getText(), ssb);
            } else if (entity.getType() == 4) {//上标
                getSuperscriptSpan(entity.getText(), ssb);
            } else if (entity.getType() == 5) {//下标
                getSubscriptSpan(entity.getText(), ssb);
            } else if (entity.getType() == 6) {//下划线
                getUnderlineSpan(entity.getText(), ssb);
            } else if (entity.getType() == 7) {//波浪线
                getWavyLineSpan(context, entity, ssb);
            } else if (entity.getType() == 8) {//着重号
                getPointSpan(entity, ssb);
            } else if (entity.getType() == 10) {//音频图片
                //首位两个空格,不能删除
                ssb.append(" ");
                getImageVoiceSpan(context, entity, mTextView, ssb);
                ssb.append(" ");
            } else {
                ssb.append(entity.getText());
            }
        }
        mTextView.setMText(ssb);
    }

    /**
     * Same dispatch as the three-argument version except type 11, which creates clickable
     * ReplaceSpan blanks tied to onViewClick.
     */
    public void getSpan(Context context, List<MutuallyTextEntity> textEntities,
                        MTextView mTextView, NewFillQuestionPager onViewClick) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (textEntities == null || textEntities.size() == 0) {
            return;
        }
        for (int i = 0; i < textEntities.size(); i++) {
            MutuallyTextEntity entity = textEntities.get(i);
            if (entity.getType() == 1) {//文字
                ssb.append(entity.getText());
            } else if (entity.getType() == 11) {//填空
                // Each blank with non-empty text takes the next id from onViewClick.index and is
                // added to onViewClick.mSpans.
                getBlankText(entity.getText(), mTextView, ssb, onViewClick);
            } else if (entity.getType() == 9) {//图片
                getImageSpan(context, entity, mTextView, ssb);
            } else if (entity.getType() == 2) {//加粗
                getBoldSpan(entity.getText(), ssb);
            } else if (entity.getType() == 3) {//斜体
                getItalicSpan(entity.getText(), ssb);
            } else if (entity.getType() == 4) {//上标
                getSuperscriptSpan(entity.getText(), ssb);
            } else if (entity.getType() == 5) {//下标
                getSubscriptSpan(entity.getText(), ssb);
            } else if (entity.getType() == 6) {//下划线
                getUnderlineSpan(entity.getText(), ssb);
            } else if (entity.getType() == 7) {//波浪线
                getWavyLineSpan(context, entity, ssb);
            } else if (entity.getType() == 8) {//着重号
                getPointSpan(entity, ssb);
            } else if (entity.getType() == 10) {//音频图片
                //首位两个空格,不能删除
                ssb.append(" ");
                // The voice image is padded with one space on each side, so it is followed by two
                // more characters than a plain image.
                getImageVoiceSpan(context, entity, mTextView, ssb);
                ssb.append(" ");
            } else {
                ssb.append(entity.getText());
            }
        }
        mTextView.setMText(ssb);
    }

    /**
     * Forces a 36dp square before building the span; otherwise identical to getImageSpan.
     */
    private static void getImageVoiceSpan(Context context, MutuallyTextEntity entity, MTextView mTextView, SpannableStringBuilder ssb) {
        entity.setHeight(XesDensityUtils.dp2px(36));
        entity.setWidth(XesDensityUtils.dp2px(36));
        // ssb.length() is the index the placeholder character will occupy once appended.
        XUrlImageSpan urlImageSpan = new XUrlImageSpan(context, entity, mTextView, ssb.length());
        // A one-character space carries the image span, so each image takes exactly one character
        // of the text.
        SpannableStringBuilder ssbImage = new SpannableStringBuilder(" ");
        ssbImage.setSpan(urlImageSpan.getImageSpan(), 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssbImage);
    }

    private static void getImageSpan(Context context, MutuallyTextEntity entity, MTextView mTextView, SpannableStringBuilder ssb) {
        XUrlImageSpan urlImageSpan = new XUrlImageSpan(context, entity, mTextView, ssb.length());
        SpannableStringBuilder ssbImage = new SpannableStringBuilder(" ");
        ssbImage.setSpan(urlImageSpan.getImageSpan(), 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssbImage);
    }

    /**
     * Empty or null text appends nothing.
     */
    private static void getPointSpan(MutuallyTextEntity entity, SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(entity.getText())) {
            return;
        }
        // Marks every non-whitespace character with its own PointSpan; for "a b" spans go on
        // indices 0 and 2 only.
        SpannableString ss = new SpannableString(entity.getText());
        char[] chars = new char[entity.getText().length()];
        for (int i = 0; i < entity.getText().length(); i++) {
            chars[i] = entity.getText().charAt(i);
            if (!Character.isWhitespace(chars[i])) {
                PointSpan span = new PointSpan();
                ss.setSpan(span, i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ssb.append(ss);
    }

    /**
     * Unlike getPointSpan, every character gets a WavyLineSpan, whitespace included.
     */
    private static void getWavyLineSpan(Context context, MutuallyTextEntity entity,
                                        SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(entity.getText())) {
            return;
        }
        SpannableString ss = new SpannableString(entity.getText());
        for (int i = 0; i < entity.getText().length(); i++) {
            WavyLineSpan span = new WavyLineSpan(context.getResources());
            ss.setSpan(span, i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(ss);
    }

    private static void getUnderlineSpan(String text, SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString ss = new SpannableString(text);
        // A new span object is needed per character because setting an already attached span again
        // moves it instead of adding a second range.
        for (int i = 0; i < text.length(); i++) {
            UnderlineSpan span = new UnderlineSpan();
            ss.setSpan(span, i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(ss);
    }


    /**
     * Each character gets its own SuperscriptSpan; empty or null text appends nothing.
     */
    private static void getSuperscriptSpan(String text, SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString ss = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            SuperscriptSpan span = new SuperscriptSpan();
            ss.setSpan(span, i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(ss);
    }


    /**
     * Each character gets its own SubscriptSpan; empty or null text appends nothing.
     */
    private static void getSubscriptSpan(String text, SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString ss = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            SubscriptSpan span = new SubscriptSpan();
            ss.setSpan(span, i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(ss);
    }


    /**
     * Each character gets its own bold StyleSpan; empty or null text appends nothing.
     */
    private static void getBoldSpan(String text, SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        // 加粗
        for (int i = 0; i < text.length(); i++) {
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(span, i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(spannableString);
    }

    /**
     * Each character gets its own italic StyleSpan; empty or null text appends nothing.
     */
    private static void getItalicSpan(String text, SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            StyleSpan span = new StyleSpan(Typeface.ITALIC);
            spannableString.setSpan(span, i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(spannableString);
    }


    /**
     * Applies one AbsoluteSizeSpan of size pixels over the whole text rather than per character.
     */
    private static void getSizeSpan(String text, int size, SpannableStringBuilder ssb) {
        SpannableString spannableString = new SpannableString(text);

        // 设置字体（绝对值,单位：像素）
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
        spannableString.setSpan(sizeSpan, 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);
    }



    /**
     * String concatenation turns a null text into the characters "null" followed by the space.
     */
    private static void getBlankText(String text, SpannableStringBuilder ssb) {
        ssb.append(text + " ");
    }

    /**
     * An empty or null text creates no blank, so it consumes no id. The id equals the span's
     * position in mSpans as long as index starts equal to mSpans.size().
     */
    private void getBlankText(String text, MTextView mTextView, SpannableStringBuilder ssb, NewFillQuestionPager onViewClick) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Spannable ss = new SpannableString(" ");
        // The span works on a copy of the view's paint, so changes made through it leave the
        // TextView's own paint untouched.
        TextPaint pt = new TextPaint(mTextView.getPaint());
        // fillBlankEditable is read here at creation, so setFillBlankEditable must run before
        // getSpan to affect these blanks.
        ReplaceSpan span = new ReplaceSpan(mTextView.getContext(), pt, fillBlankEditable);

        //初始化
        span.id = onViewClick.index++;
        onViewClick.mSpans.add(span);
        span.mOnClick = onViewClick;

        ss.setSpan(span, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);

    }

    private ImmFocus mFocus = new ImmFocus();

    /**
     * When show is true and view is null, control goes to mFocus.setFocus with null rather than
     * ImmFocus.show. Any exception is printed and swallowed.
     */
    private void showImm(boolean show, View view) {
        try {
            if (show) {//显示  关闭
                if (view != null) {
                    ImmFocus.show(true, view);
                } else {
                    mFocus.setFocus(view);
                }
            } else {
                ImmFocus.show(false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * pointId indexes mSpans and must be in range whenever the list is non-empty. The chosen span
     * gets an orange line and a hidden bitmap; every other span gets a grey line and a visible
     * bitmap.
     */
    public void setSpanChecked(int pointId, NewFillQuestionPager onViewClick, TextView textView) {
        if (onViewClick.mSpans.size() == 0) {
            return;
        }
        mCheckedSpan = onViewClick.mSpans.get(pointId);


        for (int i = 0; i < onViewClick.mSpans.size(); i++) {
            ReplaceSpan span = onViewClick.mSpans.get(i);
            if (i == pointId) {
                span.setDrawLineColor(Color.parseColor("#F07737"));
                mCheckedSpan.setBitmapVisible(false);
                textView.invalidate();
            } else {
                span.setDrawLineColor(Color.parseColor("#DCDCDC"));
                span.setBitmapVisible(true);
                textView.invalidate();
            }
        }
    }


    /**
     * 数据到填空处
     */
    public void setData(String data, Object object, int position, NewFillQuestionPager onViewClick, TextView textView) {
        // Does nothing when there is no view or no registered blanks.
        if (textView == null || onViewClick.mSpans == null || onViewClick.mSpans.size() == 0) {

        } else {
            // A position outside 0 to size−1 is ignored without storing anything.
            if (position >= 0 && position <= onViewClick.mSpans.size() - 1) {
                ReplaceSpan span = onViewClick.mSpans.get(position);
                span.mText = data;
                span.mObject = object;
                textView.invalidate();
                return;
            }
            //未找到保存的数据信息
        }
    }


    /**
     * Spans from the span's baseline point (x, y) up by lineHeight plus the font descent. With
     * x=10, lineWidth=80, y=100, lineHeight=30 and descent 7, the result is left 10, top 63, right
     * 90, bottom 100.
     */
    public RectF drawSpanRect(ReplaceSpan imageSpan, TextView textView) {
        if (mRf == null) {
            mRf = new RectF();
            mFontB = (int) textView.getPaint().getFontMetrics().descent;
        }
        mRf.left = imageSpan.x;
        mRf.right = imageSpan.x + imageSpan.lineWidth;
        mRf.top = imageSpan.y - imageSpan.lineHeight - mFontB;
        mRf.bottom = imageSpan.y;
        return mRf;
    }

    /**
     * Requires the EditText's layout params to be RelativeLayout params, or the cast throws. The
     * rect is offset by the TextView's position in its parent; with the rect above and the view at
     * left 20 and top 50, the field is 80×37 at margins 30 and 113. The field is then focused and
     * the keyboard shown.
     */
    public void setEtXY(RectF mRf, EditText etText, TextView textView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etText.getLayoutParams();
        layoutParams.width = (int) mRf.right - (int) mRf.left;
        layoutParams.height = (int) mRf.bottom - (int) mRf.top;
        layoutParams.leftMargin = (int) (textView.getLeft() + mRf.left);
        layoutParams.topMargin = (int) (textView.getTop() + mRf.top);
        etText.setLayoutParams(layoutParams);

        etText.setFocusable(true);
        etText.requestFocus();

        showImm(true, etText);
    }


    /**
     * Affects only blanks created after the call; existing ReplaceSpans keep the value they were
     * built with.
     */
    public void setFillBlankEditable(boolean fillBlankEditable) {
        this.fillBlankEditable = fillBlankEditable;
    }
}
