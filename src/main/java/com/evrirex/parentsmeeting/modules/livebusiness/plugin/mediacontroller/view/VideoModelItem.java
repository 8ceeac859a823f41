/*
 * Renders one video-mode row in a CommonAdapter list, reusing the playback-speed row layout. The
 * row shows the mode string as its label, hides its divider on the final row, and marks itself
 * selected when the adapter passes the current mode string as the replace argument.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

public class VideoModelItem implements AdapterItemInterface<String> {
    protected Context mContext;
    ImageView divider;
    TextView tvVideoModel;
    int pattern;
    CommonAdapter commonAdapter;
    int mSkinType;

    public VideoModelItem(Context context, CommonAdapter commonAdapter, int aSkinType) {
        mContext = context;
        this.commonAdapter = commonAdapter;
        mSkinType = aSkinType;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_business_item_ps_playspeed;
    }

    @Override
    public void initViews(View view) {
        tvVideoModel = view.findViewById(R.id.live_business_item_tv_hotword);
        divider = view.findViewById(R.id.live_business_item_iv_hotword_divider);
    }

    @Override
    public void updateViews(String videoModel, final int position, Object replace) {
        int count = commonAdapter.getCount();
        // With four modes, only position 3 hides its divider, judged against the adapter's current
        // count.
        if (position == count - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // The string is shown as given, with no suffix, unlike the speed row.
        tvVideoModel.setText(videoModel);

        // A replace that is not a String, null included, leaves the row's selected state
        // unchanged.
        if (replace instanceof String) {
            // TextUtils.equals compares contents and is null-safe, so two null strings also count
            // as a match.
            boolean isSel = TextUtils.equals(videoModel, (String) replace);
            tvVideoModel.setSelected(isSel);
        }
    }

    @Override
    public void bindListener() {
    }
}
