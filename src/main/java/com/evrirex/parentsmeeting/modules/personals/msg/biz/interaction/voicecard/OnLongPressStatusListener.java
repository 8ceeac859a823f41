/*
 * Turns a touch stream on a hold-to-talk view into long-press callbacks. A press counts as started
 * only when a MOVE event arrives after the system long-press timeout has passed since DOWN; from
 * then on each move is classified as still pressing or about to cancel by where the finger is
 * inside the view. UP or CANCEL ends the gesture with either a cancel or a finish carrying a
 * result code that tells whether the hold lasted long enough. The flags isPressStated,
 * isVoiceCancel and isFinish carry this state between events and are reset at the end of each
 * gesture.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.voicecard;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.evrirex.contentcommon.comment.view.VoicePlayerBrowserLayout;
import com.evrirex.lib.log.XesLog;

public abstract class OnLongPressStatusListener implements View.OnTouchListener {

    private static final String TAG = "OnLongPressStatusListen";

    public static final int LONG_PRESSED_RESULT_CODE_OK = 0;

    public static final int LONG_PRESSED_RESULT_CODE_TIME_TOO_SHORT = 1;

    /**
     * Minimum hold in milliseconds, counted from the moment the long press was detected, not from
     * ACTION_DOWN.
     */
    private static final long MIN_PRESSED_TIME = 1 * 1000;

    private Context context;

    private View vMySelf;

    /**
     * System long-press timeout in milliseconds, read once at construction.
     */
    private long longPress;

    /**
     * 长按开始时间
     */
    private long touchStart;

    /**
     * True once a move after the long-press timeout has been seen during the current gesture.
     */
    private boolean isPressStated;

    /**
     * True while the last move put the finger outside the keep-pressed area, so release will
     * cancel.
     */
    private boolean isVoiceCancel;

    /**
     * Set by either dispatch method so later moves are ignored until the gesture ends.
     */
    private boolean isFinish;

    private float lastX;

    private float lastY;

    /**
     * Wall-clock time at which the long press was detected; zero means no press is being timed.
     */
    private long lastTime;

    private int[] location;

    public OnLongPressStatusListener(Context context, View vMySelf) {
        this.context = context;
        this.vMySelf = vMySelf;
        longPress = ViewConfiguration.getLongPressTimeout();
        location = new int[2];
    }

    /**
     * Public so a caller can end the gesture early; the UP branch in onTouch runs before the
     * isFinish check, so it still dispatches when the finger lifts.
     */
    public void dispatchTouchFinish(int result) {
        lastTime = 0L;
        isFinish = true;
        lastX = lastY = 0f;
        onTouchFinish(result);
    }

    public void dispatchTouchCancel() {
        XesLog.d(TAG, "dispatchTouchCancel");
        lastTime = 0L;
        isFinish = true;
        lastX = lastY = 0f;
        onTouchCancel();
    }

    public abstract void onTouchCancel();

    public abstract void onTouchPreCancel();

    public abstract void onTouchPressed();

    public abstract void onTouchPressing();

    public abstract void onTouchFinish(int resultCode);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /**
         * 停止语音播放
         */
        context.sendBroadcast(new Intent(VoicePlayerBrowserLayout.STOP_VOICE));
        // Masked so pointer-index bits do not hide UP or CANCEL on multi-touch events.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            XesLog.d(TAG, "isInMySpace: MotionEvent.ACTION_UP");
            // 判断在没在原来的页面上方
            if (isVoiceCancel) {
                dispatchTouchCancel();
            } else {
                long currentTime = System.currentTimeMillis();
                // Example: the press is detected at 600 ms after DOWN, so lastTime is set then;
                // lifting at 1500 ms gives 900 ms, not over 1000, so the result is TIME_TOO_SHORT.
                // Without a detected press the result is always too short.
                if (isPressStated && (currentTime - lastTime) > MIN_PRESSED_TIME) {
                    dispatchTouchFinish(LONG_PRESSED_RESULT_CODE_OK);
                } else {
                    dispatchTouchFinish(LONG_PRESSED_RESULT_CODE_TIME_TOO_SHORT);
                }
            }
            // 取消控件，移走状态等重置
            isVoiceCancel = false;
            // Reset here so the next DOWN starts clean even if no dispatch method ran.
            isPressStated = false;
            isFinish = false;
            return true;
        }

        if (isFinish) {
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // Uses the animation clock to compare with the long-press timeout on later moves.
            touchStart = AnimationUtils.currentAnimationTimeMillis();
            isPressStated = false;
            isVoiceCancel = false;
            isFinish = false;

            lastY = event.getY();
            lastX = event.getX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!isPressStated) {
                // There is no timer; a finger held perfectly still produces no MOVE and so never
                // starts the press.
                isPressStated = (AnimationUtils.currentAnimationTimeMillis() - touchStart >= longPress);

                if (isPressStated) {
                    // onTouchPressed fires once per gesture because the check above only runs
                    // while isPressStated is false.
                    lastTime = System.currentTimeMillis();
                    onTouchPressed();
                }
            }

            if (isPressStated) {
                vMySelf.getLocationInWindow(location);
                int x1 = location[0];
                int y1 = location[1];

                int x2 = (int) event.getX();
                int y2 = (int) event.getY();

                int vw = vMySelf.getMeasuredWidth();
                int vh = vMySelf.getMeasuredHeight();
                // Integer division first: a width of 301 gives 100 * 2 = 200, so the keep-pressed
                // area is the left 200 pixels.
                int vw2_3 = (vw / 3) * 2;
                int vh2_3 = (vh / 3) * 2;
                XesLog.d(TAG, "vw2_3: " + vw2_3 + " , vh2_3: " + vh2_3);
                XesLog.d(TAG, "vw: " + vw + " , vh: " + vh);

                XesLog.d(TAG, "x1: " + x1 + " , y1: " + y1 + " , x2: " + x2 + " , y2: " + y2);
                boolean isInMySpace = (x2 > 0 && x2 <= vw && y2 > 0 && y2 <= vh);
                XesLog.d(TAG, "isInMySpace:" + isInMySpace);
                // 手指仍在控件左上 2/3 区域内时保持按住，否则进入待取消状态
                boolean isCancelState = (x2 > 0 && x2 <= vw2_3 && y2 > 0 && y2 <= vh2_3);
                // Event coordinates are local to the touched view, so x and y must lie in (0, two
                // thirds of width] and (0, two thirds of height]; anywhere else, including outside
                // the view, arms cancel.
                isVoiceCancel = !isCancelState;
                if (isCancelState) {
                    onTouchPressing();
                } else {
                    onTouchPreCancel();
                }
                // Returns false only on moves during an active press; other events are consumed.
                return false;
            }
        }
        return true;
    }

}
