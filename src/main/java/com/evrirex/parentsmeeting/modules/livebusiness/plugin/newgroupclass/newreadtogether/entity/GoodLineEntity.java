/*
 * Builds the screen bounds of a praised span of text from its first and last
 * PinyinTextView.PinyinCompat cells. The two-argument constructor derives two boxes. rect starts
 * at the pinyin box when the first cell has pinyin, while textRect covers only the characters plus
 * padding. The no-argument constructor leaves both boxes null, so callers must set them. Two
 * flags, both false by default, mark the span as a praised line or a praised word.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.android.arouter.utils.TextUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.PinyinTextView;

public class GoodLineEntity {
     private PinyinTextView.PinyinCompat start;
    private PinyinTextView.PinyinCompat end;
    Rect rect;
    private boolean isGoodLine = false;
    private boolean isGoodWord = false;
    RectF textRect;

    public GoodLineEntity(PinyinTextView.PinyinCompat start, PinyinTextView.PinyinCompat end) {
        this.start = start;
        this.end = end;
        rect = new Rect();
        // With non-empty pinyin, the top-left corner comes from the pinyin box; otherwise it comes
        // from the character box. Example: pinyinRect.top 20 and textRect.top 50 give rect.top 20
        // with pinyin and 50 without.
        if (!TextUtils.isEmpty(start.pinyin)) {
            rect.left = start.pinyinRect.left;
            rect.top = start.pinyinRect.top;
        } else {
            rect.left = start.textRect.left;
            rect.top = start.textRect.top;
        }
        // Right and bottom always come from the end cell's character box, never from its pinyin
        // box.
        rect.right = end.textRect.right;
        rect.bottom = end.textRect.bottom;

        textRect = new RectF();
        textRect.left = start.textRect.left;
        //上边扩4像素，下边扩10像素

        textRect.top = start.textRect.top - 4;
        textRect.right = end.textRect.right;
        // Example: a start top of 50 and an end bottom of 80 give textRect.top 46 and
        // textRect.bottom 90.
        textRect.bottom = end.textRect.bottom + 10;
    }

    public GoodLineEntity(){

    }

    public PinyinTextView.PinyinCompat getStart() {
        return start;
    }

    public void setStart(PinyinTextView.PinyinCompat start) {
        this.start = start;
    }

    public PinyinTextView.PinyinCompat getEnd() {
        return end;
    }

    public void setEnd(PinyinTextView.PinyinCompat end) {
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
}
