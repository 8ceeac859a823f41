/*
 * Opens other screens through EvriRexRouter, with each static method either packing its arguments
 * into a Bundle for a route path or calling the customer-service provider directly. The three
 * browser helpers share the same route and differ only in the URL they pass and in whether
 * "fromoutside" is set.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.CityEntity;

/**
 * Static helpers that open other modules through EvriRexRouter.
 */
public class IntentUtils {
    /**
     * Both agreement helpers pass the AppBaseInfo address fetched with false as "url" and set
     * "fromoutside" to true.
     */
    public static void intentToUserAgreement(Context context){
        Bundle bundle = new Bundle();
        bundle.putString("url",  AppBaseInfo.getUserAgreement(false));
        bundle.putBoolean("fromoutside", true);
        EvriRexRouter.startModule(context,"/module/Browser",bundle);
    }

    public static void intentToPrivacyAgreement(Context context){
        Bundle bundle = new Bundle();
        bundle.putString("url", AppBaseInfo.getPrivacyHtml(false));
        bundle.putBoolean("fromoutside", true);
        EvriRexRouter.startModule(context,"/module/Browser",bundle);
    }

    /**
     * Passes the caller's URL unchanged and leaves "fromoutside" out.
     */
    public static void intentToNewGift(Context context,String url){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        EvriRexRouter.startModule(context,"/module/Browser",bundle);
    }

    public static void intentToHelpCenter(Context context){
        CustomServiceProvider.openCustomService(context, "13", "29");
    }

    /**
     * Puts cityEntity into the bundle as a Serializable under "cityInfo" and hands requestCode to
     * the router with it.
     */
    public static void intentToProvinceList(Activity activity, int requestCode,CityEntity cityEntity){
        Bundle mBundle=new Bundle();
        mBundle.putSerializable("cityInfo", cityEntity);
        EvriRexRouter.startModuleForResult(activity, "/fusionlogin/citylist", requestCode, mBundle);
    }
}
