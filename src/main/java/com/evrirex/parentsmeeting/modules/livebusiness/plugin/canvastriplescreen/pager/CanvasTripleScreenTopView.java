/*
 * Draws the upper layer over the courseware: a container for the graffiti view, plus overlays for
 * loading and for a state message with a retry button. Loading, hide and failure updates are
 * posted to a Handler supplied by the caller. One shared loadingTask means a pending show, whether
 * immediate or delayed by 400 ms, is cancelled by hideLoading or by the next show call. In the
 * failure state, the retry button's screen rectangle is reported to the Observer once it is laid
 * out, and taps are passed on as onRetry. resetCanvasViewSize, scrollTo and scrollToTop
 * dereference the graffiti view, so attachCanvasView must be called first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.pager;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti.view.IGraffitiContainerView;

public class CanvasTripleScreenTopView extends BaseLivePluginView {

    private IGraffitiContainerView mGraffitiView;
    private FrameLayout flContainer;
    private LinearLayout llStateLayout;
    private View loadingViewGroup;
    private View loadingView;
    private TextView loadingTView;
    private TextView retryTv;
    private View stateLayout;
    private TextView stateTv;
    /**
     * Holds the text from the latest show call. loadingTask reads it when it runs, so a later call
     * made before then replaces the text.
     */
    private String loadingText;
    private Observer mObserver;

    public CanvasTripleScreenTopView(Context context, Observer observer) {
        super(context);
        mObserver = observer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_canvas_triple_screen_layout_top_new;
    }

    @Override
    public void initViews() {
        super.initViews();
        flContainer = findViewById(R.id.fl_live_business_canvas_triple_screen_container);
        llStateLayout = findViewById(R.id.live_business_canvas_triple_screen_state_layout);
        loadingViewGroup = findViewById(R.id.live_business_canvas_triple_screen_loading_layout);
        loadingView = findViewById(R.id.live_business_canvas_triple_screen_loading_iv);
        loadingTView = findViewById(R.id.live_business_canvas_triple_screen_loading_text);
        // Looked up by the same id as llStateLayout, so both fields refer to one view.
        stateLayout = findViewById(R.id.live_business_canvas_triple_screen_state_layout);
        stateTv = findViewById(R.id.live_business_canvas_triple_screen_state_tv);
        retryTv = findViewById(R.id.live_business_canvas_triple_screen_retry_tv);
        // Each inflation starts with the start-study message visible and the retry button hidden.
        showStartStudy();
    }

    public void attachCanvasView(IGraffitiContainerView view) {
        mGraffitiView = view;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the graffiti view beneath the children already in the container.
        flContainer.addView(mGraffitiView.getView(), 0, params);

    }

    public void resetCanvasViewSize(int width, int height) {
        mGraffitiView.resetCanvasSize(width, height);
    }

    public void showLoading(Handler handler, String loadingText) {
        this.loadingText = loadingText;
        // Removing the task before posting it keeps at most one loadingTask pending.
        handler.removeCallbacks(loadingTask);
        handler.post(loadingTask);
    }

    private final Runnable loadingTask = new Runnable() {
        @Override
        public void run() {
            // If loading is already shown, the task returns without updating the text, so a second
            // show call leaves the old text in place.
            if (loadingViewGroup.getVisibility() == View.VISIBLE) {
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            loadingViewGroup.setVisibility(View.VISIBLE);
            loadingTView.setText(loadingText);
        }
    };

    public void showLoadingDelay(Handler handler, String loadingText) {
        this.loadingText = loadingText;
        handler.removeCallbacks(loadingTask);
        // If hideLoading runs within these 400 ms, it removes the task and the overlay never
        // appears.
        handler.postDelayed(loadingTask, 400);

    }

    /**
     * The hide step also hides the state layout, which clears the start-study or failure message
     * along with the loading overlay.
     */
    public void hideLoading(Handler handler) {
        handler.removeCallbacks(loadingTask);
        handler.post(() -> {
            stateLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadingViewGroup.setVisibility(View.GONE);
        });
    }

    /**
     * Shows the failure message and the retry button. A one-shot layout listener then reports
     * where the button landed.
     */
    public void showLoadFail(Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateLayout.setVisibility(View.VISIBLE);
                stateTv.setText("课件加载失败，请刷新重试");
                retryTv.setVisibility(View.VISIBLE);
                if (mObserver != null) {
                    retryTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so each registration reports at
                            // most once.
                            retryTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (retryTv.getVisibility() == View.VISIBLE) {
                                int[] loc = new int[2];
                                retryTv.getLocationOnScreen(loc);
                                if (mObserver != null) {
                                    mObserver.onShownClickBtn(new RectF(1.0f * loc[0], 1.0f * loc[1], 1.0f * loc[0] + retryTv.getMeasuredWidth(), 1.0f * loc[1] + retryTv.getMeasuredHeight()));
                                }
                            }
                        }
                    });
                }
                retryTv.setOnClickListener(view -> {
                    if (mObserver != null) {
                        mObserver.onRetry(view);
                        // After a retry, sending a null rectangle tells the observer that the
                        // retry button's clickable area no longer applies.
                        mObserver.onShownClickBtn(null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        });
    }

    /**
     * Package-private; called from initViews to set the initial state.
     */
    void showStartStudy() {
        stateLayout.setVisibility(View.VISIBLE);
        stateTv.setText("马上开始上课了，打起精神来");
        retryTv.setVisibility(View.GONE);
    }

    public void onDestroy() {

    }

    /**
     * Shown only in mixin mode, matching the bottom view.
     */
    public void changeMode(boolean mixinMode) {
        if (getInflateView() != null) {
            getInflateView().setVisibility(mixinMode ? View.VISIBLE : View.GONE);
        }
    }

    public void scrollTo(float x, float y) {
        mGraffitiView.scrollToContent(x, y);
    }

    public void scrollToTop() {
        mGraffitiView.scrollToTop();
    }

    public interface Observer {
        void onShownClickBtn(RectF pos);

        void onRetry(View retryTV);
    }
}
