/*
 * Gives this module entry points into other modules without compile-time links to them. Live video
 * screens are opened by calling static methods of LiveVideoEnter through ReflexCenter, by class
 * and method name. The browser is opened through an EvriRexRouter path with a Bundle, and the
 * message fragment is built directly.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evrirex.contentcommon.comment.dialog.SelectMessageFragment;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class OtherModuleEnter {

  public static Fragment getSelectMessageFragment(String subjectName, String fragmentInterfaceUrl){
    return SelectMessageFragment.newInstance(subjectName,fragmentInterfaceUrl);
  }

  /**
   * The Class array must match the target method's parameter list exactly and in order, or
   * reflection cannot find the method. The same holds for each wrapper below.
   */
  public static Object intentToLive(Activity activity, Bundle bundle,String token) {
    return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentTo", new Class[]{Activity.class, Bundle.class,String.class}, new Object[]{activity, bundle,token});
  }

  public static Object intentToExperience(Activity activity, Bundle bundle,String token) {
    return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToExperience", new Class[]{Activity.class, Bundle.class,String.class}, new Object[]{activity, bundle,token});
  }

  /**
   * Calls LiveVideoEnter.intentToAIExperience, so the wrapper name and the target name differ.
   */
  public static Object intentToAILive(Activity activity, Bundle bundle,String token) {
    return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToAIExperience", new Class[]{Activity.class, Bundle.class,String.class}, new Object[]{activity, bundle,token});
  }

  /**
   * Takes a Context rather than an Activity and discards whatever the reflective call returns.
   */
  public static void intentToExper(Context context, String liveType, String classId,String stuLiveId) {
    ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToExper", new Class[]{Context.class, String.class, String.class,String.class}, new Object[]{context, liveType, classId,stuLiveId});
  }

  public static Object intentToStandExperience(Activity activity, Bundle bundle,String token) {
    return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToStandExperience", new Class[]{Activity.class, Bundle.class,String.class}, new Object[]{activity, bundle,token});
  }

  public static Object intentToHalfBodyExperience(Activity activity, Bundle bundle,String token) {
    return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToHalfBodyExperience", new Class[]{Activity.class, Bundle.class,String.class}, new Object[]{activity, bundle,token});
  }

  /**
   * Targets intentToLiveBackExperience on LiveVideoEnter.
   */
  public static Object intentToLiveBack(Activity activity, Bundle bundle,String token) {
    return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLiveBackExperience", new Class[]{Activity.class, Bundle.class,String.class}, new Object[]{activity, bundle,token});
  }

  public static void startBrowser(Activity activity,String url){
    // The router receives the page under "url" and a boolean "token" set to true for the
    // "/module/Browser" route.
    Bundle bundle = new Bundle();
    bundle.putString("url",url);
    bundle.putBoolean("token",true);
    EvriRexRouter.startModule(activity, "/module/Browser",bundle);
  }

}
