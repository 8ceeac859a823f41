/*
 * Builds the update dialog's views in code. initData fills in the notes and sets the forced or
 * optional behaviour. Tapping update goes through onUpdateClick to startDownload, which hands the
 * url, url type and md5 to AppBll together with a callback that drives the progress views.
 * initData must run before the update button is tapped, because startDownload reads the fields it
 * sets. Subclasses can change the click step and replace the url through setDownloadUrl.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * Offers the new app version: its notes, "later" (not for a forced update) and "update now". The
 * download runs in AppBll (with its notification); a forced update keeps the dialog open with the
 * progress until the package installs, an optional one closes at once.
 */
public class AppUploadVersionAlertDialog extends BaseAlertDialog {

    protected TextView tvTitle;
    protected TextView tvContent;
    private ProgressBar pbProgress;
    private TextView tvProgress;
    private LinearLayout llButtons;
    private TextView tvLater;
    private TextView tvUpdate;

    private String downloadUrl;
    /**
     * 1 when the url lacks the package's file name and 0 otherwise. It is passed unchanged to
     * AppBll.startUpdateApp.
     */
    private int urlType;
    private String packageMd5;
    protected boolean mustUpdate;

    public AppUploadVersionAlertDialog(Context context, BaseApplication baseApplication, boolean isSystem) {
        // With a null baseApplication, the base dialog gets a null application.
        super(context, baseApplication != null ? baseApplication.getApplication() : null, isSystem);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        Context context = mContext;
        int padding = XesDensityUtils.dp2px(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        root.setBackground(background);

        tvTitle = new TextView(context);
        tvTitle.setText("发现新版本");
        tvTitle.setTextColor(Color.parseColor("#212831"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#5F6870"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setPadding(0, XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(16));
        root.addView(tvContent);

        // Uses the horizontal style with max 100, so the callback can set a percentage directly.
        // The bar stays hidden until a forced download starts.
        pbProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pbProgress.setMax(100);
        pbProgress.setVisibility(View.GONE);
        root.addView(pbProgress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tvProgress = new TextView(context);
        tvProgress.setGravity(Gravity.CENTER);
        tvProgress.setVisibility(View.GONE);
        root.addView(tvProgress);

        llButtons = new LinearLayout(context);
        llButtons.setOrientation(LinearLayout.HORIZONTAL);
        tvLater = button(context, "以后再说", Color.parseColor("#5F6870"), Color.parseColor("#F0F1F2"));
        tvUpdate = button(context, "立即更新", Color.WHITE, Color.parseColor("#F93834"));
        // A width of 0 with weight 1 splits the row equally between the two buttons. The second
        // button gets a copy of these params so each view owns its own params object with the same
        // margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, XesDensityUtils.dp2px(40), 1);
        lp.setMargins(XesDensityUtils.dp2px(6), 0, XesDensityUtils.dp2px(6), 0);
        llButtons.addView(tvLater, lp);
        llButtons.addView(tvUpdate, new LinearLayout.LayoutParams(lp));
        root.addView(llButtons);

        // "Later" only closes the dialog, and no download is started.
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return root;
    }

    /**
     * Makes a pill-shaped button: a 20dp corner radius on the 40dp row height gives fully rounded
     * ends.
     */
    private TextView button(Context context, String text, int textColor, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(XesDensityUtils.dp2px(20));
        button.setBackground(drawable);
        return button;
    }

    /**
     * @param urlWithoutApkName the url does not end in the package's file name (".apk" is added
     *                          to the saved file)
     * @param mustUpdate        a forced update: no "later", and the dialog cannot be cancelled
     */
    public void initData(String url, boolean urlWithoutApkName, String instruction, boolean mustUpdate,
                         String packageMd5) {
        this.downloadUrl = url;
        this.urlType = urlWithoutApkName ? 1 : 0;
        this.packageMd5 = packageMd5;
        this.mustUpdate = mustUpdate;
        // Touches views created in initDialogLayout, so the layout must already exist.
        tvContent.setText(instruction);
        tvLater.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        // The cancel flags are set only when the base dialog exists. A forced update blocks both
        // back and taps outside.
        if (getAlertDialog() != null) {
            getAlertDialog().setCancelable(!mustUpdate);
            getAlertDialog().setCanceledOnTouchOutside(!mustUpdate);
        }
    }

    /**
     * Lets a subclass put in a url it fetched after initData ran.
     */
    protected void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    protected void onUpdateClick() {
        startDownload();
    }

    protected void startDownload() {
        // In a forced update the buttons give way to the progress bar and text, reset to 0%, so
        // the user cannot leave while the package downloads.
        if (mustUpdate) {
            llButtons.setVisibility(View.GONE);
            pbProgress.setProgress(0);
            pbProgress.setVisibility(View.VISIBLE);
            tvProgress.setText("正在下载 0%");
            tvProgress.setVisibility(View.VISIBLE);
        }
        AppBll.getInstance().startUpdateApp(downloadUrl, urlType, packageMd5, new ProgressCallBack() {
            @Override
            public void onProgressing(int progress, int max, boolean isDone) {
                // For example, progress 512 of max 2048 gives 512*100/2048 = 25%. A max of 0 or
                // less shows 0% instead of dividing by zero.
                int percent = max > 0 ? progress * 100 / max : 0;
                pbProgress.setProgress(percent);
                tvProgress.setText("正在下载 " + percent + "%");
            }

            @Override
            public void onDownloadSuccess() {
                tvProgress.setText("下载完成，正在安装");
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                // Hides the progress and brings the buttons back with the label "re-download", so
                // tapping update runs startDownload again. In a forced update "later" stays
                // hidden.
                XesToastUtils.showToast("下载失败，请重试");
                pbProgress.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                tvUpdate.setText("重新下载");
                llButtons.setVisibility(View.VISIBLE);
            }
        });
        // An optional update closes the dialog as soon as the download is handed to AppBll, and
        // the download goes on there.
        if (!mustUpdate) {
            cancelDialog();
        }
    }
}
