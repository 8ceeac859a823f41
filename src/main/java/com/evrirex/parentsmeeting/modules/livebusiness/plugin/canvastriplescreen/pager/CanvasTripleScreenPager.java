/*
 * Builds the two stacked layers of the triple-screen courseware area and fans calls out to them.
 * The bottom view holds the courseware and web view, and the top view holds the graffiti and the
 * loading and failure states. Both are added to the live room under the "ppt" region. Events from
 * each view's Observer are relayed to one CallBack; they are dropped until setCallBack is called
 * and again after removeCallBack. A global layout listener on the bottom view reports its screen
 * position and size, and it is removed in onDestroy. Loading calls go through one main-looper
 * Handler, so the top view can cancel a pending loading task.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.view.ICourseWareView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti.view.IGraffitiContainerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkUtils;

public class CanvasTripleScreenPager {

    private final CanvasTripleScreenBottomView mBottomView;
    private final CanvasTripleScreenTopView mTopView;
    /**
     * Uses the main looper, so loading and failure updates posted through it run on the UI thread
     * whatever thread the caller is on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface CallBack {
        void onShownClickBtn(RectF pos);

        void onShowDebugView(boolean hasTTSWebView);

        void onRetry(View retryTV);

        void onCourseWareLayoutChange(int left, int top, int w, int h);
    }

    /**
     * A single receiver shared by both views' observers and the layout listener; it is replaced by
     * setCallBack and cleared by removeCallBack.
     */
    private CallBack mCallBack;

    public CanvasTripleScreenPager(BaseLivePluginDriver baseLivePluginDriver, Context context, ILiveRoomProvider appDecryption) {
        // 底部课件区域
        mBottomView = new CanvasTripleScreenBottomView(context, bottomObserver);
        // The same appDecryption provider and region are used for both views; only the string keys
        // tell them apart.
        appDecryption.addView(baseLivePluginDriver, mBottomView, "canvas_triple_screen_bottom", new LiveViewRegion("ppt"));

        // 顶部标注区域
        mTopView = new CanvasTripleScreenTopView(context, topObserver);
        appDecryption.addView(baseLivePluginDriver, mTopView, "canvas_triple_screen_top", new LiveViewRegion("ppt"));
        if (mBottomView.getViewTreeObserver() != null) {
            mBottomView.getViewTreeObserver().addOnGlobalLayoutListener(mBottomViewLayoutChangeListener);
        }

    }

    /**
     * Relays the retry button's rectangle and its taps. The top view raises no debug-view event.
     */
    private CanvasTripleScreenTopView.Observer topObserver = new CanvasTripleScreenTopView.Observer() {
        @Override
        public void onShownClickBtn(RectF pos) {
            if (mCallBack != null) {
                mCallBack.onShownClickBtn(pos);
            }
        }

        @Override
        public void onRetry(View retryTV) {
            if (mCallBack != null) {
                mCallBack.onRetry(retryTV);
            }
        }
    };
    /**
     * Relays the debug button's rectangle and taps from the bottom view to the same CallBack.
     */
    private CanvasTripleScreenBottomView.Observer bottomObserver = new CanvasTripleScreenBottomView.Observer() {

        @Override
        public void onShownClickBtn(RectF pos) {
            if (mCallBack != null) {
                mCallBack.onShownClickBtn(pos);
            }
        }

        @Override
        public void onShowDebugView(boolean hasTTSWebView) {
            if (mCallBack != null) {
                mCallBack.onShowDebugView(hasTTSWebView);
            }
        }
    };

    /**
     * Applies the same mode to both layers so that they are shown or hidden together.
     */
    public void changeMode(boolean mixinMode) {
        if (mTopView != null) {
            mTopView.changeMode(mixinMode);
        }
        if (mBottomView != null) {
            mBottomView.changeMode(mixinMode);
        }
    }

    /**
     * Applies the same offset to the graffiti layer and the courseware so that they stay aligned.
     */
    public void scrollTo(float x, float y) {
        if (mTopView != null) {
            mTopView.scrollTo(x, y);
        }
        if (mBottomView != null) {
            mBottomView.scrollTo(x, y);
        }
    }

    public void scrollToTop() {
        if (mTopView != null) {
            mTopView.scrollToTop();
        }
        if (mBottomView != null) {
            mBottomView.scrollToTop();
        }
    }

    /**
     * The layout listener is removed here so that layout passes after destruction no longer reach
     * the callback.
     */
    public void onDestroy() {
        if (mTopView != null) {
            mTopView.onDestroy();
        }
        if (mBottomView != null) {
            if (mBottomView.getViewTreeObserver() != null) {
                mBottomView.getViewTreeObserver().removeOnGlobalLayoutListener(mBottomViewLayoutChangeListener);
            }
            mBottomView.onDestroy();
        }
    }


    /**
     * Runs on every layout pass of the bottom view. For example, a view at screen (0, 200) sized
     * 1080x600 gives onCourseWareLayoutChange(0, 200, 1080, 600).
     */
    ViewTreeObserver.OnGlobalLayoutListener mBottomViewLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mBottomView == null) {
                return;
            }
            int[] location = new int[2];
            mBottomView.getLocationOnScreen(location);
            if (mCallBack != null) {
                mCallBack.onCourseWareLayoutChange(location[0], location[1], mBottomView.getWidth(), mBottomView.getHeight());
            }
        }
    };

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void removeCallBack() {
        this.mCallBack = null;
    }

    /**
     * The top view shows loading after 400 ms unless hideLoading or another show call cancels it
     * first; this keeps fast loads from flashing the overlay.
     */
    public void showLoadingDelay(String loadingText) {
        if (mTopView != null) {
            mTopView.showLoadingDelay(mHandler, loadingText);
        }
    }

    public void hideLoading() {
        if (mTopView != null) {
            mTopView.hideLoading(mHandler);
        }
    }

    public void showLoadFail() {
        if (mTopView != null) {
            mTopView.showLoadFail(mHandler);
        }
    }

    /**
     * Posted at once rather than after a delay, but it still replaces any pending delayed show.
     */
    public void showLoading(String loadingText) {
        if (mTopView != null) {
            mTopView.showLoading(mHandler, loadingText);
        }
    }

    public void attachCanvasView(IGraffitiContainerView graffitiView) {
        if (mTopView != null) {
            mTopView.attachCanvasView(graffitiView);
        }
    }

    public void resetCanvasViewSize(int width, int height) {
        if (mTopView != null) {
            mTopView.resetCanvasViewSize(width, height);
        }
    }

    /**
     * Returns 0 while the bottom layout is not inflated; before the first layout pass getWidth is
     * also 0.
     */
    public int getCourseViewWidth() {
        if (mBottomView != null && mBottomView.getInflateView() != null) {
            return mBottomView.getInflateView().getWidth();
        } else {
            return 0;
        }
    }

    public void attachCourseView(ICourseWareView courseView, boolean isLastCourse) {
        if (mBottomView != null) {
            mBottomView.attachCourseView(courseView, isLastCourse);
        }
    }

    /**
     * The Tencent WebView is handed on as a plain View and placed in the bottom courseware
     * container.
     */
    public void attachWebView(WebView ttsWebView) {
        if (mBottomView != null) {
            mBottomView.attachWebView(ttsWebView);
        }
    }

    /**
     * The courseware and graffiti layers are captured separately through
     * YwMarkUtils.buildBitmapCache, from the bottom and top views respectively.
     */
    public Bitmap screenShootCourseWareArea() {
        return YwMarkUtils.buildBitmapCache(mBottomView);
    }

    public Bitmap screenShootGraffitiArea() {
        return YwMarkUtils.buildBitmapCache(mTopView);
    }
}
