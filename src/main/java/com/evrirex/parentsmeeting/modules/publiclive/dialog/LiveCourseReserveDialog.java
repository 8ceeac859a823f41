/*
 * Shows the reservation notice with the live start time and, in the WeChat app, the official
 * service account to follow. initDialogLayout inflates the layout and binds the view fields, so it
 * must run before setInfo, which fills and reads those fields. setInfo picks a layout by app type:
 * the subject app shows a single acknowledge button, and the WeChat app shows the account and
 * copies it. In an app that is neither, the visibility is left as laid out and the button only
 * closes the dialog.
 */
package com.evrirex.parentsmeeting.modules.publiclive.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

import org.xutils.xutils.common.util.DensityUtil;

/**
 * 预约课程dialog
 */
public class LiveCourseReserveDialog extends BaseAlertDialog {
    private ImageView ivClose;
    private TextView tvStartTime;
    private TextView tvWeChatTitle;
    private TextView tvWeChat;
    private Button btnCopy;

    public LiveCourseReserveDialog(Context context, BaseApplication mApplication, boolean isCancel) {
        super(context, mApplication.getApplication(), isCancel);
    }

    @Override
    protected View initDialogLayout(int showStyle) {
        // The returned view becomes the dialog content, and the five fields below stay null until
        // this runs.
        View deleteView = mInflater.inflate(R.layout.dialog_live_course_reserve, null);
        btnCopy = deleteView.findViewById(R.id.bt_public_livecourse_dialog_copy);
        ivClose = deleteView.findViewById(R.id.iv_dialog_public_livecourse_close);
        tvStartTime = deleteView.findViewById(R.id.tv_dialog_public_livecourse_reserve_start_time);
        tvWeChatTitle = deleteView.findViewById(R.id.tv_dialog_public_livecourse_reserve_start_notice);
        tvWeChat = deleteView.findViewById(R.id.tv_dialog_public_livecourse_reserve_wechat);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return deleteView;
    }

    public void setInfo(String startTime, final String weChat) {
        // getTextSpan colours only indices 0 to 5, which is exactly the five-character label
        // "开播时间：" including its full-width colon, so the time itself keeps the default text
        // colour.
        tvStartTime.setText(getTextSpan("开播时间：" + startTime, mContext.getColor(R.color.COLOR_666666), 0, 5));
        tvWeChatTitle.setText(getTextSpan("开播提醒：关注微信官方服务号", mContext.getColor(R.color.COLOR_666666), 0, 5));
        // The account is shown in brackets; a null weChat would print as "[null]" through string
        // concatenation.
        tvWeChat.setText("[" + weChat + "]");
        if (AppBaseInfo.isSubjectApp()) {
            btnCopy.setText("我知道了");
            // The WeChat rows are hidden here, so 16dp of bottom padding under the start time
            // stands in for their space.
            tvStartTime.setPadding(0, 0, 0, DensityUtil.dip2px(16));
            tvWeChatTitle.setVisibility(View.GONE);
            tvWeChat.setVisibility(View.GONE);
        } else if (AppBaseInfo.isWxAPP()) {
            btnCopy.setText("复制服务号");
            tvStartTime.setPadding(0, 0, 0, 0);
            tvWeChatTitle.setVisibility(View.VISIBLE);
            tvWeChat.setVisibility(View.VISIBLE);
        }
        // Each setInfo call replaces the previous listener, which captures this call's weChat
        // value.
        btnCopy.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Every app that is not the WeChat app, including the subject app, takes the else
                // branch and simply closes the dialog.
                if (AppBaseInfo.isWxAPP()) {
                    copyToClipboard(weChat);
                    XesToastUtils.showToast("已复制到粘贴板");
                } else {
                    cancelDialog();
                }
            }
        });
    }

    /**
     * 设置粘贴板内容
     */
    private void copyToClipboard(String content) {
        // Any failure while reaching the clipboard is caught and printed, so the copy toast still
        // shows even if nothing was copied.
        try {
            final ClipboardManager clipboard = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (null == clipboard) {
                return;
            }
            // The first argument is only the clip's description label; the text that gets pasted
            // is content.
            ClipData clip = ClipData.newPlainText("wangxiao", content);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the characters from start up to, but not including, end. EXCLUSIVE_EXCLUSIVE keeps
     * text inserted at either edge uncoloured, and indices outside the string make setSpan throw.
     */
    private SpannableString getTextSpan(String str, int color, int start, int end) {
        SpannableString result = new SpannableString(str);
        result.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
