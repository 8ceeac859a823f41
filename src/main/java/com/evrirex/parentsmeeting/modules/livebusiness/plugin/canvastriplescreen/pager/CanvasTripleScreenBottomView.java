/*
 * Hosts the lower courseware layer: an ICourseWareView and, optionally, a separate web view are
 * added to the courseware container, and scroll requests are passed on to the courseware view. The
 * container is found in initViews, so attach calls only add views once that has run. When
 * AppConfig.isPulish is false, attaching courseware also adds a debug button on this view; its
 * screen rectangle and its taps are reported to the Observer. changeMode shows this view only in
 * mixin mode.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.view.ICourseWareView;

public class CanvasTripleScreenBottomView extends BaseLivePluginView {

    /**
     * Set in initViews and null before then; in that case attachCourseView only records the
     * courseware view.
     */
    private FrameLayout courseContainer;
    //课件
    private ICourseWareView mCourseWareView;
    /**
     * May be null; every use checks it before calling.
     */
    private Observer mObserver;
    /**
     * Becomes true once a non-null web view is attached and is not reset here, not even by
     * detachWebView. It is passed to onShowDebugView.
     */
    private boolean attachWebView;

    public CanvasTripleScreenBottomView(Context context, Observer observer) {
        super(context);
        mObserver = observer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_canvas_triple_screen_layout_bottom_new;
    }


    public void hide() {
        getInflateView().setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        courseContainer = findViewById(R.id.live_business_canvas_triple_screen_courseware_area);
    }

    public void attachCourseView(ICourseWareView courseView, boolean isLastCourse) {
        mCourseWareView = courseView;
        // The reference is kept even when nothing can be added, so scrollTo and scrollToTop still
        // reach the courseware.
        if (courseContainer != null && courseView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Index 0 puts the courseware beneath the children already in the container, including
            // a web view attached earlier.
            courseContainer.addView(courseView.getView(), 0, params);
        }
        if (!AppConfig.isPulish) {
            showDebugButton(getContext());
        }
    }

    public void attachWebView(View ttsWebView) {
        if (ttsWebView == null) {
            return;
        }
        attachWebView = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Also inserted at index 0, so whichever of the web view and the courseware is attached
        // last ends up at the bottom.
        courseContainer.addView(ttsWebView, 0, params);
    }

    private void showDebugButton(Context context) {
        if (context == null) {
            return;
        }
        Button btn = new Button(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btn.setText(" 调试 ");
        btn.setTextColor(Color.RED);
        btn.setBackgroundResource(R.color.COLOR_7F000000);
        addView(btn, params);
        // Reports the button's screen bounds after each layout pass. For example, a button at (20,
        // 40) measuring 80x30 gives RectF(20, 40, 100, 70).
        btn.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int[] loc = new int[2];
            btn.getLocationOnScreen(loc);
            if (mObserver != null) {
                mObserver.onShownClickBtn(new RectF(1.0f * loc[0], 1.0f * loc[1], 1.0f * loc[0] + btn.getMeasuredWidth(), 1.0f * loc[1] + btn.getMeasuredHeight()));
            }
        });
        // A tap asks the observer to show the debug view, telling it whether a web view was
        // attached, and then records the click for analytics.
        btn.setOnClickListener(v -> {
            if (mObserver != null) {
                mObserver.onShowDebugView(attachWebView);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void detachWebView(View ttsWeb) {
        courseContainer.removeView(ttsWeb);
    }

    public void scrollTo(float x, float y) {
        if (mCourseWareView != null) {
            mCourseWareView.cScrollTo(x, y);
        }
    }

    public void scrollToTop() {
        if (mCourseWareView != null) {
            mCourseWareView.cScrollToTop();
        }
    }

    public void onDestroy() {

    }

    /**
     * In mixin mode the inflated layout is visible; otherwise it is GONE and takes no space.
     */
    public void changeMode(boolean mixinMode) {
        if (getInflateView() != null) {
            getInflateView().setVisibility(mixinMode ? View.VISIBLE : View.GONE);
        }
    }


    public interface Observer {
        void onShownClickBtn(RectF pos);

        void onShowDebugView(boolean hasTTSWebView);

    }

}
