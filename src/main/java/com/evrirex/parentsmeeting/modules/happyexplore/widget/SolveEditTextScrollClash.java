/*
 * Decides whether an EditText's text can still scroll vertically, from its scroll offset, text
 * layout height and visible text height.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.widget.EditText;

public class SolveEditTextScrollClash {
    private EditText editText;
    public SolveEditTextScrollClash(EditText editText) {
        this.editText = editText;
    }

    /**
     * Needs a laid-out EditText, because it reads the text Layout's height.
     */
    public static boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal heights mean there is nothing to scroll.
        if(scrollDifference == 0) {
            return false;
        }

        // With content 500 px tall and a visible height of 300 px, the difference is 200. Any
        // scrollY above 0, or one below 199, returns true.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
