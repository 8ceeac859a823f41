/*
 * Declares the home fragment's MVP pair: a View told when a page cut is marked and when it really
 * starts, and a Presenter that exposes it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.mvp;

import com.evrirex.parentsmeeting.modules.contentcenter.home.cut.CutMsg;

/**
 * 说明：首页fragment 的 MVP 协议
 */

public class HomeFragmentContact {

    public interface View {

        void onMarkStartCutToPage(CutMsg cutMsg);

        void onRealStartCutToPage(CutMsg cutMsg);

    }

    public interface Presenter {

        View getView();
    }

}
