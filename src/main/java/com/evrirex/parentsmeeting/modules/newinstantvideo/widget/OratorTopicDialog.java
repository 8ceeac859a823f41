/*
 * Full-screen dialog that shows a topic: a header, a title, a scrollable description, an optional
 * tappable image and an optional audio player. Callers use a showDialog overload to fill the views
 * and then show the dialog, so the views must first be bound by initDialogLayout. imageUrl is
 * shared between those overloads and the image click handler, which opens the latest stored URL
 * full size. Closing through the close button or the blank area cancels the dialog and pauses
 * playback. createDialog forces the window to fill the screen and sets a popup animation.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.manager.NewinstantvideoPlayerManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.view.NewInstantVideoPlayAndProgressView;
import com.evrirex.parentsmeeting.widget.PhotoDetailActivity;
import com.evrirex.ui.dialog.BaseAlertDialog;

//口语题目弹窗
public class OratorTopicDialog extends BaseAlertDialog {
    private TextView tvTitle, tvDesc,dialogTitle;
    private View viewClose, viewBlank;
    private ImageView ivImage;
    private NewInstantVideoPlayAndProgressView playView;
    /**
     * Created once on the first call with an audio URL, then reused by later calls.
     */
    private SimpleExoPlayer mPlayer;
    private View view;

    /**
     * Last image URL handed to a showDialog overload; read by the image click handler.
     */
    private String imageUrl;

    public OratorTopicDialog(Context context, Application mApplication) {
        super(context, mApplication, false);
    }

    @Override
    protected View initDialogLayout(int from) {
        view = View.inflate(mContext, R.layout.orator_layout_topic_dialog, null);
        bindView();
        return view;
    }

    private void bindView() {
        tvDesc = (TextView) view.findViewById(R.id.orator_layout_topic_dialog_topic_desc);
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialogTitle = (TextView) view.findViewById(R.id.orator_layout_topic_dialog_title);
        tvTitle = (TextView) view.findViewById(R.id.orator_layout_topic_dialog_topic_title);
        viewClose = view.findViewById(R.id.orator_layout_topic_dialog_ll_close);
        ivImage = (ImageView) view.findViewById(R.id.orator_layout_topic_dialog_topic_image);
        playView = (NewInstantVideoPlayAndProgressView) view.findViewById(R.id.orator_layout_topic_dialog_topic_audio);
        // Cancels first, then pauses audio so it does not keep playing once the dialog is gone;
        // the null check covers a layout without the player view.
        viewClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                if (playView != null) {
                    playView.pauseVoice();
                }
            }
        });
        viewBlank = view.findViewById(R.id.orator_layout_dialog_blank);
        viewBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (playView != null) {
                    playView.pauseVoice();
                }
                // Reports the click to the Sensors Analytics SDK, which the close button handler
                // does not do.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivImage.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A tap with no stored URL does nothing.
                if (!TextUtils.isEmpty(imageUrl)) {
                    PhotoDetailActivity.openPhotoDetailActivity(mContext, imageUrl, Color.BLACK);
                }
            }
        });
    }

    @Override
    protected void createDialog(View view, boolean showNoTip) {
        mDialogWidth = 1;
        mIsFillHeight = true;
        super.createDialog(view, showNoTip);
        // These attributes are set after super.createDialog, so MATCH_PARENT in both directions is
        // what the window ends up with, along with the slide animation style.
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.OratorBottomPopupStyle);
    }

    private void initStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4 及以上
            //修改miui
            boolean isMIUI = XesBarUtils.MIUISetStatusBarLightMode(window, true);
            if (!isMIUI) {
                //6.0 浅色状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    /**
     * Fills only title and description, and null or empty becomes "". imageUrl, the image view and
     * the player view stay as an earlier call left them.
     */
    public void showDialog(CharSequence title, CharSequence desc) {
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        showDialog();
    }

    public void showDialog(CharSequence title, CharSequence desc, String imageUrl) {
        // Stored before the image branch so a tap on the image opens this URL.
        this.imageUrl = imageUrl;
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).placeHolder(R.drawable.bg_image_default).load(imageUrl).into(ivImage);
        }
        showDialog();
    }

    public void showDialog(CharSequence title, CharSequence desc, String imageUrl, String audioUrl) {
        this.imageUrl = imageUrl;
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).placeHolder(R.drawable.bg_image_default).load(imageUrl).into(ivImage);
        }
        // With a URL, the player is started only if none exists yet; later calls pass the new URL
        // to playView but reuse the player made the first time.
        if (!TextUtils.isEmpty(audioUrl)) {
            if (mPlayer == null) {
                mPlayer = NewinstantvideoPlayerManager.getmInstance().startWithSpeed(mContext, audioUrl, 1, 1f, 0);
            }
            playView.setPlayer(mPlayer, audioUrl);
            playView.setVisibility(View.VISIBLE);
        } else {
            // With no audio URL the player view is hidden; the audio branch above shows it again.
            playView.setVisibility(View.GONE);
        }
        showDialog();
    }

    @Override
    @Deprecated
    public void showDialog() {
        super.showDialog();
    }

    /**
     * Sets the header directly, then passes the other four arguments in order as title,
     * description, image URL and audio URL of the four-argument overload.
     */
    public void showDialog(String title, String dialogContent, String imgUrl, String title2, String title3) {
        dialogTitle.setText(title);
        showDialog(dialogContent,imgUrl,title2,title3);
    }
}
