/*
 * Shows a sequence of text explanations, one resource at a time, each with its narration audio,
 * and ends the study once every resource has been played. onShow starts at index 0, and each audio
 * completion calls show with the next index. The pause, resume and destroy callbacks are passed on
 * to the shared audio player.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;
import android.view.View;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicResource;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.widget.FangZhengCuYuanTextView;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

/**
 * 文本讲解题
 */
public class TextExplainTopic extends BaseTopicPage{
    public TextExplainTopic(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo, UnityControlerPreview unityController, TopicController topicController) {
        super(context, viewContainer, dataInfo, unityController, topicController);
    }

    private FangZhengCuYuanTextView textView;
    @Override
    View initView() {
        View inflate = mViewContainer.inflateComponent(mViewContainer.getFlMainContent(),R.layout.page_text_explain_topic);
        textView = inflate.findViewById(R.id.page_text_explain_topic_text);
        return inflate;
    }

    @Override
    public void onShow() {
        // The mouth animation starts after show(0), even when an empty resource list has already
        // called endStudy.
        super.onShow();
        show(0);
        mUnityController.playAction("onTheMouth",true);
    }

    private void show(int index){
        // Past the last index, or with an empty list where 0 > -1, the study ends without showing
        // anything.
        if(index>mDataInfo.getTopicResource().size()-1) {
            endStudy();
        }else {
            // The same view is added again for each index shown.
            mViewContainer.addComponent(mViewContainer.getFlMainContent(), mView);
            String text = "test";
            if(mDataInfo.getTopicResource()!=null&&mDataInfo.getTopicResource().size()>index){
                text = mDataInfo.getTopicResource().get(index).getText();
            }
            textView.setText(text);
            LoggerFactory.getLogger(TAG).i("play audio:" + mDataInfo.getTopicResource().get(index).getAudioUrl());
            mAudioPlayerManager.start(mDataInfo.getTopicResource().get(index).getAudioUrl(), new PlayerCallback() {
                @Override
                public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                    // Moves forward through completion callbacks. With two resources, show(0)
                    // finishes and calls show(1), and since 1 < 1 is false, that one ends the
                    // study.
                    if(index<mDataInfo.getTopicResource().size()-1){
                        show(index+1);
                    }else {
                        endStudy();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused and resumed along with the page, so narration and the chained
        // advance stop while the page is paused.
        mAudioPlayerManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAudioPlayerManager.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAudioPlayerManager.release();
    }
}
