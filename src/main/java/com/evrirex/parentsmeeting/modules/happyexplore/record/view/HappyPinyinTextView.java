/*
 * Lays out and draws a run of text tokens, each with optional pinyin above it, either as one
 * continuous block (roll type) or cut into fixed-height pages (page type). Tokens arrive through
 * setPinyinText or setPinyinTextByTokens and become PinyinCompat items; in page mode
 * measureAllPageData splits them into pages, checks them against the lyric sentences, and records
 * each page's start time, sentence index and break count. onMeasure gives every item of the
 * current list its pinyin and text rectangles, and cuts the phrase matches that setGoodContent
 * stored per page into one span per line; onDraw paints these spans and the touch listener
 * hit-tests them. roll and rollSingle move a highlight index through the current list, scroll the
 * parent ScrollView and ask the PageChangeListener for automatic page turns. setGoodContent reads
 * the page lists, so it must come after page-mode text has been set.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示拼音与汉字的自定义控件，支持两种显示方式：滚动版（所有字符依次平铺）
 * 和分页版（按固定高度分页，可手动或自动切换到新一页内容）
 */

public class HappyPinyinTextView extends View {
    /**
     * setTextSize multiplies the text size by this ratio and truncates to int: a 28 px text size
     * gives 14 px pinyin, and 29 px also gives 14 px.
     */
    private static final float PINYIN_TEXT_SIZE_RADIO = 0.5f;

    /**
     * 关联的父滚动视图，用于跟随朗读进度滚动
     */
    private ScrollView parent;
    /**
     * 每次滚动的行数
     */
    private int scrollLine = 1;
    //主显示文本字体颜色
    private int mTextColor;
    //顶部拼音字符字体颜色
    private int mPinyinColor;
    //当前显示的所有字符及其绘制区域
    private List<PinyinCompat> mPinyinCompat;
    //原始字符，便于显示拼音
    private List<Token> mPinyinTokens;
    //文字画笔和拼音画笔
    private TextPaint textPaint;
    /**
     * getTextWidth and getPinYinWidth set the size on these paints before each measurement, and
     * onDraw resets size, color and fake bold for every item, so no paint state carries over
     * between calls.
     */
    private TextPaint pinYinPaint;
    //线条与位图画笔
    private Paint linePaint;
    /**
     * Used only by drawWavyLine to draw the wavy-line tile bitmap.
     */
    private Paint bitmapPaint;
    //词组背景颜色
    private Paint goodWordPaint;

    //下方虚线画笔
    private Paint mUnderlinePaint;
    //字体大小
    private int mTextSize;
    //顶部拼音字符大小
    private int mPinyinTextSize;
    //字符串水平间隔距离
    private int mHorizontalSpacing;
    //文本与文本之间的垂直间隔距离
    private int mLineSpacing;
    //字符与拼音字符之间的间隔距离
    private int mPinyinTextSpacing;
    //下划线垂直间距
    private int mUnderlineVerticalSpacing;
    //通过setSize指定的控件尺寸
    private int sizeHeight;
    /**
     * When both sizes are non-zero, onMeasure forces EXACTLY mode with them. measureAllPageData
     * always reads them, so with the default 0 its maxWidth is negative and every item wraps.
     */
    private int sizeWidth;

    /**
     * Pixels taken off the parent height before calShowLine counts the visible lines; it is read
     * only there, so it takes effect at the next calShowLine.
     */
    private int blankHeight;

    /**
     * Scratch rectangle that calHeight reuses for both getTextBounds calls.
     */
    private Rect mBounds;
    //总体拼音高度和文本高度
    private int mPinyinHeight;
    /**
     * Both heights come from calHeight. clearAll zeroes them, and setPinyinTextByTokens measures
     * them again straight away, before any layout uses them.
     */
    private int mTextHeight;

    /**
     * Decoded once in init; drawWavyLine tiles it under good-sentence spans.
     */
    private Bitmap mBottomLineBitmap;

    /**
     * Values for setShowType. init also stores TYPE_ROLL into mDrawType, and calHeight treats that
     * value 1 as text-only until setPinyinTextByTokens or setMode replaces it.
     */
    public static final int TYPE_ROLL = 1;
    public static final int TYPE_PAGE = 2;

    /**
     * Read by setPinyinTextByTokens to choose between a flat list and pagination, and by
     * roll/rollSingle, which turn pages automatically only in TYPE_PAGE; set it before the text.
     */
    private int showType = TYPE_ROLL;

    /**
     * Bound to the context's main looper, so the delayed page notifications and color restores run
     * on the UI thread; it is created before the edit-mode return, so it exists in every mode.
     */
    private Handler handler;

    /**
     * 1-based page number; showNextPage and showPreviousPage keep mPinyinCompat pointing at
     * pagePinyinCompat entry currentPage-1.
     */
    private int currentPage = 1;
    /**
     * Highest page reached through showNextPage; -1 until then, and getMaxCurrentPage folds in
     * currentPage, so it reports at least the current page.
     */
    private int mMaxCurrentPage = -1;

    /**
     * Indexed [page][good-entry index]: each inner list holds the matched items of one
     * ContentGoodEntity that fall on that page, filled by setGoodContent and cut into line spans
     * by onMeasure.
     */
    private List<List<List<PinyinCompat>>> pageGoodCompat;
    /**
     * Items of each page from measureAllPageData; page n is at index n-1, and mPinyinCompat is one
     * of these lists, so color changes made through it stay with the page.
     */
    private List<List<PinyinCompat>> pagePinyinCompat;
    /**
     * Start time of the sentence that opens each page, taken from lrcLineEntity (0 for the first
     * page). A page opened by overflow while lrcLineEntity is null gets no entry, so this list
     * lines up with pages only when lyric lines were set.
     */
    private List<Long> pageStartTime;
    /**
     * For each page, the index into lrcLineEntity of the sentence being read when the page starts
     * (the charIndex of measureAllPageData at that point).
     */
    private List<Integer> pageSentencePos;
    /**
     * 1-based page number mapped to the count of "&np" breaks before that page. For example,
     * tokens A, &np, B, with B overflowing onto a third page, give {0:0, 1:0, 2:1, 3:1}.
     */
    private Map<Integer,Integer> sectionPosMap;

    //当前所有需要显示的词
    private List<GoodLineEntity> currentGoodLineEntities;
    //1为纯文本，2为拼音加文字
    private int mDrawType;
    /**
     * Receives the ContentGoodEntity of a touched span; when it is null, touches on spans are not
     * consumed.
     */
    private GoodLineClickListener mGoodLineListener;
    /**
     * onPageChange is called by showNextPage (after a delay) and by showPreviousPage; autoNextPage
     * is called by roll and rollSingle at the end of a page when autoTurnPage is on.
     */
    private PageChangeListener pageChangeListener;
    /**
     * PinyinCompat.goodContentIndex and the second index of pageGoodCompat both point into this
     * list.
     */
    private List<ContentGoodEntity> mContentGoodEntities;

    /**
     * Sentences that measureAllPageData checks the tokens against. Set it before page-mode text:
     * tokens other than "\n", "&np" and " " must join up exactly into the sentence contents, in
     * order.
     */
    private List<LrcFormatEntity.LineEntity> lrcLineEntity;
    //是否显示字符串下方虚线标志
    private boolean mUnderline;
    //是否以单个方格显示
    private boolean mGridText;
    //文字是否加粗
    private boolean mTextIsBold;
    //拼音是否加粗
    private boolean mPinYinIsBold;

    /**
     * Each setter stores the typeface and applies it to its paint at once, without re-measuring.
     */
    private Typeface pinYinTypeface = null;
    private Typeface textTypeface = null;

    //父滚动视图可显示的行数
    private int mMaxShowLine;
    /**
     * Line number (as stored in onLineEnd) whose last item triggers the next scroll; it starts at
     * mMaxShowLine, grows by scrollLine with each scroll, and clearRoll resets it.
     */
    private int mShowLine;
    /**
     * Taken from the parent's layout params when they give a positive height, otherwise the value
     * last passed to setParentHeight.
     */
    private int mParentHeight;
    /**
     * Share of the text font's descent that calShowLine subtracts from the usable parent height;
     * it takes effect at the next calShowLine.
     */
    private float displayCoefficient=0.5f;

    /**
     * Color given to the text and pinyin of highlighted items.
     */
    private int rollColor=Color.BLACK;
    /**
     * Index into mPinyinCompat of the next item to highlight; in page mode it resets to 0 on new
     * text and on automatic page turns.
     */
    private int rollPos;
    /**
     * Height of one line without line spacing (pinyin + spacing + text); set only by calShowLine,
     * so it stays 0 without a parent.
     */
    private int blockHeight;
    /**
     * When true in page mode, reaching the end of a page during roll/rollSingle calls
     * pageChangeListener.autoNextPage, so a listener must be set.
     */
    private boolean autoTurnPage;

    /**
     * Set by rollSingle after the last item of the last page; it stops setRollPos from lighting an
     * item again, and only clearRollWhenComplete clears it.
     */
    private boolean hasRollTheLastWord;

    /**
     * All three constructors go through init; with null attrs the defaults from initDefault stay
     * in place.
     */
    public HappyPinyinTextView(Context context) {
        super(context);
        this.init(context, null);
    }

    public HappyPinyinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public HappyPinyinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    /**
     * Seeds raw pixel values and creates the paints; initDefault then overrides several of them
     * with density-based values, and styled attributes override last. In edit mode it returns
     * before initDefault, so the raw seeds and a text size of 0 remain.
     */
    private void init(Context context, AttributeSet attrs) {
        mDrawType = TYPE_ROLL;
        // initDefault replaces the horizontal and pinyin spacing, and converts the line spacing of
        // 10 from dp; the underline spacing stays 14 px.
        mHorizontalSpacing = 6;
        mLineSpacing = 10;
        mUnderlineVerticalSpacing = 14;
        mPinyinTextSpacing = 3;

        mUnderline = false;
        mGridText = true;

        mPinyinCompat = new ArrayList<>();
        mPinyinTokens = new ArrayList<>();
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        pinYinPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        linePaint = new Paint();
        bitmapPaint = new Paint();
        goodWordPaint = new Paint();
        mUnderlinePaint = new Paint();

        mBounds = new Rect();

        // Tile for the good-sentence wavy line, which drawWavyLine repeats under the sentence.
        mBottomLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.happyexplore_wavy_line);

        if(handler==null){
            handler = new Handler(getContext().getMainLooper());
        }

        // In the layout editor only the objects above exist: density defaults, the touch listener
        // and attribute values are skipped.
        if (isInEditMode()) {
            return;
        }

        this.initDefault();

        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HappyPinyinTextView);
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyTextSize)) {
            this.mTextSize = typedArray.getDimensionPixelSize(R.styleable.HappyPinyinTextView_pyTextSize, this.mTextSize);
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyTextColor)) {
            this.mTextColor = typedArray.getColor(R.styleable.HappyPinyinTextView_pyTextColor, this.mTextColor);
        }

        // Without a pinyin color attribute, pinyin follows the text color just read, or the
        // default 0xff333333.
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyPinyinColor)) {
            this.mPinyinColor = typedArray.getColor(R.styleable.HappyPinyinTextView_pyPinyinColor, this.mPinyinColor);
        } else {
            mPinyinColor = mTextColor;
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyHorizontalSpace)) {
            this.mHorizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.HappyPinyinTextView_pyHorizontalSpace, this.mHorizontalSpacing);
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyLineSpace)) {
            this.mLineSpacing = typedArray.getDimensionPixelSize(R.styleable.HappyPinyinTextView_pyLineSpace, this.mLineSpacing);
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyPinyinTextSpace)) {
            this.mPinyinTextSpacing = typedArray.getDimensionPixelSize(R.styleable.HappyPinyinTextView_pyPinyinTextSpace, this.mPinyinTextSpacing);
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyUnderlineVerticalSpace)) {
            this.mUnderlineVerticalSpacing = typedArray.getDimensionPixelSize(R.styleable.HappyPinyinTextView_pyUnderlineVerticalSpace, this.mUnderlineVerticalSpacing);
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyGridText)) {
            this.mGridText = typedArray.getBoolean(R.styleable.HappyPinyinTextView_pyGridText, this.mGridText);
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyScrollLine)) {
            // The scroll-line attribute is read as a string and parsed, so a non-numeric value
            // throws NumberFormatException out of the constructor.
            this.scrollLine = Integer.parseInt(typedArray.getString(R.styleable.HappyPinyinTextView_pyScrollLine));
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyTextIsBold)) {
            mTextIsBold = typedArray.getBoolean(R.styleable.HappyPinyinTextView_pyTextIsBold, false);
        }
        if (typedArray.hasValue(R.styleable.HappyPinyinTextView_pyPinYinIsBold)) {
            mPinYinIsBold = typedArray.getBoolean(R.styleable.HappyPinyinTextView_pyPinYinIsBold, false);
        }
        typedArray.recycle();
        // setTextSize runs calHeight, which zeroes mPinyinTextSpacing while mDrawType is still 1;
        // saving and restoring it keeps the attribute or default spacing.
        int pinyinTextSpacing = mPinyinTextSpacing;
        setTextSize(mTextSize);
        mPinyinTextSpacing = pinyinTextSpacing;
        // White 1 dp stroke that onDraw uses to underline type-1 items.
        linePaint.setColor(Color.parseColor("#ffffff"));
        linePaint.setStrokeWidth(XesDensityUtils.dp2px(1));
    }

    /**
     * Resolves density-dependent defaults through the context's resources, or the system resources
     * when there is no context, and installs the touch listener that hit-tests the good-content
     * spans.
     */
    private void initDefault() {
        Context context = this.getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        goodWordPaint.setStyle(Paint.Style.FILL);
        goodWordPaint.setColor(0x99FFCD8D);
        //默认字体大小
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 14 sp default text size; the pinyin size becomes half of it, truncated to whole pixels.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
        mPinyinTextSize = (int) (mTextSize * PINYIN_TEXT_SIZE_RADIO);
        mHorizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        // mLineSpacing still holds the 10 set in init, so it becomes 10 dp here.
        mLineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineSpacing, metrics);
        mPinyinTextSpacing = mHorizontalSpacing / 2;
        mTextColor = 0xff333333;
        mPinyinColor = 0xff333333;
        textPaint.setStyle(Paint.Style.FILL);
        pinYinPaint.setStyle(Paint.Style.FILL);
        mUnderlinePaint.setARGB(255, 0, 0, 0);
        mUnderlinePaint.setStyle(Paint.Style.STROKE);
        mUnderlinePaint.setPathEffect(new DashPathEffect(new float[]{2, 2, 2, 2}, 0));

        // Only ACTION_DOWN is handled; returning true consumes the down event so that the listener
        // fires once per touch, and every other case returns false.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    // currentGoodLineEntities is rebuilt by each onMeasure from the current page,
                    // so only the spans of the visible page can be hit.
                    if (currentGoodLineEntities != null && currentGoodLineEntities.size() > 0) {
                        List<GoodLineEntity> clickList=new ArrayList<>();
                        for (GoodLineEntity entity : currentGoodLineEntities) {
                            if (entity.getRect().contains((int) x, (int) y)) {
                                clickList.add(entity);
                            }
                        }
                        //当处于重合区域时候，且同时有句和词的标注，那么就仅显示词
                        if(clickList.size()>=2){
                            ContentGoodEntity contentGoodEntity=null;
                            for(GoodLineEntity entity:clickList){
                                int position=entity.getStart().goodContentIndex;
                                ContentGoodEntity tempContentGoodEntity= mContentGoodEntities.get(position);
                                if(!TextUtils.isEmpty(tempContentGoodEntity.getContentGood())&&entity.isGoodWord()){
                                    contentGoodEntity=tempContentGoodEntity;
                                }
                            }
                            if(contentGoodEntity!=null){
                                if(mGoodLineListener!=null){
                                    mGoodLineListener.onGoodClick(contentGoodEntity);
                                    return true;
                                }
                            }else{
                                if(mGoodLineListener!=null){
                                    int position=clickList.get(0).getStart().goodContentIndex;
                                    mGoodLineListener.onGoodClick(mContentGoodEntities.get(position));
                                    return true;
                                }
                            }
                            // Overlapping spans with no listener set leave the event unconsumed.
                            return false;
                        }else if(clickList.size()==1){
                            if(mGoodLineListener!=null){
                                int position=clickList.get(0).getStart().goodContentIndex;
                                mGoodLineListener.onGoodClick(mContentGoodEntities.get(position));
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    public void setParentScrollView(ScrollView parent) {
        this.parent = parent;
    }

    /**
     * Rejects sizes below 2 px; the pinyin size follows at half, which re-measures heights,
     * requests layout and redraws.
     */
    public void setTextSize(int size) {
        if (size < 2) {
            throw new IllegalArgumentException("Text size must larger than 2px");
        }
        this.mTextSize = size;
        this.setPinyinTextSize((int) (mTextSize * PINYIN_TEXT_SIZE_RADIO));
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * A size of 0 or less is stored first and then throws IllegalArgumentException, skipping
     * calHeight and the relayout.
     */
    public void setPinyinTextSize(int size) {
        this.mPinyinTextSize = size;
        if (size <= 0) {
            throw new IllegalArgumentException("Pinyin text size must larger than 1px");
        }
        this.calHeight();
        requestLayout();
        invalidate();
    }

    /**
     * Recolors every token; if there are any, it rebuilds the whole layout through
     * setPinyinTextByTokens with the current draw type, which in page mode goes back to page 1 and
     * rollPos 0. Exceptions from that rebuild, such as a sentence mismatch, are printed and
     * swallowed.
     */
    public void setTextColor(int color) {
        try {
            this.mTextColor = color;
            for (Token token : mPinyinTokens) {
                token.setTextColor(mTextColor);
            }

            if (mPinyinTokens.isEmpty()) {
                requestLayout();
                invalidate();
            } else {
                this.setPinyinTextByTokens(mPinyinTokens, mDrawType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setTextColor, for the pinyin color of every token.
     */
    public void setPinyinColor(int color) {
        try {
            this.mPinyinColor = color;
            for (Token token : mPinyinTokens) {
                token.setPinyinColor(mPinyinColor);
            }

            if (mPinyinTokens.isEmpty()) {
                requestLayout();
                invalidate();
            } else {
                this.setPinyinTextByTokens(mPinyinTokens, mDrawType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stored only; it counts at the next calShowLine (setParentHeight, setPinyinTextSpacing or a
     * text size change).
     */
    public void setBlankHeight(int blankHeight) {
        this.blankHeight = blankHeight;
    }

    /**
     * Pages are measured only when text is set, so existing page breaks keep the old spacing until
     * the text is set again; the visible line count is not recomputed either.
     */
    public void setLineSpacing(int space) {
        this.mLineSpacing = space;
        requestLayout();
        invalidate();
    }

    /**
     * calHeight sets this back to 0 whenever the draw type is 1, so in text-only mode the value
     * lasts only until the next calHeight.
     */
    public void setPinyinTextSpacing(int space) {
        this.mPinyinTextSpacing = space;
        calShowLine();
        requestLayout();
        invalidate();
    }


    /**
     * Neither bold flag invalidates; onDraw applies them to the paints on the next draw.
     */
    public void textIsBold(boolean isBold) {
        mTextIsBold = isBold;
    }

    public void pinYinIsBold(boolean isBold) {
        mPinYinIsBold = isBold;
    }

    public void setUnderlineVerticalSpacing(int space) {
        this.mUnderlineVerticalSpacing = space;
    }

    public boolean isShowUnderline() {
        return mUnderline;
    }

    public void setUnderline(boolean underline) {
        this.mUnderline = underline;
        invalidate();
    }

    /**
     * In grid mode an item's width is its text width alone, so pinyin wider than the character can
     * overhang its neighbours; no relayout is requested.
     */
    public void setGridText(boolean grid) {
        this.mGridText = grid;
    }

    /**
     * Gap that layout puts between consecutive items of a line; the wrap test also adds it for the
     * item being placed.
     */
    public void setHorizontalSpacing(int space) {
        mHorizontalSpacing = space;
        requestLayout();
        invalidate();
    }


    /**
     * Rebuilds mPinyinTokens in place from the entities, copying section index, text, type and the
     * view's current colors. A single punctuation character with empty pinyin gets itself as
     * pinyin, which onDraw then skips because it is punctuation.
     */
    public void setPinyinText(List<PingYinSplitTempEntity> entities, int type) throws Exception {

        mPinyinTokens.clear();
        for (PingYinSplitTempEntity entity : entities) {
            Token token = new Token();
            //数据索引
            token.sectionIndex = entity.getSectionIndex();
            //汉字字符
            token.setText(entity.first);
            //token类型
            token.setType(entity.getType());
            token.setTextColor(mTextColor);
            if (TextUtils.isEmpty(entity.second) && isPunctuation(entity.first)) {
                token.setPinyin(entity.first);
            } else {
                token.setPinyin(entity.second);
            }
            token.setPinyinColor(mPinyinColor);
            mPinyinTokens.add(token);
        }

        this.setPinyinTextByTokens(mPinyinTokens, type);
    }

    /**
     * A null or empty list only replaces mContentGoodEntities and leaves the previous
     * pageGoodCompat as it was. Otherwise it allocates [page][entry] lists, splits each entry's
     * text into match units, groups the page items by sectionIndex while stamping their pageIndex,
     * then matches each entry in its own section and files every matched item under its page.
     */
    public void setGoodContent(List<ContentGoodEntity> good, int sectionsCount) {
        mContentGoodEntities = good;

        //将好词与各句中的字符进行匹配，并按页记录
        if (mContentGoodEntities != null && mContentGoodEntities.size() != 0) {
            int contentCount = mContentGoodEntities.size();
            //以[pageSize][contentCount]来定义具体得到的分好页的compat集合
            pageGoodCompat = new ArrayList<>();
            // Reads pagePinyinCompat, which only page-mode text creates.
            int pageSize = pagePinyinCompat.size();
            for (int i = 0; i < pageSize; i++) {
                List<List<PinyinCompat>> data=new ArrayList<>();
                for(int j=0;j<contentCount;j++){
                    data.add(new ArrayList<PinyinCompat>());
                }
                pageGoodCompat.add(data);
            }

            //拆分每个好词的内容
            List<List<String>> goods=new ArrayList<>();
            for(int i=0;i<contentCount;i++){
                String goodContent = mContentGoodEntities.get(i).getContentGood();
                List<String> gStrings = string2List(goodContent);
                List<String> result = splitContent(gStrings);
                goods.add(result);
            }

            //按句子索引归类所有字符
            List<List<PinyinCompat>> sections = new ArrayList<>();
            for (int i = 0; i < sectionsCount; i++) {
                sections.add(new ArrayList<PinyinCompat>());
            }

            //遍历所有页，将字符存入所在的句子中，并标记页码
            for (int i = 0; i < pageSize; i++) {
                // Every item's sectionIndex must lie in 0..sectionsCount-1, or sections.get throws
                // IndexOutOfBoundsException.
                for (PinyinCompat compat : pagePinyinCompat.get(i)) {
                    compat.pageIndex=i;
                    sections.get(compat.sectionIndex).add(compat);
                }
            }
            //逐个好词在其所属句子中匹配
            for (int j = 0, size = goods.size(); j < size; j++) {
                //遍历句子
                for(int k = 0, sectionSize = sections.size(); k < sectionSize; k++){
                    // Sections are grouped by index, so only section k equal to the entry's own
                    // section index passes this test; matchCompats returns its first occurrence
                    // only.
                    if (sections.get(k).size() > 0
                            && mContentGoodEntities.get(j).getSectionIndex() == sections.get(k).get(0).sectionIndex) {
                        List<PinyinCompat> result=matchCompats(sections.get(k), goods.get(j),j);
                        for(PinyinCompat pinyinCompat:result){
                            // A phrase that crosses a page break is split, each item landing in
                            // its own page's list for entry j.
                            pageGoodCompat.get(pinyinCompat.pageIndex).get(j).add(pinyinCompat);
                        }
                    }
                }
            }

            requestLayout();
            invalidate();
        }
    }

    /**
     * Finds the first index where consecutive items match the units of goodText, stamps each
     * matched item with entry j and returns them, or returns an empty list. Entries longer than 4
     * units only claim items with no entry yet, while shorter ones overwrite: after a 5-unit
     * sentence 0 covers "春天来了啊", a 2-unit word 1 "春天" moves the first two items to index 1.
     */
    private List<PinyinCompat> matchCompats(List<PinyinCompat> source, List<String> goodText,int j) {
        List<PinyinCompat> result = new ArrayList<>();
        int pinyinCount = goodText.size();
        //好詞長度大於4為1，否則為2；為2時替換已有的索引
        int color = pinyinCount > 4 ? 1 : 2;
        for (int index = 0; index < source.size(); index++) {
            //壹個詞組由多個compat組成，從該索引開始逐個與目標匹配，一旦失敗則繼續從下壹個compat尋找
            boolean match = false;
            if (matchString(source.get(index).text, goodText.get(0))) {
                match = true;
                for (int i = 1; i < goodText.size(); i++) {
                    if (index + i >= source.size() || !matchString(source.get(index + i).text, goodText.get(i))) {
                        match = false;
                        break;
                    }
                }
            }
            if (match) {
                PinyinCompat compat = source.get(index);
                //若已經存在那麽按類型決定是否替換，否則直接填入
                if(color==2&&compat.goodContentIndex!=-1){
                    compat.goodContentIndex = j;
                }else if(compat.goodContentIndex==-1){
                    compat.goodContentIndex=j;
                }
                result.add(compat);
                for (int i = 1; i < goodText.size(); i++) {
                    compat = source.get(index + i);
                    if(color==2&&compat.goodContentIndex!=-1){
                        compat.goodContentIndex = j;
                    }else if(compat.goodContentIndex==-1){
                        compat.goodContentIndex=j;
                    }
                    result.add(compat);
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Null or empty input never matches. Unequal strings are compared by their first
     * non-punctuation character: source "，春" and target "春" both reduce to "春" and match. A string
     * made only of punctuation reduces to its last character.
     */
    private boolean matchString(String source, String target) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return false;
        }

        if (source.equals(target)) {
            return true;
        }
        //不相等時，比較兩者首個非標點字符（全為標點時取最後壹個字符）
        String sourceDis = null, targetDis = null;
        for (int i = 0, length = target.length(); i < length; i++) {
            targetDis = String.valueOf(target.charAt(i));
            if (!isPunctuation(targetDis)) {
                break;
            }
            targetDis = String.valueOf(target.charAt(i));
        }
        for (int i = 0, length = source.length(); i < length; i++) {
            sourceDis = String.valueOf(source.charAt(i));
            if (!isPunctuation(sourceDis)) {
                break;
            }
            sourceDis = String.valueOf(source.charAt(i));
        }
        return sourceDis.equals(targetDis);
    }


    /**
     * Splits per Java char into one-character strings and drops ASCII spaces only, so "\n" and
     * full-width spaces stay as units.
     */
    private List<String> string2List(String s) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            if (!" ".equals(String.valueOf(s.charAt(i)))) {
                result.add(String.valueOf(s.charAt(i)));
            }
        }
        return result;
    }

    /**
     * Regroups characters into the units layout produces. Chinese and other characters become
     * units; punctuation for which StringUtils.isPunBehind holds is held back and prefixed to the
     * next Chinese or other character; other punctuation is appended to the previous unit unless
     * that unit is "\n" or " " or there is none. Each "\n" is followed by two " " units. Example:
     * P 春 天 Q, with P held and Q trailing, gives "P春", "天Q".
     */
    private List<String> splitContent(List<String> s) {
        List<String> result = new ArrayList<>();
        int startBiaodian = -1;
        for (int i = 0; i < s.size(); i++) {
            char temp = s.get(i).charAt(0);
            if (StringUtils.isChinese(temp)) {
                if (startBiaodian == -1) {
                    result.add(s.get(i));
                } else {
                    StringBuilder str = new StringBuilder();
                    for (int j = startBiaodian; j <= i; j++) {
                        str.append(s.get(j));
                    }
                    result.add(str.toString());
                }
                startBiaodian = -1;
            } else if (StringUtils.isBiaodian(temp)) {
                if (StringUtils.isPunBehind(temp)) {
                    //记录起始位置，与其后的字符合并为一项
                    if (startBiaodian == -1) {
                        startBiaodian = i;
                    }
                } else {
                    //并入前一项
                    if (result.size() > 0 && !result.get(result.size() - 1).equals("\n") && !result.get(result.size() - 1).equals(" ")) {
                        String str = result.get(result.size() - 1);
                        result.remove(result.size() - 1);
                        result.add(str + s.get(i));
                    } else {
                        result.add(s.get(i));
                    }
                }
            } else if (temp == '\n') {
                result.add(s.get(i));
                result.add(" ");
                result.add(" ");
            } else {
                if (startBiaodian == -1) {
                    result.add(s.get(i));
                } else {
                    StringBuilder str = new StringBuilder();
                    for (int j = startBiaodian; j <= i; j++) {
                        str.append(s.get(j));
                    }
                    result.add(str.toString());
                }
                startBiaodian = -1;
            }

        }
        return result;
    }

    /**
     * Wraps a single entity in a list and takes the list path.
     */
    public void setPinyinText(PingYinSplitTempEntity entity, int type) throws Exception {
        List<PingYinSplitTempEntity> entities = new ArrayList<>();
        entities.add(entity);
        setPinyinText(entities, type);
    }

    /**
     * Records the draw type, clears the current list and heights, adopts the tokens list itself,
     * and re-measures heights. Roll mode makes one item per token without touching rollPos; page
     * mode paginates, shows page 1 and resets rollPos. pageGoodCompat is left as it was, so good
     * content refers to the old items until setGoodContent runs again.
     */
    public void setPinyinTextByTokens(List<Token> tokens, int type) throws Exception {

        mDrawType = type;
        clearAll();
        mPinyinTokens = tokens;
        calHeight();
        if (showType == TYPE_ROLL) {
            Token token;
            String text, pinyin;
            for (int i = 0; i < tokens.size(); i++) {
                token = tokens.get(i);

                text = token.getText();
                pinyin = token.getPinyin();

                if (text == null) {
                    text = "";
                }

                if (TextUtils.isEmpty(pinyin)) {
                    pinyin = "";
                }
                PinyinCompat pinyinCompat = new PinyinCompat();
                pinyinCompat.text = text;
                pinyinCompat.type = token.type;
                pinyinCompat.sectionIndex = token.sectionIndex;
                // token的颜色为0，则取默认颜色
                pinyinCompat.textColor = token.getTextColor() == 0 ? mTextColor : token.getTextColor();
                pinyinCompat.pinyin = pinyin;
                pinyinCompat.pinyinColor = token.getPinyinColor() == 0 ? mPinyinColor : token.getPinyinColor();
                pinyinCompat.textRect = new Rect();
                pinyinCompat.pinyinRect = new Rect();
                pinyinCompat.pinyinTextRect = new Rect();
                mPinyinCompat.add(pinyinCompat);
            }
        } else {
            pagePinyinCompat = new ArrayList<>();
            pageStartTime = new ArrayList<>();
            pageSentencePos = new ArrayList<>();
            sectionPosMap = new HashMap<>();
            // Break counter restarted so that sectionPosMap values count from 0 for the new text.
            sectionPos = 0;
            measureAllPageData(tokens);
            //默认展示第一页数据
            mPinyinCompat = pagePinyinCompat.get(0);
            currentPage = 1;
            rollPos = 0;
        }

        requestLayout();
        invalidate();
    }

    /**
     * Counts "&np" breaks; reset to 0 before each page layout.
     */
    private int sectionPos;

    /**
     * Walks the tokens once, simulating line wrapping with maxWidth and maxHeight taken from
     * setSize minus padding. Each token becomes an item; text tokens are checked against the lyric
     * sentences; "&np" opens a page and is not kept; "\n" is kept and ends a line; other items add
     * width and wrap. A wrap that leaves no room for another line opens a new page, moving the
     * unfinished sentence there when lyric lines are set. Any exception it throws ends the layout
     * part way.
     */
    private void measureAllPageData(List<Token> tokens) throws Exception {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int maxWidth = this.sizeWidth - paddingLeft - paddingRight;
        int maxHeight = this.sizeHeight - paddingTop - paddingBottom;
        int lineWidth = 0;
        int lineHeight = 0;
        int itemSpaceCount = 0;  //空白间隔数目
        //当前句子内容
        String contentString;
        //当前句子索引
        int charIndex = 0;
        //当前句子内的字符偏移
        int currentCharIndex = 0;
        if(XesEmptyUtils.isEmpty(lrcLineEntity)){
            contentString = "";
        }else{
            contentString = lrcLineEntity.get(0).getContent();
        }
        List<PinyinCompat> onePagePinyinCompats;
        onePagePinyinCompats = new ArrayList<>();
        pagePinyinCompat.add(onePagePinyinCompats);
        sectionPosMap.put(0,sectionPos);
        sectionPosMap.put(1,sectionPos);
        pageStartTime.add(0l);
        pageSentencePos.add(0);
        //单个汉字宽度，拼音相对它居中
        int biaoDianToAdd = getTextWidth("你", mTextSize);
        for (int index = 0; index < tokens.size(); index++) {
            Token token = tokens.get(index);
            String text = token.getText();
            String pinyin = token.getPinyin();

            if (text == null) {
                text = "";
            }

            if (TextUtils.isEmpty(pinyin)) {
                pinyin = "";
            }
            PinyinCompat pinyinCompat = new PinyinCompat();
            pinyinCompat.sectionIndex = token.sectionIndex;
            pinyinCompat.text = text;
            pinyinCompat.textColor = token.getTextColor() == 0 ? mTextColor : token.getTextColor();
            pinyinCompat.pinyin = pinyin;
            pinyinCompat.pinyinColor = token.getPinyinColor() == 0 ? mPinyinColor : token.getPinyinColor();
            pinyinCompat.textRect = new Rect();
            pinyinCompat.pinyinRect = new Rect();
            pinyinCompat.pinyinTextRect = new Rect();

            //如果不是换行、分页或空格，则与句子内容进行校验
            if(!XesEmptyUtils.isEmpty(lrcLineEntity)&&!"\n".equals(pinyinCompat.text)&&!"&np".equals(pinyinCompat.text)&&!" ".equals(pinyinCompat.text)){
                boolean substring = contentString
                        .substring(currentCharIndex, currentCharIndex + pinyinCompat.text.length()).equals(pinyinCompat.text);
                if(!substring){
                    throw new Exception();
                }
                // Marks the first token of each sentence, so that an overflow can find where the
                // sentence began on this page.
                if(currentCharIndex==0){
                    pinyinCompat.isSentenceStart=true;
                }
                currentCharIndex = currentCharIndex + pinyinCompat.text.length();
                if (currentCharIndex >= contentString.length()) {
                    currentCharIndex = 0;
                    charIndex++;
                    if(charIndex<lrcLineEntity.size()) {
                        contentString = lrcLineEntity.get(charIndex).getContent();
                    }
                }
            }

            if (pinyinCompat.text.equals("&np")) {
                onePagePinyinCompats = new ArrayList<>();
                pagePinyinCompat.add(onePagePinyinCompats);
                // Keys are the page count after adding, i.e. the 1-based number of the new page;
                // the first page was entered under keys 0 and 1.
                sectionPosMap.put(pagePinyinCompat.size(),++sectionPos);
                // Start time of the current sentence, with charIndex capped at the last lyric line
                // once all sentences are used up.
                pageStartTime.add(XesEmptyUtils.isEmpty(lrcLineEntity)?0: lrcLineEntity.get(Math.min(charIndex, lrcLineEntity.size() - 1)).getStartTime());
                pageSentencePos.add(charIndex);
                lineHeight = 0;
                itemSpaceCount++;
                continue;
            } else if (pinyinCompat.text.equals("\n")) {
                // The line height is added before the test, which asks whether one more full line
                // still fits within maxHeight - 3. With maxHeight 300, block 40 and spacing 10:
                // after 5 newlines 250 + 40 = 290 ≤ 297, so the page stays; after the 6th, 300 +
                // 40 > 297 opens a new page. A last token or a following "&np" never opens a page
                // here.
                onePagePinyinCompats.add(pinyinCompat);
                lineHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                //当前页高度超出最大高度，且后面还有内容、下一个不是&np时，切换到新页面
                if (lineHeight + mTextHeight + mPinyinHeight + mPinyinTextSpacing > maxHeight - 3
                        && index + 1 < tokens.size() && !tokens.get(index + 1).getText().equals("&np")) {
                    // With lyric lines set but all consumed (charIndex at or past their count), no
                    // page is opened: lineHeight just resets and the text continues on the same
                    // page.
                    if(lrcLineEntity==null){
                        onePagePinyinCompats = new ArrayList<>();
                        pagePinyinCompat.add(onePagePinyinCompats);
                        sectionPosMap.put(pagePinyinCompat.size(),sectionPos);
                    }else if(charIndex<lrcLineEntity.size()){
                        contentString = lrcLineEntity.get(charIndex).getContent();
                        onePagePinyinCompats = new ArrayList<>();
                        pagePinyinCompat.add(onePagePinyinCompats);
                        sectionPosMap.put(pagePinyinCompat.size(),sectionPos);
                        pageStartTime.add(lrcLineEntity.get(charIndex).getStartTime());
                        pageSentencePos.add(charIndex);
                    }
                    lineHeight = 0;
                }
                lineWidth = 0;
                itemSpaceCount = 0;
                continue;
            }
            // A space item is measured as one reference cell, matching onMeasure, so both layouts
            // wrap at the same places.
            int currentTextWidth;
            if (pinyinCompat.text.equals(" ")){
                currentTextWidth = getTextWidth("你",mTextSize);
            }else {
                currentTextWidth = getTextWidth(pinyinCompat.text,mTextSize);
            }
            int currentPinyinWidth = getPinYinWidth(pinyinCompat.pinyin,mPinyinTextSize);
            //文字开头的标点宽度
            int halfBiaodianWidth=0;
            // For a multi-character item with pinyin, the width of its leading punctuation run is
            // added to the pinyin offset so the pinyin centres over the character after it: with a
            // 14 px mark, a 28 px cell and 20 px pinyin, the offset is 14 + (28 - 20) / 2 = 18.
            if (!pinyinCompat.pinyin.equals("")){
                if(pinyinCompat.text.length()>1) {
                    int i = 0;
                    for(; i < pinyinCompat.text.length();i++){
                        if(!StringUtils.isBiaodian(pinyinCompat.text.charAt(i))){
                            break;
                        }
                    }
                    if(i!=0) {
                        halfBiaodianWidth = getTextWidth(pinyinCompat.text.substring(0, i), mTextSize);
                    }
                }
            }

            int itemWidth = 0;
            int currentPinyinxOffset = 0;
            int currentTextxOffset = 0;
            // In grid mode the item width is its text width only and pinyin offsets are not needed
            // for pagination.
            if (mGridText) {
                itemWidth = currentTextWidth;
            } else {
                //当前字符串位置左偏移
                currentPinyinxOffset = halfBiaodianWidth+(biaoDianToAdd - currentPinyinWidth) / 2;

                // Pinyin wider than the cell gives a negative offset, which moves the text right
                // instead: cell 28, pinyin 40 → offset -6 → text offset 6, pinyin 0, item width
                // max(6 + 28, 40) = 40.
                if(currentPinyinxOffset <0){
                    currentTextxOffset = -currentPinyinxOffset;
                    currentPinyinxOffset=0;
                }

                itemWidth = Math.max(currentTextxOffset + currentTextWidth, currentPinyinxOffset + currentPinyinWidth);
            }
            //超出宽度换行
            if (lineWidth + itemWidth + mHorizontalSpacing > maxWidth) {
                lineHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;

                //超出页面高度，新建下一页
                if (lineHeight + mTextHeight + mPinyinHeight + mPinyinTextSpacing > maxHeight - 3) {
                    List<PinyinCompat> nextList = new ArrayList<>();
                    nextList.add(pinyinCompat);

                    if (lrcLineEntity != null) {
                        //当前句子未从头开始时，把该句已放入本页的字符移到下一页，并重新计算宽度和高度
                        if(currentCharIndex>1){
                            //向前找到句子开头，连同其前面的两个空格一起移到下一页
                            for(int index2=onePagePinyinCompats.size()-1;index2>=0;index2--){
                                PinyinCompat compat=onePagePinyinCompats.get(index2);
                                onePagePinyinCompats.remove(index2);
                                nextList.add(0,compat);
                                if(compat.isSentenceStart){
                                    if(index2>=2&&onePagePinyinCompats.get(index2-1).text.equals(" ")&&onePagePinyinCompats.get(index2-2).text.equals(" ")) {
                                        compat = onePagePinyinCompats.get(index2 - 1);
                                        onePagePinyinCompats.remove(index2 - 1);
                                        nextList.add(0, compat);
                                        compat = onePagePinyinCompats.get(index2 - 2);
                                        onePagePinyinCompats.remove(index2 - 2);
                                        nextList.add(0, compat);
                                    }
                                    break;
                                }
                            }
                            lineWidth=0;
                            itemSpaceCount=0;
                            lineHeight=0;
                            // Re-measures the moved items to get the new page's line width and
                            // height, taking the wider of text and pinyin and ignoring offsets and
                            // leading punctuation. A "\n" sets the count to -1 so the increment
                            // below leaves 0, with no gap before the next item.
                            for(int index2=0;index2<nextList.size();index2++){
                                PinyinCompat compat=nextList.get(index2);

                                if(compat.text.equals("\n")){
                                    lineHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                                    lineWidth = 0;
                                    itemSpaceCount = -1;
                                }else {
                                    if (compat.text.equals(" ")){
                                        currentTextWidth = getTextWidth("你",mTextSize);
                                    }else {
                                        currentTextWidth = getTextWidth(compat.text,mTextSize);
                                    }
                                    currentPinyinWidth = getPinYinWidth(compat.pinyin,mPinyinTextSize);

                                    //每个单位的步进长度（包括拼音）
                                    if(!mGridText) {
                                        itemWidth = Math.max(currentTextWidth,currentPinyinWidth);
                                    }else{
                                        itemWidth=currentTextWidth;
                                    }

                                    if (lineWidth + itemWidth + mHorizontalSpacing > maxWidth) {
                                        lineHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                                        lineWidth = itemWidth;
                                        itemSpaceCount = 0;
                                    } else {
                                        lineWidth += itemWidth + (itemSpaceCount == 0 ? 0 : mHorizontalSpacing);
                                    }
                                }
                                itemSpaceCount++;
                            }
                        }else{
                            lineWidth = itemWidth;
                            itemSpaceCount = 0;
                            lineHeight = 0;
                        }
                        // Once the items have moved, charIndex is still the sentence that now
                        // opens the new page, so its start time becomes the page's.
                        pageStartTime.add(lrcLineEntity.get(Math.min(charIndex, lrcLineEntity.size() - 1)).getStartTime());
                        pageSentencePos.add(charIndex);
                    } else {
                        lineWidth = itemWidth;
                        lineHeight = 0;
                        itemSpaceCount = 0;
                    }

                    // The overflowing item is already in nextList, so it is not added again below.
                    onePagePinyinCompats = nextList;

                    pagePinyinCompat.add(onePagePinyinCompats);
                    // Pages opened by overflow keep the current break count; only "&np" raises it.
                    sectionPosMap.put(pagePinyinCompat.size(),sectionPos);
                } else {
                    //当前页内换行
                    onePagePinyinCompats.add(pinyinCompat);
                    lineWidth = itemWidth;
                    itemSpaceCount = 0;
                }

            } else {
                onePagePinyinCompats.add(pinyinCompat);
                lineWidth += itemWidth + (itemSpaceCount == 0 ? 0 : mHorizontalSpacing);
            }


            itemSpaceCount++;
        }
    }


    /**
     * Changes the draw type and line heights only; items and page breaks built earlier stay until
     * text is set again.
     */
    public void setMode(int mode) {
        mDrawType = mode;
        calHeight();
        requestLayout();
        invalidate();
    }

    /**
     * In page mode mPinyinCompat is one of the old page lists, so clearing it empties that page in
     * place.
     */
    private void clearAll() {
        mPinyinCompat.clear();
        mTextHeight = 0;
        mPinyinHeight = 0;
    }

    public void setRollColor(int color){
        rollColor=color;
    }

    public void setScrollLine(int scrollLine){
        this.scrollLine=scrollLine;
    }

    public void setPageChangeListener(PageChangeListener listener){
        this.pageChangeListener=listener;
    }

    public void setGoodLineClickListener(GoodLineClickListener goodLineListener) {
        this.mGoodLineListener = goodLineListener;
    }

    public List<List<PinyinCompat>> getPageEntity(){
        return pagePinyinCompat;
    }

    public List<Long> getPageStartTimeList(){
        return pageStartTime;
    }
    public List<Integer> getPageSentencePos(){
        return pageSentencePos;
    }

    public int getCurrentPage(){
        return currentPage;
    }

    public int getMaxCurrentPage(){
        return Math.max(mMaxCurrentPage,currentPage);
    }

    /**
     * 0 until page-mode text has been set, because pagePinyinCompat is only created there.
     */
    public int getTotalPage(){
        return pagePinyinCompat==null?0:pagePinyinCompat.size();
    }

    public Map<Integer,Integer> getSectionPosMap(){
        return sectionPosMap;
    }

    /**
     * Pages are 1-based. On the last page this wraps to page 1; otherwise the page being left is
     * reset to the text and pinyin colors first. The listener is told 970 ms later, and only if the page is still
     * in range then.
     */
    public void showNextPage(){
        if(currentPage<getTotalPage()){
            for(PinyinCompat compat:mPinyinCompat){
                compat.textColor=mTextColor;
                compat.pinyinColor=mPinyinColor;
            }
            currentPage+=1;
            if(mMaxCurrentPage<currentPage){
                mMaxCurrentPage=currentPage;
            }
        }else currentPage=1;
        if(currentPage<=0){
            return;
        }
        mPinyinCompat = pagePinyinCompat.get(currentPage - 1);
        requestLayout();
        if(pageChangeListener!=null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(currentPage<=getTotalPage()) {
                        pageChangeListener.onPageChange(currentPage);
                    }
                }
            }, 970);
        }
    }

    /**
     * Does nothing on page 1; otherwise resets the page being left, steps back and notifies the
     * listener at once, unlike the delayed call in showNextPage. rollPos is left unchanged.
     */
    public void showPreviousPage(){
        if(currentPage-1<1){
            return;
        }
        for(PinyinCompat compat:mPinyinCompat){
            compat.textColor=mTextColor;
            compat.pinyinColor=mPinyinColor;
        }
        --currentPage;
        mPinyinCompat = pagePinyinCompat.get(currentPage - 1);
        requestLayout();
        if(pageChangeListener!=null){
            pageChangeListener.onPageChange(currentPage);
        }
    }

    /**
     * 通过将前置文字的颜色和后续颜色进行区分，达到着重显示
     */

    public void roll() {
        // Lights one item per call and leaves earlier items in rollColor, so the highlight builds
        // up; "\n" and space items are skipped. A scroll happens when the lit item ends the line
        // whose number equals mShowLine: line numbers start at 0, so with mMaxShowLine 3 the end
        // of the fourth line scrolls by one block and raises mShowLine to 4.
        while(rollPos<mPinyinCompat.size()){
            PinyinCompat compat = mPinyinCompat.get(rollPos);
            if(compat.text.equals("\n")||compat.text.equals(" ")){
                rollPos++;
                continue;
            }
            compat.textColor = rollColor;
            compat.pinyinColor=rollColor;
            invalidate();
            if(parent!=null&&compat.onLineEnd==mShowLine){
                parent.smoothScrollBy(0,(blockHeight+mLineSpacing)*scrollLine);
                mShowLine+=scrollLine;
            }
            rollPos++;
            break;
        }
        // Only while pages remain; on the last page rollPos stays at the end and rollFinish
        // reports true.
        if(showType==TYPE_PAGE&&autoTurnPage&&currentPage<getTotalPage()&&rollPos == mPinyinCompat.size()){
            pageChangeListener.autoNextPage();
            rollPos=0;
        }
    }

    /**
     * Like roll, but only one item stays lit: the item before rollPos goes back to mTextColor for
     * both text and pinyin before the next one is lit.
     */
    public void rollSingle(){
        if(rollPos-1>=0&&rollPos-1<mPinyinCompat.size()) {
            PinyinCompat compat = mPinyinCompat.get(rollPos - 1);
            compat.textColor = mTextColor;
            compat.pinyinColor = mTextColor;
        }
        while(rollPos<mPinyinCompat.size()){
            PinyinCompat compat = mPinyinCompat.get(rollPos);
            if(compat.text.equals("\n")||compat.text.equals(" ")){
                rollPos++;
                continue;
            }
            compat.textColor = rollColor;
            compat.pinyinColor=rollColor;
            invalidate();
            Log.d("RollDebug","roll is "+compat.text);
            if(parent!=null&&compat.onLineEnd==mShowLine){
                parent.smoothScrollBy(0,(blockHeight+mLineSpacing)*scrollLine);
                mShowLine+=scrollLine;
            }
            rollPos++;
            break;
        }
        //跳过末尾的换行符
        if(rollPos==mPinyinCompat.size()-1&&mPinyinCompat.get(rollPos).text.equals("\n")){
            rollPos++;
        }
        // When pages remain, the listener call is posted 20 ms later and rollPos resets at once.
        // On the last page, the last item (at rollPos - 1) goes back to the text color 200 ms
        // later, and hasRollTheLastWord is set.
        if(showType==TYPE_PAGE&&autoTurnPage&&rollPos == mPinyinCompat.size()){
            if(currentPage<getTotalPage()) {
                invalidate();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageChangeListener.autoNextPage();
                    }
                }, 20);
                rollPos = 0;
            }else if(currentPage==getTotalPage()){
                //最后一页的最后一个字，稍后恢复其颜色
                final PinyinCompat finalPinyinCompat = mPinyinCompat.get(rollPos - 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalPinyinCompat.textColor=mTextColor;
                        finalPinyinCompat.pinyinColor=mTextColor;
                        invalidate();
                    }
                },200);
                hasRollTheLastWord = true;
            }
        }
    }

    /**
     * Also true for an empty list.
     */
    public boolean rollFinish(){
        return rollPos>=mPinyinCompat.size();
    }

    /**
     * Restores every item of the current list, rewinds the highlight, and scrolls the parent back
     * to the top with the scroll trigger reset; the page does not change.
     */
    public void clearRoll() {
        for(PinyinCompat compat :mPinyinCompat){
            compat.textColor=mTextColor;
            compat.pinyinColor=mPinyinColor;
        }
        rollPos=0;
        invalidate();
        if(parent!=null){
            parent.scrollTo(0,0);
            mShowLine = mMaxShowLine;
        }
    }

    /**
     * The only place that clears hasRollTheLastWord, so setRollPos lights items again afterwards.
     */
    public void clearRollWhenComplete() {
        hasRollTheLastWord = false;
        clearRoll();
    }

    /**
     * Same reset as clearRoll without the redraw and scroll reset, so the caller must invalidate.
     */
    public void clearRollPos(){
        rollPos=0;
        for(PinyinCompat compat :mPinyinCompat){
            compat.textColor=mTextColor;
            compat.pinyinColor=mPinyinColor;
        }
    }

    public int getRollPos(){
        return rollPos;
    }
    /**
     * pos counts items already passed, and the item at pos - 1 is lit; pos must be between 1 and
     * the list size unless the last word has been rolled.
     */
    public void setRollPos(int pos){
        rollPos=pos;
        if(!hasRollTheLastWord) {
            PinyinCompat compat = mPinyinCompat.get(pos - 1);
            compat.textColor = rollColor;
            compat.pinyinColor = rollColor;
        }
    }
    /**
     * Stored only; it counts at the next calShowLine.
     */
    public void setDisplayCoefficient(float coefficient){
        this.displayCoefficient = coefficient;
    }

    /**
     * Lays out the current list line by line with the same wrap rules as measureAllPageData,
     * filling each item's rectangles in content coordinates (onDraw adds the padding) and storing
     * line numbers in onLineEnd. It then cuts the current page's good matches into per-line spans.
     * Without an exact size, the width grows to the widest line and the height covers all lines.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int itemSpaceCount = 0;
        int itemWidth = 0;

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        //已通过setSize指定尺寸时，以指定尺寸为准
        if (sizeWidth != 0 && sizeHeight != 0) {
            widthSize = sizeWidth - paddingLeft - paddingRight;
            heightSize = sizeHeight - paddingTop - paddingBottom;
            widthMode = View.MeasureSpec.EXACTLY;
            heightMode = View.MeasureSpec.EXACTLY;
        }
        //可用的最大行宽
        int maxWidth = widthSize;
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        //单个汉字宽度，拼音相对它居中
        int biaoDianToAdd = getTextWidth("你", mTextSize);
        // Line counter: the last item before each break gets this value in onLineEnd, so the first
        // line is 0.
        int indexSpaceOffset = 0;

        int currentTextWidth,currentPinyinWidth,halfBiaodianWidth;
        for (int i = 0; i < mPinyinCompat.size(); i++) {
            PinyinCompat compat = mPinyinCompat.get(i);

            //出现折行就进行赋值，且不计算间隔
            if (compat.text.equals("\n")) {
                lineHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;

                //补齐当前行的最后一个的onLineEnd
                if (i > 0) {
                    mPinyinCompat.get(i - 1).onLineEnd = indexSpaceOffset;
                }
                lineWidth = 0;
                indexSpaceOffset++;
                itemSpaceCount = 0;
                continue;
            } else if (compat.text.equals(" ")) {
                currentTextWidth = getTextWidth("你",mTextSize);
            }else {
                currentTextWidth = getTextWidth(compat.text,mTextSize);
            }
            currentPinyinWidth = getPinYinWidth(compat.pinyin,mPinyinTextSize);
            //文字开头的标点宽度
            halfBiaodianWidth = 0;
            if (!compat.pinyin.equals("")){
                if(compat.text.length()>1){
                    int i2 = 0;
                    for(; i2 < compat.text.length();i2++){
                        if(!StringUtils.isBiaodian(compat.text.charAt(i2))){
                            break;
                        }
                    }
                    // With no leading punctuation, substring(0, 0) is empty and adds a width of 0.
                    halfBiaodianWidth = getTextWidth(compat.text.substring(0, i2), mTextSize);
                }
            }

            int currentPinyinxOffset = 0;
            int currentTextxOffset = 0;
            // In grid mode the pinyin is still centred over one reference cell, but the item's
            // width ignores the pinyin.
            if (mGridText) {
                itemWidth = currentTextWidth;
                currentPinyinxOffset = halfBiaodianWidth+(biaoDianToAdd - currentPinyinWidth) / 2;
            } else {

                //当前字符串位置左偏移
                currentPinyinxOffset = halfBiaodianWidth+(biaoDianToAdd - currentPinyinWidth) / 2;
                if(currentPinyinxOffset <0){
                    currentTextxOffset = -currentPinyinxOffset;
                    currentPinyinxOffset=0;
                }
                itemWidth = Math.max(currentTextxOffset + currentTextWidth, currentPinyinxOffset + currentPinyinWidth);
            }

            //超出最大行宽则换行；宽度不固定时，换行即取最大行宽
            if (lineWidth + itemWidth + mHorizontalSpacing > maxWidth) {
                lineHeight += mTextHeight + mPinyinHeight + mPinyinTextSpacing + mLineSpacing;
                if (widthMode != View.MeasureSpec.EXACTLY) {
                    width = maxWidth;
                }
                //补齐当前行的最后一个的onLineEnd
                if (i > 0) {
                    mPinyinCompat.get(i - 1).onLineEnd = indexSpaceOffset;
                }
                indexSpaceOffset++;

                // The wrapped item starts the new line at its own width, with no gap before it.
                lineWidth = itemWidth;
                itemSpaceCount = 0;
            } else {

                //页面内标准计算
                lineWidth += itemWidth + (itemSpaceCount == 0 ? 0 : mHorizontalSpacing);

                if (widthMode != View.MeasureSpec.EXACTLY) {
                    if (width < lineWidth) {
                        if(lineWidth>maxWidth){
                            width=maxWidth;
                        }else {
                            width = lineWidth;
                        }
                    }
                }
                // Each item that does not break clears the previous item's onLineEnd, so only an
                // item followed by a break keeps a line number.
                if (i > 0) {
                    mPinyinCompat.get(i - 1).onLineEnd = -1;
                }
            }

            // charBiasLeft is where this item's cell starts: two 40 px items with a 6 px gap give
            // lineWidth 86 after the second, so its cell starts at 46. Pinyin sits on the top row
            // and text below it after the pinyin spacing; onDraw uses each bottom edge as the
            // baseline.
            Rect pinyinRect = compat.pinyinRect;
            int charBiasLeft = lineWidth - itemWidth;
            pinyinRect.left = currentPinyinxOffset + charBiasLeft;
            pinyinRect.right = pinyinRect.left + currentPinyinWidth;
            pinyinRect.top = lineHeight;
            pinyinRect.bottom = pinyinRect.top + mPinyinHeight;

            Rect cacheRect = compat.textRect;
            cacheRect.left = currentTextxOffset + charBiasLeft;
            cacheRect.right = cacheRect.left + currentTextWidth;
            cacheRect.top = pinyinRect.bottom + mPinyinTextSpacing;
            cacheRect.bottom = cacheRect.top + mTextHeight;

            cacheRect = compat.pinyinTextRect;
            cacheRect.left = charBiasLeft;
            cacheRect.right = pinyinRect.left + Math.max(currentPinyinWidth,currentTextWidth);
            cacheRect.top = lineHeight;
            cacheRect.bottom = pinyinRect.top + mPinyinHeight + mPinyinTextSpacing + mTextHeight;

            itemSpaceCount++;
        }

        // Each entry's matched items on this page are cut into runs that share the same
        // textRect.top, one span per line. The >4 test uses the entry's matched count on the page,
        // not the run length: a 6-item phrase wrapping after 4 items gives two sentence spans,
        // items 1-4 and 5-6.
        if (pageGoodCompat != null && pageGoodCompat.size() >= currentPage) {
            List<List<PinyinCompat>> goodCompat = pageGoodCompat.get(currentPage-1);
            currentGoodLineEntities = new ArrayList<>();
            //处理所有需要显示的词组，按行拆分
            int goodLineCount = -1;
            for (List<PinyinCompat> goodCompats : goodCompat) {
                goodLineCount = goodCompats.size();
                if(goodLineCount>0) {
                    PinyinCompat startCompat = goodCompats.get(0);
                    for (int j = 0; j < goodLineCount; j++) {
                        PinyinCompat midCompat = goodCompats.get(j);
                        //同一行内
                        if (startCompat.textRect.top == midCompat.textRect.top) {
                            if (j == goodLineCount - 1) {
                                GoodLineEntity entity = new GoodLineEntity(startCompat, goodCompats.get(j));
                                if (goodLineCount > 4) {
                                    entity.setGoodLine(true);
                                } else {
                                    entity.setGoodWord(true);
                                }
                                currentGoodLineEntities.add(entity);
                            }
                        } else {
                            GoodLineEntity entity = new GoodLineEntity(startCompat, goodCompats.get(j - 1));
                            if (goodLineCount > 4) {
                                entity.setGoodLine(true);
                            } else {
                                entity.setGoodWord(true);
                            }
                            currentGoodLineEntities.add(entity);
                            startCompat = goodCompats.get(j);
                            if (j == goodLineCount - 1) {
                                entity = new GoodLineEntity(startCompat, goodCompats.get(j));
                                if (goodLineCount > 4) {
                                    entity.setGoodLine(true);
                                } else {
                                    entity.setGoodWord(true);
                                }
                                currentGoodLineEntities.add(entity);
                            }
                        }
                    }
                }
            }
            // Shrinks each word background by the width of the trailing punctuation on its last
            // item, so for an end item "天。" the "。" stays uncovered.
            for (GoodLineEntity entity : currentGoodLineEntities) {
                if (entity.isGoodWord()) {
                    //词组背景不覆盖结尾的标点
                    int textWidth = getTextWidth(getEndTextBiaodian(entity.getEnd().text), mTextSize);
                    entity.getTextRect().right -= textWidth;
                }
            }
        }

        // Example with a 28 px text, 14 px pinyin, 3 px pinyin spacing and 10 px line spacing:
        // each line adds 55, so three lines give 110 + 14 + 3 + 28 + 7 = 162 px plus padding.
        if (heightMode != View.MeasureSpec.EXACTLY) {
            height = lineHeight + mPinyinHeight + mPinyinTextSpacing + mTextHeight + mTextHeight / 4;
        }
        this.setMeasuredDimension(width + (paddingLeft + paddingRight), height + (paddingTop + paddingBottom));
    }

    /**
     * 获取指定文本结尾处连续的标点符号，倒序遍历；文本全为标点时返回空串
     *
     * @param s 文本
     * @return 结尾处的标点符号
     */
    private String getEndTextBiaodian(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int end = s.length();
        for (int i = end - 1; i >= 0; i--) {
            char temp = s.charAt(i);
            if (!isPunctuation(String.valueOf(temp))) {
                return s.substring(i + 1, end);
            }
        }
        return "";
    }

    public void setPinYinTypeface(Typeface pinYinTypeface) {
        this.pinYinTypeface = pinYinTypeface;
        pinYinPaint.setTypeface(pinYinTypeface);
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
        textPaint.setTypeface(textTypeface);
    }

    /**
     * Read only when text is set, so changing it later does not rebuild the items.
     */
    public void setShowType(int type) {
        this.showType = type;
    }

    public void setAutoTurnPage(boolean autoTurnPage){
        this.autoTurnPage=autoTurnPage;
    }

    /**
     * Does not relayout; pagination and onMeasure use the new size from the next time they run.
     */
    public void setSize(int width, int height) {
        sizeWidth = width;
        sizeHeight = height;
    }

    /**
     * Must come before page-mode text, since measureAllPageData reads it during pagination.
     */
    public void setLrcLineEntity(List<LrcFormatEntity.LineEntity> lrcLineEntity) {
        this.lrcLineEntity = lrcLineEntity;
    }

    /**
     * Text height comes from the bounds of two Chinese characters at mTextSize. When mDrawType is
     * 1 the pinyin height and the pinyin spacing are zeroed, and the spacing stays 0 until set
     * again; otherwise the pinyin height comes from a sample mixing tone-marked vowels with tall
     * and descending letters. The visible line count is then refreshed.
     */
    private void calHeight(){
        textPaint.setTextSize(mTextSize);
        textPaint.getTextBounds("你好", 0, 2, mBounds);
        mTextHeight = mBounds.height();
        if (mDrawType == 1) {
            //纯文本模式不显示拼音
            mPinyinHeight = 0;
            mPinyinTextSpacing=0;
        } else {
            pinYinPaint.setTextSize(mPinyinTextSize);
            pinYinPaint.getTextBounds("āáǎàaHhJjPpYyGg", 0, 14, mBounds);
            mPinyinHeight = mBounds.height();
        }

        calShowLine();
    }

    /**
     * Runs only with a parent. Example with a 600 px parent, blank 100, block 45, half descent 4
     * and line spacing 10: (600 - 100 - 45 - 4) / 55 = 451 / 55 = 8 lines, by integer division.
     */
    private void calShowLine(){
        if(parent!=null) {
            blockHeight = mPinyinHeight + mPinyinTextSpacing + mTextHeight;
            textPaint.setTextSize(mTextSize);
            if(parent.getLayoutParams().height>0){
                mParentHeight = parent.getLayoutParams().height;
            }
            mMaxShowLine = (mParentHeight-blankHeight-blockHeight- (int) (displayCoefficient *textPaint.getFontMetrics().descent))/(blockHeight+mLineSpacing);
            mShowLine = mMaxShowLine;
        }
    }


    /**
     * Lets the caller supply the height when the parent's layout params hold no positive height.
     */
    public void setParentHeight(int height){
        mParentHeight = height;
        calShowLine();
    }

    /**
     * FF33AA => #FF33AA
     *
     * @param color color code from android.graphics.Color
     * @return color hexadecimal code
     */
    private String convertColorHexString(int color) {
        // The alpha byte is masked off: 0x80FF33AA gives "#FF33AA".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * <font color="#FF33AA">text</font>
     *
     * @param text then text
     * @return font HTML format
     */
    private String convertTokenToHtml(String text, String color) {
        return String.format("<font color=\"%s\">%s</font>", color, text);
    }

    /**
     * API 24 and above use the flag overload; null becomes an empty string.
     */
    private Spanned fromHtml(String html) {
        html = (html == null) ? "" : html;
        return (Build.VERSION.SDK_INT >= 24) ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }


    /**
     * Drawing order: word backgrounds first so that they sit under the text, then each item's
     * pinyin and text, then sentence wavy lines on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        //绘制词组背景
        if(currentGoodLineEntities!=null&&currentGoodLineEntities.size()>0){
            for(GoodLineEntity entity:currentGoodLineEntities){
                if(entity.isGoodWord()){
                    // Corner radius of 4 dp for the word backgrounds.
                    int i = XesDensityUtils.dp2px(4);
                    canvas.save();
                    canvas.translate(paddingLeft, paddingTop);
                    canvas.drawRoundRect(entity.getTextRect(),i,
                            i, goodWordPaint);
                    canvas.restore();
                }
            }
        }

        for (int i = 0; i < mPinyinCompat.size(); i++) {
            PinyinCompat compat = mPinyinCompat.get(i);
            //标点不绘制拼音
            pinYinPaint.setColor(compat.pinyinColor);
            pinYinPaint.setTextSize(mPinyinTextSize);
            pinYinPaint.setFakeBoldText(mPinYinIsBold);
            // Punctuation pinyin, which setPinyinText gives to bare punctuation, is not drawn.
            if(!isPunctuation(compat.pinyin)) {
                canvas.drawText(compat.pinyin, compat.pinyinRect.left + paddingLeft, compat.pinyinRect.bottom + paddingTop, pinYinPaint);
            }

            //type为1时把@替换为空格，并在文字下方画线
            if(compat.type==1){
                // The replacement is written back into the item, so each "@" becomes four spaces
                // once, and later layouts measure the replaced text.
                compat.text = compat.text.replace("@","    ");
            }
            textPaint.setColor(compat.textColor);
            textPaint.setTextSize(mTextSize);
            textPaint.setFakeBoldText(mTextIsBold);
            if(compat.type==1){
                // The line sits 8 px below the text bottom and runs 28 px past its right edge.
                canvas.drawLine(compat.textRect.left,compat.textRect.bottom+8,compat.textRect.right+28,compat.textRect.bottom+8, linePaint);
            }
            canvas.drawText(compat.text, compat.textRect.left + paddingLeft, compat.textRect.bottom + paddingTop, textPaint);

        }
        if(currentGoodLineEntities!=null&&currentGoodLineEntities.size()>0){
            for(GoodLineEntity entity:currentGoodLineEntities){
                if(entity.isGoodLine()){
                    PinyinCompat startCompat = entity.getStart();
                    PinyinCompat endCompat = entity.getEnd();
                    // The wave starts 8 px below the first item's text and spans to the right edge
                    // of the last item on that line.
                    drawWavyLine(startCompat.textRect.left + paddingLeft
                            ,startCompat.textRect.bottom+8 + paddingTop
                            ,endCompat.textRect.right - startCompat.textRect.left
                            ,canvas);
                }
            }
        }
    }

    /**
     * Draws only whole tiles: a 100 px width with a 30 px tile draws 3 tiles (90 px), and a width
     * smaller than one tile, or negative, draws nothing.
     */
    private void drawWavyLine(int startX,int startY,int width,Canvas canvas){
        int count = width/mBottomLineBitmap.getWidth();
        for(int i=0;i<count;i++){
            canvas.drawBitmap(mBottomLineBitmap,startX+i*mBottomLineBitmap.getWidth(),startY,bitmapPaint);
        }
    }

    /**
     * Trims the word, then requires exactly one character: " ，" counts, while "，。" and "" do not.
     */
    private boolean isPunctuation(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }

        word = word.trim();
        if (word.length() != 1) {
            return false;
        }

        return StringUtils.isPunctuation(word.charAt(0));
    }

    /**
     * Sets the paint size as a side effect and rounds the desired width up to a whole pixel.
     */
    private int getTextWidth(String text,int textSize){
        textPaint.setTextSize(textSize);
        return (int)Math.ceil(Layout.getDesiredWidth(text, textPaint));
    }
    private int getPinYinWidth(String text,int textSize){
        pinYinPaint.setTextSize(textSize);
        return (int)Math.ceil(Layout.getDesiredWidth(text, pinYinPaint));
    }

    /**
     * Holds one unit of input; a color of 0 means "use the view default" when items are built, and
     * type 1 makes onDraw replace "@" and underline the text.
     */
    public static class Token {
        /**
         * 汉字
         */
        private String text;
        /**
         * 拼音
         */
        private String pinyin;
        /**
         * 字符颜色
         */
        private int textColor = 0;
        /**
         * 拼音颜色
         */
        private int pinyinColor = 0;

        /**
         * Copied to each item; setGoodContent groups items and matches entries by it.
         */
        public int sectionIndex = -1;

        /**
         * token类型
         */
        private int type;


        public Token() {
        }

        public Token(String text, int textColor, String pinyin, int pinyinColor) {
            this.text = text;
            this.textColor = textColor;
            this.pinyin = pinyin;
            this.pinyinColor = pinyinColor;
        }

        public Token(String text, int textColor, String pinyin, int pinyinColor, int type) {
            this.text = text;
            this.textColor = textColor;
            this.pinyin = pinyin;
            this.pinyinColor = pinyinColor;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getPinyinColor() {
            return pinyinColor;
        }


        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setPinyinColor(int pinyinColor) {
            this.pinyinColor = pinyinColor;
        }
    }

    /**
     * compat里包含文本、拼音、矩形区域和颜色
     */
    public static class PinyinCompat {
        /**
         * 文本
         */
        String text;
        /**
         * 汉字类型
         */
        public int type;
        /**
         * 文本颜色
         */
        int textColor;
        /**
         * 拼音
         */
        public String pinyin;
        /**
         * 拼音颜色
         */
        int pinyinColor;
        /**
         * 单个文本矩形
         */
        public Rect textRect;
        /**
         * 拼音矩形
         */
        public Rect pinyinRect;

        /**
         * Spans from the cell's left edge to the wider of pinyin and text, and from the top of the
         * pinyin row to the bottom of the text row.
         */
        public Rect pinyinTextRect;

        /**
         * 行末字符记录所在行号，否则为-1，用于滚动
         */
        int onLineEnd = -1;

        /**
         * Set only in page mode, for the first token of each lyric sentence.
         */
        boolean isSentenceStart = false;

        /**
         * Index into mContentGoodEntities, or -1 for none; the touch listener reads it from a
         * span's start item.
         */
        private int goodContentIndex = -1;

        //所在页索引
        public int pageIndex=-1;

        /**
         * Must be in 0..sectionsCount-1 when setGoodContent runs; -1 means it was never set.
         */
        public int sectionIndex=-1;
    }


    public interface GoodLineClickListener {
        void onGoodClick(ContentGoodEntity currentClickContext);
    }

    /**
     * onPageChange gets the 1-based page now shown; autoNextPage is only a request, and the view
     * does not change page when it calls it.
     */
    public interface PageChangeListener{
        void onPageChange(int toPage);
        void autoNextPage();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PinyinMode {

    }

    /**
     * Draw types passed to setPinyinText and setMode; calHeight hides the pinyin rows for 1.
     */
    public static final int TYPE_PLAIN_TEXT = 1;
    public static final int TYPE_PINYIN_AND_TEXT = 2;
}
