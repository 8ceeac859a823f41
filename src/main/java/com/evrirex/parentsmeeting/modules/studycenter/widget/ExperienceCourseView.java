/*
 * Inflates a fixed layout into itself and makes its "all" text open the browser route with a URL
 * taken from a bundle. fillData only stores the URL, and the click handler reads it at tap time.
 * fillData must therefore run before a tap for the bundle to carry a URL.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;

public class ExperienceCourseView extends RelativeLayout {
    private LayoutInflater mInflater;
    private String mUrl;

    public ExperienceCourseView(Context context) {
        this(context, null);
    }

    public ExperienceCourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExperienceCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ExperienceCourseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates view_sc_experience_course with this view as root, so the inflated children attach
     * here directly, then wires the click.
     */
    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_sc_experience_course, this);

        TextView allTextView = findViewById(R.id.tv_sc_experience_all);
        allTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap records both analytics events and navigates. If fillData was never
                // called, mUrl is null and the bundle's "url" entry is null.
                XrsBury.clickBury(BaseApplication.getContext().getString(R.string.study_click_03_01_012));
                Bundle bundle = new Bundle();
                bundle.putString("url", mUrl);
                EvriRexRouter.startModule(getContext(), "/module/Browser"
                        , bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Can be called at any time; the new value applies to the next tap.
     */
    public void fillData(String url) {
        this.mUrl = url;
    }

}
