/*
 * Base callback whose click and show hooks do nothing until a subclass overrides them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.adapter;

public abstract class IMultCallBack {

    public void onClickItem(int type, Object data) {

    }

    public void onShowItem(int type, Object data) {

    }
}
