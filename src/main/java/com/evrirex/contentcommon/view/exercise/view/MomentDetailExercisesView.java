/*
 * Shows an exercise web page in a WebView that fills this FrameLayout below an adjustable top
 * margin. setPlayerControlHelper stores an ExercisesEntity and loads its url unless that url was
 * the last one loaded. autoShow resumes the WebView and, when the exercise is not yet showing,
 * clears mLoadedUrl to force a reload. Page scripts call ExerciseBridge, whose methods post to a
 * main-thread Handler before calling the OnWebListener.
 */
package com.evrirex.contentcommon.view.exercise.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;
import com.evrirex.contentcommon.view.exercise.bean.ExercisesEntity;
import com.evrirex.contentcommon.view.exercise.listener.OnWebListener;

import org.json.JSONObject;

/**
 * 练习H5页面：上面留出指定高度（露出视频），下面是练习网页。
 * 网页通过 "exerciseBridge" 对象通知关闭、作答、气泡和奖励提示，回调在主线程。
 */
public class MomentDetailExercisesView extends FrameLayout {

    /**
     * Scripts in the page reach the bridge as window.exerciseBridge, so this name must match what
     * the page calls.
     */
    private static final String BRIDGE_NAME = "exerciseBridge";

    private final WebView mWebView;
    /**
     * JavascriptInterface methods run on a WebView background thread. Every bridge callback is
     * therefore posted here so the listener runs on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnWebListener mOnWebListener;
    private ExercisesEntity mExercisesEntity;
    /**
     * The url last passed to loadUrl. loadExercise compares against it to skip loading the same
     * page twice.
     */
    private String mLoadedUrl;
    private boolean mUserClick;

    public MomentDetailExercisesView(Context context) {
        this(context, null);
    }

    public MomentDetailExercisesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public MomentDetailExercisesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Any WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new ExerciseBridge(), BRIDGE_NAME);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置要做的练习并打开它的页面
     */
    public void setPlayerControlHelper(ExercisesEntity exercisesEntity) {
        this.mExercisesEntity = exercisesEntity;
        loadExercise();
    }

    private void loadExercise() {
        // With no entity or an empty url there is nothing to load, and mLoadedUrl keeps its old
        // value.
        if (mExercisesEntity == null || TextUtils.isEmpty(mExercisesEntity.getUrl())) {
            return;
        }
        // Two calls with the same url load the page once. autoShow nulls mLoadedUrl to get past
        // this check.
        if (!mExercisesEntity.getUrl().equals(mLoadedUrl)) {
            mLoadedUrl = mExercisesEntity.getUrl();
            mWebView.loadUrl(mLoadedUrl);
        }
    }

    /**
     * @param topHeight 顶部留空的高度，像素
     */
    public void setHide(int topHeight) {
        LayoutParams params = (LayoutParams) mWebView.getLayoutParams();
        // Negative heights clamp to 0, e.g. -20 gives no margin. The WebView keeps MATCH_PARENT,
        // so the margin takes away from its visible height.
        params.topMargin = Math.max(0, topHeight);
        mWebView.setLayoutParams(params);
    }

    /**
     * 显示练习
     *
     * @param isAutoShow    是否是播放到练习点时自动弹出（否则为用户点开）
     * @param isCurrentShow 练习是否已在显示，已显示时不重新加载
     */
    public void autoShow(boolean isAutoShow, boolean isCurrentShow) {
        // An automatic show counts as not user-opened until a touch-down in onInterceptTouchEvent
        // sets the flag to true.
        mUserClick = !isAutoShow;
        // This undoes the onPause called from onAudioPause or onDetachedFromWindow.
        mWebView.onResume();
        if (!isCurrentShow) {
            mLoadedUrl = null;
            loadExercise();
        }
    }

    /**
     * @return 练习是否由用户点开（或用户已操作过练习）
     */
    public boolean isUserClick() {
        return mUserClick;
    }

    /**
     * 暂停网页里的声音
     */
    public void onAudioPause() {
        mWebView.onPause();
    }

    public void setOnWebListenering(OnWebListener onWebListener) {
        this.mOnWebListener = onWebListener;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the start of each gesture marks user activity. Returning the superclass result
        // leaves the touch free to reach the WebView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mUserClick = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The WebView is paused on detach, as onAudioPause does. Only autoShow resumes it.
        mWebView.onPause();
        super.onDetachedFromWindow();
    }

    /**
     * 练习页面调用的方法（在网页线程），转到主线程回调
     */
    private class ExerciseBridge {

        @JavascriptInterface
        public void close() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnWebListener != null) {
                        mOnWebListener.close();
                    }
                }
            });
        }

        @JavascriptInterface
        public void answer(final String value) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnWebListener != null) {
                        mOnWebListener.answer(value);
                    }
                }
            });
        }

        /**
         * @param json {bubbleTime, bubbleContent, bubbleAvatar}
         */
        @JavascriptInterface
        public void showBubble(String json) {
            final BubbleInfoBean bean = new BubbleInfoBean();
            try {
                JSONObject object = new JSONObject(json);
                // optInt and optString give 0 and an empty string for missing keys, so a partial
                // object still yields a bean. Null or malformed text throws, and the event is
                // dropped.
                bean.bubbleTime = object.optInt("bubbleTime");
                bean.bubbleContent = object.optString("bubbleContent");
                bean.bubbleAvatar = object.optString("bubbleAvatar");
            } catch (Exception e) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnWebListener != null) {
                        mOnWebListener.showBubble(bean);
                    }
                }
            });
        }

        @JavascriptInterface
        public void exercisesRewardAlert() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnWebListener != null) {
                        mOnWebListener.exercisesRewardAlert();
                    }
                }
            });
        }
    }
}
