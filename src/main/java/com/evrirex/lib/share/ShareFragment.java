/*
 * Shows a share panel as a fragment added over the activity's content view, and hands each tapped
 * channel to XesShareBll. The static openXesShare overloads either parse or receive a ShareEntity,
 * pack it with the app IDs into the fragment arguments and add the fragment, or run a one-key
 * share with no panel. The static listener they set is shared with the fragment until onDestroy
 * clears it. On view creation the fragment builds the channel grid from XesShareBll defaults, may
 * load a share image or a hidden web page that answers with an ImgEvent, and plays an enter
 * animation. Each close path in the class goes through finish, which cancels pending timeouts,
 * plays an exit animation and then removes the fragment.
 */
package com.evrirex.lib.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.evrirex.hybrid.api.web.TalHybridX5Client;
import com.garrora.evrirex.hybrid.jsbridge.TalJsBridge;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebSettings;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.event.XesShareEvent;
import com.evrirex.lib.share.listener.XesShareClickListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.share.listener.XesShareShow;
import com.evrirex.lib.share.webview.ImgEvent;
import com.evrirex.lib.share.webview.WxJsBridgeApi;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.dataload.DataLoadView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShareFragment extends Fragment {

    Logger logger=LoggerFactory.getLogger(ShareFragment.class.getSimpleName());


    /**
     * Captured in onCreate; realFinish reaches the support FragmentManager through it, and
     * XesShareBll, the adapter and loadImage are built or run with it.
     */
    FragmentActivity activity;
    /**
     * Root inflated in onCreateView; the public findViewById delegates to it, and finish checks it
     * to choose between animated and immediate removal.
     */
    View view;
    /**
     * 分享内容区域
     */
    GridView mShareGridView;
    /**
     * 分享关闭
     */
    RelativeLayout rlClose;
    TextView tvCancel;

    //图片预览
    private ScrollView previewGroup;
    private ImageView previewImage;

    /**
     * Visible for ordinary shares; for shareType 2 it stays hidden until loadImage succeeds, and
     * its id is the one dataLoadEntity targets for loading and result states.
     */
    private View shareContentGroup;

    /**
     * Holds the refresh button that reruns loadImage; every loadImage outcome hides it again.
     */
    private View errorMainGroup;

    /**
     * Preview image; which layout view it points at depends on orientation, and in landscape it is
     * clipped to a rounded outline.
     */
    private ImageView numImg;

    /**
     * 名片分享并返回bitmap
     */
    XesWebView mWebView;
    /**
     * Loading indicator shown while the web page or the business card image loads;
     * adjustDatLoadViewHeight resizes it to leave room for the cancel button.
     */
    private DataLoadView dataLoadView;
    private DataLoadEntity dataLoadEntity;
    /**
     * Starts disabled in initListener; its background colour comes from the entity's bgColor, or a
     * default when none is given.
     */
    private View interactClickView;
    //分享数据系
    ShareEntity mShareEntity;
    XesShareBll xesShareBll;

    private RelativeLayout parent;

    /**
     * Same list instance the adapter holds, so inserts and removals made here show up in the grid
     * after notifyDataSetChanged.
     */
    List<XesShareEntity> lstXesShareEntity;
    ShareGridAdapter mAdapter;

    private DouYinOpenApi douyinOpenApi;
    /**
     * 0 until the first tap on a type 12 item, then 1; nothing in this class sets it back, so
     * later taps on that item only show a toast.
     */
    private int douYinShake = 0;
    /**
     * Static, so every instance shares it: the last non-one-key openXesShare call wins, and
     * onDestroy of any instance sets it to null.
     */
    private static XesShareListener mXesShareListener;
    /**
     * Injected into the web view under the name "WXJsBridge" before any page is loaded.
     */
    WxJsBridgeApi mJsBridgeApi;

    TextView tvTitle;

    /**
     * Orientation captured once in onCreate; it picks the preview view, hides the cancel button,
     * sizes the grid and skips the portrait margin pass in enterAnim.
     */
    private boolean mIsLand;


    private ScrollView businessCardSV;
    private ImageView businessImg;
    private XesShareClickListener xesShareClickListener;
    private XesShareShow xesShareShow;
    /**
     * Stores the listener statically; initData passes it to XesShareBll, so it must be set before
     * the view is created.
     */
    public static void setCallBack(XesShareListener callBack) {
        mXesShareListener = callBack;
    }
    /**
     * 设置点击回调接口
     *
     * @param xesShareClickListener
     */
    public void setXesShareClickListener(XesShareClickListener xesShareClickListener){
        this.xesShareClickListener = xesShareClickListener;
    }


    public void setXesShareShow(XesShareShow xesShareShow) {
        this.xesShareShow = xesShareShow;
    }
    /**
     * Created only when an activity is present; onDestroy detaches it.
     */
    private NavigationBarHelper navigationBarHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity != null) {
            navigationBarHelper = new NavigationBarHelper();
            navigationBarHelper.attachAndChangeColor(this, activity.getColor(R.color.COLOR_F7F7F8));
        }
        if(savedInstanceState!=null){
            //恢复的
            logger.d("onCreate:finish");
            finish();
        }
        // The API object is created here so initData can hand it to XesShareBll.
        DouYinOpenConfig douYinOpenConfig = new DouYinOpenConfig(AppSDkInfo.getDouyinAppId());
        DouYinOpenApiFactory.init(douYinOpenConfig);
        douyinOpenApi = DouYinOpenApiFactory.create(activity);

        // Must exist before the adapter binds cells, since getView only queues the business card
        // animation when this handler is non-null.
        animationHandler = new AnimationHandler(this);
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 注意这里的布局，是使用的Activity的布局
        view = inflater.inflate(R.layout.activity_xes_share, container, false);
        // The root takes focus so the key listener below receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if(xesShareShow!=null){
                    xesShareShow.onViewAttachedToWindow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(xesShareShow!=null){
                    xesShareShow.onViewDetachedFromWindow(v);
                }
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of the back key is consumed and closes the panel; the
                // matching up event and all other keys return false.
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_BACK){
                    finish();
                    return true;
                }
                return false;
            }
        });
        // 初始化数据、绑定事件
        initView();
        initListener();
        initData();
        loadweb();
        pushShowBury();
        // Registered last, so ImgEvent and OnShareDouYin events are handled only after setup;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        return view;
    }
    /**
     * Runs only when commImgUrl is set: the grid is disabled, loading is shown and the page loads
     * in the hidden web view. A 10,000 ms timeout is armed; unless an ImgEvent cancels it first,
     * it toasts a failure and closes the panel.
     */
    private void loadweb() {
        if (!TextUtils.isEmpty(mShareEntity.getCommImgUrl())) {
            mShareGridView.setEnabled(false);
            dataLoadView.showLoadingView();
            mWebView.loadUrl(mShareEntity.getCommImgUrl());
            handler.postDelayed(runnable, 1000 * 10);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImgEvent imgEvent) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dataLoadView.hideLoadingView();
        mShareGridView.setEnabled(true);
        loadBase64Img(imgEvent.getBase(), imgEvent.getHeight(), imgEvent.getWidth());
    }

    /**
     * Only logs page finish and errors under the "privacyweb" tag; each override still calls the
     * superclass, so its handling is unchanged.
     */
    private class MyWebClient extends XesWebViewClient {

        @Override
        public void onPageFinished(WebView view, String s) {
            LoggerFactory.getLogger("privacyweb").i("onPageFinish");
            super.onPageFinished(view, s);
        }


        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LoggerFactory.getLogger("privacyweb").i("onError:" + description + failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            LoggerFactory.getLogger("privacyweb").i("onError:" + error.toString());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            LoggerFactory.getLogger("privacyweb").i("onSslError:" + sslError.getPrimaryError());
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

    }

    /**
     * Created in initData; it carries only the loadweb timeout here, and finish and
     * onEventMainThread clear it.
     */
    Handler handler;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            XesToastUtils.showToast("分享失败 请重新分享");
            finish();
        }
    };



    /**
     * Origin is present only when the origin overload of openXesShare was used; empty origin or
     * business type is left out, so the map can be empty.
     */
    private void pushShowBury() {
        Bundle bundle = getArguments();
        String origin = "";
        if (bundle != null) {
            origin = bundle.getString("origin");
        }
        HashMap<String, String> showMap = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            showMap.put("origin", origin);
        }
        if(!TextUtils.isEmpty(mShareEntity.getBusinessType())) {
            showMap.put("from", mShareEntity.getBusinessType());
        }
        XrsBury.showBury4id("show_MBa9uNSu", showMap);
    }

    /**
     * Uses the item's own bury id; the click handler copies the entity's business type onto the
     * item before this runs.
     */
    private void pushClickBury(XesShareEntity xesShareEntity) {
        Bundle bundle = getArguments();
        String origin = "";
        if (bundle != null) {
            origin = bundle.getString("origin");
        }
        HashMap<String, String> showMap = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            showMap.put("origin", origin);
        }
        if(!TextUtils.isEmpty(xesShareEntity.getBusinessType())) {
            showMap.put("from", xesShareEntity.getBusinessType());
        }
        XrsBury.clickBury4id(xesShareEntity.getBuryId(), showMap);
    }

    /**
     * Must run after the root is inflated, because findViewById returns null while view is null.
     */
    private void initView() {
        mShareGridView = findViewById(R.id.gv_xes_share_content);
        rlClose = findViewById(R.id.rl_xes_share_top);
        tvCancel = findViewById(R.id.tv_xes_share_cancel);
        tvCancel.setBackground(getResources().getDrawable(R.drawable.shape_share_corners_24_f7f7f8));
        previewGroup = findViewById(R.id.sv_xes_share_img_preview_group);
        previewImage = findViewById(R.id.iv_xes_share_img_preview);
        if (mIsLand) {
            numImg = findViewById(R.id.iv_xes_share_img_num_card_land);
            // 16 dp converted to pixels once and captured by the outline provider below.
            float radius = XesDensityUtils.dp2px(16);
            numImg.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            numImg.setClipToOutline(true);
        } else {
            numImg = findViewById(R.id.iv_xes_share_img_num_card);
        }
        shareContentGroup = findViewById(R.id.rl_xes_share_content_group);

        errorMainGroup = findViewById(R.id.rl_error_main_refresh);

        // Reruns loadImage; loadImage relies on dataLoadEntity, which initData creates only for
        // shareType 2.
        View btnErrorRefresh = errorMainGroup.findViewById(R.id.btn_error_refresh);
        btnErrorRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                loadImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dataLoadView = findViewById(R.id.dataloadview_xes_share);
        businessCardSV = findViewById(R.id.scrollview_share_businescard);
        businessImg = findViewById(R.id.iv_share_businesscard_scrollview);
        interactClickView = findViewById(R.id.share_view_interact_click);
        tvTitle = findViewById(R.id.tv_lib_share_title);
        mWebView = findViewById(R.id.wv_share_webview);
        // The page is never shown; it only exists so its script can post the rendered image back.
        mWebView.setVisibility(View.INVISIBLE);
        parent = findViewById(R.id.parent);
        setWebView();
        // In landscape there is no cancel button, so a tap on the content group does the cancel
        // work: bury event, onCancel(0) on the static listener, onCancel on the click listener,
        // then finish.
        if (mIsLand) {
            tvCancel.setVisibility(View.GONE);
            shareContentGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = getArguments();
                    String origin = "";
                    if (bundle != null) {
                        origin = bundle.getString("origin");
                    }
                    HashMap<String, String> showMap = new HashMap<>();
                    if (!TextUtils.isEmpty(origin)) {
                        showMap.put("origin", origin);
                    }
                    XrsBury.clickBury4id("click_lhnyAzRk", showMap);
                    if(mXesShareListener!=null) {
                        mXesShareListener.onCancel(0);
                    }
                    if (xesShareClickListener != null) {
                        xesShareClickListener.onCancel();
                    }
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Applies the shared default settings and attaches MyWebClient through the hybrid client; the
     * chrome client overrides only call the superclass.
     */
    private void setWebView() {
        XesWebSettings.getDefaultSettings(mWebView);
        TalHybridX5Client.attachWebView(mWebView, new MyWebClient());
        mWebView.setWebChromeClient(new XesWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                return super.onConsoleMessage(consoleMessage);
            }

        });
    }

    private AnimationHandler animationHandler;

    /**
     * Static with a weak reference so queued messages do not keep the fragment reachable; a
     * message arriving after the fragment is gone is dropped.
     */
    private static class AnimationHandler extends Handler {

        private final WeakReference<ShareFragment> reference;

        public AnimationHandler(ShareFragment shareFragment) {
            this.reference = new WeakReference<>(shareFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (reference != null && reference.get() != null) {
                reference.get().performBusinessCardAnim((LottieAnimationView) msg.obj);
            }
        }

        /**
         * 发送业务卡片的动画
         *
         * @param image
         */
        public void sendPlayGenerateAnim(View image) {
            // The view's hashCode is used as the message what, so removePlayGenerateAnimMsg can
            // cancel just this view's pending start; the start comes 300 ms later.
            sendMessageDelayed(obtainMessage(image.hashCode(), image), 300);
        }

        /**
         * 移除业务卡片动画的消息
         *
         * @param image
         */
        public void removePlayGenerateAnimMsg(View image) {
            removeMessages(image.hashCode());
        }
    }


    /**
     * Queues the start instead of playing at once, so a cell that is rebound within 300 ms can
     * cancel it in stopBusinessCardAnim.
     */
    private void sendPerformBusinessCardAnimMsg(LottieAnimationView image) {
        if (animationHandler != null) {
            animationHandler.sendPlayGenerateAnim(image);
        }
    }

    /**
     * 业务卡片的动画
     *
     * @param image
     */
    public void performBusinessCardAnim(LottieAnimationView image) {
        //判断展示的页面是否存在，如果不存在的话就不展开动画了
        if (isAdded() && image != null) {
            image.setImageAssetsFolder("share_business_card/images");
            image.setAnimation("share_business_card/data.json");
            image.setRepeatCount(0);
            image.playAnimation();
        }
    }

    /**
     * Called for every bound grid cell, because a recycled cell may still carry a pending or
     * running animation from an earlier type 7 item.
     */
    void stopBusinessCardAnim(LottieAnimationView image) {
        if (animationHandler != null) {
            animationHandler.removePlayGenerateAnimMsg(image);
        }
        if (image != null) {
            image.cancelAnimation();
        }
    }

    private void initListener() {
        // Unlike the cancel button, this path sends no bury event and does not call the static
        // listener's onCancel; finish runs before the click listener is told.
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (xesShareClickListener != null) {
                    xesShareClickListener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (interactClickView != null) {
            // The click listener set below makes the view clickable, and a disabled clickable view
            // still consumes touches, so taps here do not reach views behind it.
            interactClickView.setEnabled(false);
            interactClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里只是拦击作用，不往下分发
                    logger.i("这里只是拦击作用，不往下分发");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Order matters here: XesShareBll.share receives the item before its business type and pop
        // type are set, umsShareAgent and pushClickBury see the business type, and only the click
        // listener sees the pop type.
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XesShareEntity item = lstXesShareEntity.get(position);
                // Guards type 12 against a repeated tap while the first is in progress; the first
                // tap sets the flag and goes on to share.
                if (item.getType() == 12 && douYinShake == 1) {
                    XesToastUtils.showToast("正在打开抖音，请稍等");
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                if (item.getType() == 12 && douYinShake == 0) {
                    douYinShake = 1;
                }
                xesShareBll.share(item, mShareEntity);
                if (!TextUtils.isEmpty(mShareEntity.getBusinessType())) {
                    item.setBusinessType(mShareEntity.getBusinessType());
                }
                xesShareBll.umsShareAgent(item, mShareEntity);
                pushClickBury(item);
                // Maps the entity's share type to the item's pop type: 1 gives 1, 4 gives 2, and
                // any other share type leaves the pop type unchanged.
                if (mShareEntity.getShareType() == 1) {
                    item.setPopType(1);
                } else if (mShareEntity.getShareType() == 4) {
                    item.setPopType(2);
                }
                //如果是抖音则不消失
                if (item.getType() != 4 && item.getType() != 5 &&
                        item.getType() != 7 && item.getType() != 12) {
                    finish();
                }
                // Type 7 swaps the grid to the business card flow in clickCreateBusinessCard.
                if (item.getType() == 7) {
                    clickCreateBusinessCard(mShareEntity.getBusinessCardUrl());
                }
                if (xesShareClickListener != null) {
                    xesShareClickListener.onItemClick(position, item);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Portrait cancel: sends a bury event, reports onCancel(0) to the static listener and
        // onCancel to the click listener, then closes.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = getArguments();
                String origin = "";
                if (bundle != null) {
                    origin = bundle.getString("origin");
                }
                HashMap<String, String> showMap = new HashMap<>();
                if (!TextUtils.isEmpty(origin)) {
                    showMap.put("origin", origin);
                }
                XrsBury.clickBury4id("click_lhnyAzRk", showMap);
                if(mXesShareListener!=null) {
                    mXesShareListener.onCancel(0);
                }
                if (xesShareClickListener != null) {
                    xesShareClickListener.onCancel();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Height is the display height minus the cancel button height; for example a 2340 px screen
     * with a 120 px button gives 2220 px. The context is cast to Activity to reach the window
     * manager.
     */
    void adjustDatLoadViewHeight() {
        if (dataLoadView == null || tvCancel == null) {
            return;
        }
        //预览区域需要避开取消按钮区域
        Point screenSize = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(screenSize);
        ViewGroup.LayoutParams layoutParams = dataLoadView.getLayoutParams();
        layoutParams.height = screenSize.y - tvCancel.getHeight();
        dataLoadView.setLayoutParams(layoutParams);
    }

    /**
     * 点击生成名片
     *
     * @param url
     */
    void clickCreateBusinessCard(String url) {
        if (TextUtils.isEmpty(mShareEntity.getBusinessCardUrl())) {
            return;
        }
        businessCardSV.setVisibility(View.VISIBLE);
        dataLoadView.showLoadingView();
        adjustDatLoadViewHeight();
        rlClose.setEnabled(false);
        ImageLoader.with(getContext())
                .load(mShareEntity.getBusinessCardUrl())
                .asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        dataLoadView.hideLoadingView();
                        if (null == lstXesShareEntity) {
                            return;
                        }
                        // Removal goes through the iterator so the list can be changed during the
                        // walk without a ConcurrentModificationException.
                        Iterator<XesShareEntity> iterator = lstXesShareEntity.iterator();
                        while (iterator != null && iterator.hasNext()) {
                            XesShareEntity next = iterator.next();
                            if (7 == next.getType() ||
                                    3 == next.getType()) {
                                iterator.remove();
                            }
                        }
                        lstXesShareEntity.add(createSaveBusinessCard());
                        //只显示一个保存按钮
                        xesShareBll.loadImageToFileAndSave(getContext(), mShareEntity.getBusinessCardUrl(), drawable);
                        mShareEntity.setShareType(4);
                        businessImg.setImageDrawable(drawable);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail() {
                        dataLoadView.hideLoadingView();
                        XesToastUtils.showToast("名片加载失败");
                    }
                });
    }

    /**
     * 创建保存名片
     *
     * @return
     */
    XesShareEntity createSaveBusinessCard() {
        XesShareEntity xesShareEntity = new XesShareEntity();
        xesShareEntity.setTitle("下载名片");
        xesShareEntity.setIcon(R.drawable.icon_share_download_business_card);
        xesShareEntity.setType(8);
        return xesShareEntity;
    }

    /**
     * Requires the arguments bundle with "shareEntity"; everything below reads the entity. The JS
     * bridge is injected here, and loadweb loads a page only after this returns.
     */
    private void initData() {
        mJsBridgeApi = new WxJsBridgeApi(getActivity(), getContext(), mWebView);
        TalJsBridge.createHolder(mWebView).inject(mJsBridgeApi, "WXJsBridge");
        Bundle arguments = getArguments();
        //获取基本的分享数据实体
        mShareEntity = arguments.getParcelable("shareEntity");
        String wxAppID = arguments.getString("wxAppID");
        String qqAppID = arguments.getString("qqAppID");
        int shareType = mShareEntity.getShareType();
        xesShareBll = new XesShareBll(activity, wxAppID, qqAppID, douyinOpenApi);
        xesShareBll.setXesShareListener(mXesShareListener);
        lstXesShareEntity = new ArrayList<>();
        //添加默认渠道信息
        xesShareBll.setDefaultData(mShareEntity, (ArrayList<XesShareEntity>) lstXesShareEntity);
        xesShareBll.setIUiListener(qqListener);
        handler = new Handler();

        // Five columns in both orientations; in landscape the width is also set so the items sit
        // centred.
        mShareGridView.setNumColumns(5);
        mAdapter = new ShareGridAdapter(activity, lstXesShareEntity);
        mShareGridView.setAdapter(mAdapter);
        if (mIsLand) {
            int itemCount = lstXesShareEntity.size();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShareGridView.getLayoutParams();
            // Width is 60 dp per item plus 32 dp per gap; for example 5 items give 5 × 60 + 4 × 32
            // = 428 dp, converted to pixels.
            layoutParams.width = XesDensityUtils.dp2px(60) * itemCount + XesDensityUtils.dp2px(32) * (itemCount - 1);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mShareGridView.setLayoutParams(layoutParams);
            mShareGridView.setHorizontalSpacing(XesDensityUtils.dp2px(32));
        }

        // For shareType 2 the grid stays hidden until the image is ready. With no commImgUrl the
        // image loads directly; otherwise loadweb renders it through the web page.
        if (shareType == 2) {
            shareContentGroup.setVisibility(View.GONE);
            // 网络图片下载时使用
            dataLoadEntity = new DataLoadEntity(R.id.rl_xes_share_content_group);
            if (TextUtils.isEmpty(mShareEntity.getCommImgUrl())) {
                loadImage();
            }
        } else {
            previewGroup.setVisibility(View.GONE);
            shareContentGroup.setVisibility(View.VISIBLE);
            rlClose.setVisibility(View.VISIBLE);
        }
        // Bit 0x40 of shareScene shows an extra bottom background; 31, the parse default, does not
        // have it, while 95 does.
        if ((mShareEntity.getShareScene() & 0x40) > 0) {
            View bNBackground = findViewById(R.id.view_xes_share_bottom_pop_background);
            if (bNBackground != null) {
                bNBackground.setVisibility(View.VISIBLE);
            }
        }

        // Falls back to a fixed translucent black; Color.parseColor throws
        // IllegalArgumentException if bgColor is not a colour string it understands.
        if (TextUtils.isEmpty(mShareEntity.getBgColor())) {
            interactClickView.setBackgroundColor(Color.parseColor("#70000000"));
        } else {
            interactClickView.setBackgroundColor(Color.parseColor(mShareEntity.getBgColor()));
        }
        if (!TextUtils.isEmpty(mShareEntity.getShareTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mShareEntity.getShareTitle());
        }
        enterAnim();
    }

    /**
     * 根据类型来更新数据：如显示和隐藏
     *
     * @param entity
     * @param position
     */
    public void updateShareIcon(int type, int position, XesShareEntity entity) {
        if (type == 3) {
            if (lstXesShareEntity != null) {
                if (position < lstXesShareEntity.size()) {
                    lstXesShareEntity.add(position, entity);
                    mAdapter.notifyDataSetChanged();
                } else {
                    lstXesShareEntity.add(lstXesShareEntity.size(), entity);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (type == 2) {
            if (lstXesShareEntity != null) {
                if (position < lstXesShareEntity.size()) {
                    lstXesShareEntity.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.d("onSaveInstanceState");
    }

    /**
     * 截图的base64的图片
     */
    private void loadBase64Img(String base64Url, int height, int width) {
        previewGroup.setVisibility(View.GONE);
        numImg.setVisibility(View.VISIBLE);
        if (mIsLand) {
            ImageLoader.with(ContextManager.getContext())
                    .load(base64Url)
                    .into(numImg);
        } else {
            ImageLoader.with(ContextManager.getContext())
                    .load(base64Url)
                    .rectRoundCorner(16)
                    .into(numImg);
        }
        mShareEntity.setImgUrl(base64Url);
    }

    /**
     * Prefers imgUrl over imageLocalPath; with neither set it only shows a toast and leaves the
     * panel as it is.
     */
    private void loadImage() {
        String finalImgPath = null;
        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            finalImgPath = mShareEntity.getImgUrl();
        } else if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath())) {
            finalImgPath = mShareEntity.getImageLocalPath();
        }
        if (TextUtils.isEmpty(finalImgPath)) {
            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
        } else {
            // Puts the content group into its loading state before the async load starts.
            dataLoadEntity.beginLoading();
            DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);

            // Effectively-final copy so the listener below can capture the chosen path.
            String finalImgPath2 = finalImgPath;
            ImageLoader.with(activity)
                    .load(finalImgPath)
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            //判断是否需要下载到本地
                            if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
                                //有网络地址，要缓存下分享到本地
                                try {
                                    File savePath = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting" +
                                            File.separator + "cache_images" + File.separator);
                                    if (savePath != null) {
                                        File file = new File(savePath, mShareEntity.getImgUrl().hashCode() + ".jpg");
                                        FileOutputStream out = new FileOutputStream(file);
                                        try {
                                            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.flush();
                                        } finally {
                                            // The stream is closed even when compress or flush
                                            // throws.
                                            out.close();
                                        }
                                        mShareEntity.setImageLocalPath(file.getAbsolutePath());
                                    } else {
                                        // Without a cache directory it reports, ends loading,
                                        // hides both groups, toasts and returns, so no preview or
                                        // grid is shown.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("default_key", "can not create save picture directory" +
                                                " url " + finalImgPath2);
                                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                                        dataLoadEntity.webDataSuccess();
                                        DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
                                        errorMainGroup.setVisibility(View.GONE);
                                        shareContentGroup.setVisibility(View.GONE);
                                        XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                                        return;
                                    }
                                } catch (Exception e) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("default_key", "save big pic fail url" + finalImgPath2);
                                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                                }
                            }
                            // Ends loading, hides the error view and shows the grid.
                            dataLoadEntity.webDataSuccess();
                            DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
                            errorMainGroup.setVisibility(View.GONE);
                            shareContentGroup.setVisibility(View.VISIBLE);
                            //需要预览，1.显示图片 2.替换分享图
                            if (mShareEntity.getIsNeedPreView() == 0) {
                                previewGroup.setVisibility(View.GONE);
                                rlClose.setVisibility(View.VISIBLE);
                            } else {
                                numImg.setVisibility(View.VISIBLE);
                                if (mIsLand) {
                                    ImageLoader.with(numImg.getContext())
                                            .load(finalImgPath2)
                                            .into(numImg);
                                } else {
                                    ImageLoader.with(numImg.getContext())
                                            .load(finalImgPath2)
                                            .rectRoundCorner(16)
                                            .into(numImg);
                                }
                                numImg.setImageDrawable(drawable);
                                previewGroup.setVisibility(View.GONE);
                                rlClose.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail() {
                            //加载失败
                            Map<String, String> map = new HashMap<>();
                            map.put("default_key", "load big image fail url=" + finalImgPath2);
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                            //分享失败
                            dataLoadEntity.webDataSuccess();
                            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
                            DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
                            errorMainGroup.setVisibility(View.GONE);
                            shareContentGroup.setVisibility(View.GONE);
                            finish();
                        }
                    });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.d("onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode + ",data" + data);
    }

    /**
     * 在根布局中查找控件，根布局未创建时返回null
     *
     * @param id the id of the view to find
     */
    public <T extends View> T findViewById(int id) {
        if (view != null) {
            return view.findViewById(id);
        } else {
            return null;
        }
    }


    /**
     * Clearing handler first keeps the loadweb timeout from firing again after a close has begun.
     * Without a root view the fragment is removed at once; otherwise it waits for the exit
     * animation, and end, cancel or pause each lead to realFinish.
     */
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (view == null) {
            realFinish();
        } else {
            exitAnim(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    logger.e("onAnimationCancel");
                    realFinish();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    logger.e("onAnimationEnd");
                    realFinish();
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                    logger.e("onAnimationPause");
                    realFinish();
                }
            });
        }
    }

    /**
     * Returns early only when the fragment is not added and no activity was captured;
     * commitAllowingStateLoss lets removal go through even after the activity has saved its state.
     */
    private void realFinish() {
        if (!isAdded()&&activity==null) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    /**
     * 如果是分享图：imgUrl必须赋值，shareType！=WEBPAGE。如果需要预览图片：isNeedPreView=1；反之为0
     *
     * @param activity
     * @param shareJsonParameters
     * @param wechatAppId
     * @param shareClickListener
     */
    public static ShareFragment openXesShare(FragmentActivity activity, String shareJsonParameters, String wechatAppId, String qqAppId, XesShareListener shareClickListener) {
        if (TextUtils.isEmpty(shareJsonParameters)) {
            //数据解析错误
            shareClickListener.onFailed(3);
            return null;
        } else {
            ShareEntity shareEntity = new ShareEntity();
            try {
                //解析shareJsonParameters的数据，并且赋值
                JSONObject shareObject = new JSONObject(shareJsonParameters);
                shareEntity.setShareType(shareObject.optInt("shareType", 1));
                shareEntity.setTitle(shareObject.optString("title"));
                shareEntity.setDescription(shareObject.optString("description"));
                shareEntity.setUrl(shareObject.optString("actionUrl"));
                shareEntity.setImgUrl(shareObject.optString("imagePath"));
                shareEntity.setIsNeedPreView(shareObject.optInt("needPreView", 1));
                shareEntity.setImageLocalPath(shareObject.optString("imageLocalPath"));
                shareEntity.setIconUrl(shareObject.optString("iconUrl"));
                // The JSON key is spelled "shareScence", as the producer must send it.
                int shareScence = shareObject.optInt("shareScence", 31);
                if (shareScence == 0) {
                    shareEntity.setShareScene(31);
                } else {
                    shareEntity.setShareScene(shareScence);
                }
                shareEntity.setBusinessId(shareObject.optInt("businessId"));
                shareEntity.setOneKeyShare(shareObject.optBoolean("isOneKeyShare"));
                shareEntity.setWxMiniId(shareObject.optString("wxMiniId"));
                shareEntity.setWxMiniPath(shareObject.optString("wxMiniPath"));
                shareEntity.setAgentKey(shareObject.optString("agentKey"));
                shareEntity.setWxMiniProgramType(shareObject.optInt("wxMiniProgramType", 0));
            } catch (Exception e) {
                if (shareClickListener != null) {
                    shareClickListener.onFailed(3);
                }
                e.printStackTrace();
                return null;
            }
            return openXesShare(activity, shareEntity, wechatAppId, qqAppId, shareClickListener);
        }
    }

    /**
     * Same as the full overload with no listener, which also sets the static listener to null.
     */
    public static ShareFragment openXesShare(FragmentActivity activity, ShareEntity
            shareEntity, String wechatAppId, String qqAppId) {
        return openXesShare(activity, shareEntity, wechatAppId, qqAppId, null);
    }

    /**
     * 如果是分享图：imgUrl必须赋值，shareType！=WEBPAGE。如果需要预览图片：isNeedPreView=1；反之为0
     *
     * @param activity
     * @param shareEntity
     * @param wechatAppID
     * @param shareClickListener
     */
    public static ShareFragment openXesShare(FragmentActivity activity, ShareEntity
            shareEntity, String wechatAppID, String qqAppID, XesShareListener shareClickListener) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        //注册分享回调
        if (!shareEntity.isOneKeyShare()) {
            ShareFragment fragmentshare = new ShareFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareEntity", shareEntity);
            bundle.putString("wxAppID", wechatAppID);
            bundle.putString("qqAppID", qqAppID);
            fragmentshare.setArguments(bundle);

            setCallBack(shareClickListener);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragmentshare, "share");
            transaction.commitAllowingStateLoss();
            return fragmentshare;
        } else {
            XesShareBll xesShareBll = new XesShareBll(activity, wechatAppID, qqAppID);
            xesShareBll.setXesShareListener(shareClickListener);
            xesShareBll.oneKeyShare(shareEntity);
        }
        return null;
    }

    public static ShareFragment openXesShare(FragmentActivity activity, ShareEntity
            shareEntity, String wechatAppID, String qqAppID, XesShareListener shareClickListener, String origin) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        //注册分享回调
        if (!shareEntity.isOneKeyShare()) {
            ShareFragment fragmentshare = new ShareFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareEntity", shareEntity);
            bundle.putString("wxAppID", wechatAppID);
            bundle.putString("qqAppID", qqAppID);
            bundle.putString("origin", origin);
            fragmentshare.setArguments(bundle);

            setCallBack(shareClickListener);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragmentshare, "share");
            transaction.commitAllowingStateLoss();
            return fragmentshare;
        } else {
            XesShareBll xesShareBll = new XesShareBll(activity, wechatAppID, qqAppID);
            xesShareBll.setXesShareListener(shareClickListener);
            xesShareBll.oneKeyShare(shareEntity);
        }
        return null;
    }

    /**
     * Set by enterAnim and read by its posted runnable once layout has measured it.
     */
    private View container;

    /**
     * Over 150 ms the content slides up from 200 px below while it and the top area fade in from 0
     * to 1.
     */
    private void enterAnim() {
        View bgView = findViewById(R.id.rl_xes_share_top);
        container = findViewById(R.id.ll_xes_share_content);
        if (null != container && null != bgView) {
            AnimatorSet animset = new AnimatorSet();
            animset.play(ObjectAnimator.ofFloat(container, "translationY", 200, 0))
                    .with(ObjectAnimator.ofFloat(container, "alpha", 0, 1))
                    .with(ObjectAnimator.ofFloat(bgView, "alpha", 0, 1));
            animset.setDuration(150).start();
        }
        // Posted so it runs after layout, when the container's measured height is known.
        container.post(new Runnable() {
            @Override
            public void run() {
                Log.d("sharedebug", "run: height is : " + container.getMeasuredHeight());
                Log.d("sharedebug", "run: width is : " + container.getMeasuredWidth());
                // Portrait only: horizontal margin is a tenth of the suggested width, or 20 dp
                // without a context. Vertical margin is a tenth of the space left by the
                // container; for example a 2340 px screen and a 540 px container give 180 px top
                // and bottom.
                if (!mIsLand) {
                    int horizontalMargin;
                    if (getContext() != null) {
                        horizontalMargin = XesScreenUtils.getSuggestWidth(getContext()) / 10;
                    } else {
                        horizontalMargin = XesDensityUtils.dp2px(20);
                    }
                    int verticalMargin = (XesScreenUtils.getScreenHeight() - container.getMeasuredHeight()) / 10;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (numImg.getLayoutParams());
                    layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                    numImg.setLayoutParams(layoutParams);
                }
            }
        });
    }


    /**
     * Reverse of enterAnim over the same 150 ms; the finish listener is attached only when both
     * views are found.
     */
    private void exitAnim(AnimatorListenerAdapter listener) {
        View bgView = findViewById(R.id.rl_xes_share_top);
        View container = findViewById(R.id.ll_xes_share_content);
        if (null == container || null == bgView) {
            return;
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(container, "translationY", 0, 200))
                .with(ObjectAnimator.ofFloat(container, "alpha", 1,0))
                .with(ObjectAnimator.ofFloat(bgView, "alpha", 1, 0));
        animSet.addListener(listener);
        animSet.setDuration(150).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDouYinShare(XesShareEvent.OnShareDouYin event) {
        int code = event.getCode();
        Log.e("lanxi", "onDouYinShare:fragment " + code);
        if (null != mXesShareListener) {
            if (code == 1) {
                mXesShareListener.onSuccess(2048);
            } else {
                mXesShareListener.onFailed(2048);
            }
        }
        finish();
    }

    /**
     * QQ分享回调
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            XesToastUtils.showToast(getContext(), "QQ分享取消");
            if (null != xesShareBll) xesShareBll.onDestroy(2);
            finish();
        }

        @Override
        public void onComplete(Object o) {
            XesToastUtils.showToast(getContext(), "QQ分享成功");
            if (null != xesShareBll) xesShareBll.onDestroy(1);
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            XesToastUtils.showToast(getContext(), "QQ分享失败");
            if (null != xesShareBll) xesShareBll.onDestroy(3);
            finish();
        }
    };

    private boolean viewDestroy = false;

    @Override
    public void onDestroy() {
        if (null != navigationBarHelper) {
            navigationBarHelper.detach();
        }
        super.onDestroy();
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
            animationHandler = null;
        }
        if (xesShareBll != null) {
            xesShareBll.setIUiListener(null);
        }
        if (mXesShareListener != null)
            mXesShareListener = null;
        viewDestroy = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This and the next three overrides only forward lifecycle and visibility changes to the
        // Sensors Data tracker.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Holds the same list as lstXesShareEntity. getItem returns the position, not the entity, so
     * the click handler reads the list directly.
     */
    private class ShareGridAdapter extends BaseAdapter {

        List<XesShareEntity> lstShare;
        public List<XesShareEntity> getLstShare() {
            return lstShare;
        }

        public void setLstShare(List<XesShareEntity> lstShare) {
            this.lstShare = lstShare;
        }



        public ShareGridAdapter(Context ctx, List<XesShareEntity> mlstShare) {
            this.lstShare = mlstShare;
        }

        @Override
        public int getCount() {
            return lstShare.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_xes_share, parent, false);
                //视图绑定
                holder.tvShareTitle = convertView.findViewById(R.id.tv_item_share_title);
                holder.ivShareIcon = convertView.findViewById(R.id.iv_item_share_ic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            //数据赋值
            holder.tvShareTitle.setText(lstShare.get(position).getTitle());

            stopBusinessCardAnim(holder.ivShareIcon);
            holder.ivShareIcon.setImageResource(lstShare.get(position).getIcon());

            if (lstShare.get(position).getType() == 7) {
                if (animationHandler != null) {
                    sendPerformBusinessCardAnimMsg(holder.ivShareIcon);
                }
            }
            return convertView;
        }

        /**
         * 优化list view 和grideview的写法
         */
        class Holder {
            private TextView tvShareTitle;
            private LottieAnimationView ivShareIcon;
        }
    }
}
