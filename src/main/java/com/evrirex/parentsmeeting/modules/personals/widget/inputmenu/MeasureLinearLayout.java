/*
 * A LinearLayout that passes each incoming height measure spec, together with its context, to its
 * own KeyBoardObservable before measuring normally. Callers reach that observable through
 * getKeyBoardObservable.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MeasureLinearLayout extends LinearLayout {

    private KeyBoardObservable keyBoardObservable = new KeyBoardObservable();

    public MeasureLinearLayout(Context context) {
        this(context, null);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs before super.onMeasure, so the observable sees each height spec before the
        // children are measured against it.
        if(null != keyBoardObservable) {
            keyBoardObservable.beforeMeasure(getContext(), heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public KeyBoardObservable getKeyBoardObservable() {
        return keyBoardObservable;
    }
}
