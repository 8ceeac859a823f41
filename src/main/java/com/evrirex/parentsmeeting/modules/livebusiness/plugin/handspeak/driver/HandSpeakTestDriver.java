/*
 * Sets up a test harness for hand-raise views in the live room. The constructor first lays a row
 * of four buttons over the live video region, then adds a HandPkPager in the "ppt" region under
 * the same key. The first two buttons push a shared counter into the pager's two progress bars and
 * then raise it, so repeated presses show the bars filling. The other two buttons only build a
 * JSON object and record the click. This driver ignores live messages and does no teardown of its
 * own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class HandSpeakTestDriver extends BaseLivePluginDriver {
    /**
     * Shared counter starting at 30. "举手" passes the current value to one bar and then adds 10;
     * "收起举手" passes it to the other bar and then adds 5. Pressing them in that order sends 30,
     * then 40, and leaves the counter at 45.
     */
    int proess = 30;
    /**
     * Assigned in the constructor after addTest runs; the listeners read it only when a button is
     * clicked, by which time it is set.
     */
    HandPkPager pager;

    public HandSpeakTestDriver(ILiveRoomProvider mLiveRoomProvider, Bundle bundle) {
        super(mLiveRoomProvider, bundle);
        // The weak reference must still hold the context here.
        addTest(mLiveRoomProvider.getWeakRefContext().get());
        pager = new HandPkPager(mLiveRoomProvider, this);
        // Uses the same view key as the button overlay, but places the pager in the "ppt" region
        // instead of "live_video".
        mLiveRoomProvider.addView(this, pager, "group_connect_micro_test", new
                LiveViewRegion("ppt"));
    }

    /**
     * Builds an EmptyRelePlugView over the live video and places a LinearLayout in it; with the
     * default horizontal orientation, the four buttons sit in one row.
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion gravity = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, emptyRelePlugView, "group_connect_micro_test", gravity);
        LinearLayout ll = new LinearLayout(context);

        Button btnStart = new Button(context);
        btnStart.setText("举手");
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "111111");
                    jsonObject.put("status", 1);
                    jsonObject.put("duration", 20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The bar receives the value before the increment, so the first press shows 30.
                pager.setmTeamPkProgressBar1(proess);
                proess = proess + 10;
                // Reports the click to the Sensors analytics SDK; each of the four listeners ends
                // with this call.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll.addView(btnStart);
        Button btnEnd = new Button(context);
        btnEnd.setText("收起举手");
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This press fills the other progress bar method and raises the counter by 5
                // rather than 10.
                pager.setmTeamPkProgressBar(proess);
                proess = proess + 5;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll.addView(btnEnd);
        Button btnFeedBackStart = new Button(context);
        btnFeedBackStart.setText("上台发言");
        // Builds its JSON with status 2 and duration 20, then records the click; it does not touch
        // the pager or the counter.
        btnFeedBackStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 2);
                    jsonObject.put("duration", 20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll.addView(btnFeedBackStart);
        Button btnFeedBackEnd = new Button(context);
        btnFeedBackEnd.setText("收起上台发言");
        btnFeedBackEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll.addView(btnFeedBackEnd);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of 200 pixels sets the button row below the top edge of the overlay.
        params.topMargin = 200;
        emptyRelePlugView.addView(ll, params);
    }

    @Override
    public void onMessage(String event, String message) {
    }

    @Override
    public void onDestroy() {

    }


}
