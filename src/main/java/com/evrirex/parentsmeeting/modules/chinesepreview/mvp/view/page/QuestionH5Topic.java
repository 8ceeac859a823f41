/*
 * Shows a topic as a web page inside the preview container and plays the step's voice alongside
 * it. initView builds the WebView once. onShow resolves the address with pageUrl and moves on to
 * the next topic when there is none. It loads the page only the first time the topic is shown,
 * then picks the control by step type. Pause, resume and destroy are passed on to both the audio
 * player and the WebView.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ChiPreviewConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

import java.io.File;

/**
 * Interactive H5 topic of a preview: the topic's page, from its unpacked package when it is on
 * the device (h5Path) and from its address otherwise, with the step's voice. With step type "3"
 * the last/next control leads through the steps (BaseTopicPage.showSwitchControlView); otherwise
 * the "understood" control ends the topic.
 */
public class QuestionH5Topic extends BaseTopicPage {

    private WebView mWebView;
    /**
     * Set on the first load, so showing the topic again keeps the page and its state instead of
     * reloading it.
     */
    private boolean mLoaded;

    public QuestionH5Topic(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo,
                           UnityControlerPreview unityController, TopicController topicController) {
        super(context, viewContainer, dataInfo, unityController, topicController);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    View initView() {
        FrameLayout root = new FrameLayout(mContext);
        mWebView = new WebView(mContext);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * index.html of the unpacked package (directly in it or one folder down), or the topic's
     * address.
     */
    private String pageUrl() {
        if (mDataInfo == null) {
            return null;
        }
        // A local package takes precedence; the address is the fallback when the path is empty or
        // holds no index.html at either level.
        if (!TextUtils.isEmpty(mDataInfo.getH5Path())) {
            File dir = new File(mDataInfo.getH5Path());
            File index = new File(dir, "index.html");
            if (index.exists()) {
                return "file://" + index.getAbsolutePath();
            }
            // listFiles returns null when the path is not a readable directory. Otherwise the
            // first subfolder found with an index.html is used, in whatever order listFiles
            // returns them.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    File nested = new File(child, "index.html");
                    if (child.isDirectory() && nested.exists()) {
                        return "file://" + nested.getAbsolutePath();
                    }
                }
            }
        }
        return mDataInfo.getH5Url();
    }

    @Override
    public void onShow() {
        super.onShow();
        String url = pageUrl();
        // With neither a package page nor an address, the topic is skipped without ever being
        // added to the screen.
        if (TextUtils.isEmpty(url)) {
            mTopicController.next();
            return;
        }
        mViewContainer.addMainScreenComponent(mView);
        if (!mLoaded) {
            mLoaded = true;
            mWebView.loadUrl(url);
        }
        // The voice plays on every show, with the talking action running until it completes or
        // fails.
        if (mLocalResMap != null) {
            mUnityController.playAction(ChiPreviewConfig.A_YW_SH, true);
            mAudioPlayerManager.start(mLocalResMap.getH5Audio(mDataInfo.getStep()), new PlayerCallback() {
                @Override
                public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                    mUnityController.playDefault();
                }

                @Override
                public void onError(String error, Object tag, AudioPlayerManager playerManager) {
                    mUnityController.playDefault();
                }
            });
        }
        // Step type "3" uses the switch control; any other type, null included, gets the control
        // interface.
        if ("3".equals(mTopicController.getStepType())) {
            showSwitchControlView(false, true);
        } else {
            showControlInterface();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAudioPlayerManager.pause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        mAudioPlayerManager.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.destroy();
    }
}
