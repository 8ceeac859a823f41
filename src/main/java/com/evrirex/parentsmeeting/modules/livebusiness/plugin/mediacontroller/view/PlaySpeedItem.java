/*
 * Renders one playback-speed row in a CommonAdapter list. The row shows the speed with a
 * multiplication sign after it, hides its divider on the final row, and marks itself selected when
 * the adapter passes the current speed as the replace argument.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

public class PlaySpeedItem implements AdapterItemInterface<Float> {
    protected Context mContext;
    TextView tvSpeed;
    ImageView divider;
    int pattern;
    CommonAdapter commonAdapter;
    int mSkinType;

    public PlaySpeedItem(Context context, CommonAdapter commonAdapter, int aSkinType) {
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
        tvSpeed = view.findViewById(R.id.live_business_item_tv_hotword);
        divider = view.findViewById(R.id.live_business_item_iv_hotword_divider);
    }

    @Override
    public void updateViews(Float speed, final int position, Object replace) {
        int count = commonAdapter.getCount();
        // Compares against the adapter's current count, so with three speeds only position 2 loses
        // its divider.
        if (position == count - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // Float.toString turns 1.25f into "1.25", so the label reads "1.25×".
        tvSpeed.setText(speed.toString() + "\u00D7");
        // A replace that is not a Float, null included, leaves the row's selected state untouched.
        if (replace instanceof Float) {
            // Both sides unbox to float, so this is an exact numeric match: 1.5f matches 1.5f, but
            // a computed 1.4999999f does not.
            boolean isSel = Float.valueOf((Float) replace) == speed.floatValue();
            tvSpeed.setSelected(isSel);
        }
    }


    @Override
    public void bindListener() {
    }
}
