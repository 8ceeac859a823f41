/*
 * Empty-state page for status 4 that offers a free course to claim.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;

public class EmptyHasCoursePageView extends BaseGeneralPage{

    public EmptyHasCoursePageView(Context context) {
        super(context);
        setStatus(4);
    }

    @Override
    public BaseGeneralPage initData(GeneralPageConfig config) {
        // Defaults for the image, the free-course tip and the claim button text are set first. A
        // non-null config then overrides them through coverAttrByConfig before they are applied.
        // No button listener is attached here.
        GeneralPageConfig generalPageConfig = new GeneralPageConfig();
        generalPageConfig.setImage(R.drawable.study_center_empty_have_course)
                .setTipText("网校赠你一节精品课，快去领取吧！")
                .setButtonText("立即领取");

        if (config != null) {
            generalPageConfig.coverAttrByConfig(config);
        }
        setAttrByConfig(generalPageConfig);
        return this;
    }
}
