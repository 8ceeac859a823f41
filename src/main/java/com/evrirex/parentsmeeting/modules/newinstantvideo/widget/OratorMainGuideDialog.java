/*
 * Shows a full-screen guide overlay with a hand image that slides left and right until the button
 * is pressed. initDialogLayout binds the views and builds the animation. createDialog lets the
 * window draw under a transparent or translucent status bar, and showDialog starts the animation
 * after the base shows the dialog. Pressing the button stores the orator_show_main_guide flag
 * through ShareDataManager before closing.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class OratorMainGuideDialog extends BaseAlertDialog {

    private Button btnCancel;
    private ImageView ivHand;
    private RelativeLayout rvGuide;
    private Animation animation;

    public OratorMainGuideDialog(Activity context) {
        super(context, context.getApplication(), false);
    }

    @Override
    protected View initDialogLayout(int visibility) {
        View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.orator_layout_main_guide, null);
        bindView(rootView);
        // initAnim must come after bindView because it attaches the animation to ivHand.
        initAnim();
        return rootView;
    }

    private void initAnim() {
        // Moves along X from half the image's own width to the left of its position to half its
        // width to the right, with no vertical movement.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        // Each leg lasts 500 ms and REVERSE plays it back, so one left-right-left swing takes 1000
        // ms and repeats until the dialog goes away.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(500);
        ivHand.setAnimation(animation);
    }

    private void bindView(View rootView) {
        btnCancel = rootView.findViewById(R.id.orator_layout_main_guide_btn);
        ivHand = rootView.findViewById(R.id.orator_layout_main_guide_shou);
        rvGuide = rootView.findViewById(R.id.orator_layout_main_guide);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before dismissing, so it is stored even though the dialog
                // closes on the same click.
                ShareDataManager.getInstance().put("orator_show_main_guide", true, 2);
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rvGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the guide layout, so taps do not reach
                // the views behind it; only the button closes the overlay.
                return true;
            }
        });
        rvGuide.setVisibility(View.VISIBLE);
    }

    @Override
    protected void createDialog(View convertView, boolean showTitle) {
        this.mDialogWidth = 1.0f;
        this.mIsFillHeight = true;
        super.createDialog(convertView, showTitle);
        Window window = mAlertDialog.getWindow();
        // On API 21 and later the status bar is made transparent and the layout extends under it
        // with stable insets. On API 19 and 20 the translucent status flag is used instead, and
        // older versions keep the default window.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    @Override
    public void showDialog() {
        super.showDialog();
        // Started after super.showDialog so the swing begins once the dialog is on screen.
        animation.start();
    }
}
