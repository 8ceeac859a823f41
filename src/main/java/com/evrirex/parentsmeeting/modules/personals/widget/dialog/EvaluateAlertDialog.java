/*
 * Shows a rating prompt whose four exits all end the same way: SettingBll.evaluateByVersion is
 * called, the dialog is cancelled, and the click is reported to SensorsDataAutoTrackHelper. The
 * praise button also opens the third-party market review and records a "praiseClick" value through
 * BaseCacheData. The error button also starts FeedBackActivity. The close icon and btnNoEvalate do
 * nothing beyond the shared steps. One SettingBll, built in the constructor, is shared by every
 * handler, and the views are only wired when the base class asks for the layout through
 * initDialogLayout.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.lib.framework.utils.listener.OnAlphaTouchListener;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.FeedBackActivity;
import com.evrirex.parentsmeeting.modules.personals.business.SettingBll;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class EvaluateAlertDialog extends BaseAlertDialog {

    private ImageButton ibtnCancel;
    private Button btnGood;
    private Button btnErrorEvalate;
    private Button btnNoEvalate;

    /**
     * Created once in the constructor and reused by all four click handlers below.
     */
    private SettingBll mBllSetting;

    public EvaluateAlertDialog(Context context, BaseApplication application, boolean isTransparent) {
        // The base dialog receives the plain Application taken from the BaseApplication, so a null
        // application fails here before SettingBll is created.
        super(context, application.getApplication(), isTransparent);

        mBllSetting = new SettingBll(context);
    }

    @Override
    protected View initDialogLayout(int width) {
        // Inflated without a parent; the returned view becomes the dialog content.
        View view = mInflater.inflate(R.layout.dialog_person_evaluate, null);

        ibtnCancel = (ImageButton) view.findViewById(R.id.ibtn_dialog_person_evalate_cancel);
        btnGood = (Button) view.findViewById(R.id.btn_dialog_good_evaluate);
        btnErrorEvalate = (Button) view.findViewById(R.id.btn_dialog_error_evaluate);
        btnNoEvalate = (Button) view.findViewById(R.id.btn_dialog_no_evaluate);

        // Alpha touch feedback is added to the three text buttons only, not to the close icon.
        btnGood.setOnTouchListener(new OnAlphaTouchListener());
        btnNoEvalate.setOnTouchListener(new OnAlphaTouchListener());
        btnErrorEvalate.setOnTouchListener(new OnAlphaTouchListener());

        btnGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开第三方市场评论
                mBllSetting.openThirdMarketEvaluate();

                BaseCacheData.addUmsData("praiseClick", "1");
                // Called in every handler before cancelDialog, so it runs whichever control closes
                // the prompt.
                mBllSetting.evaluateByVersion();
                cancelDialog();
                // The tracking call comes last in each handler, after the dialog has been
                // cancelled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ibtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBllSetting.evaluateByVersion();
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnErrorEvalate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBllSetting.evaluateByVersion();
                // The feedback screen is started from the dialog's context before the dialog is
                // cancelled.
                Intent intent = new Intent(mContext, FeedBackActivity.class);
                mContext.startActivity(intent);
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnNoEvalate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBllSetting.evaluateByVersion();
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }
}
