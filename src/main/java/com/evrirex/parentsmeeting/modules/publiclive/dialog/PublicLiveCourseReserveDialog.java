/*
 * Shows the short-lived result of reserving one public live course: success, failure or network
 * error. setPublicCourseReserveDialogStyle switches the icon and four hint rows for the chosen
 * code, and it needs initDialogLayout to have run first. showPublicReserveDialog displays the
 * dialog and schedules it to close on its own after three seconds. Tapping the content closes it
 * at once and forwards the tap to the listener given through setRedPacketConfirmListener, if one
 * was set.
 */
package com.evrirex.parentsmeeting.modules.publiclive.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 预约课程dialog
 *
 */
public class PublicLiveCourseReserveDialog extends BaseAlertDialog {
    /**
     * These are the style codes; any other value leaves the icon and hints as the layout defines
     * them.
     */
    public static final int RESERVE_SUCCESS = 0;
    public static final int RESERVE_FAILED = 1;
    public static final int RESERVE_NET_ERROR = 2;

    private LinearLayout llReserveDialog;
    private TextView tvHint1;
    private TextView tvHint2;
    private TextView tvHint3;
    private TextView tvHint4;
    private ImageView ivReserveIcon;
    /**
     * May stay null; the click handler checks it before forwarding.
     */
    private View.OnClickListener mClickListener;

    public PublicLiveCourseReserveDialog(Context context, BaseApplication mApplication, boolean isCancel) {
        super(context, mApplication.getApplication(), isCancel);
    }

    @Override
    protected View initDialogLayout(int showStyle) {
        View mPKResultView = mInflater.inflate(R.layout.dialog_public_livecourse_reserve, null);
        llReserveDialog = (LinearLayout) mPKResultView.findViewById(R.id.ll_dialog_public_livecourse_reserve);
        tvHint1 = (TextView) mPKResultView.findViewById(R.id.tv_dialog_public_livecourse_reserve_hint1);
        tvHint2 = (TextView) mPKResultView.findViewById(R.id.tv_dialog_public_livecourse_reserve_hint2);
        tvHint3 = (TextView) mPKResultView.findViewById(R.id.tv_dialog_public_livecourse_reserve_hint3);
        tvHint4 = (TextView) mPKResultView.findViewById(R.id.tv_dialog_public_livecourse_reserve_hint4);
        ivReserveIcon = (ImageView) mPKResultView.findViewById(R.id.iv_dialog_public_livecourse_reserve);
        llReserveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the caller's listener runs, so the listener never
                // sees it still open.
                mAlertDialog.cancel();
                if (mClickListener != null) {
                    mClickListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return mPKResultView;
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public PublicLiveCourseReserveDialog setRedPacketConfirmListener(View.OnClickListener onClickListener) {
        mClickListener = onClickListener;
        return this;
    }

    public void setPublicCourseReserveDialogStyle(int dialogStyle, String typeName) {
        if (dialogStyle == RESERVE_SUCCESS) {//预约成功
            ivReserveIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_mokey_success));
            tvHint1.setVisibility(View.VISIBLE);
            tvHint2.setVisibility(View.GONE);
            tvHint3.setVisibility(View.GONE);
            tvHint4.setVisibility(View.VISIBLE);
            tvHint1.setText("预约成功");
            int subjectColor = mContext.getResources().getColor(R.color.COLOR_E74C3C);
            String content = "直播开始前15分钟您会收到直播提醒";
            SpannableString textSpan = new SpannableString(content);
            // In "直播开始前15分钟您会收到直播提醒" the characters at indices 5 to 8 are "15分钟" and those at 13
            // to 16 are "直播提醒", so both get the red colour.
            textSpan.setSpan(new ForegroundColorSpan(subjectColor), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan.setSpan(new ForegroundColorSpan(subjectColor), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvHint4.setText(textSpan);
        } else if (dialogStyle == RESERVE_NET_ERROR) {
            ivReserveIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_web_request_error));
            tvHint1.setVisibility(View.GONE);
            tvHint2.setVisibility(View.VISIBLE);
            tvHint3.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the empty row's height so the dialog keeps the same
            // size as in the other styles.
            tvHint4.setVisibility(View.INVISIBLE);
            tvHint2.setText("网络请求失败,请检查您的网络设置");
        } else if (dialogStyle == RESERVE_FAILED) {
            ivReserveIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_web_request_error));
            tvHint1.setVisibility(View.VISIBLE);
            tvHint2.setVisibility(View.VISIBLE);
            tvHint3.setVisibility(View.GONE);
            tvHint4.setVisibility(View.VISIBLE);
            tvHint1.setText("对不起，您预约失败！");
            // typeName is shown as given, as the reason line under the failure title.
            tvHint2.setText(typeName);
            tvHint4.setText("请预约其他直播");
        }
    }

    private SpannableString getTextSpan(String str, int color, int start, int end) {
        SpannableString result = new SpannableString(str);
        result.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public void showPublicReserveDialog() {
        showDialog();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 3000 ms after showing even if a tap has already cancelled the dialog.
                mAlertDialog.cancel();
            }
        }, 3000);
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }
}
