/*
 * Callbacks the screen implements, twelve in all: a load, success, error and retry method for each
 * of the init, section list and section play states. Each state helper event calls exactly one of
 * these, chosen by the wrapper's current state.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player;

public interface ILiteracyPlayerLoadHelper {
    /**
     * 初始化页面
     * 初始化页面只有一个状态
     */
    void stateOfInitHandLoad();

    void stateOfInitHandResultSuccess();

    void stateOfInitHandResultError();

    void stateOfInitHandRetry();

    /*********************************************************************************/

    /**
     * 章节列表页面
     * 三种状态：1.加载状态 2.加载失败状态 3.有数据状态
     */
    void stateOfSectionListHandLoad();

    void stateOfSectionListHandResultSuccess();

    void stateOfSectionListHandResultError();

    void stateOfSectionListHandRetry();

    /*********************************************************************************/

    /**
     * 播放界面
     * 三种状态：1.加载状态 2.加载失败状态 3.有数据状态
     */
    void stateOfSectionPlayHandLoad();

    void stateOfSectionPlayHandResultSuccess();

    void stateOfSectionPlayHandResultError();

    void stateOfSectionPlayHandRetry();
}
