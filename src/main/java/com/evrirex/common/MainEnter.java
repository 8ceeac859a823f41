/*
 * Opens the home screen in one of two ways: through the router path "/home/Home" with optional
 * Bundle extras, or by calling HomeActivity's static openHomeActivity or openNewTaskHomeActivity
 * through ReflexCenter using class and member names given as strings. For the reflective calls,
 * the tab tag is the value of a static String field read from HomeV2Activity at call time. Because
 * both classes are named only by strings, this class has no compile-time dependency on the home
 * module. It holds no state, and its methods do not depend on each other except openHomeStudyTab,
 * which delegates to openHomeTab.
 */
package com.evrirex.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class MainEnter {

    /**
     * 进入首页选择课程
     *
     * @param context
     */
    public static void gotoHomeSelectCourseTab(Context context) {
        // The second argument is the current value of HomeV2Activity.TAB_TAG_SEL_COURSE, fetched
        // by reflection before the call, so changing that constant needs no change here.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity", "openHomeActivity",
                new Class[]{Context.class, String.class}, new Object[]{context, ReflexCenter.getStaticStringField("com.evrirex.parentsmeeting.module.home.HomeV2Activity", "TAB_TAG_SEL_COURSE")});
    }

    /**
     * 进入首页
     *
     * @param context
     */
    public static void openHome(Context context) {
        EvriRexRouter.startModule(context, "/home/Home");
    }

    /**
     * 注册完成打开首页
     *
     * @param context
     */
    public static void openRegisterHome(Context context, int isFirstRegister) {
        // Same route as openHome, with isFirstRegister carried as an int extra.
        Bundle b = new Bundle();
        b.putInt("isFirstRegister", isFirstRegister);
        EvriRexRouter.startModule(context, "/home/Home", b);
    }

    /**
     * Same as the two-argument overload, but also stores relogin under the
     * AppConfig.START_LOGIN_RELOGIN key.
     */
    public static void openRegisterHome(Context context, int isFirstRegister, int relogin) {
        Bundle b = new Bundle();
        b.putInt("isFirstRegister", isFirstRegister);
        b.putInt(AppConfig.START_LOGIN_RELOGIN, relogin);
        EvriRexRouter.startModule(context, "/home/Home", b);
    }

    /**
     * 打开首页，进入学习tab
     *
     * @param context
     */
    public static void openHomeStudyTab(Context context) {
        // Passes the literal text "TAB_TAG_STUDY" as the tag, whereas gotoHomeStudyTab passes the
        // value of the HomeV2Activity field with that name.
        openHomeTab(context, "TAB_TAG_STUDY");
    }

    /**
     * 打开首页，进入指定tab
     *
     * @param context
     * @param tag
     */
    public static void openHomeTab(Context context, String tag) {
        Bundle b = new Bundle();
        // The tag goes under the "tabTip" extra exactly as given; a null tag is stored as null.
        b.putString("tabTip", tag);
        EvriRexRouter.startModule(context, "/home/Home", b);
    }

    /**
     * 跳转到首页学习tab
     *
     * @param context
     */
    public static void gotoHomeStudyTab(Context context) {
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity", "openHomeActivity",
                new Class[]{Context.class, String.class}, new Object[]{context, ReflexCenter.getStaticStringField("com.evrirex.parentsmeeting.module.home.HomeV2Activity", "TAB_TAG_STUDY")});
    }

    /**
     * 跳转到首页精选课tab
     *
     * @param context
     */
    public static void gotoHomeCourseTab(Context context) {
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity",
                "openHomeActivity", new Class[]{Context.class, String.class}, new Object[]{context, ReflexCenter.getStaticStringField("com.evrirex.parentsmeeting.module.home.HomeV2Activity", "TAB_TAG_SEL_COURSE")});
    }

    /**
     * 跳转到个人中心
     *
     * @param context
     */
    public static void gotoHomePersonals(Context context) {
        // Same reflective path as gotoHomeCourseTab, with the tag from TAB_TAG_MINE.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity",
                "openHomeActivity", new Class[]{Context.class, String.class}, new Object[]{context, ReflexCenter.getStaticStringField("com.evrirex.parentsmeeting.module.home.HomeV2Activity", "TAB_TAG_MINE")});
    }


    /**
     * Returns whatever openNewTaskHomeActivity returns, cast to Intent, and starts nothing itself.
     * A null result passes through; a non-Intent result throws ClassCastException.
     */
    public static Intent gotoNewTaskHomeCourseTab(Context context) {
        return (Intent) (ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity",
                "openNewTaskHomeActivity", new Class[]{Context.class, String.class}, new Object[]{context, ReflexCenter.getStaticStringField("com.evrirex.parentsmeeting.module.home.HomeV2Activity", "TAB_TAG_SEL_COURSE")}));
    }

    public static Intent gotoNewTaskHomeStudyTab(Context context) {
        return (Intent) (ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity",
                "openNewTaskHomeActivity", new Class[]{Context.class, String.class}, new Object[]{context, ReflexCenter.getStaticStringField("com.evrirex.parentsmeeting.module.home.HomeV2Activity", "TAB_TAG_STUDY")}));
    }
}
