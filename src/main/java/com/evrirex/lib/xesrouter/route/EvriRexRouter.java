/*
 * Opens a page, module or fragment by path. A path is looked up in RouteTable first and falls to
 * ARouter only when RouteTable has no class for it. A class found there is started as an activity,
 * or created and run as an AbsDispatcher. An ARouter path ending in the module suffix is expected
 * to yield a dispatcher that opens the module itself. A requestCode below 0 means no result is
 * wanted.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
 * Opens pages by path ("/group/name"): the pages of RouteTable, others through ARouter. A path ending
 * in "/xrsmodule" names a module, whose dispatcher (if it has one) opens the module's page itself.
 */
public class EvriRexRouter {

    private static final String TAG = "EvriRexRouter";
    private static final String MODULE_SUFFIX = "/xrsmodule";

    public static void startModule(String path) {
        startModule(path, null);
    }

    public static void startModule(String path, Bundle bundle) {
        Context context = ActivityUtils.getTopActivity();
        // The top activity is preferred so the page starts from it. Only without one does the
        // global context serve, and then the new-task flag is added.
        startModule(context != null ? context : ContextManager.getContext(), path, bundle);
    }

    public static void startModule(Context context, String path) {
        startModule(context, path, null);
    }

    public static void startModule(Context context, String path, Bundle bundle) {
        // -1 marks a plain start: neither navigate nor open asks for a result when the code is
        // below 0.
        navigate(context, path, bundle, -1, null);
    }

    public static void startModuleForResult(Activity activity, String path, int requestCode, Bundle bundle) {
        navigate(activity, path, bundle, requestCode, null);
    }

    public static void startModuleForResult(Activity activity, String path, NavigationCallback callback, int requestCode, Bundle bundle) {
        navigate(activity, path, bundle, requestCode, callback);
    }

    private static void navigate(Context context, String path, Bundle bundle, int requestCode, NavigationCallback callback) {
        // A null or empty path does nothing, and the callback hears nothing.
        if (path == null || path.isEmpty()) {
            return;
        }
        Class<?> target = RouteTable.find(path);
        // The callback is not handed to open, so for RouteTable paths it is never called.
        if (target != null) {
            open(context, path, target, bundle, requestCode);
            return;
        }
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        if (path.endsWith(MODULE_SUFFIX)) {
            Object dispatcher = postcard.navigation(context, callback);
            // A non-activity context falls back to the top activity. With no dispatcher or no
            // activity, only a log line results.
            Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
            if (dispatcher instanceof AbsDispatcher && activity != null) {
                ((AbsDispatcher) dispatcher).dispatch(activity, bundle == null ? new Bundle() : bundle, requestCode);
            } else {
                XesLog.et(TAG, "no module dispatcher for " + path);
            }
            return;
        }
        // Results only come back to an activity, so a non-activity context or a code below 0 takes
        // the plain navigation, even from startModuleForResult.
        if (context instanceof Activity && requestCode >= 0) {
            postcard.navigation((Activity) context, requestCode, callback);
        } else {
            postcard.navigation(context, callback);
        }
    }

    private static void open(Context context, String path, Class<?> target, Bundle bundle, int requestCode) {
        // A dispatcher class gets a fresh instance on every call. It is initialised with the
        // activity and then dispatched, with a null bundle replaced by an empty one.
        if (AbsDispatcher.class.isAssignableFrom(target)) {
            Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
            AbsDispatcher dispatcher = (AbsDispatcher) newInstance(target);
            if (dispatcher == null || activity == null) {
                XesLog.et(TAG, "no module dispatcher for " + path);
                return;
            }
            dispatcher.init(activity);
            dispatcher.dispatch(activity, bundle == null ? new Bundle() : bundle, requestCode);
            return;
        }
        if (!Activity.class.isAssignableFrom(target)) {
            XesLog.et(TAG, "no page to start for " + path);
            return;
        }
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Returning here keeps the new-task flag off a start for result.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // Starting an activity from a context that is not an activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @return a new instance of the fragment class, with empty arguments as a routed page has
     */
    private static Object newFragment(Class<?> target) {
        Object fragment = newInstance(target);
        // Both the androidx and the platform fragment types get empty arguments; any other object
        // is returned unchanged.
        if (fragment instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) fragment).setArguments(new Bundle());
        } else if (fragment instanceof Fragment) {
            ((Fragment) fragment).setArguments(new Bundle());
        }
        return fragment;
    }

    private static Object newInstance(Class<?> target) {
        // This needs a no-argument constructor the caller can reach. Any reflection failure is
        // logged and gives null, which callers treat as nothing found.
        try {
            return target.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            XesLog.et(TAG, "newInstance " + target.getName(), e);
            return null;
        }
    }

    /**
     * @return the fragment of the path, or a new instance of the named class when the router knows
     * no such path
     */
    public static androidx.fragment.app.Fragment getSupportFragment(FragmentActivity activity, String path, String className) {
        Object fragment = null;
        Class<?> target = RouteTable.find(path);
        if (target != null) {
            fragment = newFragment(target);
        } else {
            // ARouter failures are logged and leave fragment null, so the className fallback still
            // runs.
            try {
                fragment = ARouter.getInstance().build(path).navigation(activity);
            } catch (Exception e) {
                XesLog.et(TAG, "getSupportFragment " + path, e);
            }
        }
        // Only an androidx fragment is returned. A platform fragment or other object from the
        // route falls through to className.
        if (fragment instanceof androidx.fragment.app.Fragment) {
            return (androidx.fragment.app.Fragment) fragment;
        }
        if (className == null) {
            return null;
        }
        try {
            // A class that is missing, cannot be created or is not an androidx fragment is logged
            // and gives null.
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
        Class<?> target = RouteTable.find(path);
        // An androidx fragment from either source yields null here, since only platform fragments
        // pass.
        Object fragment = target != null ? newFragment(target) : ARouter.getInstance().build(path).navigation();
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
