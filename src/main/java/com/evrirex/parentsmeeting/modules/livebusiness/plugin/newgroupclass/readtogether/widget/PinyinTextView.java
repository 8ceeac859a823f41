package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashPinyinTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.ContentGoodEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.GoodLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged pinyin text of reading together: the flash-moment pinyin text (pages, rolling
 * highlight, lead-audio lines) plus the excellent lines the teacher marked. Each excellent line is
 * underlined on the page it falls on; a tap on it reports its entry.
 */
public class PinyinTextView extends FlashPinyinTextView {

    /**
     * A laid-out token of the reading text (character with its pinyin and their boxes); the
     * layout itself is the flash-moment text's.
     */
    public static class PinyinCompat extends FlashPinyinTextView.PinyinCompat {
    }

    /** Told which excellent line was tapped. */
    public interface GoodLineClickListener {
        void onGoodClick(ContentGoodEntity mContentGoodEntity);
    }

    private final Paint goodPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ContentGoodEntity> goodContents;
    private int sectionsCount;
    /** Per good entry, its underlined spans (one per text line it covers). */
    private List<List<GoodLineEntity>> goodLines;
    /** The page (0-based) of each span in goodLines, in the same order. */
    private List<List<Integer>> goodLinePages;
    private GoodLineClickListener goodLineClickListener;

    public PinyinTextView(Context context) {
        super(context);
        init();
    }

    public PinyinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinyinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        goodPaint.setColor(0xFFFF9F0A);
        goodPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setGoodLineClickListener(GoodLineClickListener goodLineClickListener) {
        this.goodLineClickListener = goodLineClickListener;
    }

    /**
     * The excellent lines, each with the index of the section it belongs to; they are matched
     * against the laid-out text when it is next drawn.
     */
    public void setGoodContent(List<ContentGoodEntity> good, int sectionsCount) {
        this.goodContents = good;
        this.sectionsCount = sectionsCount;
        this.goodLines = null;
        invalidate();
    }

    /** Finds each good entry's characters in its section and cuts them into per-line spans. */
    private void matchGoodLines() {
        goodLines = new ArrayList<>();
        goodLinePages = new ArrayList<>();
        List<FlashPinyinTextView.PinyinCompat> all = new ArrayList<>();
        List<Integer> pageOf = new ArrayList<>();
        List<List<FlashPinyinTextView.PinyinCompat>> pages = getPageEntity();
        for (int p = 0; p < pages.size(); p++) {
            all.addAll(pages.get(p));
            for (int i = 0; i < pages.get(p).size(); i++) {
                pageOf.add(p);
            }
        }
        for (ContentGoodEntity good : goodContents) {
            List<GoodLineEntity> lines = new ArrayList<>();
            List<Integer> linePages = new ArrayList<>();
            goodLines.add(lines);
            goodLinePages.add(linePages);
            String target = good.getContentGood() == null ? "" : good.getContentGood().replaceAll("\\s", "");
            if (target.isEmpty() || good.getSectionIndex() < 0 || good.getSectionIndex() >= sectionsCount) {
                continue;
            }
            List<FlashPinyinTextView.PinyinCompat> section = new ArrayList<>();
            List<Integer> sectionPages = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            List<Integer> owner = new ArrayList<>();
            for (int c = 0; c < all.size(); c++) {
                FlashPinyinTextView.PinyinCompat compat = all.get(c);
                if (compat.sectionIndex == good.getSectionIndex() && compat.text != null) {
                    String t = compat.text.replaceAll("\\s", "");
                    for (int i = 0; i < t.length(); i++) {
                        owner.add(section.size());
                    }
                    text.append(t);
                    section.add(compat);
                    sectionPages.add(pageOf.get(c));
                }
            }
            int at = text.indexOf(target);
            if (at < 0) {
                continue;
            }
            int from = owner.get(at);
            int to = owner.get(at + target.length() - 1);
            int lineStart = from;
            for (int i = from; i <= to; i++) {
                FlashPinyinTextView.PinyinCompat compat = section.get(i);
                boolean lineEnds = i == to || section.get(i + 1).textRect == null || compat.textRect == null
                        || section.get(i + 1).textRect.top != compat.textRect.top;
                if (lineEnds) {
                    FlashPinyinTextView.PinyinCompat first = section.get(lineStart);
                    if (first.textRect != null && compat.textRect != null) {
                        GoodLineEntity line = new GoodLineEntity();
                        line.setRect(new Rect(first.textRect.left, first.textRect.top, compat.textRect.right, compat.textRect.bottom));
                        line.setTextRect(new RectF(first.textRect.left, first.textRect.top - 4, compat.textRect.right, compat.textRect.bottom + 10));
                        line.setGoodLine(true);
                        lines.add(line);
                        linePages.add(sectionPages.get(lineStart));
                    }
                    lineStart = i + 1;
                }
            }
        }
    }

    /** Whether span j of good entry i is on the page showing now. */
    private boolean onCurrentPage(int i, int j) {
        return goodLinePages.get(i).get(j) == getCurrentPage() - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the text is laid out anew: match the lines again on the next draw
        goodLines = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (goodContents == null || goodContents.isEmpty() || getPageEntity() == null || getPageEntity().isEmpty()) {
            return;
        }
        if (goodLines == null) {
            matchGoodLines();
        }
        for (int i = 0; i < goodLines.size(); i++) {
            for (int j = 0; j < goodLines.get(i).size(); j++) {
                GoodLineEntity line = goodLines.get(i).get(j);
                if (onCurrentPage(i, j)) {
                    canvas.drawLine(line.getTextRect().left, line.getTextRect().bottom,
                            line.getTextRect().right, line.getTextRect().bottom, goodPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (goodLines != null && goodLineClickListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < goodLines.size(); i++) {
                    for (int j = 0; j < goodLines.get(i).size(); j++) {
                        GoodLineEntity line = goodLines.get(i).get(j);
                        if (onCurrentPage(i, j) && line.getTextRect().contains(event.getX(), event.getY())) {
                            goodLineClickListener.onGoodClick(goodContents.get(i));
                            return true;
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
