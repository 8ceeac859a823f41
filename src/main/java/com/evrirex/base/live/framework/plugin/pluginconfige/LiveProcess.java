/*
 * Builds lists of live-room process callbacks from a class named in the app manifest meta-data
 * under "liveprocess". Each static getter reads that entry, creates the named class by reflection
 * and casts it to SetCallBack, then copies one of its three lists: live, playback or audit live.
 * Any failure is caught and printed, so callers always get a non-null list that may be empty. A
 * new instance is created on every call, and nothing is cached.
 */
package com.evrirex.base.live.framework.plugin.pluginconfige;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;

import java.util.ArrayList;

public class LiveProcess {

    /**
     * Implemented by the class named in the manifest meta-data, which needs a public no-argument
     * constructor because newInstance is used.
     */
    public interface SetCallBack{
        ArrayList<ILiveProcessCallBack> getILiveProcessCallBack();
        ArrayList<ILiveProcessCallBack> getILivePlaybackProcessCallBack();
        ArrayList<ILiveProcessCallBack> getIAuditLiveProcessCallBack();
    }

    public static ArrayList<ILiveProcessCallBack> getILiveProcessCallBack(Activity activity){
        ArrayList<ILiveProcessCallBack> iLiveProcessCallBacks = new ArrayList<>();
        try {
            // If the manifest has no meta-data, metaData is null and this throws. The catch then
            // leaves the list empty, as it does for a missing key or an unknown class.
            String name = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData.getString("liveprocess");
            SetCallBack setCallBack = (SetCallBack)Class.forName(name).newInstance();
            // If the implementation returns null, addAll throws and the method falls through to
            // the empty list.
            iLiveProcessCallBacks.addAll(setCallBack.getILiveProcessCallBack());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iLiveProcessCallBacks;
    }

    public static ArrayList<ILiveProcessCallBack> getILivePlaybackProcessCallBack(Activity activity){
        ArrayList<ILiveProcessCallBack> iLiveProcessCallBacks = new ArrayList<>();
        try {
            String name = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData.getString("liveprocess");
            SetCallBack setCallBack = (SetCallBack)Class.forName(name).newInstance();
            iLiveProcessCallBacks.addAll(setCallBack.getILivePlaybackProcessCallBack());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iLiveProcessCallBacks;
    }

    public static ArrayList<ILiveProcessCallBack> getIAuditLiveProcessCallBack(Activity activity){
        ArrayList<ILiveProcessCallBack> iLiveProcessCallBacks = new ArrayList<>();
        try {
            String name = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData.getString("liveprocess");
            SetCallBack setCallBack = (SetCallBack)Class.forName(name).newInstance();
            iLiveProcessCallBacks.addAll(setCallBack.getIAuditLiveProcessCallBack());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iLiveProcessCallBacks;
    }
}
