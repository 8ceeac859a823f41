/*
 * Shows a non-focusable popup with one permission prompt: a title and an action label chosen by
 * its PermissionState, where the action label is the clickable element. The constructor inflates
 * the view; initData must then fill in the texts and measure the content before the popup is
 * shown. Clicking the action closes the popup through forceDismiss, then reports the view and the
 * state to the registered listener. enableDismiss(false) makes plain dismiss() calls do nothing,
 * leaving forceDismiss as the way to close it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.pop.permission;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class LivePermissionPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Set at construction and given to the listener on click; initData replaces a null value with
     * NO_VIDEO_AND_AUDIO_PERMISSION.
     */
    private PermissionState mCurPermissionState;
    private View view;
    private TextView tvPermissionAction;
    private TextView tvPermissionTitle;
    private OnPermissionSettingClickListener listener;

    /**
     * false 点任意地方都不消失
     */
    boolean dismissWithTouch = true;

    private boolean isShow = false;

    public LivePermissionPopupWindow(Context context, PermissionState permissionState) {
        // WRAP_CONTENT in both directions sizes the window to the inflated layout.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurPermissionState = permissionState;
        mContext = context;
        setContentView(initView());
        // Not focusable and not outside-touchable, so outside touches are not handled by this
        // window.
        setFocusable(false);
        setOutsideTouchable(false);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_live_common_video_permission, null);
        tvPermissionAction = view.findViewById(R.id.tv_action);
        tvPermissionTitle = view.findViewById(R.id.tv_permission);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, bypassing dismissWithTouch, so a click closes the popup even
                // when touch dismissal is disabled; the listener then gets the state chosen at
                // construction.
                forceDismiss();
                if (null != listener) {
                    listener.onPermissionSettingClick(v, mCurPermissionState);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        view.findViewById(R.id.tv_action).setOnClickListener(onClickListener);
        return view;
    }

    public int getContentWidth() {
        // UNSPECIFIED specs give the layout's natural width, free of any parent limit.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public void initData() {
        if (mCurPermissionState == null) mCurPermissionState = PermissionState.NO_VIDEO_AND_AUDIO_PERMISSION;
        // ALL_OK holds zero resource ids, so its texts stay as the layout defaults, while the
        // separator below is appended in every case.
        if (mCurPermissionState.titleResId != 0) tvPermissionTitle.setText(mCurPermissionState.titleResId);
        tvPermissionTitle.append("\uff0c"); //标题尾部追加分隔符
        if (mCurPermissionState.actionResId != 0) tvPermissionAction.setText(mCurPermissionState.actionResId);
        //先measure 一下
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    }

    public void setOnClickListener(OnPermissionSettingClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    public void enableDismiss(boolean enableDismiss) {
        dismissWithTouch = enableDismiss;
    }


    @Override
    public void dismiss() {
        // With dismissWithTouch false, every call to dismiss() from any caller is ignored; only
        // forceDismiss closes the window then.
        if (dismissWithTouch) {
            super.dismiss();
            isShow = false;
        }
    }

    public void forceDismiss() {
        super.dismiss();
        isShow = false;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        isShow = true;
    }

    public void show(View parent) {
        // The offset is -100dp converted to pixels, shifting the popup upward relative to the
        // anchor.
        showAboveAnchor(parent, -XesDensityUtils.dp2px(100));
    }

    public void showAtParentBottom(View parent, int yOff) {
        // Offsets are measured from the parent's bottom centre; with BOTTOM gravity a positive
        // yOff moves the popup up.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOff);

    }

    public void showAtParentBottom(View parent, int x, int yOff) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, yOff);
    }

    public void showAboveAnchor(View anchor, int yOff) {
        showAsDropDown(anchor, 0, yOff, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }


    /**
     * Each state carries a title string id and an action label id. The first three use the
     * settings label, the next three use the open label, and ALL_OK uses 0 for both, which
     * initData treats as leave unchanged.
     */
    public enum PermissionState {

        /**
         * 没有音频权限
         */
        NO_AUDIO_PERMISSION(R.string.text_permission_no_audio, R.string.tv_permission_setting),
        NO_VIDEO_PERMISSION(R.string.text_permission_no_video, R.string.tv_permission_setting),
        NO_VIDEO_AND_AUDIO_PERMISSION(R.string.text_permission_no_video_or_audio, R.string.tv_permission_setting),


        /**
         * 已有权限
         */
        AUDIO_CLOSED(R.string.text_permission_audio_closed, R.string.tv_permission_open),
        VIDEO_CLOSED(R.string.text_permission_video_closed, R.string.tv_permission_open),
        VIDEO_AND_AUDIO_CLOSED(R.string.text_permission_video_and_audio_closed, R.string.tv_permission_open),

        /**
         * 权限都打开了
         */
        ALL_OK(0, 0);


        public int titleResId;
        public int actionResId;

        PermissionState(int titleResId, int actionResId) {
            this.titleResId = titleResId;
            this.actionResId = actionResId;
        }


    }


    /**
     * Invoked after the popup has already been dismissed, with the clicked view and the popup's
     * state.
     */
    public interface OnPermissionSettingClickListener {
        void onPermissionSettingClick(View view, PermissionState permissionState);
    }
}
