/*
 * Bottom area of the course list that shows a loading animation while content loads and swaps it
 * for a reload button on failure. The constructors inflate the layout into this view and start the
 * animation at once. showError stops the animation and shows the button. Tapping the button hides
 * it, restarts the animation and then calls the caller's listener so that it can retry.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.ui.dataload.XesCommonLoadingView;

public class CtCourseBottomView extends RelativeLayout {

    private XesCommonLoadingView xesCommonLoadingView;
    private TextView bt_detail_cour_recom_reload;


    public CtCourseBottomView(Context context, PlayerControlHelper mPlayerControlHelper) {
        this(context, null, mPlayerControlHelper);
    }

    public CtCourseBottomView(Context context, AttributeSet attrs, PlayerControlHelper mPlayerControlHelper) {
        this(context, attrs, 0, mPlayerControlHelper);
    }

    public CtCourseBottomView(Context context, AttributeSet attrs, int defStyleAttr, PlayerControlHelper mPlayerControlHelper) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ct_video_course_bottom, this);
        initView();
    }

    private void initView() {
        bt_detail_cour_recom_reload = findViewById(R.id.bt_detail_cour_recom_reload);
        xesCommonLoadingView = findViewById(R.id.lott_common_load_view);


        startAnim();
    }

    private void startAnim() {
        // Any exception from the loading view is swallowed, so a failed animation start cannot
        // break construction or a retry.
        try {
            if (xesCommonLoadingView != null) {
                xesCommonLoadingView.startLoadingView();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each call sets a new listener on the reload button, replacing the one from an earlier call.
     * The listener passed in must be non-null, since it is called on every tap.
     */
    public void showError(OnClickListener baseOnClickListener) {
        if (xesCommonLoadingView != null) {
            xesCommonLoadingView.stopLoadingView();
            xesCommonLoadingView.setVisibility(View.GONE);
        }
        bt_detail_cour_recom_reload.setVisibility(View.VISIBLE);
        bt_detail_cour_recom_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state is restored before the caller's listener runs, so a retry that
                // fails again can call showError to switch back to the button.
                bt_detail_cour_recom_reload.setVisibility(View.GONE);
                if (xesCommonLoadingView != null) {
                    xesCommonLoadingView.setVisibility(View.VISIBLE);
                }
                startAnim();
                baseOnClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
