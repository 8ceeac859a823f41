/*
 * Root view of the floating window, moved by changing its WindowManager layout params rather than
 * its own position. init inflates the bean's layout and hides it. The first onLayout places the
 * window, passes the view to the layout callback and fades it in. Touches are read from both
 * intercept and touch events so dragging works over child views, and on release the window snaps
 * sideways to the nearer edge. FloatingWindowManager calls setRemove(true) when it drops the view,
 * which stops the snap animation from updating it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.bean.FloatingWindowBean;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.tool.SoundWavesTool;

public class FloatWindowLayout extends FrameLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public FloatWindowLayout(Context context) {
        super(context);
    }

    public FloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen coordinates of the previous touch event; each move shifts the window by the
     * change from these.
     */
    private float lastX, lastY;

    /**
     * 右边界
     */
    private int rightBorder = 0;

    private FloatingWindowBean bean;

    /**
     * windowManager是否被remove
     */
    private boolean isRemove = false;


    private View floatingView;

    /**
     * 是否已经创建
     */
    private boolean isCreate = false;

    public void init(WindowManager windowManager, WindowManager.LayoutParams layoutParams, FloatingWindowBean bean) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.bean = bean;
        // With attachToRoot true, inflate returns this layout itself, so floatingView is this
        // container rather than the inflated child.
        floatingView = LayoutInflater.from(getContext()).inflate(bean.layoutId, this, true);
        // Hidden until the fade-in starts, so the window is not seen at the top-left before
        // handleGravityAndOffset moves it.
        floatingView.setVisibility(View.INVISIBLE);
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void setCallBack() {
        if (bean.callBack != null) {
            bean.callBack.layout(floatingView);
        }
    }

    /**
     * Runs once, from the first layout, because getWidth and getHeight are known only then. For
     * the bottom-right gravity, x and y become display size minus view size; a 1080x1920 display
     * and a 200x300 view give x=880, y=1620. offsetY is then added for every gravity, so a
     * negative value lifts the window. Any other gravity keeps the x and y already in the params.
     */
    private void handleGravityAndOffset() {
        /**
         * 底部右下角，针对直播间使用范例
         */
        if (bean.gravity == 8388693) {
            layoutParams.x = SoundWavesTool.getDisplaySize(this).x - getWidth();
            layoutParams.y = SoundWavesTool.getDisplaySize(this).y - getHeight();
        }
        layoutParams.y = layoutParams.y + bean.offsetY;
        windowManager.updateViewLayout(this, layoutParams);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // isCreate limits placement, the layout callback and the fade-in to the first layout;
        // later passes, including those caused by updateViewLayout while dragging, skip them.
        if (!isCreate) {
            handleGravityAndOffset();
            setCallBack();
            startShowAnim();
            isCreate = true;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees events headed for children, and onTouchEvent sees those no child takes,
        // so between them a drag works anywhere on the window. A down event can reach both, which
        // only records the same start point twice.
        handleAction(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleAction(event);
        return super.onTouchEvent(event);
    }

    public void handleAction(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The right limit for x, measured at each press from the display width and the
                // current view width.
                rightBorder = SoundWavesTool.getDisplaySize(this).x - getWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: window at x=100, finger moves from rawX 500 to 530, so dx is 30 and x
                // becomes 130; the int cast drops any fraction of a pixel.
                final float dx = event.getRawX() - lastX;
                final float dy = event.getRawY() - lastY;
                final float tx = layoutParams.x + dx;
                final float ty = layoutParams.y + dy;
                layoutParams.x = (int) tx;
                layoutParams.y = (int) ty;
                windowManager.updateViewLayout(this, layoutParams);
                // Resetting the reference each time makes the next dx the change since the last
                // event, not since the press.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to an edge as a release does, so the window never
                // rests between edges.
                startAnim();
                break;
            default:
                break;
        }
    }


    /**
     * 执行动画
     */
    private void startAnim() {
        // Snaps x to 0 when the window is nearer the left than rightBorder, else to rightBorder,
        // since endX = x + total = rightBorder. Example with rightBorder 880: x=300 gives total
        // 580, 300 < 580, so it goes to 0; x=500 gives total 380, so it goes to 880. A window
        // dragged past the left edge has a negative x and goes to 0. y is left where the drag put
        // it.
        int startX = layoutParams.x;
        int endX;
        int total = rightBorder - layoutParams.x;
        if (startX < total) {
            endX = 0;
        } else {
            endX = layoutParams.x + total;
        }
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, endX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.x = (Integer) animation.getAnimatedValue();
                // Skipped once the manager has removed the view, since updating a view it no
                // longer holds fails.
                if (!isRemove) {
                    windowManager.updateViewLayout(FloatWindowLayout.this, layoutParams);
                }
            }
        });
        animator.start();
    }

    /**
     * show动画
     */
    private void startShowAnim() {
        // Fades in over 1000 ms; the "Alpha" property name resolves to setAlpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "Alpha", 0.0f, 1.0f).setDuration(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible only when the fade begins, after placement, and the show callback
                // fires at that moment.
                floatingView.setVisibility(View.VISIBLE);
                if (bean.floatingCallBack != null) {
                    bean.floatingCallBack.show();
                }
            }
        });
        objectAnimator.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Fires whenever the view leaves the window, whether through remove() or any other detach.
        if (bean.floatingCallBack != null) {
            bean.floatingCallBack.dismiss();
        }
    }
}
