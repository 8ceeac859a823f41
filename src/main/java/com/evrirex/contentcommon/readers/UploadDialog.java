/*
 * Shows a full-screen dialog that cannot be cancelled, with a medal, three stars, a title and
 * tips. The dialog is set up with chained setters and then start(). start inflates the layout,
 * fills it from the stored values, shows the dialog, plays a Lottie animation for two or more
 * stars, and schedules a dismiss after 3 s. dismiss closes the dialog only on its second call
 * since start, so the dialog stays up until both the timer and the caller have called it, in
 * either order. On dismissal the animation is cancelled and the outer listener is notified.
 */
package com.evrirex.contentcommon.readers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.contentcommon.R;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class UploadDialog {
    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private final Context context;
    private AlertDialog alertDialog;
    private View contentView;
    private LottieAnimationView lottie;
    /**
     * Counts dismiss calls since the last start; two are needed to close the dialog.
     */
    private int dismissConfirm;
    private OnDismissListener outerDismissListener;
    private int starNum;
    private ImageView ivMedal;
    private ImageView ivMedalBg;
    private View vCenterCard;
    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private TextView tvTips;
    private TextView tvTitle;
    private String title;
    private String tips;
    private TextView tvAudioTips;

    public UploadDialog(Context context) {
        this.context = context;
    }

    /**
     * It detaches itself from the dialog before doing anything else. Then it stops the animation
     * and forwards the event to the outer listener, if one is set.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (alertDialog != null) {
                alertDialog.setOnDismissListener(null);
            }

            if (lottie != null) {
                lottie.cancelAnimation();
            }
            if (outerDismissListener != null) {
                outerDismissListener.onDismiss();
            }
        }
    };

    /**
     * Like the other setters, this only stores the value. It is read in start, so it must be set
     * before start to take effect.
     */
    public UploadDialog setStar(int starNum) {
        this.starNum = starNum;
        return this;
    }

    public UploadDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UploadDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public UploadDialog setOuterDismissListener(OnDismissListener outerDismissListener) {
        this.outerDismissListener = outerDismissListener;
        return this;
    }

    public void start() {
        // Each start inflates a new view and builds a new AlertDialog, replacing the references
        // from any earlier call.
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_readers_upload, null);
        lottie = contentView.findViewById(R.id.iv_lottie);
        ivMedal = contentView.findViewById(R.id.iv_medal);
        ivMedalBg = contentView.findViewById(R.id.iv_medal_bg);
        vCenterCard = contentView.findViewById(R.id.v_center_card);
        ivStar1 = contentView.findViewById(R.id.iv_star1);
        ivStar2 = contentView.findViewById(R.id.iv_star2);
        ivStar3 = contentView.findViewById(R.id.iv_star3);
        tvTips = contentView.findViewById(R.id.tv_tips);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvAudioTips = contentView.findViewById(R.id.tv_audio_tips);

        // Resetting here makes a new showing need two new dismiss calls.
        dismissConfirm = 0;
        setContent();
        setMedalByStarNum();
        setStars();
        alertDialog = new AlertDialog.Builder(context, R.style.FullScreenAlertDialog)
                .setView(contentView)
                .setCancelable(false)
                .create();
        // Show, animation and listener run inside runSafely. If show throws, the dismiss listener
        // is never attached and the auto-dismiss is never scheduled.
        runSafely(new Runnable() {
            @Override
            public void run() {
                alertDialog.show();
                startLottieByStarNum();
                alertDialog.setOnDismissListener(dismissListener);
            }
        });
    }

    /**
     * 第二次调用时才真正关闭弹窗
     */
    public void dismiss() {
        // The counter goes up even when the dialog is not showing. Example: a call made before
        // start is cleared by start's reset, but a call made after dismissal still counts.
        dismissConfirm++;
        if (alertDialog != null && alertDialog.isShowing() && dismissConfirm > 1) {
            runSafely(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                }
            });
        }
    }

    private void setContent() {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

        if (tvTips != null) {
            tvTips.setText(tips);
        }
    }

    private void setMedalByStarNum() {
        // A starNum outside 1 to 3 leaves the medal images as the layout defines them.
        switch (starNum) {
            case 1:
                setMedalAndBgRes(R.drawable.ic_readers_medal_one_star, R.drawable.ic_readers_medal_one_star_bg);
                break;
            case 2:
                setMedalAndBgRes(R.drawable.ic_readers_medal_two_star, R.drawable.ic_readers_medal_two_star_bg);
                break;
            case 3:
                setMedalAndBgRes(R.drawable.ic_readers_medal_three_star, R.drawable.ic_readers_medal_three_star_bg);
                break;
            default:
                break;
        }
    }

    /**
     * The first starNum stars are yellow and the rest are grey. For example, 2 gives yellow,
     * yellow, grey; 0 or less is all grey; above 3 is all yellow.
     */
    private void setStars() {
        if (ivStar1 != null) {
            ivStar1.setImageResource(starNum > 0 ? R.drawable.ic_readers_star_yellow : R.drawable.ic_readers_star_grey);
        }
        if (ivStar2 != null) {
            ivStar2.setImageResource(starNum > 1 ? R.drawable.ic_readers_star_yellow : R.drawable.ic_readers_star_grey);
        }
        if (ivStar3 != null) {
            ivStar3.setImageResource(starNum > 2 ? R.drawable.ic_readers_star_yellow : R.drawable.ic_readers_star_grey);
        }
    }

    private void setMedalAndBgRes(int medalDrawable, int bgDrawable) {
        if (ivMedal != null) {
            ivMedal.setImageResource(medalDrawable);
        }

        if (ivMedalBg != null) {
            ivMedalBg.setImageResource(bgDrawable);
        }
    }

    private void startLottieByStarNum() {
        // The animation plays only for more than one star. Any running animation is cancelled
        // before the asset is loaded.
        if (starNum > 1 && lottie != null) {
            lottie.cancelAnimation();
            lottie.setAnimation("xtoast/toast.json");
            lottie.playAnimation();
        }

        // This delayed call is one of the two dismiss calls. If there is no content view, that
        // call happens at once instead.
        if (contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000L);
        } else {
            dismiss();
        }
    }

    /**
     * Runs the task on the calling thread. Any Exception is logged and reported as
     * "readers_upload_error" with its text, instead of being thrown.
     */
    private void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            logger.e(e);
            UmsAgentManager.warningLog("readers_upload_error", e.toString());
        }
    }

    /**
     * A no-argument callback, fired from dismissListener once the dialog is gone.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
