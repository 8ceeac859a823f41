/*
 * Two no-argument callbacks, one to refresh and one to commit the user's card selection.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

public interface FutureCourseFeedBack {
    /**
     * 刷新用户选择的卡片
     */
    void refreshCourse();

    /**
     * 提交用户所选卡片
     */
    void commitCourse();
}
