/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): the listener of a QQ share. Only the three
 * callbacks the app implements are declared.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
