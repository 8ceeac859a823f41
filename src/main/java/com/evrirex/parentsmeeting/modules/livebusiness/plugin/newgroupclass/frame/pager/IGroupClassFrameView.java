/*
 * Contract for a voice-interaction small-class page that holds one view per student, typed as T
 * extending StudentView. Callers switch an active flag and all-mute mode, mark audio or video
 * interaction for a student by string id, and refresh either the whole page or one student by
 * numeric id. They can also fetch student views, show speaking state and get the root view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;

import java.util.List;

/**
 * <pre>
 *     desc   : 规范语音互动小班课页面
 * </pre>
 */

public interface IGroupClassFrameView<T extends StudentView> {

    boolean isActive();

    void setActive(boolean active);

    /**
     * 全体禁言
     *
     * @param isMute
     */
    void muteAllMode(boolean isMute);

    /**
     * 设置互动显示
     *
     * @param stuId
     * @param interact
     */
    void setVideoInteract(String stuId, boolean interact);

    /**
     * 设置互动显示
     *
     * @param stuId
     * @param interact
     */
    void setAudioInteract(String stuId, boolean interact);

    void updateView(IStateListener listener);

    void updateView();

    void updateStudentUI(long stuId);

    T getStudentView(long stuId);

    List<T> getAllStudentView();

    void showSpeechVolume(boolean isSpeaking);

    void setAudioInteract(String stuId, boolean b, boolean b1);

    View getRootView();
}
