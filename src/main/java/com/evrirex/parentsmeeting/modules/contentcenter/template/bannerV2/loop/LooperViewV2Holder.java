/*
 * Supplies the views that a looping banner pager shows: createView builds a page view, and
 * bindView fills it for one position.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop;

import android.view.View;
import android.view.ViewGroup;

public interface LooperViewV2Holder {
    /**
     * 创建view
     * @param container  container
     * @return view
     */
    View createView(ViewGroup container);

    /**
     * 绑定View
     */
    void bindView(View view, Object data,Object msg, int position);
}
