/*
 * Shows a dialog promoting a separate app described by a HighSchoolAppEntity. initDialogLayout
 * inflates the layout and binds the views; initData then fills them, picks the main button's label
 * by whether the app's package is installed, wires both buttons and records a show event. The main
 * button opens the installed app or calls AppUtils.launchAppDetail and leaves the dialog open,
 * while the other button dismisses and notifies the HighSchoolClickListener. Tracking events go
 * through XrsBury and are skipped whenever a required parameter is empty.
 */
package com.evrirex.contentcommon.dialog;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.dialog.BaseAlertDialog;
import com.evrirex.ui.widget.round.RoundTextView;

import java.util.HashMap;
import java.util.Map;

public class HighSchoolAppGuideDialog extends BaseAlertDialog {

    private AppCompatTextView tvAppName, tvAppTitle, tvAppDesc, tvNotHighBtn;
    private AppCompatImageView ivAppLogo;
    private ConstraintLayout clRootView;
    private RoundTextView tvGotoDownload;

    /**
     * Optional; it is read at click time, so it may be set after initData.
     */
    private HighSchoolClickListener mListener;

    public HighSchoolAppGuideDialog(Context context) {
        // Passes the ContextManager context as the Application and false as the system flag.
        super(context, (Application) ContextManager.getContext(), false);
    }

    @Override
    protected View initDialogLayout(int dialogType) {
        View view = mInflater.inflate(R.layout.dialog_high_school_app_guide,
                null);

        initView(view);

        return view;
    }

    @Override
    protected void createDialog(View view, boolean cancelOnTouchOutside) {
        super.createDialog(view, cancelOnTouchOutside);
    }

    private void initView(View view) {
        tvAppName = (AppCompatTextView) view.findViewById(R.id.tv_high_app_name);
        tvAppTitle = (AppCompatTextView) view.findViewById(R.id.tv_high_app_title);
        tvAppDesc = (AppCompatTextView) view.findViewById(R.id.tv_high_app_desc);
        tvNotHighBtn = (AppCompatTextView) view.findViewById(R.id.tv_not_high_school_student);
        tvGotoDownload = (RoundTextView) view.findViewById(R.id.tv_go_to_download_high_app);
        tvNotHighBtn = (AppCompatTextView) view.findViewById(R.id.tv_not_high_school_student);
        ivAppLogo = (AppCompatImageView) view.findViewById(R.id.iv_high_school_img);

    }

    /**
     * Needs the views bound by initDialogLayout; a null entity returns before any event or
     * binding, leaving both buttons without handlers.
     */
    public void initData(HighSchoolAppEntity appEntity, final String hp_grade, final String gradeId, final String click_source) {
        if (appEntity == null) {
            return;
        }

        // The show event is sent when data is bound, not when the dialog is shown.
        showEvent(hp_grade,gradeId);

        // Kept final for the click handler, which checks installation again at click time, so the
        // action follows the current install state even if the label was set earlier.
        final String packageName = appEntity.getPackageName();
        tvAppName.setText(appEntity.getAppName());
        tvAppTitle.setText(appEntity.getTitle());
        tvAppDesc.setText(appEntity.getDesc());
        tvGotoDownload.setText(AppUtils.isAppInstalled(mContext,packageName) ? appEntity.getOpenBtnText() : appEntity.getDownloadBtnText());
        tvNotHighBtn.setText(appEntity.getReSelectText());
        Glide.with(mContext).load(appEntity.getAppIcon()).into(ivAppLogo);


        tvNotHighBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                clickCancelEvent(hp_grade, gradeId);
                if (mListener != null) {
                    mListener.onNotHighSchool();
                }
            }
        });

        tvGotoDownload.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // An installed app is opened through its launch intent; otherwise launchAppDetail
                // is called with the package name. The dialog stays open in both cases.
                if(AppUtils.isAppInstalled(mContext,packageName)){
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    mContext.startActivity(launchIntent);
                }else {
                    AppUtils.launchAppDetail(mContext, packageName, null);
                }
                clickGoToEvent(hp_grade, gradeId,click_source);
            }
        });

    }

    @Override
    public void showDialog(boolean cancelAble, boolean canceledOnTouchOutside) {
        // Ignores the caller's cancelAble and always passes true; only the outside-touch flag is
        // passed through.
        super.showDialog(true, canceledOnTouchOutside);
    }

    /**
     * show事件
     */
    private void showEvent(String hp_grade, String gradeId){
        // Skipped unless both grade values are non-empty.
        if(!TextUtils.isEmpty(hp_grade) && !TextUtils.isEmpty(gradeId)){
            Map<String,String> params = new HashMap<>();
            params.put("hp_grade",hp_grade);
            params.put("gradeId",gradeId);
            XrsBury.showBury4id("show_08_48_005",params);
        }
    }
    /**
     * 点击下载事件
     */
    private void clickGoToEvent(String hp_grade, String gradeId,String clickSource){
        // All three values must be non-empty; a missing click source drops the whole event.
        if(!TextUtils.isEmpty(hp_grade) && !TextUtils.isEmpty(gradeId) && !TextUtils.isEmpty(clickSource)){
            Map<String,String> params = new HashMap<>();
            params.put("hp_grade", hp_grade);
            params.put("gradeId", gradeId);
            params.put("click_source", clickSource);
            XrsBury.showBury4id("click_08_60_001",params);
        }
    }

    /**
     * 点击不是高中生事件
     */
    private void clickCancelEvent(String hp_grade, String gradeId){
        // Sent after the dialog is dismissed and before the listener is notified, and only when
        // both grade values are non-empty.
        if(!TextUtils.isEmpty(hp_grade) && !TextUtils.isEmpty(gradeId)){
            Map<String,String> params = new HashMap<>();
            params.put("hp_grade", hp_grade);
            params.put("gradeId", gradeId);
            XrsBury.showBury4id("click_08_60_002",params);
        }
    }

    /**
     * 不是高中生回调
     */
    public interface HighSchoolClickListener{
        void onNotHighSchool();
    }

    public void setHighSchoolClickListener(HighSchoolClickListener listener){
        this.mListener = listener;
    }
}
