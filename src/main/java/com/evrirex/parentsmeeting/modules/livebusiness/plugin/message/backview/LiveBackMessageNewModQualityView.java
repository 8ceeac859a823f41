/*
 * Reuses the quality replay chat view unchanged and swaps only the inflated layout. List handling,
 * colours and clicks all come from LiveBackMessageQualityView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 新模式
 */
public class LiveBackMessageNewModQualityView extends LiveBackMessageQualityView {

    public LiveBackMessageNewModQualityView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_back_newmod_quality_msg_layout;
    }

}
