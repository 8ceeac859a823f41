package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie view whose image can be tapped: setImgClickListenerV2 makes taps on the image report
 * to a listener until cancleImgClickListener. Lottie does not expose where an image layer sits in
 * the frame, so the tap area is the view's area, inset on each side by the padding scales (a
 * fraction of the view's width or height).
 */
public class XesLottieAnimView extends LottieAnimationView {

    public interface ImgClickListener {
        void onImgClick();
    }

    private String mClickImageId;
    private ImgClickListener mImgClickListener;
    private float mPaddingLeftScale;
    private float mPaddingTopScale;
    private float mPaddingRightScale;
    private float mPaddingBottomScale;
    private boolean mDownInImg;

    public XesLottieAnimView(Context context) {
        super(context);
    }

    public XesLottieAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XesLottieAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickImgPaddingScale(float left, float top, float right, float bottom) {
        mPaddingLeftScale = left;
        mPaddingTopScale = top;
        mPaddingRightScale = right;
        mPaddingBottomScale = bottom;
    }

    /**
     * @param imageId the image asset id in the animation, e.g. "image_4"
     */
    public void setImgClickListenerV2(String imageId, ImgClickListener listener) {
        mClickImageId = imageId;
        mImgClickListener = listener;
    }

    public void cancleImgClickListener() {
        mClickImageId = null;
        mImgClickListener = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImgClickListener == null || mClickImageId == null) {
            return super.onTouchEvent(event);
        }
        boolean inside = inClickArea(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownInImg = inside;
            return inside || super.onTouchEvent(event);
        }
        if (!mDownInImg) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && inside) {
            ImgClickListener listener = mImgClickListener;
            listener.onImgClick();
            return true;
        }
        return true;
    }

    private boolean inClickArea(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        return x >= width * mPaddingLeftScale && x <= width * (1 - mPaddingRightScale)
                && y >= height * mPaddingTopScale && y <= height * (1 - mPaddingBottomScale);
    }
}
