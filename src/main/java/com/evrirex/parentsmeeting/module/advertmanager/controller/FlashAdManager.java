/*
 * Drives the launch-screen advert: loadFlashAdV2 asks FlashAdDataManager for a valid cached entry,
 * builds a FlashAdDialog and starts a once-per-second countdown on the main handler, and
 * showDialog later stores the destination intents and displays the dialog. The countdown reaching
 * zero, a skip or an ad click each leaves the screen, and close dismisses the dialog and finishes
 * the activity one second later. isSkiped is shared by the click and skip paths and the countdown,
 * stopping further ticks.
 */
package com.evrirex.parentsmeeting.module.advertmanager.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.advertmanager.Dialog.FlashAdDialog;
import com.evrirex.parentsmeeting.module.advertmanager.FlashAdActivity;
import com.evrirex.parentsmeeting.module.advertmanager.business.AdvertUmsManager;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.share.business.advert.AdvertSourceUtils;

public class FlashAdManager {
    private static final Logger logger = LoggerFactory.getLogger("FlashAdManager");
    /**
     * 开屏广告控制
     */
    private FlashAdDialog flashAdDialog;
    private Activity mContext;
    /**
     * Navigation targets set by showDialog; secondIntent, when given, takes priority for ad clicks
     * only.
     */
    private Intent nextIntent, secondIntent;
    /**
     * Remaining seconds; 3 unless the entry supplies a positive count_down.
     */
    private long launchTime = 3;
    private CountDownRunnable countDownRunnable;
    /**
     * Set by skip or click; makes any pending countdown tick return without doing anything.
     */
    private boolean isSkiped = false;
    private TextView skipView;
    private final ShareDataManager mShareDataManager;
    private final Handler mainHandler;

    public FlashAdManager(Activity context) {
        mContext = context;
        mShareDataManager = ShareDataManager.getInstance();
        mainHandler = AppMainHandler.getMainHandler();
        countDownRunnable = new CountDownRunnable();
    }

    /**
     * 加载开屏广告
     *
     * @param dismissListener 广告加载结果回调
     */
    public void loadFlashAdV2(IFlashAdVisibleListener dismissListener) {
        LaunchTimer.endRecord("LaunchActivity initData hasAppStartAd 7-0");
        FlashAdDataManager.AdvertDetailTempBean advertDetailTempBean = FlashAdDataManager.getInstance().getValidAdvertDetail();
        LaunchTimer.endRecord("LaunchActivity initData hasAppStartAd 7");
        // Without a valid entry no dialog is created, so a later showDialog shows nothing.
        if (advertDetailTempBean != null) {
            logger.d("has flash ad data");
            flashAdDialog = new FlashAdDialog(mContext, advertDetailTempBean.advertDetailEntity, advertDetailTempBean.advertUmsEntity, new IAdListener() {
                @Override
                public void onViewClick() {
                    logger.d("onViewClick");
                    clickAdView(advertDetailTempBean);
                }

                @Override
                public void onSkip() {
                    isSkiped = true;
                    mainHandler.removeCallbacks(countDownRunnable);
                    gotoNextActivity();
                }
            });
            if (dismissListener != null) {
                dismissListener.onSuccessReceiveAd();
            }
            AdvertDetailEntity advertDetailEntity = advertDetailTempBean.advertDetailEntity;
            if (advertDetailEntity != null) {
                int countDown = advertDetailEntity.getCount_down();
                // Zero or negative values keep the default. Example: count_down 5 shows "5s" and
                // reaches zero on the fifth tick, about 5 s after loading.
                if (countDown > 0) {
                    launchTime = countDown;
                }
            }
            logger.d("count_down = " + launchTime);
            skipView = flashAdDialog.getSkipView();
            if (skipView != null) {
                skipView.setText(launchTime + "s 跳过广告");
            }
            // The countdown starts here at load time, not when showDialog is called.
            mainHandler.postDelayed(countDownRunnable, 1000);
        } else {
            if (dismissListener != null) {
                dismissListener.onFailedToReceiveAd();
            }
        }
    }

    private void clickAdView(FlashAdDataManager.AdvertDetailTempBean advertDetailTempBean) {
        String action_url = advertDetailTempBean.advertDetailEntity.getActionUrl();
        // Clicks on an advert without an action URL are ignored and the countdown keeps running.
        if (TextUtils.isEmpty(action_url)) {
            return;
        }
        AdvertSourceUtils instanct = AdvertSourceUtils.getInstance();
        instanct.setAdvertid(advertDetailTempBean.advertDetailEntity.getId());
        instanct.setSourceid(action_url);
        // Keeps a pending countdown tick from also navigating after the click.
        isSkiped = true;
        if (secondIntent != null) {
            FlashAdActivity.start(mContext, secondIntent, action_url);
        } else {
            FlashAdActivity.start(mContext, nextIntent, action_url);
        }
        AdvertUmsManager.umsAgent(mContext, "click", advertDetailTempBean.advertUmsEntity);
        close();
    }

    /**
     * 显示开屏广告
     */
    public void showDialog(Intent nextIntent1) {
        // Must follow loadFlashAdV2; before it flashAdDialog is null and nothing is shown.
        nextIntent = nextIntent1;
        //判断flashAdDialog
        if (flashAdDialog != null) {
            flashAdDialog.showDialog();
        }
    }

    /**
     * 显示开屏广告,点击广告时优先跳转secondIntent
     */
    public void showDialog(Intent nextIntent1, Intent secondIntent) {
        nextIntent = nextIntent1;
        this.secondIntent = secondIntent;
        if (flashAdDialog != null) {
            flashAdDialog.showDialog();
        }
    }

    /**
     * 进入下一页
     */
    private void gotoNextActivity() {
        try {
            if (nextIntent != null && mContext != null) {
                // setFlags replaces any flags already on the intent.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(nextIntent);
            }
        } catch (Exception e) {
        }
        // Runs even when startActivity throws, so the launch screen still closes.
        close();
    }

    private void close() {
        // Deferred by one second; the dialog is cancelled only if still showing, and the reference
        // is dropped so later showDialog calls do nothing.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flashAdDialog != null) {
                    if (flashAdDialog.isDialogShow()) {
                        flashAdDialog.cancelDialog();
                    }
                }
                flashAdDialog = null;
                if (mContext != null) {
                    mContext.finish();
                }
            }
        }, 1000);
    }

    /**
     * Each run is one tick; it reschedules itself until launchTime reaches zero.
     */
    public class CountDownRunnable implements Runnable {

        @Override
        public void run() {
            if (isSkiped) {
                return;
            }
            launchTime--;
            // Clamped so the value never drops below zero before the checks below.
            if (launchTime < 0) {
                launchTime = 0;
            }
            if (launchTime > 0 && skipView != null) {
                skipView.setText(launchTime + "s 跳过广告");
            }
            // At zero the label is left at "1s" and navigation starts instead of another tick.
            if (launchTime == 0) {
                gotoNextActivity();
            } else {
                mainHandler.postDelayed(countDownRunnable, 1000);
            }
        }
    }
}
