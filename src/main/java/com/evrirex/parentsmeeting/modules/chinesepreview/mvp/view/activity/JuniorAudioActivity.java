/*
 * Shows one study item of a junior preview module and records it as studied. initData reads the
 * preparation JSON, the module index and the again flag from the intent, takes the first item of
 * that module and builds its picture, text and audio in showContent. The button goes through
 * finishStudy to the presenter's submit, whose reply comes back in onSubmitSuccess or
 * onSubmitFailure; on success a JuniorQuestionEvent is posted and the screen closes. The player is
 * paused with the screen and released in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorPaperContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.JuniorQuestionEvent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.SubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.JuniorStudyPresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page.AudioPlayerView;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Audio lesson of a junior preview: the pictures and text of the module's study item with its
 * audio, which starts by itself. "学完了" submits the item as studied (not when the lesson is gone
 * over again), then opens the report after the last module and closes.
 */
public class JuniorAudioActivity extends JuniorBaseActivity<JuniorStudyPresenter> implements JuniorPaperContract.ViewCallback {

    private JuniorPreload mPreload;
    private JuniorPreload.PracticeBean.ListBeanX mItem;
    private boolean isAgain;
    private AudioPlayerView mPlayerView;

    /**
     * @param preloadJson  the preparation data as JSON
     * @param extraParams  the module launch parameters
     * @param currentIndex index of the module in the preparation
     * @param isAgain      the lesson is gone over again, nothing is submitted
     */
    public static void start2(Activity activity, String preloadJson, String extraParams, int currentIndex, boolean isAgain) {
        Intent intent = new Intent(activity, JuniorAudioActivity.class);
        intent.putExtra(JuniorStudyExtras.EXTRA_PRELOAD, preloadJson);
        // The same key that ChiPreviewMainActivity uses for its launch JSON.
        intent.putExtra("extrakey_jsonparam", extraParams);
        intent.putExtra(JuniorStudyExtras.EXTRA_INDEX, currentIndex);
        intent.putExtra(JuniorStudyExtras.EXTRA_AGAIN, isAgain);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.chipv_activity_junior_audio;
    }

    @Override
    protected JuniorStudyPresenter getPresenter() {
        return new JuniorStudyPresenter(this);
    }

    @Override
    protected int getLoadingId() {
        return R.id.chipv_audio_root;
    }

    @Override
    protected void initView() {
        super.initView();
        mPlayerView = findViewById(R.id.chipv_audio_player);
        findViewById(R.id.chipv_audio_next).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finishStudy();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPreload = JuniorStudyExtras.preload(mBundleIntent.getStringExtra(JuniorStudyExtras.EXTRA_PRELOAD));
        int index = mBundleIntent.getIntExtra(JuniorStudyExtras.EXTRA_INDEX, 0);
        isAgain = mBundleIntent.getBooleanExtra(JuniorStudyExtras.EXTRA_AGAIN, false);
        // When no module is found the title is left as it is. When the module has no item, the
        // screen closes with a toast before anything is shown.
        JuniorPreload.PreContentBean module = JuniorStudyExtras.module(mPreload, index);
        mItem = JuniorStudyExtras.firstItem(module);
        if (module != null) {
            mTvTitle.setText(module.getTitle());
        }
        if (mItem == null) {
            XesToastUtils.showToast("暂无学习内容");
            finish();
            return;
        }
        showContent(mItem.getContent());
    }

    private void showContent(List<JuniorPreload.StudyBean.ListBean.ContentBean> contents) {
        ImageView ivImage = findViewById(R.id.chipv_audio_image);
        LinearLayout llText = findViewById(R.id.chipv_audio_text);
        String audio = null;
        // With null contents the page stays empty and the player is left untouched.
        if (contents == null) {
            return;
        }
        for (JuniorPreload.StudyBean.ListBean.ContentBean content : contents) {
            // The URL field is preferred over the plain field, for images here and for audio
            // below.
            String image = !TextUtils.isEmpty(content.getImgUrl()) ? content.getImgUrl() : content.getImg();
            // Only the first image is loaded: once the view is visible, later images are ignored.
            if (!TextUtils.isEmpty(image) && ivImage.getVisibility() != View.VISIBLE) {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(image).into(ivImage);
            }
            // Each non-empty text slice becomes its own text line, centred or start-aligned by its
            // flag.
            for (JuniorPreload.CenterTextBean slice : content.getShowText()) {
                if (TextUtils.isEmpty(slice.getText())) {
                    continue;
                }
                TextView tv = new TextView(this);
                tv.setText(slice.getText());
                tv.setTextSize(17);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setLineSpacing(0, 1.3f);
                tv.setGravity(slice.isCenter() ? Gravity.CENTER_HORIZONTAL : Gravity.START);
                llText.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // The first content with audio wins. An empty string is turned into null so later
            // contents are still checked: "" in the first and a URL in the second gives the
            // second's URL.
            if (audio == null) {
                audio = !TextUtils.isEmpty(content.getAudioUrl()) ? content.getAudioUrl() : content.getAudio();
                if (TextUtils.isEmpty(audio)) {
                    audio = null;
                }
            }
        }
        if (audio != null) {
            mPlayerView.setUrl(audio);
            mPlayerView.setupPlayer(this);
        } else {
            // Without any audio the player is hidden.
            mPlayerView.setVisibility(View.GONE);
        }
    }

    private void finishStudy() {
        // A lesson that is gone over again closes without a submit.
        if (isAgain || mItem == null) {
            finish();
            return;
        }
        startLoading();
        ((JuniorStudyPresenter) mPresenter).studySubmit(mItem, mReqBody, mModuleParams == null ? "" : mModuleParams.getType());
    }

    @Override
    public void onSubmitSuccess(SubmitResult submitResult) {
        stopLoading();
        // After the last module the report opens with an empty practice list and the launch
        // params.
        if (mPreload != null && mPreload.isLastPreContent()) {
            JuniorPreload.PracticeBean practiceBean = new JuniorPreload.PracticeBean();
            practiceBean.setList(new LinkedList<JuniorPreload.PracticeBean.ListBeanX>());
            JuniorReportActivity.start(this, JsonUtil.objectToJson(practiceBean), mExtraParams);
        }
        // The event with true is posted before this screen closes, whether or not the report was
        // opened.
        EventBus.getDefault().post(new JuniorQuestionEvent(true));
        finish();
    }

    @Override
    public void onSubmitFailure(String error) {
        stopLoading();
        // A server message is shown when there is one; otherwise a fixed retry tip is shown.
        XesToastUtils.showToast(TextUtils.isEmpty(error) ? "提交失败，请重试" : error);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            // The audio is paused whenever the screen leaves the foreground.
            mPlayerView.pauseVoice();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            // The player is released before super.onDestroy.
            mPlayerView.releasePlayer();
        }
        super.onDestroy();
    }
}
