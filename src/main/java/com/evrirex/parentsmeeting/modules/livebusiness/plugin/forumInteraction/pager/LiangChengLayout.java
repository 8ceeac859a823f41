package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat page's "link into a line": each word students send in turn (its sequence word) joins the
 * line; a word sent hidden (isShow 0) holds its place without showing; the final word completes the
 * line, which stays a moment and then asks the pager for the next round.
 */
public class LiangChengLayout extends LinearLayout {

    /** How long a completed line stays before the next round. */
    private static final long FINISH_HOLD_MS = 1500;

    private ChatInteractionPager mPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            removeAllViews();
            if (mPager != null) {
                mPager.notifyNext();
            }
        }
    };

    public LiangChengLayout(Context context) {
        super(context);
        init();
    }

    public LiangChengLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setPager(ChatInteractionPager pager) {
        mPager = pager;
    }

    /**
     * @param sn       the word that joins the line
     * @param isShow   1 shows it, 0 keeps its place hidden
     * @param isFinall 1 when this word completes the line
     */
    public void handleNewData(String sn, int isShow, int isFinall) {
        TextView word = new TextView(getContext());
        word.setText(sn);
        word.setTextColor(Color.WHITE);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        word.setPadding(8, 4, 8, 4);
        word.setVisibility(isShow == 1 ? View.VISIBLE : View.INVISIBLE);
        addView(word);
        if (isFinall == 1) {
            mHandler.removeCallbacks(mNext);
            mHandler.postDelayed(mNext, FINISH_HOLD_MS);
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mNext);
        mPager = null;
    }
}
