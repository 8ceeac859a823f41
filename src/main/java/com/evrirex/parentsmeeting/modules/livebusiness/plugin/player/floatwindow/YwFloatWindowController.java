/*
 * Shows a small floating window with a sound-wave animation and a shortened plan name, tied to app
 * foreground state. The constructor builds the FloatingWindow builder once and registers a
 * callback that shows the window when the app comes to the front and dismisses it when the app
 * goes to the back. Tapping the window relaunches the activity class of the context and dismisses
 * it. destroy unregisters the callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.lib.frameutils.os.floatpermission.FloatPermissionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.FloatingWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback.FloatingCallBackAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback.LayoutCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.tool.SoundWavesTool;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.view.SoundWavesView;

public class YwFloatWindowController extends AbsFloatWindowController {
    private final Context mContext;
    /**
     * Built in the constructor; showFloatingWindow still checks it for null.
     */
    private FloatingWindow.Builder fwBuilder;
    private String planName;
    /**
     * Set only when the layout callback handles the inflated view, so the show and dismiss hooks
     * check it for null.
     */
    private SoundWavesView swv;
    /**
     * Fires on every app front/back change until destroy unregisters it, whether or not
     * showFloatWindow was called.
     */
    private final ActivityManager.ActivityFrontBackCallback frontBackCallback = new ActivityManager.ActivityFrontBackCallback() {
        @Override
        public void onChange(boolean isFront) {
            if (isFront) {
                showFloatingWindow();
            } else {
                dismissFloatingWindow();
            }
        }
    };


    public YwFloatWindowController(Context context, String planName) {
        this.mContext = context;
        this.planName = planName;
        initFloatingWindow();
        ActivityManager.getInstance().registerAppFrontCallback(frontBackCallback);
    }

    private void initFloatingWindow() {
        // Keeps a second call from replacing an existing builder.
        if (fwBuilder != null) {
            return;
        }
        fwBuilder = FloatingWindow.with(mContext)
                .setLayout(R.layout.sound_waves_floating_window, new LayoutCallBack() {
                    @Override
                    public void layout(View floatingView) {
                        handleFloatingView(floatingView);
                    }
                })
                .setFloatingCallBack(new FloatingCallBackAdapter() {
                    @Override
                    public void show() {
                        super.show();
                        if (swv != null) {
                            // The animation starts with each show, and its pending messages are
                            // removed on each dismiss.
                            swv.playAnim();
                        }
                    }

                    @Override
                    public void dismiss() {
                        super.dismiss();
                        if (swv != null) {
                            swv.removeMessages();
                        }
                    }
                })
                .setGravity(Gravity.END | Gravity.BOTTOM)
                .setOffsetY(-500);
    }

    private void handleFloatingView(View view) {
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCurrActivity();
                dismissFloatingWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        swv = (SoundWavesView) view.findViewById(R.id.swv);
        TextView tvContent = view.findViewById(R.id.tvContent);
        // planName is shortened by subStringWithDot with a limit of 4 before it is shown.
        tvContent.setText(SoundWavesTool.subStringWithDot(planName, 4));
    }

    private void startCurrActivity() {
        // With a non-Activity context, a tap only dismisses the window.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // The intent targets the context's own activity class.
            Intent intent = new Intent(mContext, activity.getClass());
            mContext.startActivity(intent);
        }
    }

    public void showFloatingWindow() {
        if (fwBuilder != null) {
            fwBuilder.show();
        }
    }

    public void dismissFloatingWindow() {
        // A static call, so it acts on the FloatingWindow class rather than on fwBuilder.
        FloatingWindow.dismiss();
    }

    @Override
    public void showFloatWindow(FloatPermissionManager.OnBusinessConfirmResult onBusinessConfirmResult) {
        super.showFloatWindow(onBusinessConfirmResult);
        showFloatingWindow();
    }

    @Override
    public void hideFloatWindow() {
        super.hideFloatWindow();
        dismissFloatingWindow();
    }

    @Override
    public void destroy() {
        // The window is left as it is; the foreground callback is unregistered.
        ActivityManager.getInstance().unRegisterAppFrontCallback(frontBackCallback);
        super.destroy();
    }
}
