/*
 * Declares five no-argument callbacks that an operation H5 page host implements. The existing
 * notes describe the roles of the first four.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.pager;

public interface IOperationH5PageAction {

    /**
     * 离开适配结束
     */
    void onClose();

    /**
     * 是否自动播放适配
     */
    void mediaControllerAuto();

    /**
     * 隐藏适配
     */
    void mediaControllerOnHide();

    /**
     * 显示适配
     */
    void mediaControllerOnShow();

    void h5Loaded();
}
