package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;

/**
 * Opens a native module by its name: its dispatcher, found under "/name/xrsmodule", opens the
 * page; a module started without its dispatcher opens the page of "/name" directly.
 */
public class NativeIModule {

    private static final String TAG = "NativeIModule";

    private final Activity mActivity;
    private final Fragment mFragment;
    private final ModuleData mModuleData;
    private final IModuleNavigationCallback mCallback;

    public NativeIModule(Activity activity, ModuleData moduleData, IModuleNavigationCallback callback) {
        mActivity = activity;
        mFragment = null;
        mModuleData = moduleData;
        mCallback = callback;
    }

    public NativeIModule(Fragment fragment, ModuleData moduleData, IModuleNavigationCallback callback) {
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mModuleData = moduleData;
        mCallback = callback;
    }

    /**
     * @param requestCode     the request code of the page's result, -1 for none
     * @param startIntentFlag flags of the page's intent, -1 for none
     */
    public void start(int requestCode, int startIntentFlag) {
        String name = mModuleData.getModule() == null ? null : mModuleData.getModule().moduleName;
        if (mActivity == null || name == null || name.isEmpty()) {
            lost();
            return;
        }
        String base = name.startsWith("/") ? name : "/" + name;
        Bundle bundle = mModuleData.getParameter();
        if (mModuleData.isNeedDispatcherStart()) {
            Object dispatcher = ARouter.getInstance().build(base + "/xrsmodule").navigation(mActivity);
            if (dispatcher instanceof AbsDispatcher) {
                if (startIntentFlag != -1) {
                    bundle.putInt("startIntentFlag", startIntentFlag);
                }
                ((AbsDispatcher) dispatcher).dispatch(mActivity, bundle, requestCode);
                return;
            }
            XesLog.et(TAG, "no dispatcher for module " + name);
            lost();
            return;
        }
        Postcard postcard = ARouter.getInstance().build(base).with(bundle);
        if (startIntentFlag != -1) {
            postcard.withFlags(startIntentFlag);
        }
        if (mFragment != null && requestCode >= 0) {
            Class<?> destination = postcard.getDestination();
            if (destination == null) {
                lost();
                return;
            }
            Intent intent = new Intent(mActivity, destination).putExtras(bundle);
            mFragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0) {
            postcard.navigation(mActivity, requestCode);
        } else {
            postcard.navigation(mActivity);
        }
    }

    private void lost() {
        if (mCallback != null) {
            mCallback.onLost(mModuleData);
        }
    }
}
