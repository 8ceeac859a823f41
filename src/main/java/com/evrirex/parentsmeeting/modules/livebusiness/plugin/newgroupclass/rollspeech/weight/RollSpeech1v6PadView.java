package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The called-on student's card on a pad; the monitor window anchors its controls above it.
 */
public class RollSpeech1v6PadView extends RollSpeech3v3ThreeView {

    public RollSpeech1v6PadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollSpeech1v6PadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
