/*
 * Full-width alert dialog that shows a course's remaining days and offers cancel or confirm for a
 * delay request. The base dialog inflates the view through initDialogLayout, which caches the
 * close icon, tip text and two buttons. initInfo must run after that, since it wires listeners
 * onto those cached views and fills in the tip. Confirming hands this dialog and the course
 * identifiers to CourseInfoBll.requestDelayCourse.
 */
package com.evrirex.parentsmeeting.modules.studycenter.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseInfoBll;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class DelayCourseAlertDialog extends BaseAlertDialog {

    private ImageView ivClose;
    private TextView tvTip;
    private Button btnCancel;
    private Button btnOK;

    /**
     * Only the application object from BaseApplication reaches the base constructor.
     */
    public DelayCourseAlertDialog(Context activity, BaseApplication baseApplication, boolean isHorizontal) {
        super(activity, baseApplication.getApplication(), isHorizontal);

    }

    @Override
    protected void createDialog(View contentView, boolean cancel) {
        // The width is set before delegating, so it is already in place when the base createDialog
        // runs.
        mDialogWidth = 1f;
        super.createDialog(contentView, cancel);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        // The layoutId argument is ignored: this fixed layout is always inflated with no parent,
        // and every lookup below depends on its ids.
        View contentView = mInflater.inflate(R.layout.dialog_studycenter_delay_course, null);
        ivClose = contentView.findViewById(R.id.iv_dialog_alert_study_center_delay_close);
        tvTip = contentView.findViewById(R.id.tv_study_center_dialog_delay_shenyu_days);
        btnCancel = contentView.findViewById(R.id.btn_study_center_dialog_delay_cancel);
        btnOK = contentView.findViewById(R.id.btn_study_center_dialog_delay_ok);
        return contentView;
    }

    /**
     * Returns this so the call can be chained after construction; calling it again replaces all
     * three listeners and the tip text.
     */
    public DelayCourseAlertDialog initInfo(String courseId, String stuCourseId,
                                           String tipContent, String currentLastendTime,
                                           CourseInfoBll courseInfoBll) {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The tip is HTML, so for tipContent "5" the count shows as "5天" in red, larger type after
        // the label.
        String mDes = "本课程 剩余时间：<font style=\"font-size:28px\" color=\"#ff4343\" >" + tipContent + "天</font>" ;
        tvTip.setText(Html.fromHtml(mDes));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not close the dialog here; requestDelayCourse receives this
                // instance along with the ids and currentLastendTime.
                courseInfoBll.requestDelayCourse(DelayCourseAlertDialog.this, courseId, stuCourseId, currentLastendTime);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

}
