/*
 * Hook through which a pager wires up its views from an inflated root.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager;

import android.view.View;

/**
 * 视频窗口
 */

public interface SmallVideoView {

    void initView(View rootView);
}
