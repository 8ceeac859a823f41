/*
 * Shows a dialog whose title, subtitle and button text come from an ExamDialogEntity; the button
 * closes the dialog and opens the entity's URL through SchemeUtils. initDialogLayout finds the
 * views and attaches listeners. The constructor then calls initData, which fills in the texts and
 * reports an exposure event, so it relies on the views being found first. The buryObj map passed
 * in is used for both the exposure event and the button-click event.
 */
package com.evrirex.parentsmeeting.modules.xesmall.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.Map;

public class CourseExamDialog extends BaseAlertDialog {
    private TextView tvTitle;
    private TextView tvSubTitle;
    private View ivClose;
    private TextView tvGoExam;
    private CourseListEntity.ExamDialogEntity dialogEntity;
    //全部埋点参数
    private Map<String, String> buryObj;


    /**
     * 自定义dialog
     */
    public CourseExamDialog(Context context, CourseListEntity.ExamDialogEntity dialogEntity, Map<String, String> buryObj, BaseApplication baseApplication, boolean cancelable) {
        super(context, baseApplication.getApplication(), cancelable);
        this.dialogEntity = dialogEntity;
        this.buryObj = buryObj;
        // The exposure event is sent here, when the dialog is constructed, not when it becomes
        // visible.
        initData();
    }

    @Override
    protected void createDialog(View layout, boolean cancelable) {
        // Only delegates to the base behaviour.
        super.createDialog(layout, cancelable);
    }

    @Override
    protected View initDialogLayout(int layoutType) {
        View view = mInflater.inflate(R.layout.dialog_course_filter_exam, null);
        tvTitle = view.findViewById(R.id.tv_course_filter_dialog_title);
        tvSubTitle = view.findViewById(R.id.tv_course_filter_dialog_sub_title);
        ivClose = view.findViewById(R.id.iv_course_filter_dialog_close);
        tvGoExam = view.findViewById(R.id.tv_course_filter_dialog_go_exam);
        initListener();
        return view;
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvGoExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before navigating, whether or not a URL is present.
                cancelDialog();
                String url = dialogEntity.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // mContext is cast to Activity, so the dialog must be built with an Activity
                    // context or this click throws ClassCastException.
                    SchemeUtils.openScheme((Activity) mContext, dialogEntity.getUrl());
                } else {
                    // A null or empty URL shows a toast instead of navigating; the click event
                    // below is still reported.
                    XesToastUtils.showToast("连接为空，无法跳转！");
                }
                String clickId = dialogEntity.getClickId();
                // A click event is sent only when the click id is non-empty and buryObj is
                // non-null.
                if (!TextUtils.isEmpty(clickId)) {
                    if (buryObj != null) {
                        XrsBury.clickBury4id(clickId, buryObj);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvTitle.setText(dialogEntity.getTitle());
        tvSubTitle.setText(dialogEntity.getSubTitle());
        tvGoExam.setText(dialogEntity.getButtonText());
        String showId = dialogEntity.getShowId();
        // As with clicks, the exposure event needs a non-empty show id and a non-null buryObj.
        if (!TextUtils.isEmpty(showId)) {
            if (buryObj != null) {
                XrsBury.showBury4id(dialogEntity.getShowId(), buryObj);
            }
        }
    }
}
