/*
 * Static entry points into the download module. Its methods start the course-download and
 * playback-cache screens, set up the two module singletons with a context, and forward an SD-card
 * path choice to CourseInstance. They also check network state through a new LocalCourseBll and
 * create the download-list fragment.
 */
package com.evrirex.parentsmeeting.modules.downLoad;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.downLoad.activity.DownLoadCourseActivity;
import com.evrirex.parentsmeeting.modules.downLoad.activity.DownLoadCourseFragment;
import com.evrirex.parentsmeeting.modules.downLoad.activity.DownLoadLivePlayBackActivity;
import com.evrirex.parentsmeeting.modules.downLoad.business.CourseInstance;
import com.evrirex.parentsmeeting.modules.downLoad.business.LocalCourseBll;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.DownLoadInstance;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

public class DownLoadEnter {

    public static void openDownLoadCourseActivityRecord(Activity activity,
                                                        String vCourseName, String vCourseId, int courseKind, String stuCourseId, String mSubjectName) {
        // courseType starts at 0 and only courseKind 3 changes it to 1; kind 1 adds mIsAdditional
        // and kind 2 adds isQuality, while any other kind, for example 0, adds neither flag.
        Bundle bd = new Bundle();
        bd.putString("vCourseName", vCourseName);
        bd.putString("vCourseId", vCourseId);
        bd.putString("stuCourseId", stuCourseId);
        bd.putInt("courseType", 0);
        if (courseKind == 1) {
            bd.putBoolean("mIsAdditional", true);
        } else if (courseKind == 2) {
            bd.putBoolean("isQuality", true);
        } else if (courseKind == 3) {
            bd.putInt("courseType", 1);
        }
        Intent intent = new Intent();
        // The activity itself is the launch context, so the new screen joins the caller's task.
        intent.setClass(activity, DownLoadCourseActivity.class);
        intent.putExtras(bd);
        activity.startActivity(intent);
    }

    /**
     * 录播缓存
     */
    public static void intentToDownLoadLivePlayBackActivityRecord(Activity activity, String mVCourseName,
                                                                  String vCourseId, int courseKind, String stuCourseId, String mSubjectName) {
        // The second argument is 0 here and 1 in the live-playback method below; every other
        // argument is passed through unchanged.
        DownLoadLivePlayBackActivity.intentTo(activity, 0,
                mVCourseName, vCourseId, courseKind, stuCourseId, mSubjectName);
    }

    /**
     * 直播回放缓存
     */
    public static void intentToDownLoadLivePlayBackActivityLive(Activity activity, String mVCourseName,
                                                                String vCourseId, int courseKind, String stuCourseId, String mSubjectName) {
        DownLoadLivePlayBackActivity.intentTo(activity, 1,
                mVCourseName, vCourseId, courseKind, stuCourseId, mSubjectName);
    }

    public static void initDownLoadModule(Context context) {
        // Both singletons receive the same context, DownLoadInstance first.
        DownLoadInstance.getInstance().init(context);
        CourseInstance.getInstance().init(context);
    }

    public static boolean selectSDCardSavePath(String file) {
        // The boolean from CourseInstance is returned as is.
        return CourseInstance.getInstance().onFileSelect(file);
    }

    public static boolean isNetWorkConectForCourseDelay(Context context, VerifyCancelAlertDialog verifyCancelAlertDialog) {
        // A new LocalCourseBll is built on every call, so nothing is kept between checks; the
        // caller's dialog is handed to it.
        LocalCourseBll localCourseBll = new LocalCourseBll(context);
        return localCourseBll.isNetWorkConect(verifyCancelAlertDialog);
    }

    public static Fragment createFragment() {
        // Each call returns a new instance of the platform android.app.Fragment type, not a
        // support-library fragment.
        return new DownLoadCourseFragment();
    }
}
