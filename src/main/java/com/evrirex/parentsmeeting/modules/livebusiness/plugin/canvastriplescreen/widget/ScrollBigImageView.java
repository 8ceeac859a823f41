/*
 * Shows a tall image scaled to fill the view's width, with gestures off, and places it vertically
 * by a fraction from 0 (top) to 1 (bottom). cScrollTo works out the scale and centre point. When
 * the ratio set through resetSizeInternal implies content taller than the image, it pins the
 * image's bottom edge in view and moves the whole view with setTranslationY. A scroll requested
 * before the image size is known is stored and replayed in onReady. Load and tile errors report
 * false through onLoadResult, and log maps go to LongCourseWareLog when a logger is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.log.LongCourseWareLog;

import java.util.HashMap;

public class ScrollBigImageView extends SubsamplingScaleImageView2 {

    //长图真实比例
    private float mAspect = 0;

    //中心点坐标
    private float mCenterX;
    private float mCenterY;
    //图片尺寸未知时暂存的滚动位置
    private boolean mHasPendingState;
    private float mPendingState;
    //日志类
    private ILiveLogger mLogger;

    public ScrollBigImageView(Context context) {
        super(context);
        init();
    }

    public ScrollBigImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        setMinimumScaleType(3);
        // Pan, zoom and quick-scale are switched off, so position changes only through cScrollTo.
        setPanEnabled(false);
        setZoomEnabled(false);
        setQuickScaleEnabled(false);
        setOnImageEventListener(new DefaultOnImageEventListener() {

            @Override
            public void onReady() {
                super.onReady();
                int width = getSWidth();
                int height = getMeasuredWidth();
                // The local named height holds the measured width, so the scale fits the image
                // width to the view. The image is centred on the last centre from cScrollTo, or
                // 0,0 if there is none.
                setScaleAndCenterNoInvalidate(height*1.0f/width, new PointF(mCenterX, mCenterY));
                // Replays the scroll stored while the image size was unknown, without
                // invalidating.
                if (mHasPendingState) {
                    mHasPendingState = false;
                    cScrollTo(mPendingState, mPendingState, false);
                }
            }

            @Override
            public void onImageLoadError(Exception e) {
                super.onImageLoadError(e);
                onLoadResult(false);
            }

            @Override
            public void onImageLoaded() {
                super.onImageLoaded();
            }

            @Override
            public void onTileLoadError(Exception e) {
                super.onTileLoadError(e);
                onLoadResult(false);
            }

            @Override
            public void log(HashMap<String, Object> logMap) {
                super.log(logMap);
                if (mLogger != null) {
                    LongCourseWareLog.logRectException(mLogger, logMap);
                }
            }

        });
    }

    /**
     * Empty hook; the error callbacks call it with false.
     */
    protected void onLoadResult(boolean success) {
    }

    public void setImageResource(int imageResId) {
        setImage(ImageSource.resource(imageResId));
    }

    public void setImageFile(String fileName) {
        setImage(ImageSource.uri(fileName));
    }

    /**
     * 滚动到指定位置
     *
     * @param oldState 未使用
     * @param state    0：上，0.5：中，1：下
     */
    public void cScrollTo(float oldState, float state) {
        cScrollTo(oldState, state, true);
    }

    /**
     * 滚动到指定位置
     *
     * @param oldState     未使用
     * @param state        0：上，0.5：中，1：下
     * @param withAnimator 已就绪时是否刷新显示
     */
    private void cScrollTo(final float oldState, final float state, final boolean withAnimator) {
        int width = getMeasuredWidth();
        int imgWidth = getSWidth();
        int imgHeight = getSHeight();
        // Only the latest state is kept until the size is known.
        if (imgWidth == 0 || imgHeight == 0) {
            mPendingState = state;
            mHasPendingState = true;
            return;
        }
        mHasPendingState = false;
        int height = getMeasuredHeight();
        float scale1 = (width * 1.0f) / imgWidth;
        float height11 = (height / scale1);
        int hideHeight = (int) (imgHeight - height11);
        float translationY;
        //按长图真实比例计算的高度超出图片高度时才需要平移
        if (mAspect != 0 && (int) (width / mAspect / scale1) > imgHeight) {
            translationY = cScrollTo$State1(state, imgHeight, scale1);
        } else {
            translationY = -1;
        }
        // A result of zero or less falls through to normal centring. With the example values,
        // state 0 gives -1500.
        if (translationY > 0) {
            //先scale定位到底部，再通过translationY平移
            mCenterX = imgWidth / 2f;
            // Puts the image's bottom edge at the view's bottom. In the example this is 3000 +
            // 1000 = 4000.
            mCenterY = hideHeight + height11 / 2;
            setScaleAndCenter(scale1, new PointF(mCenterX, mCenterY));
            // With the example values, state 1 gives 9000 - 1500 = 7500, so the view moves up by
            // 7500 px.
            setTranslationY(-translationY);
        } else {
            //复位平移
            if(getTranslationY() !=0){
                // Clears any offset left by the pinned branch.
                setTranslationY(0);
            }
            //上下和中间处理：平移scale同步执行
            float v = cScrollTo$State2(state, hideHeight, height11);
            mCenterX = imgWidth / 2f;
            // This simplifies to hideHeight*state + height11/2. In the example, state 0.5 gives
            // 2500.
            mCenterY = v - height11 / 2;
            if (isReady() && withAnimator) {
                setScaleAndCenter(scale1, new PointF(mCenterX, mCenterY));
            } else {
                // Taken when not ready, or from onReady and cScrollToTopInternal.
                setScaleAndCenterNoInvalidate(scale1, new PointF(mCenterX, mCenterY));
            }
        }

    }


    //计算需要的平移量
    private float cScrollTo$State1(final float state, float imgHeight, float scale1) {
        // The state's share of the content's scroll range in view pixels, truncated to an int.
        int imgStateHeight = (int) (state * ((int) (getMeasuredWidth() / mAspect) - getMeasuredHeight()));
        return imgStateHeight - (imgHeight * scale1 - getMeasuredHeight());
    }

    //根据状态计算可见区域底部在图片中的位置
    private float cScrollTo$State2(final float state, int hideHeight, float height11) {
        return (hideHeight * state + height11);
    }

    /**
     * 切换到顶部
     */
    public void cScrollToTopInternal() {
        cScrollTo(0, 0, false);
    }

    protected void resetCenterXAndCenterY() {
        this.mCenterX = 0;
        this.mCenterY = 0;
    }

    public void resetSizeInternal(int bitmapW, int bitmapH) {
        // A ratio of 0, the initial value, turns off the translation branch.
        mAspect = (bitmapW * 1.0f) / bitmapH;
    }

    /**
     * 调用者设置日志打印类
     */
    public void setLogger(ILiveLogger logger) {
        // Null turns logging off.
        this.mLogger = logger;
    }
}
