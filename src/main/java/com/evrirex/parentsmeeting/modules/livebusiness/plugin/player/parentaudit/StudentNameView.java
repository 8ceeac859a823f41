/*
 * Tappable plugin view that reveals the student's name and hides it again five seconds later.
 * Tapping the view and calling showStudentName share the same main-thread runnable, so each reveal
 * cancels the pending hide and restarts the five-second count.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class StudentNameView extends BaseLivePluginView {

    public StudentNameView(Context context) {
        super(context);
    }

    private TextView tvName;

    @Override
    public void initViews() {
        super.initViews();
        tvName = (TextView) findViewById(R.id.tv_live_business_play_student_name);
        // The name starts hidden until it is tapped or shown by code.
        tvName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        getInflateView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvName.setVisibility(View.VISIBLE);
                // Removing the earlier callback first means repeated taps extend the display
                // instead of hiding it early: tapping at 0 s and 3 s hides the name at 8 s.
                LiveMainHandler.removeCallbacks(hideUserName);
                LiveMainHandler.postDelayed(hideUserName, 5000);
                // Reports the click to the analytics tracker.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.audit_live_business_student_name_view;
    }

    public void setStudentName(String name) {
        tvName.setText(name);
    }

    Runnable hideUserName = new Runnable() {
        @Override
        public void run() {
            tvName.setVisibility(View.INVISIBLE);
        }
    };

    public void showStudentName() {
        tvName.setVisibility(View.VISIBLE);
        LiveMainHandler.removeCallbacks(hideUserName);
        LiveMainHandler.postDelayed(hideUserName, 5000);

    }
}
