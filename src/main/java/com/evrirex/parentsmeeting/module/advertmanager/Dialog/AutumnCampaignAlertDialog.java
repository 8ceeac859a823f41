/*
 * Shows a single autumn-campaign advert as a full-width dialog and reports its exposure, click and
 * close events to analytics. The constructor reads the first detail's fullscreen flag, builds the
 * layout, sizes the window and then binds the image and sends exposure events, in that order. A
 * tap counts as a click only in a band along the bottom of the image. A click may first route
 * through login before navigating to a web page or an in-app target. Every path that ends the
 * dialog posts an EventBus message before cancelling it.
 */
package com.evrirex.parentsmeeting.module.advertmanager.Dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.ActivityJumpEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.advertmanager.R;
import com.evrirex.parentsmeeting.module.advertmanager.business.AdvertUmsManager;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.share.business.advert.AdvertSourceUtils;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AutumnCampaignAlertDialog extends BaseAlertDialog {
    Logger logger = LoggerFactory.getLogger("AutumnCampaignAlertDialog");
    ImageView ivAction;
    ImageView btnClose;

    ShareDataManager mShareDataManager;
    AdvertEntity mEntity;
    /**
     * Stays -1 unless the first detail entry supplies a value; only 1 makes createDialog fill the
     * height.
     */
    int fullscreen = -1;
    /**
     * Set by initData and reused by the click and close analytics; stays null if initData returned
     * early.
     */
    String gradeCode;
    String advertiseId;
    private AutumnCampaignAlertDialog(Context context, BaseApplication baseApplication, boolean isMessage) {
        super(context, baseApplication.getApplication(), isMessage);
    }
    public AutumnCampaignAlertDialog(Context context, BaseApplication baseApplication, boolean isMessage, AdvertEntity advertEntity, ShareDataManager shareDataManager) {
        this(context, baseApplication, isMessage, advertEntity,null,shareDataManager);
    }

    /**
     * Soft reference, so a preloaded drawable may be cleared under memory pressure; initData then
     * falls back to loading the image URL.
     */
    SoftReference<Drawable> mBitmap;

    public AutumnCampaignAlertDialog(Context context, BaseApplication baseApplication, boolean isMessage, AdvertEntity advertEntity, Drawable bitmap, ShareDataManager shareDataManager) {
        super(context, baseApplication.getApplication(), isMessage, 0, false);
        this.mEntity = advertEntity;
        this.mShareDataManager = shareDataManager;
        if(bitmap!=null){
            mBitmap = new SoftReference<Drawable>(bitmap);
        }
        // The fullscreen flag must be read before createDialog, which checks it to decide
        // mIsFillHeight.
        if (mEntity != null) {
            List<AdvertDetailEntity> advertDetailEntityList = mEntity.getDetailList();
            if (advertDetailEntityList != null && advertDetailEntityList.size() > 0) {
                fullscreen = advertDetailEntityList.get(0).getFullscreen();
            }
        }
        // initDialogLayout assigns ivAction, which initData needs; reversing these calls would
        // leave the image unbound.
        View view = initDialogLayout(0);
        createDialog(view, isMessage);
        initData();
    }

    @Override
    protected void createDialog(View view, boolean isMessage) {
        // The width fraction and fill-height flag must be set before super.createDialog, which
        // reads them. The window height is then forced to MATCH_PARENT in both cases.
        mDialogWidth = 1f;
        if (fullscreen == 1) {
            mIsFillHeight = true;
        }
        super.createDialog(view, isMessage);
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected View initDialogLayout(int type) {
        logger.d("initDialogLayout:type=" + type);
        View view = mInflater.inflate(R.layout.dialog_autumn_campaign, null);
        ivAction = view.findViewById(R.id.iv_dialog_autumn_campaign_image);
        btnClose = view.findViewById(R.id.btn_dialog_autumn_campaign_cancel);
        // The click listener does nothing; real clicks are detected in the touch listener below.
        ivAction.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {

            }
        });
        ivAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    // y is the distance from the bottom edge of the view, so for a 600px view
                    // touched at 550 it is 50.
                    float y = ivAction.getHeight() - event.getY();

                    Rect rect = new Rect();
                    ivAction.getGlobalVisibleRect(rect);

                    Drawable imgDrawable = ivAction.getDrawable();
                    int imgWidth = imgDrawable.getIntrinsicWidth();
                    int imgHeight = imgDrawable.getIntrinsicHeight();

                    Matrix matrix = ivAction.getImageMatrix();
                    // The reused temp rects map the drawable's intrinsic bounds through the image
                    // matrix to the area it occupies in the view.
                    RectF mySrcRectF = mTempSrc;
                    mySrcRectF.set(0, 0, imgWidth, imgHeight);
                    RectF myDestRectF = mTempDst;
                    matrix.mapRect(myDestRectF, mySrcRectF);
                    if (y > 0) {
                        // Only touches within 100dp of the bottom that also fall inside the mapped
                        // image area trigger a click. For example, y=50 qualifies if the point is
                        // inside that area.
                        if (y < XesDensityUtils.dp2px(100) && myDestRectF.contains(x, y)) {
                            onImageClick();
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
        btnClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                closeCampaign();
                UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.advertise_09904002), gradeCode, advertiseId);
                AdvertUmsManager.umsAgent(mContext, "close", mEntity.getAdvertUmsEntity());
            }
        });
        return view;
    }

    private void onImageClick() {
        // Login is required only when the first detail has jumpType -2. An empty detail list
        // short-circuits to false.
        boolean isMustLogin = mEntity.getDetailList().size() > 0 && mEntity.getDetailList().get(0) != null && mEntity.getDetailList().get(0).getJumpType() == -2;
        if (isMustLogin && !AppBll.getInstance().isAlreadyLogin()) {
            // Queues the navigation to run after login, and passes the action URL to the login
            // screen as source_url.
            LoginEnter.getTaskList().add(new Runnable() {
                @Override
                public void run() {
                    onAdvClick();
                }
            });
            Bundle bundle = new Bundle();
            if (mEntity.getDetailList().size() > 0 && !TextUtils.isEmpty(mEntity.getDetailList().get(0).getActionUrl())) {
                bundle.putString("source_url", mEntity.getDetailList().get(0).getActionUrl());
            }
            LoginEnter.openLogin(mContext, false, bundle);
        } else {
            onAdvClick();
        }
        // Runs on both paths, so the dialog closes immediately even while login is pending.
        closeCampaign();
    }

    private void onAdvClick() {
        if (mEntity.getDetailList().size() > 0 && !TextUtils.isEmpty(mEntity.getDetailList().get(0).getActionUrl())) {
            // 保存AdverturementId 等
            AdvertSourceUtils advertSourceUtils = AdvertSourceUtils.getInstance();
            advertSourceUtils.setAdvertid(mEntity.getDetailList().get(0).getId());
            advertSourceUtils.setSourceid(mEntity.getDetailList().get(0).getActionUrl());
            // 处理跳转
            String mActionUrl = mEntity.getDetailList().get(0).getActionUrl();
            // This re-check cannot fail after the outer condition. The source ids above are stored
            // before navigation.
            if (TextUtils.isEmpty(mActionUrl)) {
                return;
            }
            Uri url = Uri.parse(mEntity.getDetailList().get(0).getActionUrl());
            // Any URL beginning with "http", including https, opens in the browser module with the
            // grade appended. Other schemes are resolved by JumpBll, and a null jump entity means
            // no navigation. Click analytics are sent in both cases.
            if (mActionUrl.startsWith("http")) {
                Intent intent = new Intent();
                intent.setData(url);
                Bundle bundle = new Bundle();
                bundle.putString("url", addGradeParam(mEntity.getDetailList().get(0).getActionUrl()));
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
            } else {
                ActivityJumpEntity jumpEntity = JumpBll.getInstance(mContext).createJumpEntity(url);
                if (jumpEntity != null) {
                    JumpBll.getInstance(mContext).jump2TargetActivity(jumpEntity);
                }
            }
            UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.advertise_09904001), gradeCode, advertiseId);
            AdvertUmsManager.umsAgent(mContext, "click", mEntity.getAdvertUmsEntity());
        }
    }

    /**
     * Chooses the separator by whether a query string exists: "a/b" becomes "a/b?grade=3" and
     * "a/b?x=1" becomes "a/b?x=1&grade=3".
     */
    private String addGradeParam(String actionUrl) {
        if (actionUrl.contains("?"))
            return actionUrl + "&grade=" + UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        else
            return actionUrl + "?grade=" + UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    /**
     * Fields are initialized before the constructor body runs, so these exist before any touch.
     * They are reused on every touch to avoid allocating per event.
     */
    private RectF mTempSrc = new RectF();
    private RectF mTempDst = new RectF();

    private void initData() {
        if (mEntity == null || mEntity.getDetailList() == null || mEntity.getDetailList().size() <= 0 || ivAction == null) {
            return;
        }
        // Prefers the supplied drawable while the soft reference still holds it; otherwise loads
        // the first detail's image URL with a default placeholder and error image.
        if(mBitmap!=null&&mBitmap.get()!=null){
            ivAction.setImageDrawable(mBitmap.get());
        }else {
            ImageLoader.with(mBaseApplication).load(mEntity.getDetailList().get(0).getImageUrl()).error(R.drawable.bg_push_default)
                    .placeHolder(R.drawable.bg_push_default).into(ivAction);
        }
        Map<String, String> map = new HashMap<>();
        AdvertDetailEntity advertDetailEntity = mEntity.getDetailList().get(0);
        gradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        advertiseId = advertDetailEntity.getId();
        // Sends the show event, then a pop_advertisement event carrying id, action URL, image URL
        // and title.
        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.advertise_09904004), gradeCode, advertDetailEntity.getId());

        // 上报弹窗广告展示
        map.put("advertisementId", "" + advertDetailEntity.getId());
        map.put("actionUrl", advertDetailEntity.getActionUrl());
        map.put("imageUrl", advertDetailEntity.getImageUrl());
        map.put("title", advertDetailEntity.getTitle());
        UmsAgentManager.umsAgentEvent(mContext, "pop_advertisement", "pop_advertisement_android", map);

        // Writing ad_id and material_id into the shared analytics entity here also tags the later
        // click and close events with this advert.
        mEntity.getAdvertUmsEntity().setAd_id(advertDetailEntity.getId() + "");
        mEntity.getAdvertUmsEntity().setMaterial_id(advertDetailEntity.getImageId() + "");
        AdvertUmsManager.umsAgent(mContext, "exposure", mEntity.getAdvertUmsEntity());
    }

    private void closeCampaign() {
        // what=1004 is posted to the default EventBus so subscribers learn the campaign closed,
        // and the dialog is then cancelled.
        Message msg = Message.obtain();
        msg.what = 1004;
        EventBus.getDefault().post(msg);
        cancelDialog();
    }
}
