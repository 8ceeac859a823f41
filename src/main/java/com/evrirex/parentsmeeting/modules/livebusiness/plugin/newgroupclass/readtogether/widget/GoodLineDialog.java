/*
 * A dialog that shows one entity's text and analysis, with a speaker icon that plays the entity's
 * optional audio and animates while it plays. setGoodLineEntity reads views found in
 * initDialogLayout, and playAudio reads the stored entity, so the layout and the entity must both
 * exist before showDialog runs. showDialog starts the audio automatically, and cancelDialog stops
 * it before dismissing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.ContentGoodEntity;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class GoodLineDialog extends BaseAlertDialog {

    private ImageView mLabaImageView;

    private Drawable mLabaStopDrawable;
    private AnimationDrawable mLabaPlayingDrawable;

    private ScrollView mScrollView;
    private TextView mGoodLineTextView;
    private TextView mGoodLineDescView;
    private ContentGoodEntity mGoodEntity;

    private GoodLineAudioPlayer descPlayer;
    private View mGoodLineClose;
    /**
     * The dialog's own flag, set by showDialog and cleared by cancelDialog. It stops repeated show
     * calls from restarting the audio.
     */
    private boolean isShowing = false;

    public GoodLineDialog(Context context) {
        // The application context from ContextManager is cast to Application, so that context must
        // be the Application instance.
        super(context, (Application) ContextManager.getContext(), false);
    }

    @Override
    protected View initDialogLayout(int theme) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_good_line, null);
        mGoodLineClose = contentView.findViewById(R.id.good_line_dialog_iv_close);
        mGoodLineClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The cast requires the playing resource to inflate to an AnimationDrawable. The same
        // instance is started and stopped across every play.
        mLabaPlayingDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_good_line_playing);
        mLabaStopDrawable = mContext.getResources().getDrawable(R.drawable.icon_good_line_laba_3);

        mScrollView = contentView.findViewById(R.id.good_line_scroll);
        mGoodLineTextView = contentView.findViewById(R.id.good_line_tv);
        mGoodLineDescView = contentView.findViewById(R.id.good_line_desc_tv);
        mLabaImageView = contentView.findViewById(R.id.good_line_laba);
        // A tap on the speaker toggles playback through playAudio.
        mLabaImageView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                playAudio();
            }
        });
        return contentView;
    }

    public void playAudio() {
        // The player is created once and then reused. Its completion listener puts the icon back
        // to the stopped image when a sound ends.
        if (descPlayer == null) {
            descPlayer = new GoodLineAudioPlayer(mContext);
            descPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mLabaPlayingDrawable.stop();
                    mLabaImageView.setImageDrawable(mLabaStopDrawable);
                }
            });
        }

        // isPlaying stays false until the background thread starts the sound. The icon switches to
        // the animation right away, before playback actually begins.
        if (!descPlayer.isPlaying()) {
            mLabaPlayingDrawable.stop();
            mLabaImageView.setImageDrawable(mLabaStopDrawable);
            if (!TextUtils.isEmpty(mGoodEntity.getContentAudio())) {
                // The player is told not to repeat, so the audio plays once per tap.
                descPlayer.play(Uri.parse(mGoodEntity.getContentAudio()), false, 0);
                mLabaImageView.setImageDrawable(mLabaPlayingDrawable);
                mLabaPlayingDrawable.start();
            }
        } else {
            // Tapping during playback stops the sound without releasing the player, so the next
            // tap plays it again from a new player.
            descPlayer.stop();
            mLabaPlayingDrawable.stop();
            mLabaImageView.setImageDrawable(mLabaStopDrawable);
        }
    }

    private void stopAudio() {
        // Does nothing unless sound is playing, so cancelling a silent dialog leaves the icon
        // unchanged.
        if (descPlayer != null && descPlayer.isPlaying()) {
            descPlayer.stop();
            mLabaPlayingDrawable.stop();
            mLabaImageView.setImageDrawable(mLabaStopDrawable);
        }
    }

    public void setGoodLineEntity(ContentGoodEntity entity) {
        mGoodEntity = entity;
        // The threshold counts chars. A text of up to 4 chars, such as "wow!", gets 23sp centered
        // text in a 129dp scroll area. A 10-char text gets 17sp left-aligned text, a minimum
        // height of 75dp, and an 85dp scroll area.
        if (mGoodEntity.getContentGood().length() <= 4) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mGoodLineTextView.getLayoutParams();
            lp.bottomMargin = XesDensityUtils.dp2px(12);
            mGoodLineTextView.setLayoutParams(lp);
            mGoodLineTextView.setTextSize(23);
            mGoodLineTextView.setMinHeight(0);
            mGoodLineTextView.setGravity(Gravity.CENTER);

            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) mScrollView.getLayoutParams();
            lp2.height = XesDensityUtils.dp2px(129);
            mScrollView.setLayoutParams(lp2);
        } else {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mGoodLineTextView.getLayoutParams();
            lp.bottomMargin = XesDensityUtils.dp2px(6);
            mGoodLineTextView.setLayoutParams(lp);
            mGoodLineTextView.setTextSize(17);
            mGoodLineTextView.setGravity(Gravity.LEFT | Gravity.START);
            mGoodLineTextView.setMinHeight(XesDensityUtils.dp2px(75));

            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) mScrollView.getLayoutParams();
            lp2.height = XesDensityUtils.dp2px(85);
            mScrollView.setLayoutParams(lp2);
        }
        mGoodLineTextView.setText(mGoodEntity.getContentGood());
        mGoodLineDescView.setText(mGoodEntity.getContentAnalysis());
        // INVISIBLE hides the speaker but keeps its space, so the layout does not shift when there
        // is no audio.
        mLabaImageView.setVisibility(TextUtils.isEmpty(mGoodEntity.getContentAudio()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showDialog() {
        if (!isShowing) {
            // The two false arguments are passed on to the base dialog's showDialog.
            super.showDialog(false, false);
            // Audio starts on every real show. If the entity has no audio, playAudio only resets
            // the icon.
            playAudio();
            isShowing = true;
        }
    }

    @Override
    public void cancelDialog() {
        // The flag is cleared and the audio stopped before the base dismissal, so the next
        // showDialog call shows the dialog and plays again.
        isShowing = false;
        stopAudio();
        super.cancelDialog();
    }

    /**
     * This reports the dialog's own flag, not the window's actual visibility.
     */
    public boolean isShowing() {
        return isShowing;
    }
}
