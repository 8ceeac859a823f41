package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;

/**
 * Opens pages by path ("/group/name"), through ARouter. A path ending in "/xrsmodule" names a
 * module dispatcher, which opens the module's page itself.
 */
public class EvriRexRouter {

    private static final String TAG = "EvriRexRouter";
    private static final String MODULE_SUFFIX = "/xrsmodule";

    public static void startModule(String path) {
        startModule(path, null);
    }

    public static void startModule(String path, Bundle bundle) {
        Context context = ActivityUtils.getTopActivity();
        startModule(context != null ? context : ContextManager.getContext(), path, bundle);
    }

    public static void startModule(Context context, String path) {
        startModule(context, path, null);
    }

    public static void startModule(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle, -1, null);
    }

    public static void startModuleForResult(Activity activity, String path, int requestCode, Bundle bundle) {
        navigate(activity, path, bundle, requestCode, null);
    }

    public static void startModuleForResult(Activity activity, String path, NavigationCallback callback, int requestCode, Bundle bundle) {
        navigate(activity, path, bundle, requestCode, callback);
    }

    private static void navigate(Context context, String path, Bundle bundle, int requestCode, NavigationCallback callback) {
        if (path == null || path.isEmpty()) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        if (path.endsWith(MODULE_SUFFIX)) {
            Object dispatcher = postcard.navigation(context, callback);
            Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
            if (dispatcher instanceof AbsDispatcher && activity != null) {
                ((AbsDispatcher) dispatcher).dispatch(activity, bundle == null ? new Bundle() : bundle, requestCode);
            } else {
                XesLog.et(TAG, "no module dispatcher for " + path);
            }
            return;
        }
        if (context instanceof Activity && requestCode >= 0) {
            postcard.navigation((Activity) context, requestCode, callback);
        } else {
            postcard.navigation(context, callback);
        }
    }

    /**
     * @return the fragment of the path, or a new instance of the named class when the router knows
     * no such path
     */
    public static androidx.fragment.app.Fragment getSupportFragment(FragmentActivity activity, String path, String className) {
        Object fragment = null;
        try {
            fragment = ARouter.getInstance().build(path).navigation(activity);
        } catch (Exception e) {
            XesLog.et(TAG, "getSupportFragment " + path, e);
        }
        if (fragment instanceof androidx.fragment.app.Fragment) {
            return (androidx.fragment.app.Fragment) fragment;
        }
        if (className == null) {
            return null;
        }
        try {
            return (androidx.fragment.app.Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            XesLog.et(TAG, "getSupportFragment " + className, e);
            return null;
        }
    }

    /**
     * @return the fragment of the path, null when the router knows none
     */
    public static Fragment getFragment(String path) {
        Object fragment = ARouter.getInstance().build(path).navigation();
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
