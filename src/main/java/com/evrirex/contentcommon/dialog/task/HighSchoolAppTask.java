/*
 * Wraps the high-school guide dialog as a PriorityTask, so a task manager can run it in turn with
 * other tasks. The constructor stores the activity, entity, grade values, click source and
 * callback. run() later passes the data to the dialog, forwards the dialog's not-high-school
 * choice to the callback, and shows the dialog.
 */
package com.evrirex.contentcommon.dialog.task;

import android.app.Activity;

import com.evrirex.common.manager.PriorityTask;
import com.evrirex.contentcommon.dialog.HighSchoolAppGuideDialog;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;

public class HighSchoolAppTask extends PriorityTask {

    private Activity activity;
    private HighSchoolAppEntity entity;
    private String hp_grade;
    private String gradeId;
    private String clickSource;
    private HighSchoolCallBack mCallBack;



    public HighSchoolAppTask(Activity activity, HighSchoolAppEntity entity, String hp_grade, String gradeId, String clickSource,
                             HighSchoolCallBack callBack) {
        super(205);
        this.activity = activity;
        this.entity = entity;
        this.hp_grade = hp_grade;
        this.gradeId = gradeId;
        this.clickSource = clickSource;
        this.mCallBack = callBack;
    }

    @Override
    public void run() {
        // The task may run after the activity has begun finishing or been destroyed, and showing a
        // dialog then can fail. In that case nothing is shown and the callback is never reached.
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            HighSchoolAppGuideDialog dialog = new HighSchoolAppGuideDialog(activity);
            dialog.initData(entity, hp_grade, gradeId, clickSource);
            dialog.setHighSchoolClickListener(new HighSchoolAppGuideDialog.HighSchoolClickListener() {
                @Override
                public void onNotHighSchool() {
                    // The callback is optional; with null, the not-high-school choice does
                    // nothing.
                    if(mCallBack != null){
                        mCallBack.OnHighSchoolNotStudent();
                    }
                }
            });
            dialog.showDialog();
        }
    }

    @Override
    public void onPostRun() {

    }
}
