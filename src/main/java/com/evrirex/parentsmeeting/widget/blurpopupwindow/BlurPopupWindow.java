/*
 * A PopupWindow whose background is a blurred capture of an activity's window under a translucent
 * color, with the caller's content aligned to the popup's top or bottom. Builder collects the
 * options. show measures the window, works out the popup's top and height from the location type,
 * captures and blurs that strip through FastBlur, and wraps the content in a RelativeLayout before
 * creating and showing a new popup. A click on the background around the content dismisses it.
 */
package com.evrirex.parentsmeeting.widget.blurpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 带模糊背景的弹窗：把页面截图模糊后再盖一层半透明色作为背景，内容放在底部、顶部或指定的距离处。
 * 点击内容以外的背景关闭弹窗。用 Builder 创建。
 */
public class BlurPopupWindow extends PopupWindow {

    /**
     * 内容在底部，偏移为负时整个弹窗底边上移（露出下面的栏）
     */
    public static final int LOCATION_BOTTOM = 1;
    /**
     * 内容在顶部
     */
    public static final int LOCATION_TOP = 2;
    /**
     * 弹窗从距窗口顶部 offset 处开始，内容在其顶部（如标题栏下面的筛选）
     */
    public static final int LOCATION_BELOW_OFFSET = 3;

    /**
     * Radius in pixels on the 1/8-size image that FastBlur works on.
     */
    private static final float BLUR_RADIUS = 4f;

    private OnPopupDismissListener mOnPopupDismissListener;

    private BlurPopupWindow(View root, int width, int height, boolean focusable) {
        super(root, width, height, focusable);
        // Forwards the platform dismiss callback to whatever listener is set when the dismiss
        // happens, so the listener can be set or replaced after construction.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnPopupDismissListener != null) {
                    mOnPopupDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        this.mOnPopupDismissListener = listener;
    }

    /**
     * A null interceptor clears the platform interceptor; otherwise the boolean it returns decides
     * whether the popup consumes the event.
     */
    public void setOnPopupTouchInterceptor(final OnPopupTouchInterceptor interceptor) {
        if (interceptor == null) {
            setTouchInterceptor(null);
            return;
        }
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return interceptor.onTouchInterceptor(v, event);
            }
        });
    }

    public interface OnPopupDismissListener {
        void onDismiss();
    }

    public interface OnPopupTouchInterceptor {
        /**
         * @param anchor 弹窗根布局
         * @param event  相对弹窗的坐标，弹窗外的触摸 y 可能为负
         * @return true 表示已处理
         */
        boolean onTouchInterceptor(View anchor, MotionEvent event);
    }

    public static class Builder {
        private final Context mPopupContext;
        private final Activity mActivity;
        /**
         * Defaults: content at the bottom, a black overlay with 0x66 alpha, and a focusable popup.
         */
        private int mLocationType = LOCATION_BOTTOM;
        private int mOffset;
        private int mAlphaColor = 0x66000000;
        private boolean mFocus = true;
        private View mContentView;
        private RelativeLayout.LayoutParams mLayoutParams;
        /**
         * The last popup created by show. The listener setters and dismiss act on it, and each
         * show replaces it.
         */
        private BlurPopupWindow mPopupWindow;
        private OnPopupDismissListener mDismissListener;
        private OnPopupTouchInterceptor mTouchInterceptor;

        public Builder(Activity activity) {
            // The same activity hosts the popup and is the one captured for the blur.
            this(activity, activity);
        }

        /**
         * @param popupContext 弹窗所在的页面（如外层的首页）
         * @param activity     被模糊的页面
         */
        public Builder(Context popupContext, Activity activity) {
            this.mPopupContext = popupContext;
            this.mActivity = activity;
        }

        public Builder setShowAtLocationType(int type) {
            return setShowAtLocationType(type, 0);
        }

        /**
         * @param type   LOCATION_BOTTOM / LOCATION_TOP / LOCATION_BELOW_OFFSET
         * @param offset 像素，见各类型说明
         */
        public Builder setShowAtLocationType(int type, int offset) {
            this.mLocationType = type;
            this.mOffset = offset;
            return this;
        }

        /**
         * @param color 盖在模糊背景上的颜色（带透明度）
         */
        public Builder setAlphaColor(int color) {
            this.mAlphaColor = color;
            return this;
        }

        /**
         * @param focus false 时弹窗不抢焦点，弹窗外的区域可以操作
         */
        public Builder setFocus(boolean focus) {
            this.mFocus = focus;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        /**
         * @param layoutParams 内容在背景里的布局参数，默认宽度撑满、高度随内容
         */
        public Builder setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
            this.mLayoutParams = layoutParams;
            return this;
        }

        public Builder setOnPopupDismissListener(OnPopupDismissListener listener) {
            this.mDismissListener = listener;
            // Applies the listener to a popup that is already shown as well as to the next one.
            if (mPopupWindow != null) {
                mPopupWindow.setOnPopupDismissListener(listener);
            }
            return this;
        }

        public Builder setOnPopupTouchInterceptor(OnPopupTouchInterceptor interceptor) {
            this.mTouchInterceptor = interceptor;
            if (mPopupWindow != null) {
                mPopupWindow.setOnPopupTouchInterceptor(interceptor);
            }
            return this;
        }

        /**
         * 关闭弹窗，未显示时不处理
         */
        public void dismiss() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        /**
         * 以 anchor 所在窗口显示弹窗
         */
        public BlurPopupWindow show(View anchor) {
            // Uses the decor view's height, or the screen height when the decor has not been laid
            // out yet.
            View decorView = mActivity.getWindow().getDecorView();
            int windowHeight = decorView.getHeight() > 0 ? decorView.getHeight()
                    : mActivity.getResources().getDisplayMetrics().heightPixels;
            int top = 0;
            int height = windowHeight;
            // e.g. with a 2000 px window, LOCATION_BELOW_OFFSET with offset 300 gives top 300 and
            // height 1700, and a negative offset counts as 0. LOCATION_BOTTOM with offset -150
            // gives top 0 and height 1850, leaving the lowest 150 px uncovered. LOCATION_TOP
            // ignores the offset.
            if (mLocationType == LOCATION_BELOW_OFFSET) {
                top = Math.max(0, mOffset);
                height = windowHeight - top;
            } else if (mLocationType == LOCATION_BOTTOM && mOffset < 0) {
                height = windowHeight + mOffset;
            }

            final RelativeLayout root = new RelativeLayout(mPopupContext);
            root.setBackground(createBackground(decorView, top, height));
            // A view can have only one parent, so the content is detached from any earlier parent,
            // such as a previous show's root, before it is added here.
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            RelativeLayout.LayoutParams params = mLayoutParams != null ? mLayoutParams
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only LOCATION_BOTTOM pins the content to the bottom. Both other types pin it to the
            // popup's top, which for LOCATION_BELOW_OFFSET already starts at the offset.
            params.addRule(mLocationType == LOCATION_BOTTOM ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
            root.addView(mContentView, params);
            // 内容吃掉自己的点击，背景的点击关闭弹窗
            mContentView.setClickable(true);

            // The popup fills the window's width and uses the height computed above, so the
            // capture and the popup cover the same strip.
            mPopupWindow = new BlurPopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height, mFocus);
            // Outside touches dismiss only a focusable popup; with focus off, the area outside
            // stays usable.
            mPopupWindow.setOutsideTouchable(mFocus);
            mPopupWindow.setOnPopupDismissListener(mDismissListener);
            mPopupWindow.setOnPopupTouchInterceptor(mTouchInterceptor);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            // Placed at the top-left of the anchor's window and moved down by top.
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, top);
            return mPopupWindow;
        }

        /**
         * 页面对应区域的截图模糊后再盖上半透明色；截图失败时只有半透明色
         */
        private Drawable createBackground(View decorView, int top, int height) {
            Drawable color = new ColorDrawable(mAlphaColor);
            int width = decorView.getWidth();
            // Before the decor is laid out, or when no height is left, there is nothing to
            // capture, so only the color is used.
            if (width <= 0 || height <= 0 || decorView.getHeight() <= 0) {
                return color;
            }
            try {
                Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shot);
                // Shifting up by top makes the bitmap hold only the strip of the window that the
                // popup covers.
                canvas.translate(0, -top);
                decorView.draw(canvas);
                Bitmap blurred = FastBlur.fastBlur(shot, BLUR_RADIUS);
                // The capture is no longer needed once FastBlur returns its own smaller copy.
                shot.recycle();
                BitmapDrawable blurDrawable = new BitmapDrawable(decorView.getResources(), blurred);
                // The blurred bitmap is 1/8 the size of the capture; giving it the full strip's
                // bounds scales it back up.
                blurDrawable.setBounds(new Rect(0, 0, width, height));
                return new LayerDrawable(new Drawable[]{blurDrawable, color});
            } catch (OutOfMemoryError | RuntimeException e) {
                return color;
            }
        }
    }
}
