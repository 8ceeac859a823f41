/*
 * A TextView that carries a playing flag, which callers set with setIsPlaying and read back with
 * isPlaying; the view itself never changes the flag and draws no differently because of it.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TvMyVideoView extends TextView {

    private Context mContext;
    private boolean playing;

    public TvMyVideoView(Context context) {
        // Passes a null attribute set so every construction path ends in the three-argument
        // constructor.
        this(context, null);
    }

    public TvMyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvMyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setIsPlaying(boolean playing) {
        this.playing = playing;
    }

}
