/*
 * Host-side actions that let a tab page read the current tab position and toggle its red dot per
 * fragment.
 */
package com.evrirex.parentsmeeting.share.business.home;

import androidx.fragment.app.Fragment;

public interface HomeAction {

    /**
     * 当前tab位置 ，底部tab显示红点时
     */

    int currentPos();

    void showRedPoint(Fragment fragment);

    void hideRedPoint(Fragment fragment);
}
