package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter;

/**
 * 本地课程: the courses downloaded to this device, reached from the study tab's network error
 * page. The list itself is the download module's course fragment.
 */
public class LocalCourseActivity extends XesBaseActivity {

    private static final String TAG_LOCAL_COURSE = "local_course";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LocalCourseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has put the fragment back already.
        if (getFragmentManager().findFragmentByTag(TAG_LOCAL_COURSE) == null) {
            Fragment fragment = DownLoadEnter.createFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_LOCAL_COURSE).commit();
        }
    }
}
