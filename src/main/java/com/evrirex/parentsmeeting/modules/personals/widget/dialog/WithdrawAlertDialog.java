/*
 * Shows a bottom-anchored confirmation sheet with cancel and confirm text views whose actions come
 * from the caller. When the base class asks for the layout, the views are looked up, a tap on the
 * root view is wired to slide the sheet out, and a 200 ms slide-in starts at once. A tap on the
 * root waits for the slide-out to end before cancelDialog runs. Both setters must be called after
 * the layout has been built, because tvCancel and tvConfirm are only assigned in initView.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.dialog;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class WithdrawAlertDialog extends BaseAlertDialog {

    private TextView tvCancel;
    private TextView tvConfirm;

    public WithdrawAlertDialog(Context context, Application application, boolean isTransparent) {
        super(context, application, isTransparent);
    }

    @Override
    protected void createDialog(View dialogLayout, boolean isTransparent) {
        // mDialogWidth is set to 1, and then the base overload that takes a gravity is used with
        // Gravity.BOTTOM instead of the two-argument version.
        mDialogWidth = 1;
        super.createDialog(dialogLayout, isTransparent, Gravity.BOTTOM);
    }

    @Override
    protected View initDialogLayout(int width) {
        View layoutView = mInflater.inflate(R.layout.dialog_person_withdraw, null);
        // initView must run before the setters below can be used, since it is the only place the
        // two text views are assigned.
        initView(layoutView);
        initEvent(layoutView);
        startAnim(layoutView);
        return layoutView;
    }

    private void initView(View layoutView) {
        tvCancel = layoutView.findViewById(R.id.tv_msg_revert_cancel);
        tvConfirm = layoutView.findViewById(R.id.tv_msg_revert_confirm);
    }

    private void initEvent(final View layoutView) {
        // A tap on the root view, outside any child that takes its own clicks, slides the sheet
        // out instead of closing it at once.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnim(layoutView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void startAnim(View layoutView) {
        // setDuration(200) replaces whatever duration the XML animation declares, so both the
        // slide-in and the slide-out last 200 ms.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_from_bottom);
        animation.setDuration(200);
        layoutView.setAnimation(animation);
        animation.start();
        layoutView.setVisibility(View.VISIBLE);
    }

    private void hideAnim(final View layoutView) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancelling only after the slide-out ends keeps the sheet on screen while it
                // moves; cancelling earlier would remove it mid-animation.
                cancelDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutView.startAnimation(animation);
    }

    public void setCancelClickListener(final View.OnClickListener clickListener) {
        // Each call replaces the previous listener on tvCancel. The wrapper filters rapid repeated
        // taps and ignores a null listener. It does not close the dialog itself, so the caller's
        // listener must do that if it is needed.
        tvCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setConfirmClickListener(final View.OnClickListener clickListener) {
        // Same wrapping as the cancel setter, applied to tvConfirm; the dialog stays open unless
        // the caller closes it.
        tvConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
