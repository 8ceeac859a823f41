/*
 * Lets LooperView's adapters inflate a page view and fill it with the data for its real list
 * position.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper;

import android.view.View;
import android.view.ViewGroup;

public interface LooperViewHolder  {
    View createView(ViewGroup container);

    void bindView(View view, Object data, Object banner, int realPosition);

}
