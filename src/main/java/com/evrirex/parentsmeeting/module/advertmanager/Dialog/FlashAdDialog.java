/*
 * Hosts a full-screen splash advert inside a dialog drawn under a transparent status bar.
 * FlashAdViewBuilder supplies the container, the ad view, a skip label and, when the advert has
 * click text, a PAG animation layered on top. addFlashAdView relies on initDialogLayout having
 * already set flashAdViewBuilder and adLayout. Cancelling stops and recycles GIF frames and clears
 * the builder's state.
 */
package com.evrirex.parentsmeeting.module.advertmanager.Dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.advertmanager.controller.FlashAdViewBuilder;
import com.evrirex.parentsmeeting.module.advertmanager.controller.IAdListener;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertUmsEntity;
import com.evrirex.ui.dialog.BaseAlertDialog;

import org.libpag.PAGView;

import pl.droidsonroids.gif.GifDrawable;

public class FlashAdDialog extends BaseAlertDialog {

    private final AdvertDetailEntity mAdvertDetailEntity;
    private final AdvertUmsEntity mAdvertUmsEntity;
    private final IAdListener mIAdListener;
    private ViewGroup adLayout;
    private FlashAdViewBuilder flashAdViewBuilder;
    private Activity mActivity;
    private TextView skipView;

    public FlashAdDialog(Activity context, AdvertDetailEntity advertDetailEntity, AdvertUmsEntity advertUmsEntity, IAdListener iAdListener) {
        this(context, advertDetailEntity, advertUmsEntity, false, iAdListener);
    }

    public FlashAdDialog(Activity context, AdvertDetailEntity advertDetailEntity, AdvertUmsEntity advertUmsEntity, boolean isMessage, IAdListener iAdListener) {
        super(context, ContextManager.getApplication(), isMessage);
        mIAdListener = iAdListener;
        this.mAdvertDetailEntity = advertDetailEntity;
        this.mAdvertUmsEntity = advertUmsEntity;
        addFlashAdView();
    }

    @Override
    protected void createDialog(View view, boolean isMessage) {
        mDialogWidth = 1.0f;
        mIsFillHeight = true;
        // mContext is cast to Activity, which holds because both constructors take an Activity.
        mActivity = (Activity) mContext;
        super.createFullScreenDialog(mActivity,view);
        if (null != mAlertDialog && null != mAlertDialog.getWindow()) {
            setLightStatusBar(mAlertDialog.getWindow(), true);
        }

    }

    /**
     * 设置沉侵式状态栏 使内容区域延伸至状态栏 并使状态栏背景还原
     */
    public static void setLightStatusBar(Window window, boolean dark) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        // OR-ing with the current visibility keeps any flags already set. The layout flags let
        // content extend under the status bar.
        int ui = decor.getSystemUiVisibility();
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (dark) {
            // Dark status bar icons are added from API 23 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(ui | flag);
        // This flag is needed for setStatusBarColor to take effect; transparency then shows the ad
        // beneath the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected View initDialogLayout(int type) {
        flashAdViewBuilder = FlashAdViewBuilder.build(mContext);
        adLayout = flashAdViewBuilder.createAdLayout();
        return adLayout;
    }

    @Override
    public void cancelDialog() {
        // The base cancel runs first; the cleanup below follows it.
        super.cancelDialog();
        try {
            // Only direct children are scanned. GIF drawables are stopped and recycled to release
            // their frame memory, and other drawables are left alone.
            int childCount = adLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = adLayout.getChildAt(i);
                if (childAt != null && childAt instanceof ImageView) {
                    ImageView imageView = (ImageView) childAt;
                    if (imageView != null && imageView.getDrawable() != null) {
                        Drawable drawable = imageView.getDrawable();
                        if (drawable instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                            gifDrawable.stop();
                            gifDrawable.recycle();
                        }
                    }
                }
            }
            adLayout.removeAllViews();
            FlashAdViewBuilder.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFlashAdView() {

        // Views are added in stacking order: ad first, then the skip label, then the PAG view last
        // so it draws on top.
        View imageView = flashAdViewBuilder.createAdView(mAdvertDetailEntity, mAdvertUmsEntity, mIAdListener);
        adLayout.addView(imageView);

        //增加底部跳过
        skipView = flashAdViewBuilder.createSkipView(mIAdListener);

        //点击文字增加pag
        PAGView pagView = null;
        // A PAG view is created only when the detail is non-null and has non-empty click text.
        if (null != mAdvertDetailEntity && !TextUtils.isEmpty(mAdvertDetailEntity.getClickText())) {
            pagView = flashAdViewBuilder.createPagView(mIAdListener, mAdvertDetailEntity);
        }

        adLayout.addView(skipView);

        if (null != pagView) {
            adLayout.addView(pagView);
            // Playback starts only after the view has been added to the layout.
            pagView.play();
        }
    }

    /**
     * Set during construction by addFlashAdView; callers use it to reach the skip label.
     */
    public TextView getSkipView() {
        return skipView;
    }
}
