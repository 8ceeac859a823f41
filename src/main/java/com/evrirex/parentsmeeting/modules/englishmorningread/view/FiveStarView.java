/*
 * Horizontal row of identical star images whose count is set from an XML attribute, directly, or
 * from a 0–100 style score. Both setters funnel into resetStarView, which discards all children
 * and rebuilds the row from the shared drawable and the spacing read in initView.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;

public class FiveStarView extends LinearLayout {


    private int mStarNum;
    private Context mContext;
    private Drawable drawable;
    private int marginBetweenTwoStar;

    public FiveStarView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the XML attributes; the one-argument constructor leaves the
     * drawable unset, so stars appear only once a drawable exists.
     */
    public FiveStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {

        mContext = context;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FiveStarView);
        marginBetweenTwoStar = attributes.getDimensionPixelOffset(R.styleable.FiveStarView_margin_between_two_star, 0);
        drawable = attributes.getDrawable(R.styleable.FiveStarView_drawable);
        mStarNum = attributes.getInt(R.styleable.FiveStarView_star_num, 0);
        attributes.recycle();
        // A star count of 0 from XML builds nothing until a count is set in code.
        if (mStarNum > 0) {
            resetStarView();
        }
    }


    public void setStarNum(int starNum) {
        // Rebuilding is skipped when the count is unchanged, so repeated calls with the same value
        // keep the current views.
        if (this.mStarNum != starNum) {
            this.mStarNum = starNum;
            resetStarView();
        }
    }

    public void setScore(int score) {

        int starNum;
        // Score buckets of 20: below 21 gives 1 star, 21–40 gives 2, 41–60 gives 3, 61–80 gives 4,
        // and 81 or above gives 5; e.g. 55 gives 3, and negative scores still give 1.
        if (score < 21) {
            starNum = 1;
        } else if (score < 41) {
            starNum = 2;
        } else if (score < 61) {
            starNum = 3;
        } else if (score < 81) {
            starNum = 4;
        } else {
            starNum = 5;
        }


        setStarNum(starNum);

    }

    private void resetStarView() {
        // Without a drawable the existing children are kept rather than cleared.
        if (null == drawable) {
            return;
        }
        removeAllViews();
        if (mStarNum > 0) {
            for (int i = 0; i < mStarNum; i++) {
                ImageView imageView = new ImageView(mContext);
                // Every star shows the same drawable instance.
                imageView.setImageDrawable(drawable);
                // Only stars before the last get a right margin, so spacing appears between stars
                // but not after the final one; the last star takes the default layout params from
                // addView.
                if (i != mStarNum - 1) {
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = marginBetweenTwoStar;
                    imageView.setLayoutParams(lp);
                }
                addView(imageView);
            }
        }
    }


}
