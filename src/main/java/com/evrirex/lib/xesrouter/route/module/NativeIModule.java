/*
 * Resolves a module name to a page and opens it from an Activity or a Fragment. start normalizes
 * the name, builds the dispatcher path or the direct path, and asks RouteTable first. A class
 * found there goes to open, which dispatches or starts it; otherwise ARouter resolves the path.
 * Failures detected here end in lost, which reports to the optional callback. Start flags and the
 * module name are written into the caller's parameter Bundle in place.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.RouteTable;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;

/**
 * Opens a native module by its name: its dispatcher, found under "/name/xrsmodule", opens the
 * page; a module started without its dispatcher opens the page of "/name" directly. The pages are
 * looked up in RouteTable first (where "/name/xrsmodule" may be the page itself), then in ARouter.
 */
public class NativeIModule {

    private static final String TAG = "NativeIModule";
    private static final String MODULE_SUFFIX = "/xrsmodule";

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
        // getActivity is null for a fragment not attached to an activity; start then reports the
        // module lost instead of opening it.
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
        // A missing module, a null or empty name, or no activity each report lost before any
        // lookup is made.
        String name = mModuleData.getModule() == null ? null : mModuleData.getModule().moduleName;
        if (mActivity == null || name == null || name.isEmpty()) {
            lost();
            return;
        }
        // Normalizes the name to one leading slash with no suffix. "lecturedetail" and
        // "/lecturedetail/xrsmodule" both become "/lecturedetail", so either spelling finds the
        // same entries.
        String base = name.startsWith("/") ? name : "/" + name;
        // a module started by its path ("/name/xrsmodule") is the module "/name"
        if (base.endsWith(MODULE_SUFFIX)) {
            base = base.substring(0, base.length() - MODULE_SUFFIX.length());
        }
        // Every ModuleData constructor supplies a Bundle; the fresh Bundle only covers a null from
        // elsewhere.
        Bundle bundle = mModuleData.getParameter();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // With the dispatcher flag on, which is the ModuleData default, the table is asked for
        // "/name/xrsmodule"; otherwise it is asked for "/name". For example, "browser" gives
        // "/browser/xrsmodule" or "/browser".
        String path = mModuleData.isNeedDispatcherStart() ? base + MODULE_SUFFIX : base;
        Class<?> target = RouteTable.find(path);
        if (target != null) {
            open(target, bundle, requestCode, startIntentFlag);
            return;
        }
        if (mModuleData.isNeedDispatcherStart()) {
            // This runs only when the table has no class. ARouter builds the dispatcher path and
            // returns the registered object, which is used only if it is an AbsDispatcher;
            // anything else, null included, is reported lost.
            Object dispatcher = ARouter.getInstance().build(path).navigation(mActivity);
            if (dispatcher instanceof AbsDispatcher) {
                // Flags cannot be set on an intent the dispatcher builds itself, so they travel in
                // the Bundle under "startIntentFlag". The value -1 means none and is not stored.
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
        // ARouter's navigation for a result takes an Activity. For a fragment, the destination
        // class is therefore resolved with LogisticsCenter.completion and the intent is started
        // from the fragment, so the result comes back to the fragment.
        if (mFragment != null && requestCode >= 0) {
            try {
                LogisticsCenter.completion(postcard);
            } catch (NoRouteFoundException e) {
                XesLog.et(TAG, "no route for module " + name);
                lost();
                return;
            }
            Class<?> destination = postcard.getDestination();
            if (destination == null) {
                lost();
                return;
            }
            Intent intent = new Intent(mActivity, destination).putExtras(bundle);
            mFragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0) {
            // A negative request code means no result is wanted.
            postcard.navigation(mActivity, requestCode);
        } else {
            postcard.navigation(mActivity);
        }
    }

    private void open(Class<?> target, Bundle bundle, int requestCode, int startIntentFlag) {
        // The class, not the path, decides how the page opens: an AbsDispatcher subclass is
        // instantiated and dispatched, an Activity subclass is started, and any other class is
        // reported lost.
        if (AbsDispatcher.class.isAssignableFrom(target)) {
            AbsDispatcher dispatcher;
            try {
                // The class needs a no-argument constructor; a missing or failing one is logged
                // and reported lost.
                dispatcher = (AbsDispatcher) target.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                XesLog.et(TAG, "newInstance " + target.getName(), e);
                lost();
                return;
            }
            // init receives the current activity as its Context before dispatch runs.
            dispatcher.init(mActivity);
            // the module's name, for a dispatcher that serves several modules (PublicDispatcher)
            bundle.putString("EXTRAKEYMODULENAME", mModuleData.getModule().moduleName);
            if (startIntentFlag != -1) {
                bundle.putInt("startIntentFlag", startIntentFlag);
            }
            dispatcher.dispatch(mActivity, bundle, requestCode);
            return;
        }
        if (!Activity.class.isAssignableFrom(target)) {
            lost();
            return;
        }
        // putExtras copies the parameter entries into the intent, so later changes to the Bundle
        // do not reach it.
        Intent intent = new Intent(mActivity, target).putExtras(bundle);
        if (startIntentFlag != -1) {
            // setFlags replaces any flags already on the intent with the given value.
            intent.setFlags(startIntentFlag);
        }
        if (requestCode < 0) {
            mActivity.startActivity(intent);
        } else if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The callback is optional; without one, a lost module leaves only whatever was logged above.
     */
    private void lost() {
        if (mCallback != null) {
            mCallback.onLost(mModuleData);
        }
    }
}
