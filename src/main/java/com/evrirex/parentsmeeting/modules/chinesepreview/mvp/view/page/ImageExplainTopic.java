/*
 * Plays a topic's resources as a slideshow. Each index shows its image in the main content frame
 * and plays its audio, and the audio's completion callback moves on to the next index. Once the
 * list is used up, endStudy submits the step and advances. onShow restarts from index 0 each time,
 * while pause, resume and destroy pass through to the audio player.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicResource;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

public class ImageExplainTopic extends BaseTopicPage {

    public ImageExplainTopic(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo, UnityControlerPreview unityController, TopicController topicController) {
        super(context, viewContainer, dataInfo, unityController, topicController);
    }

    @Override
    View initView() {
        // Runs from the base constructor, where mContext is already set.
        mView = new ImageView(mContext);
        ((ImageView) mView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mView;
    }

    @Override
    public void onShow() {
        super.onShow();
        show(0);
    }

    private void show(final int index) {
        // An index past the end ends the study, so an empty resource list ends it at index 0.
        if (index > mDataInfo.getTopicResource().size() - 1) {
            endStudy();
            return;
        }
        String audio = "", image = "";
        if (mDataInfo.getTopicResource().size() > index) {
            TopicResource topicResource = mDataInfo.getTopicResource().get(index);
            // A null resource leaves audio and image as empty strings, which are still passed to
            // the loader and player.
            if (topicResource != null) {
                audio = mDataInfo.getTopicResource().get(index).getAudioUrl();
                image = mDataInfo.getTopicResource().get(index).getImgUrl();
            }
        }
        mUnityController.playAction("onTheMouth", true);
        // The view is added on the first index only; later indexes reuse it in place.
        if (mView.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mViewContainer.getFlMainContent().addView(mView, layoutParams);
        }
        LoggerFactory.getLogger(TAG).i("play audio:" + audio);
        LoggerFactory.getLogger(TAG).i("show image:" + image);
        // A failed image load falls back to the default image drawable.
        ImageLoader.with(ContextManager.getApplication()).load(image).error(R.drawable.bg_default_image).into((ImageView) mView, new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                LoggerFactory.getLogger(TAG).i("image success");
            }

            @Override
            public void onFail() {

            }
        });
        mAudioPlayerManager.start(audio, new PlayerCallback() {
            @Override
            public void onCompletion(Object o, AudioPlayerManager audioPlayerManager) {
                // With 3 resources, completions go 0→1→2, and completion at index 2 calls
                // endStudy.
                if (index < mDataInfo.getTopicResource().size() - 1) {
                    show(index + 1);
                } else {
                    endStudy();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // Release comes after super.onDestroy, which has already stopped playback.
        mAudioPlayerManager.release();
    }
}
