/*
 * Plug view that hosts the vote UI, supplying the empty relative layout
 * live_business_plugview_empty_rel as its layout id. The three constructors cover creation from
 * code and XML inflation with or without a style attribute.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

class LiveVoteView extends BaseLivePluginView {
    public LiveVoteView(Context context) {
        super(context);
    }

    public LiveVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_plugview_empty_rel;
    }
}
