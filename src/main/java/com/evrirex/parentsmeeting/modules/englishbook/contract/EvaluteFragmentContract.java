/*
 * Extends evaluation playback with page-indexed local audio and result submission. The callbacks
 * onPlaying, onPlayPause, onPlayStop and onPlayCompleted carry the local path, while onPlayError
 * does not. The presenter adds pager setup, resource parsing, upload and goResultPage, plus two
 * queries keyed by a web URL: whether every item is evaluated and how many are still unread.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

public interface EvaluteFragmentContract {

    interface View extends BaseView {

        void onPlayProgress(int progress);

        void onPlayCompleted(String localPath);

        void onPlayError();

        void onPlaying(String localPath);

        void onPlayPause(String localPath);

        void onPlayStop(String localPath);

        void getMaxDuration(int maxDuration);

        void icSpeechEvaluationSuccess();

        void icSpeechEvaluationFailure(String errMsg);

    }

    interface Presenter {


        void playAudio(Context cotext, int currentPlayIndex, String localPath);


        void stop(Context context);

        void destroy();


        void release(Context context);

        void initPagerData(EnglishBookListEntity entity);

        void parseResource(EnglishBookListEntity entity);

        void upload(Context context, MediaPlayer player, Bundle bundle, String webUrl, int unEvaluCount);

        void goResultPage(Context mContext, MediaPlayer player, Bundle bundle, String webUrl, int evaluCount);

        boolean checkAllEvaluted(String webUrl);

        int getUnreadCount(String webUrl);
    }
}
