/*
 * Lists each available storage as a radio button labelled with its free space and checks the one
 * saved under the selection key. On confirm it puts the checked button into the confirm view's
 * tag, closes the dialog and passes that view to the caller's listener. The caller then reads the
 * StorageInfo from the button's tag. The dialog does not write the choice back itself.
 */
package com.evrirex.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.file.XesSDCardUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick the storage downloads go to (the phone's storage or an SD card), with the
 * free space of each. The confirm button's tag holds the chosen button, whose tag holds its
 * {@link XesSDCardUtils.StorageInfo} (no tag: nothing chosen).
 */
public class SelectDownPathAlertDialog extends BaseAlertDialog {

    /**
     * The shared-data key whose stored path decides which storage starts out checked.
     */
    private static final String SP_DOWNLOAD_SELECT = "download_select";

    private RadioGroup rgStorage;
    private TextView tvConfirm;
    private View.OnClickListener confirmListener;

    public SelectDownPathAlertDialog(Activity activity, BaseApplication baseApplication, boolean isSystem) {
        super(activity, baseApplication != null ? baseApplication.getApplication() : null, isSystem);
        fillStorages();
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        int padding = XesDensityUtils.dp2px(20);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        root.setBackground(background);

        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("选择下载位置");
        tvTitle.setTextColor(Color.parseColor("#212831"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        rgStorage = new RadioGroup(mContext);
        rgStorage.setPadding(0, XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(12));
        root.addView(rgStorage);

        tvConfirm = new TextView(mContext);
        tvConfirm.setText("确定");
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setTextColor(Color.WHITE);
        GradientDrawable button = new GradientDrawable();
        button.setColor(Color.parseColor("#F93834"));
        button.setCornerRadius(XesDensityUtils.dp2px(20));
        tvConfirm.setBackground(button);
        root.addView(tvConfirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                XesDensityUtils.dp2px(40)));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, the group returns -1, findViewById(-1) gives null, and so
                // the tag becomes null.
                v.setTag(rgStorage.findViewById(rgStorage.getCheckedRadioButtonId()));
                // Closes the dialog before calling the listener, which reads the choice from v's
                // tag.
                cancelDialog();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return root;
    }

    private void fillStorages() {
        // Falls back to the primary external storage path, so that storage is checked first when
        // nothing has been saved.
        String selected = ShareDataManager.getInstance().getString(SP_DOWNLOAD_SELECT,
                Environment.getExternalStorageDirectory().getPath(), 1);
        List<XesSDCardUtils.StorageInfo> storages = XesSDCardUtils.getAvaliableStorageList(mContext);
        for (XesSDCardUtils.StorageInfo info : storages) {
            RadioButton button = new RadioButton(mContext);
            // Each button needs a unique id, because the RadioGroup checks buttons and reports the
            // checked one by id.
            button.setId(View.generateViewId());
            // The label tells an SD card from the phone's storage, followed by its free space in
            // parentheses, for example "(可用12.3G)".
            button.setText((info.isRemoveable ? "SD卡" : "手机存储") + "（可用" + freeSpace(info.path) + "）");
            button.setTag(info);
            rgStorage.addView(button);
            // Only a storage whose path equals the saved one is checked. When none matches,
            // nothing is checked and confirm passes a null choice.
            if (TextUtils.equals(selected, info.path)) {
                rgStorage.check(button.getId());
            }
        }
    }

    /**
     * Divides the available bytes by 2^30 and keeps one decimal in the default locale, so
     * 5,368,709,120 bytes shows "5.0G". StatFs throws IllegalArgumentException for a path it
     * cannot read, and that shows as "--".
     */
    private String freeSpace(String path) {
        try {
            long bytes = new StatFs(path).getAvailableBytes();
            return String.format(Locale.getDefault(), "%.1fG", bytes / (1024f * 1024f * 1024f));
        } catch (IllegalArgumentException e) {
            return "--";
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SelectDownPathAlertDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }
}
