/*
 * Sets up a variant of the order-speech pager that gives the base pager its own layout. It changes
 * three placement details: the student view's content corner, the teacher area rectangle and where
 * the label popup appears. Everything else comes from OrderSpeechPager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;

public class NewModOrderSpeechPager extends OrderSpeechPager {

    public NewModOrderSpeechPager(Context context, ILiveRoomProvider iLiveRoomProvider, DLLoggerToDebug logToFile, RtcServer rtcServer, BaseLivePluginDriver pluginDriver, String channelName, OrderSpeechHttp http, String from, int scene, int onlineMode, int currentOnlineMode, boolean isAudience, boolean isTcpLive) {
        // The layout id goes in the slot between onlineMode and currentOnlineMode, and every other
        // argument passes through unchanged.
        super(context, iLiveRoomProvider, logToFile, rtcServer, pluginDriver, channelName, http, from, scene, onlineMode, R.layout.page_quality_new_mod_order_speech_view, currentOnlineMode, isAudience, isTcpLive);
    }

    @Override
    protected void initView() {
        super.initView();
        // This runs after the base setup, so the zero corner is the last value applied to the
        // student view.
        speechStudentView.resetFlContentOutlineCorner(0);
    }

    @Override
    protected RectF getTeacherRectF() {
        // The edges are fractions, not pixels: 0.75 to 1.0 across and 0 to about 0.333 down, which
        // is the right quarter of the width by the top third of the height.
        RectF rectF = new RectF();
        rectF.left = 3f / 4f;
        rectF.right = 1.0f;
        rectF.top = 0f;
        rectF.bottom = 1f / 3f;
        return rectF;
    }

    protected void setLabelPopupWindowLocation() {
        labelPopupWindow.setClippingEnabled(false);
        int[] location = new int[2];
        // location starts at {0, 0}, so the popup is placed by its own measured size alone, and
        // with clipping off it may extend past the screen edge. For example, at density 3 with a
        // 100 x 40 px content view, x = -100 + 12 = -88 and y = -40 + 90 = 50.
        location[0] = location[0] - labelPopupWindow.getContentView().getMeasuredWidth() + XesDensityUtils.dp2px(4);
        location[1] = location[1] - labelPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(30);
        labelPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                location[0], location[1]);
    }

    @Override
    protected void setTipsPopupWindowLocation() {
        super.setTipsPopupWindowLocation();
    }
}
