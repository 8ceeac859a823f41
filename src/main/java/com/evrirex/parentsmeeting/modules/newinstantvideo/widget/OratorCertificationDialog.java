/*
 * Shows a full-screen certificate dialog filled from an OrationCertification and offers sharing it
 * as an image. initDialogLayout inflates the layout and binds the views; showDialog(model) then
 * fills them and shows the dialog through OratorBuryBaseDialog, which also notifies the visibility
 * callback. Share builds a separate off-screen OratorCertificationView from the same stored model.
 * It saves that view as a PNG and passes the file path to OnShareActionCallback. Close shows a
 * toast and cancels the dialog.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationCertification;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.CreateViewImageUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.SaveViewImageCallback;

/**
 * 演讲闯关点赞证书 弹窗
 */
public class OratorCertificationDialog extends OratorBuryBaseDialog {

    /**
     * The model from the last showDialog(model). The share button renders the image from it.
     */
    private OrationCertification certification;
    private ClickCallback clickCallback;


    public OratorCertificationDialog(Context context, Application application) {
        super(context, application, false);
    }

    private TextView tvCertificationTitle;
    private TextView tvSubTitle;
    private TextView tvUserName;
    private TextView tvTimestamp;
    private ImageView ivCountStamp;
    private Button btnShare;
    private ImageView ivClose;
    private TextView tvTitle;

    private TextView tvAppName;

    /**
     * The layout argument is not used; the certificate layout is always inflated.
     */
    @Override
    protected View initDialogLayout(int layout) {
        View inflate = View.inflate(mContext, R.layout.orator_layout_certification, null);
        bindView(inflate);
        bindListener();
        return inflate;
    }

    private void bindView(View rootView) {
        tvCertificationTitle = rootView.findViewById(R.id.orator_layout_certification_flag);
        tvSubTitle = rootView.findViewById(R.id.orator_layout_certification_pre_title);
        tvUserName = rootView.findViewById(R.id.orator_layout_certification_title_name_tv);
        tvTimestamp = rootView.findViewById(R.id.orator_layout_certification_medal_title);
        ivCountStamp = rootView.findViewById(R.id.orator_layout_certification_stamp_img);
        btnShare = rootView.findViewById(R.id.orator_layout_certification_share_btn);
        ivClose = rootView.findViewById(R.id.orator_layout_certification_close);
        tvTitle = rootView.findViewById(R.id.orator_layout_certification_title);
        tvAppName = rootView.findViewById(R.id.tv_certification_logo);
    }

    private void bindListener() {
        ivClose.setOnClickListener(v -> {
            XesToastUtils.showToast("奖状已保存到我的成长档案里");
            // Going through the overridden cancelDialog also fires the visibility callback's
            // onHide.
            cancelDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        btnShare.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {

                //初始证书生成图片view
                OratorCertificationView certificationView = new OratorCertificationView(mContext);
                certificationView.setDrawingCacheEnabled(true);
                certificationView.setData(certification);
                // The file name is the current time in milliseconds plus ".png", so each share
                // writes a new file.
                CreateViewImageUtils.saveViewImage(certificationView, OratorFileUtils.getSaveImagePath(System.currentTimeMillis() + ".png"), new SaveViewImageCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        XesToastUtils.showToast("生成分享图片失败");
                    }

                    @Override
                    public void onSuccess(String path) {
                        // Without a registered callback, the image is still written but nothing
                        // further happens.
                        if (shareActionCallback != null) {
                            shareActionCallback.onShareCertification(path);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void createDialog(View contentView, boolean paramsto) {
        // These are set before super.createDialog so the base class builds the dialog at full
        // width and height.
        mDialogWidth = 1.0f;
        mIsFillHeight = true;
        super.createDialog(contentView, paramsto);
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // After the base has created mAlertDialog, -1 (MATCH_PARENT) forces the window to fill the
        // screen in both directions.
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
    }

    @Override
    @Deprecated
    public void showDialog() {
        // Calls OratorBuryBaseDialog's showDialog(boolean, boolean), so onShow fires. This shows
        // whatever the views currently hold; showDialog(model) fills them first and then calls
        // this.
        super.showDialog(true, false);
    }

    public void showDialog(OrationCertification model) {
        this.certification = model;
        // Uses getStuName, while the shared image uses getUserName.
        tvUserName.setText(model.getStuName());
        tvSubTitle.setText(model.getContent());

        tvCertificationTitle.setText(model.getTitle());

        String gradeName = model.getGradeName();
        String appName = SDKInfo.appName;
        String time = model.getTime();

        // Three lines: grade, app name and time. A null value is printed as "null".
        tvTimestamp.setText(gradeName + "\n" + appName + "\n" + time);

        // Wraps the certificate name in curly quotes, for example “Name”.
        tvTitle.setText(String.format("“%s”", model.getCertificationName()));

        // The stamp appears only for a positive coupletNum. For zero or less it is GONE and takes
        // no space.
        if (model.getCoupletNum() > 0) {
            ivCountStamp.setVisibility(View.VISIBLE);
        } else {
            ivCountStamp.setVisibility(View.GONE);
        }

        //更新name
        if (tvAppName != null) {
            tvAppName.setText(SDKInfo.appName);
        }

        super.showDialog();
    }

    public void setShareActionCallback(OnShareActionCallback callback) {
        this.shareActionCallback = callback;
    }

    public interface OnShareActionCallback {
        void onShareCertification(String path);
    }

    /**
     * Optional. Share does nothing past saving the image when this is null.
     */
    private OnShareActionCallback shareActionCallback;
}
