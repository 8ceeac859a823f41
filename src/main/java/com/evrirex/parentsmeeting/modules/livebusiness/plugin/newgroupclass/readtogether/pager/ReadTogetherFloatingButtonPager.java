/*
 * Floating button that brings the reading-together pager back. A click shows the pager's parent,
 * logs sno 100.9 with ex "1", and hides the button. moveView switches the button's right margin
 * between 25dp and 43dp. ivFloatButton is assigned in initViews, so it must have run by the time
 * the constructor sets its layout params.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;

public class ReadTogetherFloatingButtonPager extends BaseLivePluginView {
    private ILiveRoomProvider iLiveRoomProvider;
    private ILiveLogger iLiveLogger;
    private BaseGroupReadTogetherPager baseGroupReadTogetherPager;
    private ImageView ivFloatButton;

    public ReadTogetherFloatingButtonPager(Context context) {
        super(context);
    }

    public ReadTogetherFloatingButtonPager(ILiveRoomProvider iLiveRoomProvider, BaseGroupReadTogetherPager baseGroupReadTogetherPager) {
        // The context comes from a weak reference and is passed on directly, so the provider's context
        // must still be alive when this view is built.
        super(iLiveRoomProvider.getWeakRefContext().get());
        this.iLiveRoomProvider = iLiveRoomProvider;
        // The logger is taken once here and reused for every click log.
        iLiveLogger = iLiveRoomProvider.getDLLogger();
        this.baseGroupReadTogetherPager = baseGroupReadTogetherPager;
        // The button is a 40dp square, 25dp from the right edge and vertically centred. This is
        // the same margin moveView restores when the button is not shifted.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = XesDensityUtils.dp2px(40);
        layoutParams.height = XesDensityUtils.dp2px(40);
        layoutParams.rightMargin = XesDensityUtils.dp2px(25);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivFloatButton.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews() {
        super.initViews();
        //浮标按钮
        ivFloatButton = (ImageView) findViewById(R.id.iv_float_button);
        ivFloatButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a pager the click does nothing visible and the button stays
                        // shown.
                        if (baseGroupReadTogetherPager != null) {
                            baseGroupReadTogetherPager.showParent();
                            GroupReadTogetherLog.clickHasLead(iLiveLogger, "100.9", "1");
                            // The button hides itself after showing the pager, so it comes back
                            // only if something sets it visible again.
                            setVisibility(View.GONE);
                        }

                        // Tracking runs for every click, including when there is no pager.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_read_together_has_lead_float_button;
    }

    /**
     * @param isShifted 为true时加大按钮右边距
     * @param canMove   为false时不调整位置
     */
    public void moveView(boolean isShifted, boolean canMove) {
        // With canMove false, the current position is kept whatever isShifted says.
        if (canMove) {
            RelativeLayout.LayoutParams relayoutParams = (RelativeLayout.LayoutParams) ivFloatButton.getLayoutParams();
            if (isShifted) {
                // Shifting adds 18dp to the right margin, 43dp against the usual 25dp.
                relayoutParams.rightMargin = XesDensityUtils.dp2px(43);
            } else {
                relayoutParams.rightMargin = XesDensityUtils.dp2px(25);
            }
            if (ivFloatButton != null) {
                ivFloatButton.setLayoutParams(relayoutParams);
            }
        }
    }
}
