/*
 * Callbacks a speech evaluation reports through: when speech begins, each live volume change, and
 * the final scored result.
 */
package com.evrirex.parentsmeeting.module.browser.provider.speech;

import com.garrora.speech.speechrecognizer.ResultEntity;

public interface EvaluatorListener {
    /**
     * 开始说话
     */
    void onBeginOfSpeech();

    /**
     * 音量实时变化
     * @param volume
     */
    void onVolumeUpdate(int volume);

    /**
     * 评测结果
     * @param result
     */
    void onResult(ResultEntity result);
}
