/*
 * Login prompt page for status 1 that asks the user to log in to see enrolled courses, with a
 * login/register button.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;

import com.evrirex.common.util.LoginClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;

public class LoginPageView extends BaseGeneralPage {

    public LoginPageView(Context context) {
        super(context);
        setStatus(1);
    }

    @Override
    public BaseGeneralPage initData(GeneralPageConfig config) {
        GeneralPageConfig generalPageConfig = new GeneralPageConfig();
        // The defaults include a button background. A non-null config overrides them, and the
        // LoginClickListener is attached only after the merged settings are applied.
        generalPageConfig.setImage(R.drawable.bg_web_request_empty)
                .setTipText("登录后查看已报名课程")
                .setButtonText("登录/注册")
                .setButtonBackground(R.drawable.shape_rc_eb002a_30dp);
        if (config != null) {
            generalPageConfig.coverAttrByConfig(config);
        }
        setAttrByConfig(generalPageConfig);
        setButtonClickListener(new LoginClickListener());
        return this;
    }
}
