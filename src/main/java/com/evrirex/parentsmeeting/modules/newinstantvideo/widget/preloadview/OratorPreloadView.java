/*
 * Full-screen loading overlay that shows a progress bar, a tip line and a retry button, and passes
 * results out through PreloadCallback. A loader drives it through PreloadView: show hides the
 * retry button, progress moves the bar, success hands the result to the callback and then hides
 * the view, and failure shows the message together with retry. A touch listener takes every touch
 * event, so while the overlay is visible the views beneath it get none.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.preloadview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPreloadRes;
import com.evrirex.ui.widget.EasyProgressBar;
import com.evrirex.ui.widget.EasyProgressTip;

public class OratorPreloadView extends RelativeLayout implements PreloadView {
    private EasyProgressBar progressBar;
    private EasyProgressTip progressTip;
    private TextView tvRetry;
    private TextView tvTip;
    private PreloadCallback finishCallback;

    public OratorPreloadView(Context context) {
        this(context, null);
    }

    public OratorPreloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OratorPreloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated before initView, because findViewById looks up its
        // children.
        inflate(context, R.layout.orator_layout_preload, this);
        initView();
        initListener();
    }

    private void initListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true takes the event here, which blocks touches from reaching views
                // under the overlay.
                return true;
            }
        });
    }

    private void initView() {
        progressBar = (EasyProgressBar) findViewById(R.id.orator_layout_preload_progress);
        Drawable d = getResources().getDrawable(R.drawable.xxyjj_jiazai);
        progressTip = new EasyProgressTip(XesDensityUtils.dp2px(14), Color.WHITE, XesDensityUtils.dp2px(8), d);
        // The same EasyProgressTip object serves the bar as both its size and its draw interface.
        progressBar.setSizeInterface(progressTip).setDrawInterface(progressTip);
        tvRetry = (TextView) findViewById(R.id.orator_layout_preload_retry_tv);
        tvTip = (TextView) findViewById(R.id.orator_layout_preload_tip_tv);
        tvRetry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Retry only forwards to the callback; the view does not hide or reset itself
                // here.
                if (finishCallback != null) {
                    finishCallback.callRetry();
                }
            }
        });
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressTip(CharSequence tip) {
        tvTip.setText(tip);
    }

    /***
     * 显示预加载界面
     */
    @Override
    public void show(String tip) {
        setVisibility(VISIBLE);
        tvRetry.setVisibility(GONE);
        // A null or empty tip keeps whatever text the tip line already has.
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }
    }

    /***
     * 隐藏预加载界面
     */
    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void success(OrationPreloadRes preloadRes) {
        // The callback runs before hide, so during preloadFinished the view is still visible.
        if (finishCallback != null) {
            finishCallback.preloadFinished(preloadRes);
        }
        hide();
    }

    @Override
    public void failure(String failureTip) {
        // The retry button stays visible afterwards until show() is called again.
        tvTip.setText(failureTip);
        tvRetry.setVisibility(VISIBLE);
    }

    @Override
    public void progress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setTip(String tip) {
        tvTip.setText(tip);
    }

    /**
     * preloadFinished is called from success, callRetry from the retry button.
     */
    public interface PreloadCallback {
        void preloadFinished(OrationPreloadRes preloadRes);

        void callRetry();
    }

    /**
     * May be null; each call site checks for it.
     */
    public void setFinishCallback(PreloadCallback callback) {
        this.finishCallback = callback;
    }

}
