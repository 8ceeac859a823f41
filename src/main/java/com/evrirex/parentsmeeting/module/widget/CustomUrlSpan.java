/*
 * Link span that, when tapped, makes sure its URL has an http or https prefix and opens it through
 * the app router's browser module, passing it in a bundle under "url". It draws in the color given
 * at construction and without an underline.
 */
package com.evrirex.parentsmeeting.module.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class CustomUrlSpan extends URLSpan {
    private Context context;
    private int color;

    public CustomUrlSpan(Context context, String url, int color) {
        super(url);
        this.context = context;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        String url = getURL();
        url = fixUrl(url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        EvriRexRouter.startModule(context, "/module/Browser", bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保证url以http://或https://格式存在
     */
    private String fixUrl(String url) {
        String pattern = "http://";
        String pattern2 = "https://";
        if (!(url.startsWith(pattern) || url.startsWith(pattern2))) {
            url = pattern + url;
        }
        return url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
