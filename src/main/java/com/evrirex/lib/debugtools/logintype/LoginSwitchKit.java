/*
 * DoraemonKit tool entry for switching login mode: it supplies its label and icon resources, and a
 * click attaches LoginSwtichDokitView as a floating view through DokitViewManager.
 */
package com.evrirex.lib.debugtools.logintype;

import android.content.Context;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.didichuxing.doraemonkit.ui.base.DokitIntent;
import com.didichuxing.doraemonkit.ui.base.DokitViewManager;
import com.evrirex.lib.debugtools.R;

/**
 * describe:登录选项切换
 */

public class LoginSwitchKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.kit_name_login_switch;
    }

    @Override
    public int getIcon() {
        return R.drawable.debug_tools_phone;
    }

    /**
     * No setup is needed when the app starts, because the view reads the stored state itself when
     * it opens.
     */
    @Override
    public void onAppInit(Context context) {
        
    }

    @Override
    public void onClick(Context context) {
        DokitIntent dokitIntent = new DokitIntent(LoginSwtichDokitView.class);
        dokitIntent.mode = 1;
        DokitViewManager.getInstance().attach(dokitIntent);
    }

    @Override
    public int getCategory() {
        return 0;
    }
}
