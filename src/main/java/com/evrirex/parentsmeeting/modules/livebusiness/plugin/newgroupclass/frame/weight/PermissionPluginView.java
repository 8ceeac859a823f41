/*
 * Live plugin view whose single hint text shows the given word followed by a fixed no-permission
 * prompt, with the trailing three-character action part in red. Taps on the hint go through one
 * wrapper listener. That wrapper calls the caller's listener, if any, and then reports the click
 * to the Sensors Data auto-track helper.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class PermissionPluginView extends BaseLivePluginView {
    protected Context mContext;

    protected TextView tvPermissionHint;

    public PermissionPluginView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initViews() {
        tvPermissionHint = findViewById(R.id.tv_livebusiness_permission_hint);
        // mListener reads the listener field at click time, so a listener set either before or
        // after this call takes effect.
        tvPermissionHint.setOnClickListener(mListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_permission;
    }

    /**
     * Needs initViews to have run. The suffix is 7 characters long, so a 2-character word gives a
     * 9-character string and the red span covers indices 6 to 9, the last three characters.
     */
    public void initData(String word) {
        String string = word + "无权限，去开启";
        SpannableStringBuilder textSpanned = new SpannableStringBuilder(string);
        textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")), string.length() - "去开启".length(),
                string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(textSpanned);
    }

    /**
     * Same as initData but with a line break before the prompt. The span is measured from the end,
     * so it still covers the same three characters.
     */
    public void initDataV2(String word) {
        String string = word + "\n无权限，去开启";
        SpannableStringBuilder textSpanned = new SpannableStringBuilder(string);
        textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")), string.length() - "去开启".length(),
                string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(textSpanned);
    }

    /**
     * When the hint view does not exist yet, only the field is stored; initViews attaches the
     * wrapper later.
     */
    public void setPermissionClickListener(View.OnClickListener listener) {
        this.listener = listener;
        if (tvPermissionHint != null) {
            tvPermissionHint.setOnClickListener(mListener);
        }
    }

    protected View.OnClickListener listener;

    protected View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
