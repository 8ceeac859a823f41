/*
 * Subclass of StudentQualityView that declares an isMonitor flag and otherwise defers to its
 * parent: its constructors, initViews and setUserStatus only call super. getIvMonitor hands out
 * the parent's ivMonitor field directly, so callers get the same ImageView the parent class uses.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;

public class StudentQualityMonitorView extends StudentQualityView {

    protected boolean isMonitor;

    public StudentQualityMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentQualityMonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StudentQualityMonitorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus map) {
        super.setUserStatus(map);
    }

    /**
     * 此处返回
     * {@link StudentQualityView#getIvMonitor()}
     *
     * @return 监控View
     */
    public ImageView getIvMonitor() {
        return ivMonitor;
    }
}
