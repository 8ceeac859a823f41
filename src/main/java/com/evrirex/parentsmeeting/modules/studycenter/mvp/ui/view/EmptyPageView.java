/*
 * Empty-state page for status 3 that tells the user there are no courses, with a button that opens
 * the home course tab.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.view.View;

import com.evrirex.common.MainEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;

public class EmptyPageView extends BaseGeneralPage {

    public EmptyPageView(Context context) {
        super(context);
        setStatus(3);
    }

    @Override
    public BaseGeneralPage initData(GeneralPageConfig config) {
        // Starts from the no-course defaults; a non-null config overrides them before
        // setAttrByConfig applies the merged result.
        GeneralPageConfig generalPageConfig = new GeneralPageConfig();
        generalPageConfig.setImage(R.drawable.bg_web_request_empty)
                .setTipText("暂无课程")
                .setButtonText("去选课");
        if (config != null) {
            generalPageConfig.coverAttrByConfig(config);
        }
        setAttrByConfig(generalPageConfig);
        // Set after the config is applied; the button always navigates to the home course tab
        // using this view's context.
        setButtonClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                MainEnter.gotoHomeCourseTab(getContext());
            }
        });
        return this;
    }
}
