/*
 * A ProgressBarView with quality styling applied at construction: its own option selector,
 * vote-number color and size, a text shadow, its own bar background and gold text color. It also
 * turns on isQuality, so startAppearAnima cancels any running gold animation before starting
 * another.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.modules.livebasics.R;

public class QualityProgressBarView extends ProgressBarView {

    public QualityProgressBarView(Context context) {
        this(context, null);
    }

    public QualityProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualityProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The parent constructor has already run initView, so the views these setters style exist
        // by this point.
        super(context, attrs, defStyleAttr);
        setOptionViewBackground(R.drawable.live_business_vote_quality_option_selector);
        setVoteNumViewBackground(getResources().getColor(R.color.COLOR_FF930D));
        setProgressBarBackground(R.drawable.shape_live_business_quality_progress_bg_selected);
        setVoteNumViewSize(16);
        setVoteNumViewShadow();
        setQuality();
        setGoldTextColor(getResources().getColor(R.color.COLOR_FF930D));
    }
}
