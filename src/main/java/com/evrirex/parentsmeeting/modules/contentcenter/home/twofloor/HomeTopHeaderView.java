package com.evrirex.parentsmeeting.modules.contentcenter.home.twofloor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SecondFloorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.bean.BannerDataResponse;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.HomeSearchBannerPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

/**
 * The top of the home tab: a sale strip above the search bar, and the "second floor", a picture
 * from the advert service (SecondFloorEntity) shown above the list that leads to its page. The
 * floor's page can be loaded ahead in a hidden web view so that it opens at once, and it opens by
 * itself when the server asks for it (floorDisplay "2").
 */
public class HomeTopHeaderView {

    /**
     * Set once the guide animation has been shown; it runs only the first time.
     */
    private static final String SP_KEY_GUIDE_SHOWN = "xes_home_two_floor_guide_shown";
    private static final int PRE_LOAD_H5_DELAY = 1000;
    private static final int AUTO_JUMP_DELAY = 5000;

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final HomeSearchBannerPresenter mSearchPresenter;
    private HomeTopViewListener mListener;

    private final LinearLayout mTopContainer;
    private final TextView mSaleText;
    private final FrameLayout mFloorLayout;
    private final ImageView mFloorImage;
    private WebView mPreLoadWebView;

    private SecondFloorEntity mSecondFloorEntity;
    private boolean isFloorOpen;

    public HomeTopHeaderView(Context context, View rootView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
                             HomeSearchBannerPresenter searchPresenter) {
        mContext = context;
        mRecyclerView = recyclerView;
        mSearchPresenter = searchPresenter;

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.VERTICAL);

        mSaleText = new TextView(context);
        mSaleText.setGravity(Gravity.CENTER);
        mSaleText.setTextColor(Color.WHITE);
        mSaleText.setTextSize(12);
        mSaleText.setBackgroundColor(Color.parseColor("#F93834"));
        int padding = XesDensityUtils.dp2px(6f);
        mSaleText.setPadding(padding, padding, padding, padding);
        mSaleText.setVisibility(View.GONE);
        mTopContainer.addView(mSaleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFloorLayout = new FrameLayout(context);
        mFloorImage = new ImageView(context);
        mFloorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mFloorImage.setAdjustViewBounds(true);
        mFloorLayout.addView(mFloorImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFloorLayout.setVisibility(View.GONE);
        mFloorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startJumpPage(false);
            }
        });
        mTopContainer.addView(mFloorLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(mTopContainer, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHomeTopViewListener(HomeTopViewListener listener) {
        mListener = listener;
    }

    /**
     * @param noMargin true to show the floor right at the top; false keeps it below the status bar
     */
    public void requestNoSecondTopMargin(boolean noMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFloorLayout.getLayoutParams();
        params.topMargin = noMargin ? 0 : XesBarUtils.getStatusBarHeight(mContext);
        mFloorLayout.setLayoutParams(params);
    }

    public void showSaleTopView(String saleText) {
        mSaleText.setText(saleText);
        mSaleText.setVisibility(View.VISIBLE);
    }

    public void showNormalTopView() {
        mSaleText.setVisibility(View.GONE);
    }

    public void updateTwoFloorData(BannerDataResponse bannerDataResponse) {
        mSecondFloorEntity = bannerDataResponse == null ? null : bannerDataResponse.getSecondFloorEntity();
    }

    /**
     * Opens the floor with its picture; the first opening also asks for the page preload and, when
     * the server wants it, for the automatic jump.
     */
    public void preLoadTwoFloorImage() {
        loadTwoFloorImage(true);
    }

    /**
     * @param firstShow true when the floor opens for the first time on this page
     */
    public void loadTwoFloorImage(boolean firstShow) {
        if (mSecondFloorEntity == null || TextUtils.isEmpty(mSecondFloorEntity.floorImgUrl)) {
            return;
        }
        ImageLoader.with(mContext).load(mSecondFloorEntity.floorImgUrl).into(mFloorImage);
        openTwoFloor();
        if (mListener != null) {
            mListener.onShowLittleImgEvent();
            mListener.onShowTwoFloorAllEvent(mSecondFloorEntity);
            if (firstShow && mSecondFloorEntity.isAutoJump()) {
                mListener.onPreLoadH5(PRE_LOAD_H5_DELAY, AUTO_JUMP_DELAY);
            }
        }
    }

    private void openTwoFloor() {
        mFloorLayout.setVisibility(View.VISIBLE);
        isFloorOpen = true;
        if (mSearchPresenter != null) {
            mSearchPresenter.setSecondFloorSearchStyle(true);
        }
        if (mListener != null) {
            mListener.onShowSearchMirrorView(true, 0);
        }
    }

    public void closeTwoFloor() {
        if (!isFloorOpen) {
            return;
        }
        isFloorOpen = false;
        mFloorLayout.setVisibility(View.GONE);
        if (mSearchPresenter != null) {
            mSearchPresenter.setSecondFloorSearchStyle(false);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (mListener != null) {
            mListener.onShowSearchMirrorView(false, 0);
            mListener.onClickBackHome();
            mListener.onNeedCloseTwoFloor(false);
        }
    }

    /**
     * Loads the floor's page in a hidden web view so that the jump finds it cached.
     */
    public void preLoadH5Web() {
        if (mSecondFloorEntity == null || TextUtils.isEmpty(mSecondFloorEntity.url)) {
            return;
        }
        if (mPreLoadWebView == null) {
            mPreLoadWebView = new WebView(mContext);
            mPreLoadWebView.getSettings().setJavaScriptEnabled(true);
            mPreLoadWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mListener != null) {
                        mListener.onLoadH5Finish();
                    }
                }
            });
        }
        mPreLoadWebView.loadUrl(mSecondFloorEntity.url);
    }

    public void stopPreLoadWebView() {
        if (mPreLoadWebView != null) {
            mPreLoadWebView.stopLoading();
            mPreLoadWebView.destroy();
            mPreLoadWebView = null;
        }
    }

    /**
     * Opens the floor's page. The floor is closed again when the home page stops.
     *
     * @param autoJump true when the jump was not started by a tap
     */
    public void startJumpPage(boolean autoJump) {
        if (mSecondFloorEntity == null || TextUtils.isEmpty(mSecondFloorEntity.floorScheme)) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        TemplateUtil.jumpScheme((Activity) mContext, mSecondFloorEntity.floorScheme);
        if (mListener != null) {
            if (!autoJump) {
                mListener.onClickTwoFloorGo(mSecondFloorEntity);
            }
            mListener.onNeedCloseTwoFloor(true);
        }
    }

    /**
     * True while the floor is open and its guide has not been shown yet.
     */
    public boolean getIsShowGuideTip() {
        return isFloorOpen && !ShareDataManager.getInstance().getBoolean(SP_KEY_GUIDE_SHOWN, false, 2);
    }

    /**
     * Nudges the floor picture once to show that it can be tapped, the first time the tab is seen
     * with the floor open.
     */
    public void startGuideAnim(boolean isVisibleToUser) {
        if (!isVisibleToUser || !getIsShowGuideTip()) {
            return;
        }
        ShareDataManager.getInstance().put(SP_KEY_GUIDE_SHOWN, true, 2);
        float distance = XesDensityUtils.dp2px(12f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFloorImage, "translationY", 0f, distance, 0f);
        animator.setDuration(800);
        animator.start();
        if (mListener != null) {
            mListener.onShowTwoFloorTip(true);
        }
    }

    /**
     * What the home page does about the floor: tracking, the search bar's mirror style, the page
     * preload and jump timers, and whether the floor must be closed when the page stops.
     */
    public interface HomeTopViewListener {

        void onClickBackHome();

        void onClickTwoFloorGo(SecondFloorEntity secondFloorEntity);

        void onShowSearchMirrorView(boolean isShowTabs, int delay);

        void onShowLittleImgEvent();

        void onShowTwoFloorAllEvent(SecondFloorEntity secondFloorEntity);

        /**
         * Asks the page to call preLoadH5Web after the first delay and startJumpPage(true) after the
         * second, unless the page finishes loading first.
         */
        void onPreLoadH5(int preLoadH5Delay, int autoJumyDelay);

        void onShowTwoFloorTip(boolean isShowTip);

        void onLoadH5Finish();

        void onNeedCloseTwoFloor(boolean isNeeded);
    }
}
