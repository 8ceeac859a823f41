/*
 * Seek bar that can be locked with setCanSeek(false). While locked, every touch shows the
 * FinishCourseMgr toast and is consumed without moving the thumb; while unlocked, touches get
 * normal seek bar handling.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants.FinishCourseMgr;

public class NoTouchSeekBar extends AppCompatSeekBar {
    /**
     * Starts unlocked, so a fresh bar seeks normally.
     */
    private boolean isCanSeek = true;
    public NoTouchSeekBar(Context context) {
        super(context);
    }

    public NoTouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //禁止拖动时提示并消费触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isCanSeek) {
            FinishCourseMgr.showToast();
            // Returning true consumes each event, so the toast call runs for down, move and up
            // alike.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setCanSeek(boolean canSeek) {
        this.isCanSeek = canSeek;
    }

}
