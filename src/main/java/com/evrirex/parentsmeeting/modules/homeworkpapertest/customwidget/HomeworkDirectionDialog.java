/*
 * A full-width, fill-height alert dialog that shows a looping Lottie animation and a confirm
 * button that closes it. initDialogLayout inflates and binds the views. showDialog starts the
 * animation before showing the dialog, and cancelDialog stops it before closing, including when
 * the confirm button is tapped.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class HomeworkDirectionDialog extends BaseAlertDialog {
    private LottieAnimationView lottieAnim;
    private View btnConfirm;

    public HomeworkDirectionDialog(Activity context) {
        super(context, context.getApplication(), false);

    }

    @Override
    protected View initDialogLayout(int layoutResource) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_homework_operational_direction, null);
        bindView(view);
        return view;
    }

    private void bindView(View view) {
        lottieAnim = view.findViewById(R.id.lt_homework_direction_anim);
        btnConfirm = view.findViewById(R.id.tv_homework_direction_confirm);
        // INFINITE with RESTART loops the animation from its first frame until cancelDialog
        // cancels it.
        lottieAnim.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnim.setRepeatMode(LottieDrawable.RESTART);
        btnConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
            }
        });
    }

    @Override
    protected void createDialog(View dialogView, boolean isFillHeight) {
        // Forces a width fraction of 1.0 and fill height before the base class builds the dialog;
        // the isFillHeight argument is still passed on unchanged.
        mDialogWidth = 1.0f;
        mIsFillHeight = true;
        super.createDialog(dialogView, isFillHeight);
    }

    @Override
    public void showDialog() {
        lottieAnim.playAnimation();
        super.showDialog();
    }

    @Override
    public void cancelDialog() {
        lottieAnim.cancelAnimation();
        super.cancelDialog();
    }
}
