/*
 * Lays out and draws a sequence of text items, each optionally with pinyin above it, either as one
 * continuous block (roll mode) or split into pages (page mode). setPinyinText turns input entries
 * into Token objects. setPinyinTextByTokens turns those into PinyinCompat items, and in page mode
 * measureAllPageData splits them by width and height into page lists, keeping sentences of the
 * list from setLrcLineEntity together where it can. onMeasure gives each current item its pinyin
 * and text rectangles and line-end marks, onDraw paints them, and the roll methods step a
 * highlight color through the items, scrolling a parent ScrollView or turning pages. setSize,
 * setLrcLineEntity, setShowType and setParentScrollView must be called before text is loaded for
 * page splitting and scrolling to use them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.WrongWord;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.ContentGoodEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.GoodLineEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.PingYinSplitTempEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity.LrcFormatEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控件支持显示两种样式，一种是纯文字，另一种带拼音的样式
 */
@SuppressWarnings("unused")
public class FlashPinyinTextView extends View {

    /**
     * Source-retained marker annotation applied to setMode's argument; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PinyinMode {
    }

    /**
     * Values for the mode argument kept in mDrawType; calHeight zeroes pinyin height and spacing
     * only for TYPE_PLAIN_TEXT.
     */
    public static final int TYPE_PLAIN_TEXT = 1; // 纯文字模式
    public static final int TYPE_PINYIN_AND_TEXT = 2; // 带拼音模式
    /**
     * Values compared against showType, not mDrawType; they reuse the numbers 1 and 2 of the mode
     * constants above, so the two pairs are told apart only by which field they are passed to.
     */
    public static final int TYPE_ROLL = 1; // 滚动
    public static final int TYPE_PAGE = 2; // 过页
    /**
     * 当文字模式为 {@link #TYPE_PINYIN_AND_TEXT} 时，通过该常数控制拼音大小
     */
    private static final float PINYIN_TEXT_SIZE_RADIO = 0.5f;

    /**
     * Mode passed to setPinyinTextByTokens or setMode; the default TYPE_ROLL has the value 1, the
     * same as TYPE_PLAIN_TEXT, so calHeight measures no pinyin row until a mode of 2 is set.
     */
    private int mDrawType = TYPE_ROLL;

    /**
     * 控件中拼音样式和token的映射
     */
    public static class PinyinCompat {
        /**
         * Pinyin glyph rect relative to the content area; onMeasure fills it and onDraw adds
         * padding and uses its bottom as the baseline.
         */
        public Rect pinyinRect;
        /**
         * Text glyph rect, placed mPinyinTextSpacing below pinyinRect; its bottom is the text
         * baseline in onDraw.
         */
        public Rect textRect;
        public String text;
        String textBack;
        public String textBackup;
        /**
         * Current text color; the roll methods swap it between rollColor and mTextColor to show
         * the highlight.
         */
        int textColor;
        public String pinyin;
        int pinyinColor;
        /**
         * Index of the line this item ends, set by onMeasure on the item just before a wrap or
         * newline, and -1 when it does not end a line; the roll methods compare it with mShowLine
         * to decide when to scroll.
         */
        int onLineEnd = -1;
        /**
         * Set by measureAllPageData on the item whose text begins a sentence of the line list;
         * page splitting walks back to this item to move a whole sentence to the next page.
         */
        boolean isSentenceStart = false;
        /**
         * Cell spanning both pinyin and text rows, used by onDraw to place the line drawn under
         * isKongge items.
         */
        public Rect pinyinTextRect;
        private int goodContentIndex = -1;
        public int pageIndex = -1;
        public int sectionIndex = -1;
        public boolean isKongge = false;
        public boolean isFirstKongge = false;
        public boolean jumpDraw = false;    //跳过绘制，空间占用，但是不绘制
        /**
         * 对比结果，true为错，false为对
         */
        public boolean isWrong;
    }

    /**
     * Input unit holding one piece of text, its pinyin, colors and flags; a color of 0 means the
     * view's mTextColor or mPinyinColor is used when items are built from it.
     */
    public static class Token {
        private int textColor = 0;
        private int pinyinColor = 0;
        public int sectionIndex= -1;
        private String text;

        private boolean isKongge = false;           //是否是空格
        private boolean isFirstKongge = false;      //是不是非绘制空格
        private boolean jumpDraw = false;           //跳过绘制，空间占用，但不绘制


        private String pinyin;

        public Token() {
        }

        public Token(String text, int textColor, String pinyin, int pinyinColor) {
            this.text = text;
            this.textColor = textColor;
            this.pinyin = pinyin;
            this.pinyinColor = pinyinColor;
        }

        public String getText() {
            return text;
        }

        public void setText(String mText) {
            this.text = mText;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String mPinyin) {
            this.pinyin = mPinyin;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getPinyinColor() {
            return pinyinColor;
        }

        public void setPinyinColor(int pinyinColor) {
            this.pinyinColor = pinyinColor;
        }

        public boolean isKongge() {
            return isKongge;
        }

        public void setKongge(boolean kongge) {
            isKongge = kongge;
        }

        public boolean isFirstKongge() {
            return isFirstKongge;
        }

        public void setFirstKongge(boolean firstKongge) {
            isFirstKongge = firstKongge;
        }

        public boolean isJumpDraw() {
            return jumpDraw;
        }

        public void setJumpDraw(boolean jumpDraw) {
            this.jumpDraw = jumpDraw;
        }
    }

    private int mTextColor; // 文字颜色
    /**
     * Color for both text and pinyin of items marked isWrong; onDraw uses it in place of their own
     * colors.
     */
    private int wordColor;//错词
    private int mTextSize; // 文字大小
    private int mPinyinColor; // 拼音颜色
    private int mPinyinTextSize; // 拼音大小
    /**
     * Overwritten by initDefault with 5dp in pixels before any attribute is read.
     */
    private int mHorizontalSpacing = 6; // 水平间距
    /**
     * initDefault reads this 10 as a dp value, so the default becomes 10dp in pixels.
     */
    private int mLineSpacing = 10; // 行间距
    /**
     * Extra downward offset in pixels for the line drawn under isKongge items, added after the
     * fixed 4px below pinyinTextRect.bottom.
     */
    private float offsetY = 10;
    private int mUnderlineVerticalSpacing = 14; // 拼音和文字之间的线距离拼音的垂直距离
    private int mPinyinTextSpacing = 3; // 拼音和文字之间的距离
    /**
     * Explicit size from setSize; when both values are non-zero, onMeasure ignores the measure
     * specs, and measureAllPageData always uses them as the page bounds.
     */
    private int sizeWidth;
    private int sizeHeight;
    private boolean mUnderline = false; // 是否带线
    private boolean mGridText = true; // 文字是否按照网格显示居中，false表示按照拼音的位置居中
    private boolean isShowKongge = true;// 是否显示空格
    private boolean mPinYinIsBold = false;
    private boolean mTextIsBold = false;
    /**
     * Items currently measured and drawn; in page mode this is one list inside pagePinyinCompat,
     * so color changes made through it stay on that page.
     */
    private List<PinyinCompat> mPinyinCompat = new ArrayList<>(); // 控件显示item
    private List<LrcFormatEntity.LineEntity> lrcLineEntity;
    private List<ContentGoodEntity> mContentGoodEntities;
    private List<GoodLineEntity> currentGoodLineEntities;
    /**
     * Last token list loaded; setTextColor and setPinyinColor recolor it and rebuild the layout
     * from it.
     */
    private List<Token> mPinyinTokens = new ArrayList<>(); // 当前加载的拼音内容
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG); // 文字画笔
    private Paint linePaint = new Paint(); // 线画笔
    private TextPaint pinYinPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG); // 拼音画笔
    private Paint mUnderlinePaint = new Paint(); // 直线画笔
    /**
     * Heights from calHeight; clearAll resets both to 0 and setPinyinTextByTokens recomputes them
     * right after.
     */
    private int mTextHeight;
    private int mPinyinHeight;
    private Rect mBounds = new Rect(); // 存储文字的bounds
    private Typeface pinYinTypeface = null; // 拼音字体
    private Typeface textTypeface = null; // 文字字体
    /**
     * Compared with TYPE_ROLL and TYPE_PAGE; the default value 1 equals TYPE_ROLL, so text loads
     * as one block unless setShowType(TYPE_PAGE) is called first.
     */
    private int showType = TYPE_PLAIN_TEXT;   //显示类型 滚动模式
    /**
     * 1-based number of the page whose items are in mPinyinCompat.
     */
    private int currentPage = 1;
    /**
     * Highest page reached by showNextPage; stays -1 until the first forward move.
     */
    private int mMaxCurrentPage = -1;   //最大的页数
    /**
     * One item list per page, built by measureAllPageData; a token with text "&np" or running out
     * of height opens a new list.
     */
    private List<List<PinyinCompat>> pagePinyinCompat;      //过页的时候每一页的数据结构
    private List<List<List<PinyinCompat>>> pageGoodCompat;
    /**
     * Start times from the line list, appended as pages are opened in the branches that consult
     * it; 0 where no line list is set.
     */
    private List<Long> pageStartTime = null;
    /**
     * Sentence index of the line list at each page opening, appended alongside pageStartTime.
     */
    private List<Integer> pageSentencePos = null;
    /**
     * Maps a 1-based page number to a section counter that increments at each "&np" token; keys 0
     * and 1 both map to the first section.
     */
    private Map<Integer, Integer> sectionPosMap;   //第几段pos
    private int sectionPos = 0;

    /**
     * Scroll container moved by the roll methods; calShowLine does nothing while it is null.
     */
    private ScrollView parent;

    /**
     * Pinyin height plus spacing plus text height from calShowLine; one scroll step is this plus
     * mLineSpacing per line.
     */
    private int blockHeight;                 //课文中一个模块的高度（包含拼音）

    /**
     * When true in page mode, reaching the end of a page's items calls
     * pageChangeListener.autoNextPage, so a listener must be set first.
     */
    private boolean autoTurnPage = false;     //是否自动翻页
    /**
     * Bound to the main looper; rollSingle posts its delayed page turn and last-item reset here.
     */
    private Handler handler;

    //上下滚动
    private int blankHeight = 0;          //控件离父控件上下层的距离
    /**
     * Lines that fit in the parent, from calShowLine; mShowLine starts at this value.
     */
    private int mMaxShowLine = 0;          //最大显示行数
    /**
     * Line index whose last item triggers the next scroll; grows by scrollLine after each scroll.
     */
    private int mShowLine = 0;             //当前显示到哪行了
    /**
     * Lines scrolled per step, from the pyScrollLine attribute or setScrollLine.
     */
    private int scrollLine = 1;
    /**
     * Set by setParentHeight, and replaced in calShowLine by the parent's layout height whenever
     * that is positive.
     */
    private int mParentHeight = 0;         //父控件的高度
    /**
     * Fraction of the text font's descent subtracted from the available height in calShowLine.
     */
    private float displayCoefficient = 0.5f; //显示系数-决定多显示多少行课文


    public FlashPinyinTextView(Context context) {
        super(context);
        init(context, null);
    }

    public FlashPinyinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlashPinyinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Creates the main-looper handler before the edit-mode return, so the handler exists in every
     * case; in edit mode no defaults are applied. With attrs, each attribute overrides its default
     * only if present.
     */
    private void init(Context context, AttributeSet attrs) {
        if (handler == null) {
            handler = new Handler(getContext().getMainLooper());
        }
        if (isInEditMode()) {
            return;
        }
        initDefault();

        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PinyinTextView);

        if (ta.hasValue(R.styleable.PinyinTextView_pyTextSize)) {
            mTextSize = ta.getDimensionPixelSize(R.styleable.PinyinTextView_pyTextSize, mTextSize);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyTextColor)) {
            mTextColor = ta.getColor(R.styleable.PinyinTextView_pyTextColor, mTextColor);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyPinyinColor)) {
            mPinyinColor = ta.getColor(R.styleable.PinyinTextView_pyPinyinColor, mPinyinColor);
        } else { // 若并未指定拼音颜色，则使用与文字一致的颜色
            mPinyinColor = mTextColor;
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyHorizontalSpace)) {
            mHorizontalSpacing = ta.getDimensionPixelSize(R.styleable.PinyinTextView_pyHorizontalSpace, mHorizontalSpacing);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyLineSpace)) {
            mLineSpacing = ta.getDimensionPixelSize(R.styleable.PinyinTextView_pyLineSpace, mLineSpacing);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyPinyinTextSpace)) {
            mPinyinTextSpacing = ta.getDimensionPixelSize(R.styleable.PinyinTextView_pyPinyinTextSpace, mPinyinTextSpacing);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyUnderlineVerticalSpace)) {
            mUnderlineVerticalSpacing = ta.getDimensionPixelSize(R.styleable.PinyinTextView_pyUnderlineVerticalSpace, mUnderlineVerticalSpacing);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyGridText)) {
            mGridText = ta.getBoolean(R.styleable.PinyinTextView_pyGridText, mGridText);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyScrollLine)) {
            // Integer.parseInt throws NumberFormatException if the attribute string is not a plain
            // integer, which propagates out of the constructor.
            scrollLine = Integer.parseInt(ta.getString(R.styleable.PinyinTextView_pyScrollLine));
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyTextIsBold)) {
            mTextIsBold = ta.getBoolean(R.styleable.PinyinTextView_pyTextIsBold, false);
        }
        if (ta.hasValue(R.styleable.PinyinTextView_pyPinYinIsBold)) {
            mPinYinIsBold = ta.getBoolean(R.styleable.PinyinTextView_pyPinYinIsBold, false);
        }
        ta.recycle();
        // Runs only when attrs are given; it derives the pinyin size as half the text size and
        // recomputes heights. Without attrs, mTextHeight stays 0 until calHeight runs from
        // setPinyinTextByTokens or setMode.
        setTextSize(mTextSize);
    }

    /**
     * Converts defaults to pixels with the display metrics; for example at density 2 and font
     * scale 1, text is 28px, pinyin 14px, horizontal spacing 10px, pinyin-text spacing 5px and
     * line spacing 20px.
     */
    private void initDefault() {
        Context context = getContext();
        final Resources res;
        // Falls back to the system resources when no context is present.
        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = getContext().getResources();
        }
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(4);
        DisplayMetrics dp = res.getDisplayMetrics();
        this.mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dp);
        this.mPinyinTextSize = (int) (mTextSize * PINYIN_TEXT_SIZE_RADIO);
        this.mHorizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dp);
        this.mLineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineSpacing, dp);
        this.mPinyinTextSpacing = mHorizontalSpacing / 2;
        mTextColor = 0xff333333;
        this.mPinyinColor = mTextColor;
        wordColor = 0xfff93834;
        textPaint.setStyle(Paint.Style.FILL);
        pinYinPaint.setStyle(Paint.Style.FILL);
        mUnderlinePaint.setARGB(255, 0, 0, 0);
        mUnderlinePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 2px on and 2px off for the underline paint.
        mUnderlinePaint.setPathEffect(new DashPathEffect(new float[]{2, 2, 2, 2}, 0));
    }

    /**
     * Only stores the reference; mMaxShowLine is computed from it later in calShowLine, so set it
     * before loading text or call setParentHeight afterwards.
     */
    public void setParentScrollView(ScrollView parent) {
        this.parent = parent;
    }

    /**
     * 设置文字大小
     *
     * @param textSize 大小，单位 pixel
     */
    public void setTextSize(int textSize) {
        // Rejecting sizes below 2 keeps half the size, truncated, at 1 or more so
        // setPinyinTextSize accepts it; for example 3 gives pinyin size 1.
        if (textSize < 2) {
            throw new IllegalArgumentException("Text size must larger than 2px");
        }
        this.mTextSize = textSize;
        setPinyinTextSize((int) (textSize * PINYIN_TEXT_SIZE_RADIO));
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * 设置拼音大小（本方法只适用于带拼音的模式下）
     *
     * @param pinyinTextSize 大小，单位 pixel
     */
    public void setPinyinTextSize(int pinyinTextSize) {
        // The field is assigned before the check, so a rejected value is still stored when the
        // exception is thrown.
        this.mPinyinTextSize = pinyinTextSize;
        if (mPinyinTextSize <= 0) {
            throw new IllegalArgumentException("Pinyin text size must larger than 1px");
        }
        // calHeight measures with the new size, then requestLayout makes onMeasure recompute every
        // item rect.
        calHeight();
        requestLayout();
        invalidate();
    }

    /**
     * 设置文字颜色
     *
     * @param mTextColor 颜色值
     */
    public void setTextColor(int mTextColor) {
        // Colors on existing tokens are replaced and the whole layout rebuilt; an exception from
        // the rebuild is printed and swallowed, leaving the color fields already updated.
        try {
            this.mTextColor = mTextColor;
            for (Token token : mPinyinTokens) {
                token.setTextColor(this.mTextColor);
            }
            if (mPinyinTokens.isEmpty()) {
                requestLayout();
                invalidate();
            } else {
                // Rebuilding creates new PinyinCompat items, so highlight colors on the old items
                // are gone; in page mode the pages are recomputed and mPinyinCompat points at the
                // first page's list.
                setPinyinTextByTokens(mPinyinTokens, mDrawType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置拼音颜色
     *
     * @param mPinyinColor 颜色值
     */
    public void setPinyinColor(int mPinyinColor) {
        try {
            this.mPinyinColor = mPinyinColor;
            for (Token token : mPinyinTokens) {
                token.setPinyinColor(this.mPinyinColor);
            }
            if (mPinyinTokens.isEmpty()) {
                requestLayout();
                invalidate();
            } else {
                // Same rebuild path as setTextColor, so the same loss of highlights and page
                // recomputation applies.
                setPinyinTextByTokens(mPinyinTokens, mDrawType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置上下滚动时距离上下层空白的距离
     *
     * @param height 距离，单位 pixel
     */
    public void setBlankHeight(int height) {
        // Only stored; it takes effect the next time calShowLine runs.
        this.blankHeight = height;
    }

    /**
     * 设置行间距
     *
     * @param mLineSpacing 间距大小，单位 pixel
     */
    public void setLineSpacing(int mLineSpacing) {
        // calShowLine is not called here, so mMaxShowLine keeps using the old spacing until
        // heights are recomputed.
        this.mLineSpacing = mLineSpacing;
        requestLayout();
        invalidate();
    }

    /**
     * 设置拼音文字间距
     *
     * @param mPinyinTextSpacing 间距大小，单位 pixel
     */
    public void setPinyinTextSpacing(int mPinyinTextSpacing) {
        this.mPinyinTextSpacing = mPinyinTextSpacing;
        // blockHeight includes this spacing, so the number of visible lines is recomputed
        // immediately.
        calShowLine();
        requestLayout();
        invalidate();
    }

    public void textIsBold(boolean is) {
        // Applied in onDraw as fake bold; no redraw is requested here.
        this.mTextIsBold = is;
    }

    public void pinYinIsBold(boolean is) {
        this.mPinYinIsBold = is;
    }


    /**
     * 设置下划线距离拼音的距离
     *
     * @param mUnderlineVerticalSpacing 距离，单位 pixel
     */
    public void setUnderlineVerticalSpacing(int mUnderlineVerticalSpacing) {
        this.mUnderlineVerticalSpacing = mUnderlineVerticalSpacing;
    }

    /**
     * 是否显示下划线，默认false
     *
     * @return true表示显示下划线
     */
    public boolean isShowUnderline() {
        return mUnderline;
    }

    /**
     * 是否显示下划线
     *
     * @param mUnderline true：显示
     */
    public void setUnderline(boolean mUnderline) {
        this.mUnderline = mUnderline;
        invalidate();
    }

    /**
     * 是否让文字按照网格显示，默认为true，文字往网格中间靠，即保证了汉字+标点的间距
     *
     * @param mGridText true表示文字按照网格显示
     */
    public void setGridText(boolean mGridText) {
        // Takes effect at the next measure or page split, where it changes how cell width and
        // pinyin position are computed.
        this.mGridText = mGridText;
    }

    /**
     * 设置水平间距
     *
     * @param horizontalSpacing 距离，单位 pixel
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
        requestLayout();
        invalidate();
    }

    /**
     * 设置显示带拼音的文字，模式具体参考 {@link #setMode(int)} <br/>
     *
     * @param pinyinTokens 每个字及其对应的拼音，若该字没有对应的拼音，请留空
     * @param mode         参考 {@link PinyinMode}
     */
    public void setPinyinText(List<PingYinSplitTempEntity> pinyinTokens, int mode) throws Exception {
        // mPinyinTokens is cleared and refilled in place, then handed to setPinyinTextByTokens, so
        // the view keeps this same list object afterwards.
        mPinyinTokens.clear();
        for (PingYinSplitTempEntity pingYinSplitTempEntity : pinyinTokens) {
            Token token = new Token();
            token.setKongge(pingYinSplitTempEntity.isKongge());
            token.setJumpDraw(pingYinSplitTempEntity.isJumpDraw());
            token.setFirstKongge(pingYinSplitTempEntity.isFirstKonge());
            token.sectionIndex = pingYinSplitTempEntity.getSectionIndex();
            token.setText(pingYinSplitTempEntity.first);
            token.setTextColor(mTextColor);
            // A single punctuation mark without pinyin gets itself as pinyin, so positioning uses
            // the mark's own width; onDraw skips pinyin that is a single punctuation mark, so the
            // mark is not drawn twice.
            if (TextUtils.isEmpty(pingYinSplitTempEntity.second) && isPunctuation(pingYinSplitTempEntity.first)) {
                token.setPinyin(pingYinSplitTempEntity.first);
            } else {
                token.setPinyin(pingYinSplitTempEntity.second);
            }
            token.setPinyinColor(mPinyinColor);
            mPinyinTokens.add(token);
        }
        setPinyinTextByTokens(mPinyinTokens, mode);
    }

    /**
     * Wraps one entry in a list and runs the same loading path.
     */
    public void setPinyinText(PingYinSplitTempEntity pingYinSplitTempEntity, int mode) throws Exception {
        List<PingYinSplitTempEntity> pingYinSplitTempEntities = new ArrayList<>();
        pingYinSplitTempEntities.add(pingYinSplitTempEntity);
        setPinyinText(pingYinSplitTempEntities, mode);
    }

    public void setPinyinTextByTokens(List<Token> pinyinTokens, int mode) throws Exception {
        // Order matters: clearAll empties the current items and heights, calHeight measures with
        // the new mode before any item widths are used, and only then are items built.
        this.mDrawType = mode;
        clearAll();
        this.mPinyinTokens = pinyinTokens;
        calHeight();
        // Roll mode turns every token into one item of a single list, with empty strings for null
        // text or empty pinyin and zero colors replaced by the view defaults; the rects start
        // empty and onMeasure fills them.
        if (showType == TYPE_ROLL) {
            for (Token t : pinyinTokens) {
                String text = t.getText();
                String pinyin = t.getPinyin();
                if (text == null) {
                    text = "";
                }
                if (TextUtils.isEmpty(pinyin)) {
                    pinyin = "";
                }
                PinyinCompat compat = new PinyinCompat();
                compat.text = text;
                compat.sectionIndex = t.sectionIndex;
                compat.jumpDraw = t.isJumpDraw();
                compat.textColor = t.getTextColor() == 0 ? mTextColor : t.getTextColor();
                compat.pinyin = pinyin;
                compat.pinyinColor = t.getPinyinColor() == 0 ? mPinyinColor : t.getPinyinColor();
                compat.textRect = new Rect();
                compat.pinyinRect = new Rect();
                compat.isFirstKongge = t.isFirstKongge;
                compat.isKongge
                        = t.isKongge;
                compat.pinyinTextRect = new Rect();
                mPinyinCompat.add(compat);
            }
        } else {        //过页模式
            // Page mode starts fresh page structures and section counter; measureAllPageData reads
            // sizeWidth and sizeHeight from setSize rather than the measured size.
            pagePinyinCompat = new ArrayList<>();
            pageStartTime = new ArrayList<>();
            pageSentencePos = new ArrayList<>();
            sectionPosMap = new HashMap<>();
            sectionPos = 0;
            measureAllPageData(pinyinTokens);
            // Shows the first page's items; currentPage is not changed here.
            mPinyinCompat = pagePinyinCompat.get(0);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 计算过页模式下每一页数据，并存入数据结构中
     *
     * @param pinyinTokens 全部文字
     */
    private void measureAllPageData(List<Token> pinyinTokens) throws Exception {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // These are the only bounds used for splitting, so setSize must have run before text is
        // loaded.
        final int desireWidth = sizeWidth - paddingLeft - paddingRight;
        final int desireHeight = sizeHeight - paddingTop - paddingBottom;
        int resultWidth = 0;
        int resultHeight = 0;

        // Items on the current line; 0 means the next item gets no leading mHorizontalSpacing.
        int wordOnLines = 0;
        PinyinCompat compat = null;

        //现行文字
        String currentSentence = XesEmptyUtils.isEmpty(lrcLineEntity) ? "" :
                lrcLineEntity.get(0).getContent();
        // Characters of currentSentence matched so far; sentenceIndex is the line list entry being
        // matched.
        int sentencePos = 0;
        int sentenceIndex = 0;     //句子位置
        List<PinyinCompat> currentCompat = new ArrayList<>();
        // Page 1 exists from the start with section 0, start time 0 and sentence index 0, even if
        // no token ever opens a page.
        pagePinyinCompat.add(currentCompat);
        sectionPosMap.put(0, sectionPos);
        sectionPosMap.put(1, sectionPos);
        pageStartTime.add(0L);
        pageSentencePos.add(0);
        // Width of one reference character, used as the cell that pinyin is centred on.
        final int wordWidth = getTextWidth("你", mTextSize);
        for (int i = 0; i < pinyinTokens.size(); i++) {
            String text = pinyinTokens.get(i).getText();
            String pinyin = pinyinTokens.get(i).getPinyin();
            if (text == null) {
                text = "";
            }

            if (TextUtils.isEmpty(pinyin)) {
                pinyin = "";
            }
            compat = new PinyinCompat();
            compat.sectionIndex = pinyinTokens.get(i).sectionIndex;
            compat.jumpDraw = pinyinTokens.get(i).isJumpDraw();
            compat.isKongge = pinyinTokens.get(i).isKongge();
            compat.isFirstKongge = pinyinTokens.get(i).isFirstKongge();
            compat.text = text;
            compat.textColor = pinyinTokens.get(i).getTextColor() == 0 ? mTextColor : pinyinTokens.get(i).getTextColor();
            compat.pinyin = pinyin;
            compat.pinyinColor = pinyinTokens.get(i).getPinyinColor() == 0 ? mPinyinColor : pinyinTokens.get(i).getPinyinColor();
            compat.textRect = new Rect();
            compat.pinyinRect = new Rect();
            compat.pinyinTextRect = new Rect();
            //起始句子
            if (!XesEmptyUtils.isEmpty(lrcLineEntity)
                    && !"\n".equals(compat.text)
                    && !"&np".equals(compat.text)
                    && !" ".equals(compat.text)) {
                // Items other than newline, page marker and single space are matched against the
                // current sentence: if the characters at sentencePos equal the item's text they
                // are consumed, and a match at position 0 marks the sentence start. Example:
                // sentence "ABC" with items "A" and "BC" gives sentencePos 1, then 3, which moves
                // on to the next entry. A mismatch logs a debug event and does not advance, so
                // later items are compared at the same position.
                if (currentSentence.length() >= (sentencePos + compat.text.length())
                        && (currentSentence.substring(sentencePos, sentencePos + compat.text.length()).equals(compat.text))) {
                    if (currentSentence.substring(sentencePos, sentencePos + compat.text.length()).equals(compat.text)) {
                        if (sentencePos == 0) {
                            compat.isSentenceStart = true;
                        }
                        sentencePos += compat.text.length();
                        // Advances only while a later entry exists, so after the last sentence
                        // sentenceIndex stays on it.
                        if (sentencePos >= currentSentence.length() && (sentenceIndex + 1) < lrcLineEntity.size()) {
                            sentenceIndex++;
                            currentSentence = lrcLineEntity.get(sentenceIndex).getContent();
                            sentencePos = 0;
                        }
                    } else {
                        UmsAgentManager.umsAgentDebug(getContext(), "PinyinTextView-lrc", "lrc文件和正文不一致,对比错误" + currentSentence + " " + compat.text);
                    }
                } else {
                    UmsAgentManager.umsAgentDebug(getContext(), "PinyinTextView-lrc", "lrc文件和正文不一致，数量不对" + currentSentence + " " + compat.text);
                }
            }

            //过页截取
            if (compat.text.equals("&np")) {
                // A "&np" item forces a new page: the item itself is not stored, sectionPos is
                // incremented and mapped to the new 1-based page number, and the page's start time
                // and sentence index are recorded.
                currentCompat = new ArrayList<>();
                pagePinyinCompat.add(currentCompat);
                sectionPosMap.put(pagePinyinCompat.size(), ++sectionPos);
                pageStartTime.add(XesEmptyUtils.isEmpty(lrcLineEntity) ? 0L : lrcLineEntity.get(sentenceIndex).getStartTime());
                pageSentencePos.add(sentenceIndex);
                resultHeight = 0;
            } else if (compat.text.equals("\n")) {
                // A newline item is stored and ends the line; if one more line would pass
                // desireHeight - 3, a new page opens unless the next token is "&np", which opens
                // one itself. Example: desireHeight 400, block 50 and a line step of 60: after six
                // lines resultHeight is 360, and 360 + 50 = 410 > 397 closes the page.
                currentCompat.add(compat);
                resultHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                if (resultHeight + mTextHeight + mPinyinHeight + mPinyinTextSpacing > desireHeight - 3) {
                    if ((i + 1) < pinyinTokens.size() && !pinyinTokens.get(i + 1).getText().equals("&np")) {
                        // Without a line list only a new page and its section entry are added;
                        // with one, the page also records the current sentence's start time and
                        // index.
                        if (lrcLineEntity == null) {
                            currentCompat = new ArrayList<>();
                            pagePinyinCompat.add(currentCompat);
                            sectionPosMap.put(pagePinyinCompat.size(), sectionPos);
                        } else {
                            if (sentenceIndex < lrcLineEntity.size()) {
                                currentSentence = lrcLineEntity
                                        .get(sentenceIndex).getContent();
                                currentCompat = new ArrayList<>();
                                pagePinyinCompat.add(currentCompat);
                                sectionPosMap.put(pagePinyinCompat.size(), sectionPos);
                                pageStartTime.add(lrcLineEntity.get(sentenceIndex).getStartTime());
                                pageSentencePos.add(sentenceIndex);
                            }
                        }
                        resultHeight = 0;
                    }
                }
                // wordOnLines set to -1 becomes 0 after the increment at the loop end, so the next
                // line's first item gets no leading spacing.
                resultWidth = 0;
                wordOnLines = -1;
            } else {
                // A single space is sized as one reference character.
                int textWidth = compat.text.equals(" ") ? getTextWidth("你", mTextSize) : getTextWidth(compat.text, mTextSize);    //计算文字宽度
                int pinyinWidth = getPinYinWidth(compat.pinyin, mPinyinTextSize);   //拼音需要的宽度
                int preBiaodianWidth = 0;       //拼音文字前部分宽度，即开头标点的宽度
                // For multi-character items with pinyin, the leading characters that
                // StringUtils.isBiaodian accepts are measured so pinyin can be shifted past them
                // when mGridText is false.
                if (!compat.pinyin.equals("") && compat.text.length() > 1) {
                    int count = 0;
                    //寻找非标点符号
                    for (; count < compat.text.length(); ) {
                        if (!StringUtils.isBiaodian(compat.text.charAt(count))) {
                            break;
                        }
                        count++;
                    }
                    preBiaodianWidth = getTextWidth(compat.text.substring(0, count), mTextSize);
                }
                int pinyinLeft, textOffset;     //拼音左边位置
                int currentWidth;
                // Non-grid: pinyin is centred over the reference cell after any leading marks; if
                // that would start left of the cell, the text is pushed right instead, and the
                // cell takes the wider of text and pinyin. Example: cell 28, pinyin 40, no leading
                // marks gives pinyinLeft -6, so textOffset 6 and currentWidth max(textWidth + 6,
                // 40).
                if (!mGridText) {
                    pinyinLeft = preBiaodianWidth + (wordWidth - pinyinWidth) / 2;
                    textOffset = 0;
                    if (pinyinLeft < 0) {
                        textOffset = -pinyinLeft;
                        pinyinLeft = 0;
                    }
                    currentWidth = Math.max(textWidth + textOffset, pinyinLeft + pinyinWidth);
                } else {
                    // Grid: the cell is the text width alone and pinyin centres on the reference
                    // cell, so a wider pinyin starts left of the cell.
                    pinyinLeft = (wordWidth - pinyinWidth) / 2;
                    textOffset = 0;
                    currentWidth = textWidth;
                }
                //判断换行
                if (resultWidth + currentWidth + mHorizontalSpacing > desireWidth) {     //当前宽度不足换行
                    resultHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;      //换行增加高度
                    //判断本页能否装下，装不下则重新定义新一页并存储入总结构
                    if (resultHeight + mTextHeight + mPinyinHeight + mPinyinTextSpacing > desireHeight - 3) {
                        List<PinyinCompat> tmpBackup = new ArrayList<>();
                        tmpBackup.add(compat);
                        if (lrcLineEntity != null) {
                            //当前句子已有部分放在本页，则把该句子整体移到下一页
                            if (sentencePos > 1) {
                                for (int j = currentCompat.size() - 1; j >= 0; j--) {
                                    PinyinCompat current = currentCompat.get(j);
                                    currentCompat.remove(j);
                                    tmpBackup.add(0, current);

                                    if (current.isSentenceStart) {
                                        if (j >= 2) {
                                            //句子前的两个空格一起移到下一页
                                            if (currentCompat.get(j - 1).text.equals(" ") && currentCompat.get(j - 2).text.equals(" ")) {
                                                PinyinCompat temp = currentCompat.get(j - 1);
                                                currentCompat.remove(j - 1);
                                                tmpBackup.add(0, temp);
                                                temp = currentCompat.get(j - 2);
                                                currentCompat.remove(j - 2);
                                                tmpBackup.add(0, temp);
                                            }
                                        }
                                        break;
                                    }
                                }
                                //重新计算新一页的宽高
                                currentWidth = 0;
                                wordOnLines = 0;
                                resultHeight = 0;
                                for (int j = 0; j < tmpBackup.size(); j++, wordOnLines++) {
                                    PinyinCompat current = tmpBackup.get(j);
                                    int curWi;
                                    if (current.text.equals("\n")) {
                                        resultHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                                        currentWidth = 0;
                                        wordOnLines = -1;
                                        continue;
                                    }
                                    if (current.text.equals(" ")) {
                                        curWi = getTextWidth("你", mTextSize);
                                    } else {
                                        curWi = getTextWidth(current.text, mTextSize);
                                    }
                                    pinyinWidth = getPinYinWidth(current.pinyin, mPinyinTextSize);   //拼音需要的宽度
                                    if (!mGridText) {
                                        curWi = Math.max(curWi, pinyinWidth);
                                    }
                                    if (currentWidth + curWi + mHorizontalSpacing > desireWidth) {
                                        resultHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                                        currentWidth = curWi;
                                        wordOnLines = 0;
                                    } else {
                                        currentWidth += curWi + (wordOnLines == 0 ? 0 : mHorizontalSpacing);
                                    }
                                }
                            } else {
                                // The sentence begins at or near this item, so only this item
                                // moves and the new page starts at height 0.
                                wordOnLines = 0;
                                resultHeight = 0;
                            }
                            // The new page gets the current sentence's start time and index.
                            pageStartTime.add(XesEmptyUtils.isEmpty(lrcLineEntity) ? 0L : lrcLineEntity.get(sentenceIndex).getStartTime());
                            pageSentencePos.add(sentenceIndex);
                            resultWidth = currentWidth;
                        } else {
                            // Without a line list only the wrapped item moves, and it starts the
                            // new page's first line.
                            resultWidth = currentWidth;
                            wordOnLines = 0;
                            resultHeight = 0;
                        }
                        // The moved items become the new page list, and its section is the current
                        // counter.
                        currentCompat = tmpBackup;
                        pagePinyinCompat.add(currentCompat);
                        sectionPosMap.put(pagePinyinCompat.size(), sectionPos);
                    } else {
                        //存入
                        currentCompat.add(compat);
                        resultWidth = currentWidth;
                        wordOnLines = 0;
                    }
                } else {
                    // No wrap: the item's width is added, with spacing unless it is the line's
                    // first item.
                    currentCompat.add(compat);
                    resultWidth += currentWidth + (wordOnLines == 0 ? 0 : mHorizontalSpacing);
                }
            }
            wordOnLines++;
        }
    }

    /**
     * 设置显示模式
     *
     * @param mode {@link PinyinMode}
     */
    public void setMode(@PinyinMode int mode) {
        // Changes only the mode and heights; existing items keep their text, and the next
        // onMeasure repositions them with the new pinyin height.
        this.mDrawType = mode;
        calHeight();
        requestLayout();
        invalidate();
    }

    /**
     * Empties the current item list in place; in page mode that list is also one page of the
     * previous pagePinyinCompat.
     */
    private void clearAll() {
        mPinyinCompat.clear();
        mTextHeight = 0;
        mPinyinHeight = 0;
    }

    //////////////////////////  滚动模式  ////////////////////////////////

    private int rollColor = Color.BLACK;     // 滚动模式下的滚动颜色
    /**
     * Index of the next item to consider for highlighting in mPinyinCompat.
     */
    private int rollPos = 0; // 滚动的位置
    private PageChangeListener pageChangeListener;
    /**
     * Set by rollSingle once the last page's last item has been reached; setRollPos then stops
     * re-highlighting until clearRollWhenComplete.
     */
    private boolean hasRollTheLastWord = false;

    public void setRollColor(int color) {
        this.rollColor = color;
    }

    public void setScrollLine(int scrollLine) {
        this.scrollLine = scrollLine;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * These return the internal lists themselves, which are null before page-mode text is loaded.
     */
    public List<List<PinyinCompat>> getPageEntity() {
        return pagePinyinCompat;
    }

    public List<Long> getPageStartTimeList() {
        return pageStartTime;
    }

    public List<Integer> getPageSentencePos() {
        return pageSentencePos;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxCurrentPage() {
        return Math.max(mMaxCurrentPage, mMaxCurrentPage);
    }

    public int getTotalPage() {
        // 0 until page-mode text has been loaded.
        return pagePinyinCompat == null ? 0 : pagePinyinCompat.size();
    }

    public Map<Integer, Integer> getSectionPosMap() {
        return sectionPosMap;
    }

    /**
     * onPageChange reports the 1-based page after a manual move; autoNextPage is the request to
     * move on when a page's roll reaches its end.
     */
    public interface PageChangeListener {
        void onPageChange(int newPage);

        void autoNextPage();
    }

    /**
     * Moving past the last page wraps to page 1. Before leaving, the current page's colors are
     * reset, text to mTextColor and pinyin to mPinyinColor. mMaxCurrentPage keeps the highest page
     * reached going forward.
     */
    public void showNextPage() {
        if (currentPage < getTotalPage()) {
            //切页需把所有文字恢复文字颜色
            for (PinyinCompat compat : mPinyinCompat) {
                compat.textColor = mTextColor;
                compat.pinyinColor = mPinyinColor;
            }
            currentPage++;
            if (mMaxCurrentPage < currentPage) {
                mMaxCurrentPage = currentPage;
            }
        } else {
            currentPage = 1;
        }
        // currentPage is at least 1 after either branch, so the page list is switched on every
        // call, and pagePinyinCompat must already exist from page-mode loading. rollPos is left
        // unchanged and now indexes the new page's items.
        if (currentPage > 0) {
            mPinyinCompat = pagePinyinCompat.get(currentPage - 1);
            requestLayout();
            if (pageChangeListener != null && currentPage <= getTotalPage()) {
                pageChangeListener.onPageChange(currentPage);

            }
        }
    }

    /**
     * Does nothing on page 1; otherwise it resets this page's colors and moves back one page
     * without touching mMaxCurrentPage.
     */
    public void showPreviousPage() {
        if (currentPage - 1 >= 1) {
            for (PinyinCompat compat : mPinyinCompat) {
                compat.textColor = mTextColor;
                compat.pinyinColor = mPinyinColor;
            }
            currentPage--;
            mPinyinCompat = pagePinyinCompat.get(currentPage - 1);
            requestLayout();
            if (pageChangeListener != null) {
                pageChangeListener.onPageChange(currentPage);
            }
        }
    }

    /**
     * Highlights the next item that is not a newline or single space, leaving earlier highlights
     * in place, and advances rollPos past it; skipped items are consumed in the same call. When
     * the highlighted item ends line mShowLine, the parent scrolls by scrollLine lines of
     * blockHeight + mLineSpacing. Example: block 50, spacing 10 and scrollLine 1 scroll 60px and
     * move mShowLine on by one.
     */
    public void roll() {
        while (rollPos < mPinyinCompat.size()
                ) {
            PinyinCompat compat = mPinyinCompat.get(rollPos);
            if (compat.text.equals("\n") || compat.text.equals(" ")) {
                rollPos++;
            } else {
                compat.textColor = rollColor;
                compat.pinyinColor = rollColor;
                invalidate();
                //如果到底部了
                if (parent != null && compat.onLineEnd == mShowLine) {
                    parent.smoothScrollBy(0, (blockHeight + mLineSpacing) * scrollLine);
                    mShowLine += this.scrollLine;
                }
                rollPos++;
                break;
            }
        }
        // In page mode with auto turning, reaching the end of a page that is not the last asks the
        // listener to turn and restarts rollPos at 0; the listener must not be null.
        if (showType == TYPE_PAGE && autoTurnPage) {
            if (currentPage < getTotalPage()) {
                if (rollPos == mPinyinCompat.size()) {
                    pageChangeListener.autoNextPage();
                    rollPos = 0;
                }
            }
        }
    }

    /**
     * Like roll, but only one item stays highlighted: the item at rollPos - 1 is first reset to
     * mTextColor for both its text and its pinyin.
     */
    public void rollSingle() {
        //恢复上一个字的颜色
        if ((rollPos - 1) >= 0 && (rollPos - 1) < mPinyinCompat.size()) {
            PinyinCompat lastCompat = mPinyinCompat.get(rollPos - 1);//前一个跳字句
            lastCompat.textColor = mTextColor;
            lastCompat.pinyinColor = mTextColor;
        }
        while (rollPos < mPinyinCompat.size()
                ) {
            PinyinCompat compat = mPinyinCompat.get(rollPos);
            if (compat.text.equals("\n") || compat.text.equals(" ")) {
                rollPos++;
            } else {
                compat.textColor = rollColor;
                compat.pinyinColor = rollColor;
                invalidate();
                Log.d("SmallningDebug", "roll is " + compat.text);
                //如果到底部了
                if (parent != null && compat.onLineEnd == mShowLine) {
                    parent.smoothScrollBy(0, (blockHeight + mLineSpacing) * scrollLine);
                    mShowLine += this.scrollLine;
                }
                rollPos++;
                break;
            }
        }
        //最后一个元素,且是停顿符
        if (rollPos == mPinyinCompat.size() - 1) {
            if (mPinyinCompat.get(rollPos).text.equals("\n")) {
                rollPos++;
            }
        }
        if (showType == TYPE_PAGE && autoTurnPage) {
            if (rollPos == mPinyinCompat.size()) {
                if (currentPage < getTotalPage()) {
                    invalidate();
                    // The turn is posted 20ms later on the main handler rather than called
                    // directly, while rollPos restarts at 0 right away.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageChangeListener.autoNextPage();
                        }
                    }, 20);
                    rollPos = 0;
                } else if (currentPage == getTotalPage()) {
                    PinyinCompat finalPinyinCompat = mPinyinCompat.get(rollPos - 1);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalPinyinCompat.textColor = mTextColor;
                            finalPinyinCompat.pinyinColor = mTextColor;
                            invalidate();
                        }
                    }, 200);
                    hasRollTheLastWord = true;
                }
            }
        }
    }

    /**
     * True once rollPos has passed every item, and also when the list is empty.
     */
    public boolean rollFinish() {
        return rollPos >= mPinyinCompat.size();
    }

    /**
     * Resets all colors and rollPos, scrolls the parent back to the top and restarts the scroll
     * trigger line at mMaxShowLine.
     */
    public void clearRoll() {
        for (PinyinCompat compat : mPinyinCompat) {
            compat.textColor = mTextColor;
            compat.pinyinColor = mPinyinColor;
        }
        rollPos = 0;
        invalidate();
        if (parent != null) {
            //清除也要回滑动条
            parent.scrollTo(0, 0);
            this.mShowLine = mMaxShowLine;
        }
    }

    /**
     * Also clears the last-word flag so setRollPos highlights again.
     */
    public void clearRollWhenComplete() {
        hasRollTheLastWord = false;
        clearRoll();
    }

    /**
     * Resets colors and position without a redraw or any scrolling.
     */
    public void clearRollPos() {
        rollPos = 0;
        for (PinyinCompat compat : mPinyinCompat) {
            compat.textColor = mTextColor;
            compat.pinyinColor = mPinyinColor;
        }
    }

    public int getRollPos() {
        return rollPos;
    }

    /**
     * Restores a position and highlights the item just before it, for example setRollPos(3) colors
     * item 2; positions out of range only store the index, and no redraw is requested.
     */
    public void setRollPos(int pos) {
        this.rollPos = pos;
        int index = rollPos - 1;
        if (!hasRollTheLastWord && index >= 0 && index < mPinyinCompat.size()) {
            PinyinCompat compat = mPinyinCompat.get(index);
            compat.textColor = rollColor;
            compat.pinyinColor = rollColor;
        }
    }

    /**
     * Only stored; used at the next calShowLine.
     */
    public void setDisplayCoefficient(float coefficient) {
        this.displayCoefficient = coefficient;
    }

    ///////////////////////////////////////////////////////

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int desireWidth, desireHeight;
        int width = 0, height = 0;
        int widthMode, heightMode;
        // An explicit setSize overrides the measure specs and makes both dimensions exact.
        if (sizeWidth != 0 && sizeHeight != 0) {
            width = desireWidth = sizeWidth - paddingLeft - paddingRight;
            height = desireHeight = sizeHeight - paddingTop - paddingBottom;
            widthMode = MeasureSpec.EXACTLY;
            heightMode = MeasureSpec.EXACTLY;
        } else {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            desireWidth = widthSize - paddingLeft - paddingRight;
            desireHeight = heightSize - paddingTop - paddingBottom;
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // For EXACTLY the spec size minus padding is used; otherwise width grows with the
            // content, capped at desireWidth, and height is computed from the lines below.
            if (widthMode == MeasureSpec.EXACTLY) {
                width = desireWidth;
            }
            if (heightMode == MeasureSpec.EXACTLY) {
                height = desireHeight;
            }
        }

        int resultWidth = 0;
        int resultHeight = 0;

        // Decides whether spacing precedes an item; lineIndex counts lines for the onLineEnd
        // marks.
        int wordOnLines = 0;
        int lineIndex = 0;
        PinyinCompat compat = null;

        final int wordWidth = getTextWidth("你", mTextSize);
        for (int i = 0; i < mPinyinCompat.size(); i++, wordOnLines++) {
            compat = mPinyinCompat.get(i);
            // Items with jumpDraw are skipped before any width is added, so they take no space
            // here and keep their previous rects, though wordOnLines still advances.
            if (compat.jumpDraw) {
                continue;
            }
            // A newline adds one line height, marks the previous item as ending line lineIndex and
            // starts the next line at width 0; the newline item's own rects are not updated.
            if (compat.text.equals("\n")) {
                resultHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                if (i > 0) {
                    //上一个的行尾
                    mPinyinCompat.get(i - 1).onLineEnd = lineIndex;
                }
                lineIndex++;
                wordOnLines = -1;
                resultWidth = 0;
                continue;
            }
            int textWidth = compat.text.equals(" ") ? getTextWidth("你", mTextSize) : getTextWidth(compat.text, mTextSize);    //计算文字宽度
            int pinyinWidth = getPinYinWidth(compat.pinyin, mPinyinTextSize);   //拼音需要的宽度
            int preBiaodianWidth = 0;       //拼音文字前部分宽度，即开头标点的宽度
            // Leading marks are measured the same way as in measureAllPageData.
            if (!compat.pinyin.equals("") && compat.text.length() > 1) {
                int count = 0;
                //寻找非标点符号
                for (; count < compat.text.length(); ) {
                    if (!StringUtils.isBiaodian(compat.text.charAt(count))) {
                        break;
                    }
                    count++;
                }
                preBiaodianWidth = getTextWidth(compat.text.substring(0, count), mTextSize);
            }
            int pinyinLeft, textOffset;     //拼音左边位置
            int currentWidth;
            if (!mGridText) {
                pinyinLeft = preBiaodianWidth + (wordWidth - pinyinWidth) / 2;
                textOffset = 0;
                if (pinyinLeft < 0) {
                    textOffset = -pinyinLeft;
                    pinyinLeft = 0;
                }
                currentWidth = Math.max(textWidth + textOffset, pinyinLeft + pinyinWidth);
            } else {
                // In this grid branch the leading-mark width is added to pinyinLeft, which the
                // grid branch of measureAllPageData does not do; the cell width is still the text
                // width.
                pinyinLeft = preBiaodianWidth + (wordWidth - pinyinWidth) / 2;    //拼音左边
                textOffset = 0;
                currentWidth = textWidth;
            }
            //判断换行
            if (resultWidth + currentWidth + mHorizontalSpacing > desireWidth) {     //当前宽度不足换行
                resultHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;      //换行增加高度
                resultWidth = currentWidth;
                if (widthMode != MeasureSpec.EXACTLY) {
                    width = desireWidth;
                }
                if (i > 0) {
                    //上一个的行尾
                    mPinyinCompat.get(i - 1).onLineEnd = lineIndex;
                }
                lineIndex++;
                wordOnLines = 0;
            } else {
                resultWidth += currentWidth + (wordOnLines == 0 ? 0 : mHorizontalSpacing);
                if (widthMode != MeasureSpec.EXACTLY) {
                    width = Math.max(width, resultWidth);
                    if (width > desireWidth) {
                        width = desireWidth;
                    }
                }
                // Clears a line-end mark the previous item may carry from an earlier measure.
                if (i > 0) {
                    //上一个不是行尾
                    mPinyinCompat.get(i - 1).onLineEnd = -1;
                }
            }
            // resultWidth - currentWidth is the cell's left edge. Example: resultWidth 120,
            // currentWidth 30, pinyinLeft 5 and pinyinWidth 20 put the pinyin from 95 to 115 and
            // the text from 90 plus textOffset, one spacing below the pinyin row.
            compat.pinyinRect.left = resultWidth - currentWidth + pinyinLeft;
            compat.pinyinRect.right = compat.pinyinRect.left + pinyinWidth;
            compat.pinyinRect.top = resultHeight;
            compat.pinyinRect.bottom = compat.pinyinRect.top + mPinyinHeight;

            compat.textRect.left = resultWidth - currentWidth + textOffset;
            compat.textRect.right = compat.textRect.left + textWidth;
            compat.textRect.top = compat.pinyinRect.bottom + mPinyinTextSpacing;
            compat.textRect.bottom = compat.textRect.top + mTextHeight;

            // Combined rect from the cell's left edge to the pinyin's left plus the wider of
            // pinyin and text, covering both rows.
            compat.pinyinTextRect.left = resultWidth - currentWidth;
            compat.pinyinTextRect.right = compat.pinyinRect.left + Math.max(pinyinWidth, textWidth);
            compat.pinyinTextRect.top = resultHeight;
            compat.pinyinTextRect.bottom = compat.pinyinRect.top + mPinyinHeight + mPinyinTextSpacing + mTextHeight;
        }
        // resultHeight holds the top of the last line, so one block plus a quarter text height is
        // added. Example: two lines with step 60, block 50 and text 28 give 60 + 50 + 7 = 117.
        if (heightMode != MeasureSpec.EXACTLY) {
            resultHeight += mPinyinHeight + mPinyinTextSpacing;
            resultHeight += mTextHeight;
            height = resultHeight + +mTextHeight / 4;
        }

        // Padding is added back, since all rects are relative to the content area.
        setMeasuredDimension(width + paddingLeft + paddingRight, height + paddingTop + paddingBottom);
    }

    /**
     * Returns the run of punctuation after the last non-punctuation character, checking one
     * character at a time; for example two letters followed by two marks give the two marks, and
     * text that is empty or all punctuation gives "".
     */
    private String getEndTextBiaodian(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int end, index = -1;
        end = text.length();
        for (int i = text.length() - 1; i >= 0; i--) {
            if (isPunctuation(String.valueOf(text.charAt(i)))) {
                continue;
            } else {
                index = i;
                break;
            }
        }
        if (index != -1) {
            return text.substring(index + 1, end);
        }
        return "";
    }

    /**
     * Applied to the paint directly; no layout or redraw is requested, so sizes change only at the
     * next measure.
     */
    public void setPinYinTypeface(Typeface typeface) {
        this.pinYinTypeface = typeface;
        pinYinPaint.setTypeface(pinYinTypeface);
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
        textPaint.setTypeface(textTypeface);
    }

    /**
     * Read when text is loaded, so call it before setPinyinText.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * When true, isKongge items are drawn only as a line, with neither pinyin nor text; when
     * false, their text and pinyin are drawn and the line is added.
     */
    public void setShowKongge(boolean isShow) {
        isShowKongge = isShow;
        requestLayout();
        invalidate();
    }

    /**
     * Walks the current items in order and consumes wrongWords from the front, removing each
     * matched entry from the caller's list. Items whose first character passes isPunBehind,
     * isChinese or isNumberOrEnglish are compared, and others are marked correct. Number or
     * English items compare each character with the head entry; other items go through
     * matchString, and a mismatch marks the item correct without consuming. charAt(0) needs every
     * item's text to be non-empty.
     */
    public void showWrongAnswer(List<WrongWord> wrongWords) {
        for (int i = 0; i < mPinyinCompat.size(); i++) {
            PinyinCompat compat = mPinyinCompat.get(i);
            //判断当前字如果是中文，英文，数字才做词语对比，其余直接标为正确
            if (StringUtils.isPunBehind(compat.text.charAt(0)) || StringUtils.isChinese(compat.text.charAt(0)) || StringUtils.isNumberOrEnglish(compat.text.charAt(0))) {
                // Once wrongWords is empty, the remaining compared items keep their previous
                // isWrong value.
                if (wrongWords.size() <= 0) {
                    continue;
                }
                if (StringUtils.isNumberOrEnglish(compat.text.charAt(0))) {
                    int length = compat.text.length();
                    for (int j = 0; j < length; j++) {
                        if (wrongWords.isEmpty()) {
                            break;
                        }
                        WrongWord wrongWord1 = wrongWords.get(0);
                        if (TextUtils.equals(String.valueOf(compat.text.charAt(j)), wrongWord1.getWord())) {
                            // Each character that matches consumes one entry, so the item's flag
                            // ends as the last matched entry's value.
                            compat.isWrong = wrongWord1.isWrong();
                            wrongWords.remove(0);
                        }
                    }
                } else {
                    WrongWord wrongWord = wrongWords.get(0);
                    if (matchString(compat.text, wrongWord.getWord())) {
                        compat.isWrong = wrongWord.isWrong();
                        wrongWords.remove(0);
                    } else {
                        compat.isWrong = false;
                    }
                }
            } else {
                compat.isWrong = false;
            }
        }

        requestLayout();
        invalidate();
    }

    /**
     * Equal strings match; otherwise each string is reduced to its first character that
     * isPunctuation rejects, or its last character if all are punctuation, and those single
     * characters are compared. Example: a mark followed by X matches XY, since both reduce to X.
     * Null or empty input gives false.
     */
    private boolean matchString(String textHs, String word) {
        //判断空的情况
        if (TextUtils.isEmpty(textHs) || TextUtils.isEmpty(word)) {
            return false;
        }

        //如果相同则直接返回
        if (textHs.equals(word)) {
            return true;
        }

        String endWordBiaodian = null;
        String endHsBiaodian = null;

        int length = word.length();
        for (int i = 0; i < length; i++) {
            endWordBiaodian = String.valueOf(word.charAt(i));
            if (isPunctuation(endWordBiaodian)) {
                endWordBiaodian = String.valueOf(word.charAt(i));
            } else {
                break;
            }
        }

        length = textHs.length();
        for (int i = 0; i < length; i++) {
            endHsBiaodian = String.valueOf(textHs.charAt(i));
            if (isPunctuation(endHsBiaodian)) {
                endHsBiaodian = String.valueOf(textHs.charAt(i));
            } else {
                break;
            }
        }

        return endHsBiaodian.equals(endWordBiaodian);
    }

    /**
     * Splits into one-character strings, one per char; null or empty input gives an empty list.
     */
    private List<String> wordsToList(String word) {
        List<String> words = new ArrayList<>();
        if (TextUtils.isEmpty(word)) {
            return words;
        }
        int length = word.length();
        for (int i = 0; i < length; i++) {
            words.add(String.valueOf(word.charAt(i)));
        }
        return words;
    }

    public void setAutoTurnPage(boolean autoTurnPage) {
        this.autoTurnPage = autoTurnPage;
    }

    /**
     * Must be called before page-mode text is loaded; measureAllPageData and onMeasure read these
     * values instead of the measured size.
     */
    public void setSize(int widthSize, int heightSize) {
        sizeWidth = widthSize;
        sizeHeight = heightSize;
    }

    /**
     * Needed before page-mode text loads for sentence tracking and page start times; the list
     * reference is stored as given.
     */
    public void setLrcLineEntity(List<LrcFormatEntity.LineEntity> lrcLineEntity) {
        this.lrcLineEntity = lrcLineEntity;
    }


    /**
     * Text height comes from the bounds of two sample characters. In plain-text mode the pinyin
     * height and the mPinyinTextSpacing field itself are set to 0, so a later switch back keeps
     * spacing 0 unless setPinyinTextSpacing is called. In pinyin mode the height comes from a
     * sample mixing toned vowels with tall and descending letters.
     */
    private void calHeight() {
        textPaint.setTextSize(mTextSize);
        textPaint.getTextBounds("你好", 0, 2, mBounds);
        mTextHeight = mBounds.height();
        if (mDrawType == TYPE_PLAIN_TEXT) {
            mPinyinHeight = 0;
            mPinyinTextSpacing = 0;
        } else {
            pinYinPaint.setTextSize(mPinyinTextSize);
            pinYinPaint.getTextBounds("āáǎàaHhJjPpYyGg", 0, 14, mBounds);
            mPinyinHeight = mBounds.height();
        }
        calShowLine();
    }

    /**
     * 计算单行课文的高度以及可显示的行数
     */
    private void calShowLine() {
        // Needs a parent with layout params; a positive layout height replaces mParentHeight.
        // Example: parent 600, blank 40, block 50, descent 8 at coefficient 0.5 and line spacing
        // 10 give (600 - 40 - 50 - 4) / 60 = 8 lines, truncated; mShowLine is reset to that.
        if (parent != null) {
            blockHeight = mPinyinHeight + mPinyinTextSpacing + mTextHeight;
            textPaint.setTextSize(mTextSize);
            if (parent.getLayoutParams().height > 0) {
                mParentHeight = parent.getLayoutParams().height;
            }
            mMaxShowLine = (mParentHeight - blankHeight - blockHeight - (int) (textPaint.getFontMetrics().descent * displayCoefficient)) / (blockHeight + mLineSpacing);
            mShowLine = mMaxShowLine;
        }
    }

    /**
     * Used when the parent's layout height is not positive; a positive layout height still
     * overrides it in calShowLine.
     */
    public void setParentHeight(int height) {
        this.mParentHeight = height;
        calShowLine();
    }

    /**
     * 将 int 型颜色值转换成 web 格式的字符串
     */
    private String convertColorHexString(int color) {
        // Masks off the alpha channel, so for example 0xff333333 becomes "#333333".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * 转换文字和拼音成为可支持颜色的 html
     *
     * @param text  文字
     * @param color 颜色值
     * @return html
     */
    private String convertTokenToHtml(String text, String color) {
        return String.format("<font color=\"%s\">%s</font>", color, text);
    }

    private Spanned fromHtml(String html) {
        if (html == null) {
            // return an empty spannable if the html is null
            html = "";
        }
        // FROM_HTML_MODE_LEGACY exists from API 24; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Draws every current item at its measured rect offset by padding, with rect bottoms as
     * baselines; paint sizes are set for each item because the width helpers change the same
     * paints.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < mPinyinCompat.size(); i++) {
            PinyinCompat compat = mPinyinCompat.get(i);
            // 画拼音
            pinYinPaint.setColor(compat.pinyinColor);
            pinYinPaint.setTextSize(mPinyinTextSize);
            pinYinPaint.setFakeBoldText(mPinYinIsBold);
            // isWrong replaces the item's color with wordColor, here for pinyin and below for
            // text.
            if (compat.isWrong) {
                pinYinPaint.setColor(wordColor);
            }
            // Pinyin that is a single punctuation mark is not drawn, since setPinyinText copies
            // such marks into pinyin and the text row already shows them.
            if (!isPunctuation(compat.pinyin)) {
                if (!isShowKongge) {
                    canvas.drawText(compat.pinyin, paddingLeft + compat.pinyinRect.left,
                            paddingTop + compat.pinyinRect.bottom, pinYinPaint);
                } else {
                    if (!compat.isKongge) {
                        canvas.drawText(compat.pinyin, paddingLeft + compat.pinyinRect.left,
                                paddingTop + compat.pinyinRect.bottom, pinYinPaint);
                    }
                }
            }
            // 画文字
            textPaint.setColor(compat.textColor);
            textPaint.setTextSize(mTextSize);
            textPaint.setFakeBoldText(mTextIsBold);
            if (compat.isWrong) {
                textPaint.setColor(wordColor);
            }
            if (!isShowKongge) {     //是否显示空格
                if (!compat.jumpDraw) {      //是否跳过绘制
                    canvas.drawText(compat.text, paddingLeft + compat.textRect.left,
                            paddingTop + compat.textRect.bottom, textPaint);
                    if (compat.isKongge) {
                        // The line runs from mHorizontalSpacing left of the cell to
                        // mPinyinTextSpacing past its right, 4 + offsetY below the cell bottom.
                        canvas.drawLine(paddingLeft + compat.pinyinTextRect.left - mHorizontalSpacing, paddingTop + compat.pinyinTextRect.bottom + 4 + offsetY,
                                paddingLeft + compat.pinyinTextRect.right + mPinyinTextSpacing, paddingTop + compat.pinyinTextRect.bottom + 4 + offsetY, linePaint);
                    }
                }
            } else {
                //如果显示空格需要绘制下划线
                if (compat.isKongge && !compat.jumpDraw) {
                    canvas.drawLine(paddingLeft + compat.pinyinTextRect.left - mHorizontalSpacing, paddingTop + compat.pinyinTextRect.bottom + 4 + offsetY,
                            paddingLeft + compat.pinyinTextRect.right + mPinyinTextSpacing, paddingTop + compat.pinyinTextRect.bottom + 4 + offsetY, linePaint);
                } else if (!compat.jumpDraw) {
                    canvas.drawText(compat.text, paddingLeft + compat.textRect.left,
                            paddingTop + compat.textRect.bottom, textPaint);
                }
            }
        }
    }

    /**
     * After trimming exactly one character must remain, checked with StringUtils.isPunctuation;
     * null, empty, whitespace-only or longer strings give false.
     */
    private boolean isPunctuation(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str = str.trim();
        if (str.length() != 1) {
            return false;
        }
        return StringUtils.isPunctuation(str.charAt(0));
    }

    /**
     * Sets the shared paint's size as a side effect and rounds the desired width up, for example
     * 27.3 becomes 28.
     */
    private int getTextWidth(String text, int textSize) {
        textPaint.setTextSize(textSize);
        return (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
    }

    private int getPinYinWidth(String text, int textSize) {
        pinYinPaint.setTextSize(textSize);
        return (int) Math.ceil(Layout.getDesiredWidth(text, pinYinPaint));
    }

}
