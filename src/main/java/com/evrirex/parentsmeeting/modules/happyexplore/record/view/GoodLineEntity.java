/*
 * Holds a span of text marked by a start and an end HappyPinyinTextView.PinyinCompat, two flags,
 * and two bounding rectangles. The two-argument constructor derives both rectangles from the
 * endpoints' text and pinyin rectangles. The setters replace fields without recomputing anything,
 * so after setStart or setEnd the rectangles still describe the old span.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.view;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.android.arouter.utils.TextUtils;

public class GoodLineEntity {
    private HappyPinyinTextView.PinyinCompat start;
    private HappyPinyinTextView.PinyinCompat end;
    private boolean isGoodLine = false;
    private boolean isGoodWord = false;
    Rect rect;

    /**
     * Leaves rect and textRect null until setRect and setTextRect are called.
     */
    public GoodLineEntity() {

    }

    /**
     * Both endpoints and their textRect fields are dereferenced, as is start.pinyinRect when start
     * has pinyin, so none of these may be null here.
     */
    public GoodLineEntity(HappyPinyinTextView.PinyinCompat start, HappyPinyinTextView.PinyinCompat end) {
        this.start = start;
        this.end = end;
        rect = new Rect();
        // rect begins at the pinyin area above the first character when it has pinyin, and
        // otherwise at its text. For example, pinyinRect.top 10 and textRect.top 40 give rect.top
        // 10, or 40 without pinyin.
        if (!TextUtils.isEmpty(start.pinyin)) {
            rect.left = start.pinyinRect.left;
            rect.top = start.pinyinRect.top;
        } else {
            rect.left = start.textRect.left;
            rect.top = start.textRect.top;
        }
        rect.right = end.textRect.right;
        rect.bottom = end.textRect.bottom;
        // textRect covers only the text rows, padded by 4 above and 10 below. For example,
        // start.textRect.top 40 and end.textRect.bottom 80 give top 36 and bottom 90.
        textRect = new RectF();
        textRect.left = start.textRect.left;
        textRect.top = start.textRect.top - 4;
        textRect.right = end.textRect.right;
        textRect.bottom = end.textRect.bottom + 10;
    }

    public HappyPinyinTextView.PinyinCompat getStart() {
        return start;
    }

    public void setStart(HappyPinyinTextView.PinyinCompat start) {
        this.start = start;
    }

    public HappyPinyinTextView.PinyinCompat getEnd() {
        return end;
    }

    public void setEnd(HappyPinyinTextView.PinyinCompat end) {
        this.end = end;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public boolean isGoodLine() {
        return isGoodLine;
    }

    public boolean isGoodWord() {
        return isGoodWord;
    }

    public void setGoodWord(boolean goodWord) {
        isGoodWord = goodWord;
    }

    public void setGoodLine(boolean goodLine) {
        isGoodLine = goodLine;
    }

    public RectF getTextRect() {
        return textRect;
    }

    public void setTextRect(RectF textRect) {
        this.textRect = textRect;
    }

    RectF textRect;
}
