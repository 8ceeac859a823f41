package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens one module: gets the module's parameters and starts its page. Found by the router under
 * the module's path "/name/xrsmodule".
 */
public abstract class AbsDispatcher implements IProvider {

    @Override
    public void init(Context context) {
    }

    /**
     * @param bundle      the module's parameters
     * @param requestCode the request code of the page's result, -1 for none
     */
    public abstract void dispatch(Activity currentContext, Bundle bundle, int requestCode);
}
