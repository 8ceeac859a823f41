/*
 * Shows a full-screen box-opening dialog that plays a Lottie animation and then pops in the reward
 * image and the close button. showDialog hides both views, plays the Lottie view and posts two
 * runnables on vDialog that start spring scale animations 500 ms later. Each animation makes its
 * view visible when it starts. cancelDialog removes any runnables still pending before dismissing,
 * and showDialog(OrationReword) loads the reward picture into the preview before showing.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SpringScaleInterpolator;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationReword;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class OratorOpenBoxDialog extends BaseAlertDialog {

    private LottieAnimationView lottieAnimationView;
    private ImageView ivPreview;
    private Button btnClose;
    private ScaleAnimation animButton;
    private ScaleAnimation animImage;

    /**
     * Posted by showDialog and removed by cancelDialog; starts the close button's scale animation.
     */
    private Runnable runnableBtnAnim = new Runnable() {
        @Override
        public void run() {
            btnClose.startAnimation(animButton);
        }
    };

    /**
     * Posted by showDialog and removed by cancelDialog; starts the preview image's scale
     * animation.
     */
    private Runnable runnableImgAnim = new Runnable() {
        @Override
        public void run() {
            ivPreview.startAnimation(animImage);
        }
    };


    public OratorOpenBoxDialog(Context context, Application application) {
        super(context, application, false);
    }

    @Override
    protected View initDialogLayout(int visibility) {
        View rootView = View.inflate(mContext, R.layout.orator_layout_open_box, null);
        bindView(rootView);
        bindListener();
        initAnim();
        return rootView;
    }

    private void initAnim() {
        // Two separate instances are loaded from the same resource so each view runs its own
        // animation with its own listener; the casts require the resource to define a scale
        // animation.
        animButton = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.orator_anim_task);
        animImage = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.orator_anim_task);

        animButton.setInterpolator(new SpringScaleInterpolator(0.85f));
        animImage.setInterpolator(new SpringScaleInterpolator(0.85f));

        animButton.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The button stays INVISIBLE, as set in showDialog, until its animation actually
                // begins, so it does not appear at full size first.
                btnClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animImage.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Like the button, the preview becomes visible only when its scale animation
                // starts.
                ivPreview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void bindListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses first and then reports the click to the Sensors
                // helper.
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    private void bindView(View rootView) {
        lottieAnimationView = rootView.findViewById(R.id.orator_layout_open_box_lottie);
        ivPreview = rootView.findViewById(R.id.orator_layout_open_box_img);
        btnClose = rootView.findViewById(R.id.orator_layout_open_box_btn);
    }

    @Override
    protected void createDialog(View convertView, boolean showTitle) {
        this.mDialogWidth = 1.0f;
        this.mIsFillHeight = true;
        super.createDialog(convertView, showTitle);
        final Window dialogWindow = mAlertDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void cancelDialog() {
        // Removing the callbacks keeps a close within the first 500 ms from starting animations on
        // a dismissed dialog.
        vDialog.removeCallbacks(runnableImgAnim);
        vDialog.removeCallbacks(runnableBtnAnim);
        super.cancelDialog();
    }

    @Deprecated
    @Override
    public void showDialog() {
        lottieAnimationView.playAnimation();
        // INVISIBLE keeps both views' space in the layout while hiding them until their animations
        // start.
        ivPreview.setVisibility(View.INVISIBLE);
        btnClose.setVisibility(View.INVISIBLE);

        // Both runnables use the same 500 ms delay, so the button and the image start popping in
        // together.
        vDialog.postDelayed(runnableBtnAnim, 500);
        vDialog.postDelayed(runnableImgAnim, 500);
        super.showDialog();
    }

    public void showDialog(OrationReword reward) {
        // The error drawable is shown if the reward image fails to load; showDialog is called
        // right after the load request is made.
        ImageLoader.with(mContext).load(reward.getRewordUrl()).error(R.drawable.orator_shape_round_8_ffffffff).into(ivPreview);
        showDialog();
    }
}
