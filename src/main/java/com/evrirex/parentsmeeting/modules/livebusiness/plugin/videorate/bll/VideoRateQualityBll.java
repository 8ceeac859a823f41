/*
 * Reuses all of VideoRateBll's mode switching and only replaces how the choice and stuck-tip views
 * are built; showTips in the parent calls the overridden initTipsView, so the quality tip layout
 * is what gets added to the room. The tip gains a help button that hides the tip and toggles the
 * help view through LiveHelpBridge, addressed to QualityMediaControlLiveDriver, while the change
 * and close buttons behave as in the parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.bll;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livehelp.LiveHelpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.QualityMediaControlLiveDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;

/**
 * 处理流畅标准问题和切换提示问题
 *
 */
public class VideoRateQualityBll extends VideoRateBll {
    public VideoRateQualityBll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider iLiveRoomProvider) {
        super(baseLivePluginDriver, iLiveRoomProvider);

    }

    /**
     * Inflates the same layout and wires the same handlers as the parent version, written as
     * lambdas: the root dismisses, each option switches mode and then dismisses.
     */
    @Override
    protected View initModeChoiceView() {
        View choiceView = LayoutInflater.from(mContext).inflate(R.layout.live_business_video_rate_quality_layout, null);
        View clVideoRate = choiceView.findViewById(R.id.cl_video_rate_root);
        if (clVideoRate != null) {
            clVideoRate.setOnClickListener(view -> {
                hideModeChoice();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        tvStandard = (TextView) choiceView.findViewById(R.id.tv_vedio_rate_standard);
        tvStandard.setOnClickListener(view -> {
            changeMode(STANDARD_MODE);
            hideModeChoice();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvSmooth = (TextView) choiceView.findViewById(R.id.tv_vedio_rate_smooth);
        tvSmooth.setOnClickListener(view -> {
            changeMode(SMOOTH_MODE);
            hideModeChoice();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        return choiceView;
    }

    @Override
    protected View initTipsView() {
        // The quality tip layout must contain the change, help and close views and ll_swift_flow;
        // llSwiftFlow has to be set here because the parent's onShow moves it.
        View tipsView = LayoutInflater.from(mContext).inflate(R.layout.live_business_video_rate_quality_tip_layout, null);
        TextView tvToFluentMode = (TextView) tipsView.findViewById(R.id.tv_swift_flow_tip_change);
        TextView tv_swift_flow_tip_help = (TextView) tipsView.findViewById(R.id.tv_swift_flow_tip_help);
        tvToFluentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
                changeMode(SMOOTH_MODE);
                LiveRoomLog.applyModePopup(mILiveLogger);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The help button hides the tip first and then toggles the help view; it neither changes
        // mode nor writes a mode log.
        tv_swift_flow_tip_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
                LiveHelpBridge.toggleHelpView(QualityMediaControlLiveDriver.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView ivClose = (ImageView) tipsView.findViewById(R.id.iv_swift_flow_tip_close);
        llSwiftFlow = (LinearLayout) tipsView.findViewById(R.id.ll_swift_flow);
        // Closing only hides the tip and logs, as in the parent.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
                LiveRoomLog.closeModePopup(mILiveLogger);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return tipsView;
    }
}
