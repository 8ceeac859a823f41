/*
 * Receives keyboard visibility and keyboard height together in one call.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

// 类似于listener
// 当键盘高度变化时通知 Observer,并更新高度
public interface KeyBoardObserver {

    void update(boolean isKeyBoardVisible, int keyBoardHeight);
}
