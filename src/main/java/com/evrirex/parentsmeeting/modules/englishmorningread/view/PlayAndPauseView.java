/*
 * Image view whose background shows either a play or a stop icon, chosen by an integer status that
 * starts from an XML attribute and can be changed with setCurStatus. The same status drives
 * isPlaying, where showing the stop icon counts as playing.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;

public class PlayAndPauseView extends ImageView {

    /**
     * Status values: PLAY shows the play icon, STOP the stop icon.
     */
    public static final int PLAY = 0;
    public static final int STOP = 1;
    Context mContext;
    /**
     * Current status; despite its name it is updated by setCurStatus, not only the XML default.
     */
    private int mDefaultStatus;

    public PlayAndPauseView(Context context) {
        this(context, null);
    }

    public PlayAndPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayAndPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.playAndPauseView);

        mDefaultStatus = typedArray.getInteger(R.styleable.playAndPauseView_default_play_status, 0);

        invalidBtStatus();

        typedArray.recycle();
    }

    private void invalidBtStatus() {
        // A value other than PLAY or STOP is still stored but leaves the previous background
        // unchanged.
        switch (mDefaultStatus) {
            case PLAY:
                setBackgroundResource(R.drawable.bg_en_read_play_ic);
                break;
            case STOP:
                setBackgroundResource(R.drawable.bg_en_read_stop_ic);
                break;
            default:
                break;
        }
    }

    public boolean isPlaying() {
        // The stop icon is shown while audio is playing, so STOP status means playing.
        return this.mDefaultStatus == STOP;
    }

    public void setCurStatus(int status) {
        mDefaultStatus = status;
        invalidBtStatus();
    }

}
