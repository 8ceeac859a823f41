/*
 * Shows one button whose click sends the in-app schema broadcast that FlutterEventSender's
 * receiver turns into a FlutterBoost page. The schema names the Flutter page "mainPage" and passes
 * compositionId 125 and status 1 as that page's parameters.
 */
package com.evrirex.flutterbridge.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;

public class FlutterDemoActivity extends XesBaseActivity {

    public Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button = new Button(mContext);
        button.setText("按钮");
        setContentView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.evrirex.wx.home.SCHEMA");
                // The d parameter is JSON holding p.pageName and p.params. en is empty, which the
                // schema parsers treat the same as 0, so both the page name and the params are
                // read.
                intent.putExtra("schema", "xes://xrsApp?m=flutterPage&en=&d={\"p\":{\"pageName\":\"mainPage\",\"params\":{\"compositionId\":125,\"status\":1}}}");
                mContext.sendBroadcast(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
