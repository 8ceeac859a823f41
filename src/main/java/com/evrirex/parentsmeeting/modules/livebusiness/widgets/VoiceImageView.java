/*
 * Draws a voice level meter by showing only the lower part of a bitmap: setVoice raises the level
 * from a 0–255 volume, and onDraw lowers it one step at a time and keeps redrawing until it
 * reaches zero. The level counts steps of height / 6.5 pixels, and src.top marks where the visible
 * strip starts, with src used as both source and destination.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveLoggerFactory;

public class VoiceImageView extends AppCompatImageView {
    private static final float MAX_VOICE_HEIGHT = 255f;
    // item总个数
    private static final float ITEM_COUNT = 6.5f;
    private Bitmap bg_live_voicewave_bg1;
    private Rect src;
    private int height;
    // 每次绘制的item个数
    private int currentItemCount;
    // 每个item的高度
    private int itemHeight;
    // 上次自动刷新的时间
    private long lastAutoInvalidateTime;
    private int invalidateDuration = 120;
    private int uid;

    private String TAG = "VoiceImageView";
    private Logger logger = LiveLoggerFactory.getLogger("VoiceImageView");

    public VoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceImageView);
        int activeBg = a.getResourceId(R.styleable.VoiceImageView_active_bg, 0);
        a.recycle();
        if (activeBg != 0) {
            bg_live_voicewave_bg1 = DrawableHelper.bitmapFromResource(getResources(), activeBg);
        } else {
            bg_live_voicewave_bg1 = DrawableHelper.bitmapFromResource(getResources(), R.drawable.bg_group3v3_voicewave_bg2);
        }
        height = bg_live_voicewave_bg1.getHeight();
        // top equals bottom at the bitmap height, so the strip is empty and nothing is drawn until
        // setVoice runs.
        src = new Rect();
        src.left = 0;
        src.top = bg_live_voicewave_bg1.getHeight();
        src.right = bg_live_voicewave_bg1.getWidth();
        src.bottom = bg_live_voicewave_bg1.getHeight();
        // Truncated: a 130-pixel bitmap gives steps of 20 pixels.
        itemHeight = (int) (height / ITEM_COUNT);
        logger.d(TAG + ":uid=" + uid + ",itemHeight=" + itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Centres the bitmap horizontally; vertically it stays at its own coordinates because src
        // is also the destination.
        canvas.translate(((float) getWidth() - bg_live_voicewave_bg1.getWidth()) / 2, 0);
        canvas.drawBitmap(bg_live_voicewave_bg1, src, src, null);
        canvas.restore();
        if (currentItemCount > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastAutoInvalidateTime > invalidateDuration) {
                // After a setVoice call that raises the level, the first drop waits 400 ms; later
                // drops come every 120 ms.
                invalidateDuration = 120;
                lastAutoInvalidateTime = currentTimeMillis;
                // The cast applies after the subtraction: with steps of 20, going from 4 to 3
                // gives (int) 3.5 * 20 = 60, and reaching 0 gives 120, leaving a 10-pixel strip of
                // a 130-pixel bitmap until the next setVoice or reset.
                src.top = (int) (ITEM_COUNT - (--currentItemCount)) * itemHeight;
            }
            postInvalidate();
        }
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * 重置动画
     */
    public void reset() {
        // currentItemCount is not cleared, so a decay still in progress sets src.top again at its
        // next step.
        src.top = bg_live_voicewave_bg1.getHeight();
        postInvalidate();
    }

    /**
     * 设置声音动画绘制,volume 声音不应该大于 255 ,最小0
     *
     * @param volume 音量
     */
    public void setVoice(int volume) {
        invalidateDuration = 400;
        // This local itemHeight is the volume in pixels: volume 128 on a 130-pixel bitmap gives
        // 65, so c = 65 / 20 = 3 and i = 3.5.
        int itemHeight = (int) (((float) height) * volume / MAX_VOICE_HEIGHT);
        int measuredHeight = this.bg_live_voicewave_bg1.getHeight() - itemHeight;
        int c = measuredHeight / this.itemHeight;
        float i = ITEM_COUNT - c;
        // The level only rises here (3.5 > 0 sets it to 3 and restarts the step timer); a lower
        // volume keeps the current level and lets onDraw bring it down.
        if (i > currentItemCount) {
            currentItemCount = (int) i;
            lastAutoInvalidateTime = System.currentTimeMillis();
        }
        // With level 3 and steps of 20 this gives 3 * 20 + 2 = 62.
        src.top = (int) (ITEM_COUNT - currentItemCount) * this.itemHeight + 2;
        logger.d("setVoice:uid=" + uid + ",volume=" + volume + ",top=" + src.top + ",height=" + height + ",c=" + c);
        postInvalidate();
    }
}
