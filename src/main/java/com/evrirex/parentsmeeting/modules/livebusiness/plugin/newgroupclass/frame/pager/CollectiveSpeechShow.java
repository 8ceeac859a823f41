package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

/**
 * Implementations mark the participant with this id as speaking or not.
 */
public interface CollectiveSpeechShow {
    /**
     * 显示正在说话
     * @param id
     * @param speak
     */
    void showSpeechVolume(String id, boolean speak);

}
