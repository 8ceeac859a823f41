package com.evrirex.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evrirex.lib.xesrouter.route.ReflexCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the login page (of the login module, reached by reflection so that common does not
 * depend on it) and keeps the work to run once the user has logged in.
 */
public class LoginEnter {

    /** code_type of a user who registered with this login. */
    public static final int LOGIN_TYPE_REGIST = 1;

    private static final String LOGIN_ENTER_IMP = "com.evrirex.parentsmeeting.module.fusionlogin.LoginEnterImp";

    private static final List<Runnable> TASK_LIST = new ArrayList<>();

    /**
     * @param openHome whether the home page opens after the login
     * @param bundle   extras for the login page; may be null
     */
    public static void openLogin(Context context, boolean openHome, Bundle bundle) {
        ReflexCenter.invokeMethodWithParams(LOGIN_ENTER_IMP, "openLogin",
                new Class[]{Context.class, Boolean.class, Bundle.class},
                new Object[]{context, openHome, bundle});
    }

    /** Like openLogin, with the system's default page transition. */
    public static void openLoginWithDefAnim(Activity activity, boolean openHome, Bundle bundle) {
        openLogin(activity, openHome, bundle);
    }

    /** The work to run after the next login; the login module runs and empties it. */
    public static List<Runnable> getTaskList() {
        return TASK_LIST;
    }

    public static void addTaskList(Runnable task) {
        TASK_LIST.add(task);
    }
}
