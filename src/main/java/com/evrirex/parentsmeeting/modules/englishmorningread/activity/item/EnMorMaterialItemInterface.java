/*
 * Declares what each reading-material item view supports: inflate once, bind a MaterialInfoEntity
 * with its position, refresh after a speech result, and pause, autoplay or tear down its media.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.item;

import android.view.View;
import android.view.ViewGroup;

import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;

public interface EnMorMaterialItemInterface {
    public View initView(ViewGroup parent);

    public void bindData(MaterialInfoEntity materialInfoEntity, int position);

    public void autoPlayYuanVideo();

    public int getLayoutResId();

    public View getView();

    public void onDestroy();

    public void onSpeechResult();

    public void pauseVoiceAndVideoPlaying();
}
