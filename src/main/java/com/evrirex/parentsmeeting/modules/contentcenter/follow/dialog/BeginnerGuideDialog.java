package com.evrirex.parentsmeeting.modules.contentcenter.follow.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.dialog.BaseDialog;

public class BeginnerGuideDialog extends BaseDialog {

    private ImageView ivTitle;
    private ImageView ivIKnow;
    private onClickImageListener clickImageListener;
    private int translationY;

    public interface onClickImageListener {
        void dismiss();
    }

    public void setClickImageListener(onClickImageListener clickImageListener) {
        this.clickImageListener = clickImageListener;
    }

    public BeginnerGuideDialog(final Context context, int themeResId) {
        super(context, themeResId);
    }

    public BeginnerGuideDialog(final Context context) {
        super(context, R.style.Translucent_NoTitle_FullScreen);
    }

    /**
     * Returns this so it can be chained onto the constructor. It must be called before show(),
     * because initView reads the value during onCreate.
     */
    public BeginnerGuideDialog setTranslationY(int translationY) {
        this.translationY = translationY;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_content_follow_beginnerguide);
        Window window = this.getWindow();
        // The translucent-status flag added here is cleared again by setLightStatusBar. The window
        // ends up with a transparent status bar drawn over the content.
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams mParams = window.getAttributes();
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(mParams);
            setLightStatusBar(window);
        }
        initView();
        // Views must be looked up in initView before this call, because it attaches the click
        // handler to ivIKnow.
        cancelDialog();
    }

    /**
     * Lets the content extend under the status bar and paints the bar transparent. It does not
     * change the colour of the status bar icons.
     */
    public static void setLightStatusBar(Window window) {
        // Lay the content out under a transparent status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Margins are changed on the existing layout params during onCreate, before the first layout
     * pass, so no setLayoutParams call follows.
     */
    private void initView() {
        ivTitle = findViewById(R.id.iv_title);
        ivIKnow = findViewById(R.id.iv_IKnow);
        ConstraintLayout.LayoutParams lpBtn = (ConstraintLayout.LayoutParams) findViewById(R.id.iv_follow_btn).getLayoutParams();
        // Centres the button vertically on translationY. For example, translationY 400 and a
        // button height of 100 give topMargin 350, so the centre sits at 400. This needs a fixed
        // pixel height in the layout.
        lpBtn.topMargin = translationY - lpBtn.height / 2;

        ConstraintLayout.LayoutParams lpTitle = (ConstraintLayout.LayoutParams) ivTitle.getLayoutParams();
        // Puts the title 8dp below the button's bottom edge. With the numbers above, that is 400 +
        // 50 + 8dp.
        lpTitle.topMargin = translationY + (lpBtn.height / 2) + XesDensityUtils.dp2px(8f);
    }

    /**
     * The click is debounced by the app's click delay. It only calls the listener, so the listener
     * decides whether and how the dialog closes.
     */
    public void cancelDialog() {
        this.ivIKnow.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                clickImageListener.dismiss();
            }
        });
    }
}
