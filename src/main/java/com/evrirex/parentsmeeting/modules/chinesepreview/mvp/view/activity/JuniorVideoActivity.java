/*
 * Plays the video of one module's first study item and records the item as studied. initData
 * decodes the preparation JSON through JuniorStudyExtras and picks the module at the intent index.
 * It then takes the first content entry with a video address and closes at once when there is
 * none. The finish button either just closes (lesson gone over again, or no item) or submits
 * through the presenter. onSubmitSuccess then opens the report when the preparation is marked as
 * being at its last module, posts a question event and closes, while a failure keeps the screen
 * open for another try.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorPaperContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.JuniorQuestionEvent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.SubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.JuniorStudyPresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.video.JuniorVideoPlayerView;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Video lesson of a junior preview: the video of the module's study item. "学完了" submits the item
 * as studied (not when the lesson is gone over again), then opens the report after the last
 * module and closes.
 */
public class JuniorVideoActivity extends JuniorBaseActivity<JuniorStudyPresenter> implements JuniorPaperContract.ViewCallback {

    private JuniorPreload mPreload;
    private JuniorPreload.PracticeBean.ListBeanX mItem;
    /**
     * When true, finishStudy closes without submitting anything.
     */
    private boolean isAgain;
    private JuniorVideoPlayerView mVideoView;

    /**
     * @param preloadJson  the preparation data as JSON
     * @param extraParams  the module launch parameters
     * @param currentIndex index of the module in the preparation
     * @param isAgain      the lesson is gone over again, nothing is submitted
     */
    public static void start2(Activity activity, String preloadJson, String extraParams, int currentIndex, boolean isAgain) {
        Intent intent = new Intent(activity, JuniorVideoActivity.class);
        intent.putExtra(JuniorStudyExtras.EXTRA_PRELOAD, preloadJson);
        intent.putExtra("extrakey_jsonparam", extraParams);
        intent.putExtra(JuniorStudyExtras.EXTRA_INDEX, currentIndex);
        intent.putExtra(JuniorStudyExtras.EXTRA_AGAIN, isAgain);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.chipv_activity_junior_video;
    }

    @Override
    protected JuniorStudyPresenter getPresenter() {
        return new JuniorStudyPresenter(this);
    }

    @Override
    protected int getLoadingId() {
        return R.id.chipv_video_root;
    }

    @Override
    protected void initView() {
        super.initView();
        mVideoView = findViewById(R.id.chipv_video_player);
        // The player's lifecycle starts here; onPause pauses it and onDestroy releases it.
        mVideoView.onCreate();
        findViewById(R.id.chipv_video_next).setOnClickListener(new OnUnDoubleClickListener() {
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
        // The index defaults to 0. An index outside the module list yields a null module and so a
        // null item, which ends in the no-content toast below.
        int index = mBundleIntent.getIntExtra(JuniorStudyExtras.EXTRA_INDEX, 0);
        isAgain = mBundleIntent.getBooleanExtra(JuniorStudyExtras.EXTRA_AGAIN, false);
        JuniorPreload.PreContentBean module = JuniorStudyExtras.module(mPreload, index);
        mItem = JuniorStudyExtras.firstItem(module);
        if (module != null) {
            mTvTitle.setText(module.getTitle());
        }
        String url = null;
        String name = null;
        List<JuniorPreload.StudyBean.ListBean.ContentBean> contents = mItem == null ? null : mItem.getContent();
        if (contents != null) {
            // The first content entry with a non-empty video address wins: entries [text, video1,
            // video2] play video1 under video1's name.
            for (JuniorPreload.StudyBean.ListBean.ContentBean content : contents) {
                if (!TextUtils.isEmpty(content.getVideoUrl())) {
                    url = content.getVideoUrl();
                    name = content.getVideoName();
                    break;
                }
            }
        }
        // Without a video the screen closes right away; the return keeps playNewVideo from running
        // with a null address.
        if (url == null) {
            XesToastUtils.showToast("暂无学习内容");
            finish();
            return;
        }
        TextView tvName = findViewById(R.id.chipv_video_title);
        tvName.setText(name);
        mVideoView.playNewVideo(Uri.parse(url), name == null ? "" : name, null);
    }

    private void finishStudy() {
        // With no item there is nothing to submit, so the screen just closes.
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
        if (mPreload != null && mPreload.isLastPreContent()) {
            // The report gets a practice bean with an empty list as its practice data, which it
            // only hands on when an answer row is tapped.
            JuniorPreload.PracticeBean practiceBean = new JuniorPreload.PracticeBean();
            practiceBean.setList(new LinkedList<JuniorPreload.PracticeBean.ListBeanX>());
            JuniorReportActivity.start(this, JsonUtil.objectToJson(practiceBean), mExtraParams);
        }
        // The event is posted whether or not the report was opened, just before this screen
        // closes.
        EventBus.getDefault().post(new JuniorQuestionEvent(true));
        finish();
    }

    @Override
    public void onSubmitFailure(String error) {
        stopLoading();
        // The screen stays open after a failed submit, so tapping the finish button again retries.
        XesToastUtils.showToast(TextUtils.isEmpty(error) ? "提交失败，请重试" : error);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base teardown runs.
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        super.onDestroy();
    }
}
