/*
 * Hosts a Tencent X5 web view inside a RelativeLayout and turns page navigation into native app
 * actions. The constructor reads attributes and intent extras, inflates the layout, builds the
 * title-bar controller, attaches lifecycle forwarding and then configures the web view, its
 * JavaScript interfaces, a soft-keyboard listener and an EventBus subscription, in that order. A
 * host calls loadUrl, which resolves the start URL and checks it against the allow-list and app
 * schemes; onUrlLoading then either routes the URL to a native screen or lets the web view load
 * it. The nested clients feed page start, finish, title, progress and error state back into the
 * title bar and the error overlay, and they handle file choosing, fullscreen video and permission
 * requests. onDestroy releases the web view and providers and may remove login cookies through a
 * future shared by every instance.
 */
package com.evrirex.parentsmeeting.module.browser.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garrora.evrirex.hybrid.api.web.TalHybridX5Client;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.jsbridge.TalJsBridge;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.GrowthGuideUtils;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.SchemeEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.resident.http.ResidentNotificationHttpManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.common.util.ScreenShot;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareClickListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.Utils.AndroidWebViewBugWorkaround;
import com.evrirex.parentsmeeting.module.browser.Utils.BrowserCacheUtil;
import com.evrirex.parentsmeeting.module.browser.Utils.CommentProviderListener;
import com.evrirex.parentsmeeting.module.browser.Utils.JsFuncListener;
import com.evrirex.parentsmeeting.module.browser.Utils.ShowWebImage;
import com.evrirex.parentsmeeting.module.browser.Utils.SoftKeyBroadManagerBrowser;
import com.evrirex.parentsmeeting.module.browser.Utils.StatusBarUtils;
import com.evrirex.parentsmeeting.module.browser.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.module.browser.Utils.XesProviderListener;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.browser.business.BrowserBll;
import com.evrirex.parentsmeeting.module.browser.business.WebViewImg;
import com.evrirex.parentsmeeting.module.browser.business.XesWebViewCookieUtils;
import com.evrirex.parentsmeeting.module.browser.event.BrowserEvent;
import com.evrirex.parentsmeeting.module.browser.filter.StartActivityByStandardFilter;
import com.evrirex.parentsmeeting.module.browser.fragment.WriteCommentDialog;
import com.evrirex.parentsmeeting.module.browser.fragment.WriteVoiceListener;
import com.evrirex.parentsmeeting.module.browser.listener.BrowserCommentCallBack;
import com.evrirex.parentsmeeting.module.browser.nativevideo.ValuableBookManager;
import com.evrirex.parentsmeeting.module.browser.nativevideo.bean.ValuableSdkBean;
import com.evrirex.parentsmeeting.module.browser.provider.BrowserTitleControl;
import com.evrirex.parentsmeeting.module.browser.provider.SpeechFunctionProvider;
import com.evrirex.parentsmeeting.module.browser.provider.StudyCenterProvider;
import com.evrirex.parentsmeeting.module.browser.provider.TitleBarConfig;
import com.evrirex.parentsmeeting.module.browser.provider.WebFunctionProvider;
import com.evrirex.parentsmeeting.module.browser.provider.WxBusinessEntity;
import com.evrirex.parentsmeeting.module.browser.provider.WxJsBridgeApi;
import com.evrirex.parentsmeeting.module.browser.video.VideoViewController;
import com.evrirex.parentsmeeting.module.browser.video.VideoViewControllerImpl;
import com.evrirex.parentsmeeting.widget.PhotoDetailActivity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three interfaces are the callback surface used by the JavaScript-facing providers; init
 * passes this object to webFunctionProvider as its XesProviderListener, so title, menu, keyboard
 * and screenshot requests from the page arrive at the methods below.
 */
public class AreaWebView extends RelativeLayout implements JsFuncListener, XesProviderListener, CommentProviderListener {
    /**
     * onActivityResult answers REQ_CAMERA and REQ_CHOOSE through mUploadMessage and
     * REQ_FILE_UPLOAD_5 through mFilePathCallback; gallery picks use the separate request code 188
     * from openImageSelect.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_CHOOSE = 2;
    private static final int REQ_FILE_UPLOAD_5 = 3;
    private static final String TAG = AreaWebView.class.getSimpleName();
    /**
     * Key of a persisted counter that onPageStarted raises once per instance and onReceivedTitle
     * lowers once per instance, so a page that starts loading but never delivers a title leaves
     * the stored value one higher.
     */
    public static String XES_LOADING_X5_ERROR_COUNT = "xes_loading_x5_error_count";
    public BaseApplication mBaseApplication;
    public ShareDataManager mShareDataManager;
    private String mUri;
    /**
     * setLayout hides the title bar when themeStyle is 1 or 2; the default 0 leaves it alone.
     */
    public static final int THEME_STYLE_HIDE_TILTLE = 2;
    private final int THEME_STYLE_WHITEBG_BALCKTXT = 1;
    private int themeStyle = 0;
    private WebViewImg webViewImg;
    /**
     * When true, onUrlLoading copies every URL it does not intercept into mSourceURI, which
     * exercise shares then use as their link; initData reads it from the "isOverrideURL" extra,
     * default true.
     */
    private boolean mIsOverrideURL = true;
    private String mWhichActivity;
    /**
     * Set by the legacy onReceivedError; while it is true onPageStarted does not make an invisible
     * wvBrowser visible again. The refresh buttons and the reload share item clear it.
     */
    private boolean mIsError = false;
    /**
     * onReceivedTitle compares the current page URL with this start URL and, on a match, shows
     * mFixedTitle instead of the page's own title.
     */
    private String mInitialUrl = "";
    private String mFixedTitle;

    private XesWebView wvBrowser;
    private WebFunctionProvider webFunctionProvider;
    private StudyCenterProvider studyCenterProvider;
    private SpeechFunctionProvider speechFunctionProvider;
    private WxJsBridgeApi mJsBridgeApi;
    private VideoViewControllerImpl videoViewListener;

    /**
     * cameraUri and imagePaths serve the REQ_CAMERA result; afterOpenCamera builds a File from
     * imagePaths, so it must hold a path by then.
     */
    Uri cameraUri;
    String imagePaths;
    /**
     * Pending single-file callback from the older openFileChooser entry points; openFileChooser
     * ignores new requests while it is non-null, and every result path sets it back to null after
     * answering.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser; a newer request answers the older one
     * with null before replacing it, so at most one is outstanding.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private boolean isChoseFile = true;
    private View backAndRefresh;
    private ImageView ivBackHomeWork;
    private ImageView ivFreshHomeWork;

    private ProgressBar progressBarLoading;
    ShareFragment shareFragment;
    private AppTitleBar mTitleBar;
    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private ImageView btnMenu;
    private ImageView ivRightIcon;
    private TextView tvRightText;
    /**
     * Set when the page sets its own title through setTitleBar; while true, onReceivedTitle and
     * onProgressChanged leave the title alone. onUrlLoading resets it for every new URL.
     */
    private boolean hasSetTitle = false;
    private boolean isLandscape = false;
    /**
     * -1 means no menu option; setTitleMenu only marks h5SetMenu for other values.
     */
    private int leftMenuStatus = -1;
    /**
     * True once a menu option was set for the current page; onPageStarted clears it, and while it
     * is true onPagerFinish keeps that option instead of applying its default right button.
     */
    private boolean h5SetMenu;
    private FrameLayout flContainer;
    private BrowserTitleControl mTitleBarController;
    private WriteCommentDialog writeCommentDialog;
    private LinearLayout llNetStatus;
    private ImageView ivBrowserNetStatus;
    private int cacheHitNum = 0;
    /**
     * isH5Land comes from the "isH5Land" extra and changes orientation and routing; isBackFinish
     * makes back close at once; isGotoNativePage, set when initData opens a native playback
     * screen, makes onUrlLoading swallow every later URL; isGotoNativeAndFinish decides whether
     * native routes also finish the activity.
     */
    private boolean isH5Land = false;
    private boolean isBackFinish = false;
    private boolean isGotoNativePage = false;
    private boolean isGotoNativeAndFinish = true;

    /**
     * Extra request headers sent only with the first load from loadUrl; links followed later
     * inside the page do not carry them.
     */
    private Map<String, String> addHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("appVersionNumber", "" + AppUtils.getAppVersionCode(mContext));
        map.put("device", "8");
        map.put("userAgent", AppBaseInfo.getWebUa(false));
        map.put("systemName", "android");
        return map;
    }

    /**
     * Needs mTitleBarController from initLayout, because setLayout and setTitleMenu both call it;
     * the constructor runs initBrowser before init for that reason.
     */
    public void initView() {
        setLayout();
        Intent intent = mActivity.getIntent();
        // The intent's "leftMenuStatus" extra, default -1, sets the right-button option before any
        // page has loaded.
        leftMenuStatus = intent.getIntExtra("leftMenuStatus", -1);
        setTitleMenu(leftMenuStatus);
        if (mTitleBar != null) {
            mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
                @Override
                public void onBack() {
                    onBackPressed();
                }
            });
        }
        // Reload first, then clearView to drop the failed page's pixels; clearing mIsError lets
        // the next onPageStarted show the web view again, and a background resource of 0 removes
        // the error image.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wvBrowser.reload();
                wvBrowser.clearView();
                mIsError = false;
                llNetStatus.setVisibility(View.GONE);
                ivBrowserNetStatus.setBackgroundResource(0);
            }
        });
        ivBackHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button in the homework back-and-refresh strip asks for confirmation
                // instead of leaving at once.
                showExitHomeworkDialog();
            }
        });
        ivFreshHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wvBrowser.reload();
                wvBrowser.clearView();
                mIsError = false;
                llNetStatus.setVisibility(View.GONE);
                ivBrowserNetStatus.setBackgroundResource(0);
            }
        });
    }

    private ConfirmAlertDialog homeworkExitDialog;

    /**
     * The dialog is built on first use and kept for reuse, so the button texts and confirm
     * listener are set once; initInfo runs on every show so the message is set each time.
     * Confirming releases the web view before finishing the activity.
     */
    private void showExitHomeworkDialog() {
        if (homeworkExitDialog == null) {
            homeworkExitDialog = new ConfirmAlertDialog(mContext, mActivity.getApplication(), false, 1);
            homeworkExitDialog.setCancelShowText(mContext.getResources().getString(R.string.cancel_browser)).setVerifyShowText(mContext.getResources().getString(R.string.exit_browser));
            homeworkExitDialog.setVerifyBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseWebview();
                    mActivity.finish();
                }
            });
        }
        homeworkExitDialog.initInfo(mContext.getResources().getString(R.string.exit_homework), 6);
        homeworkExitDialog.showDialog();
    }

    /**
     * Clears history, detaches the view from its parent and destroys it, then nulls the field;
     * after this onDestroy's null check skips WebviewUtil.releaseWebview, and any exception is
     * only printed.
     */
    private void releaseWebview() {
        try {
            if (wvBrowser != null) {
                wvBrowser.clearHistory();
                if (wvBrowser.getParent() != null) {
                    ((ViewGroup) wvBrowser.getParent()).removeView(wvBrowser);
                }
                wvBrowser.destroy();
                wvBrowser = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Web view setup, run once from init after initView. The chrome client is set directly, while
     * MyWebViewClient is attached through TalHybridX5Client.attachWebView; zoom is allowed only in
     * portrait mode, text zoom is pinned at 100 so system font scaling does not resize pages, and
     * the user agent gets the app version code and the app's web UA suffix appended.
     */
    private void webViewConfig() {
        wvBrowser.setWebChromeClient(new MyWebChromeClient());
        TalHybridX5Client.attachWebView(wvBrowser, new MyWebViewClient());
        HybridSwitch.setCanUse(true);
        WebSettings settings = wvBrowser.getSettings();
        wvBrowser.setInitialScale(0);
        if (isLandscape) {
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
        } else {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
        }
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(settings.getUserAgentString() + " Version/" + AppUtils.getAppVersionCode(mContext)
                + AppBaseInfo.getWebUa(true));
        // Mixed HTTP and HTTPS content in compatibility mode exists only from API 21; media
        // autoplay without a gesture is configured from API 17.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Downloads are not handled inside the web view; the URL goes to any app that accepts a
        // VIEW intent, and a failure, such as no handler, is printed and dropped.
        wvBrowser.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvBrowser.requestFocus();
    }

    /**
     * Runs first in the constructor. The start time feeds the load-time log in onPageFinished, and
     * the extras JSON string goes both into wxBusinessEntity and into checkPayParam.
     * isFromHomework must be read before initLayout, because BrowserTitleControl receives it
     * there.
     */
    private void initBrowser() {
        mPageStartTime = System.currentTimeMillis();
        wxBusinessEntity = new WxBusinessEntity();
        wxBusinessEntity.setCreateTime("" + System.currentTimeMillis());
        Intent intent = mActivity.getIntent();
        stringExtraParams = intent.getStringExtra("extrakey_jsonparam");
        wxBusinessEntity.setParam(stringExtraParams);
        isFromHomework = intent.getBooleanExtra("isFromHomework", false);
        isLandscape = intent.getBooleanExtra("landscape", false);
        if (isLandscape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        initLayout();
        checkPayParam();
    }

    /**
     * The extras JSON may carry a "disablePop" flag: for {"disablePop":"1"} back presses are
     * ignored and the title bar is told to show no placeholder content. A string that is not JSON
     * only prints the exception.
     */
    private void checkPayParam() {
        if (!TextUtils.isEmpty(stringExtraParams)) {
            try {
                JSONObject jsonObject = new JSONObject(stringExtraParams);
                String disablePop = jsonObject.optString("disablePop");
                if ("1".equals(disablePop)) {
                    isDisableBack = true;
                    mTitleBarController.setPlaceholderNoContent(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the browser layout into this view and looks up every child; the title controller
     * gets the bar, buttons, web view, container and homework flag together, so this must run
     * before setLayout and checkPayParam.
     */
    private void initLayout() {
        View.inflate(mContext, R.layout.activity_browser, this);
        backAndRefresh = findViewById(R.id.ll_back_and_refresh_browser);
        ivBackHomeWork = (ImageView) findViewById(R.id.iv_close_browser);
        ivFreshHomeWork = (ImageView) findViewById(R.id.iv_refresh_browser);
        // AppTitleBar takes this view as its root, so it must be built after inflate.
        mTitleBar = new AppTitleBar(this, mActivity, "");
        wvBrowser = (XesWebView) findViewById(R.id.wv_browser);
        progressBarLoading = (ProgressBar) findViewById(R.id.probar_browser_loading);
        btnMenu = (ImageView) findViewById(R.id.btn_brower_pop_menu);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title_browswer);
        ivRightIcon = (ImageView) findViewById(R.id.btn_brower_right_icon);
        ivBack = (ImageView) findViewById(R.id.imgbtn_title_bar_back);
        flContainer = (FrameLayout) findViewById(R.id.fl_webview_container);
        llNetStatus = (LinearLayout) findViewById(R.id.ll_browser_net_status);
        ivBrowserNetStatus = (ImageView) findViewById(R.id.iv_browser_net_status);
        rootView = findViewById(R.id.ll_root_browser);
        tvErrorTip = (TextView) findViewById(R.id.tv_browser_error_tip);
        btnRefresh = (Button) findViewById(R.id.btn_browser_error_refresh);

        tvRightText = (TextView) findViewById(R.id.btn_brower_right_text);
        mTitleBarController = new BrowserTitleControl(rlTitle, ivBack, btnMenu, tvRightText, ivRightIcon, mTitleBar, wvBrowser, mActivity, flContainer, isFromHomework);
        mTitleBarController.setProgressBarLoading(progressBarLoading);
    }

    /**
     * The context is cast to XesBaseActivity, so the view can only be created inside such an
     * activity. Order matters: attributes, then intent-driven layout, then lifecycle forwarding,
     * then init, which needs the inflated children.
     */
    public AreaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mActivity = (XesBaseActivity) context;
        mBaseApplication = BaseApplication.getInstance();
        mShareDataManager = mBaseApplication.getShareDataManager();
        // Stores the lifecycle flag "onCreate" in shared data; onResume later overwrites it with
        // "onResume".
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG, "onCreate", 2);
        initTypedArray(attrs);
        initBrowser();
        initLifecycle(mContext);
        init();
    }

    public AreaWebView(Context context) {
        this(context, null);
    }

    public AreaWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the bug_workaround attribute; if attrs is null or the attribute is absent the value
     * stays 0, which makes init apply AndroidWebViewBugWorkaround.
     */
    private void initTypedArray(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AreaWebView);
            bugWorkaround = typedArray.getInteger(R.styleable.AreaWebView_bug_workaround, 0);
            typedArray.recycle();
        }
    }

    /**
     * Forwards the activity's resume, pause and destroy to this view. Only a FragmentActivity host
     * gets this forwarding; with another host, onResume, onPause and onDestroy have to be called
     * by hand.
     */
    private void initLifecycle(Context context) {
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    AreaWebView.this.onResume();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    AreaWebView.this.onPause();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    AreaWebView.this.onDestroy();
                }

            });
        }
    }

    /**
     * Builds the JavaScript side once: providers are created and registered under fixed names,
     * which page scripts rely on. onPageFinished injects a script that calls window.xesApp, so the
     * "xesApp" name must stay as it is.
     */
    private void init() {
        BaseCacheData.addUmsData("fromUrl", mSourceURI);
        initView();
        webViewConfig();
        speechFunctionProvider = new SpeechFunctionProvider(wvBrowser);
        // Page messages are mapped in two steps: the "type" string selects an action number, then
        // the number selects the work. For {"type":"hideBack","data":{"hidden":true}} action
        // becomes 3 and the homework back button is hidden; an unknown type leaves action at -1
        // and does nothing.
        webFunctionProvider = new WebFunctionProvider(this, wvBrowser, new WebFunctionProvider.OnMessage() {
            @Override
            public void postMessage(String method, JSONObject jsonObject, String param) {
                String type = jsonObject.optString("type");
                int action = -1;
                JSONObject data = null;
                switch (type) {
                    case "closeWebview":
                        action = 1;
                        break;
                    case "applyPermission":
                        action = 0;
                        break;
                    case "hideRefresh":
                        action = 2;
                        break;
                    case "hideBack":
                        action = 3;
                        break;
                }
                switch (action) {
                    case 0:
                        data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            int permission = data.optInt("permissions");
                            String callMethod = data.optString("callMethod");
                            webFunctionProvider.applyPermission(permission, callMethod);
                        }
                        break;
                    // "closeWebview" only runs onDestroy, which releases the web view and
                    // providers; it does not finish the activity.
                    case 1:
                        AreaWebView.this.onDestroy();
                        break;
                    case 2:
                        data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            boolean hide = data.optBoolean("hidden", false);
                            ivFreshHomeWork.setVisibility(hide ? GONE : VISIBLE);
                        }
                        break;
                    case 3:
                        data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            boolean hide = data.optBoolean("hidden", false);
                            ivBackHomeWork.setVisibility(hide ? GONE : VISIBLE);
                        }
                        break;
                }

            }
        });
        wvBrowser.addJavascriptInterface(webFunctionProvider, "xesApp");

        // The WXJsBridge API shares the title controller and the business entity with this view,
        // so titles and timestamps it reports follow this view's state.
        mJsBridgeApi = new WxJsBridgeApi(mContext, wvBrowser);
        mJsBridgeApi.setTitleControl(mTitleBarController);
        mJsBridgeApi.setWxBusinessEntity(wxBusinessEntity);
        TalJsBridge talJsBridge = TalJsBridge.createHolder(wvBrowser);
        talJsBridge.inject(mJsBridgeApi, "WXJsBridge");

        wvBrowser.addJavascriptInterface(speechFunctionProvider, "xesAppSpeechAssessment");
        studyCenterProvider = new StudyCenterProvider(wvBrowser);
        wvBrowser.addJavascriptInterface(studyCenterProvider, "xesAppStudyCenter");

        View decorView = ((Activity) mContext).getWindow().getDecorView();
        if (decorView != null) {
            // Keyboard open and close events are sent to the page as courseware messages with
            // keyboard height; see showCodeKeyboard.
            new SoftKeyBroadManagerBrowser(decorView)
                    .addSoftKeyboardStateListener(new SoftKeyBroadManagerBrowser.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeight) {
                    showCodeKeyboard(keyboardHeight);
                }

                @Override
                public void onSoftKeyboardClosed() {
                    codeKeyboardHide();
                }
            });
        }

        // Subscribes the @Subscribe methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        if (bugWorkaround == 0) {
            AndroidWebViewBugWorkaround.assistActivity(AreaWebView.this);
        }

        if (null != webFunctionProvider) {
            webFunctionProvider.setXesProviderListener(this);
        }
        // The "interactiveLog" extra goes to the study-center provider unchanged, null included.
        String interactiveLog = mActivity.getIntent().getStringExtra("interactiveLog");
        if (null != studyCenterProvider) {
            studyCenterProvider.setInteractiveLog(interactiveLog);
        }

    }

    /**
     * Rolling record of the latest followed URL for uploadUrlCache.
     */
    private JSONObject object = new JSONObject();


    private Context mContext;
    public XesBaseActivity mActivity;
    private String mUrlHost;
    private boolean isAutoLogin = false;
    /**
     * Static so that every instance sees the same removal task: a page that syncs login cookies
     * cancels a removal that an earlier page's onDestroy started but has not yet completed.
     */
    private static Future mXesCookieRemoveFuture = null;

    /**
     * Entry point for loading. initData resolves mUri and may clear allowLoading when a scheme was
     * already handled or the host is not allowed; then onUrlLoading gets a chance to route the URL
     * natively, and only if it declines does the web view load mUri with the extra headers.
     */
    public void loadUrl(String url) {
        initData(url);
        if (!allowLoading) {
            return;
        }
        mCurrentWebUrl = mSourceURI;
        if (!onUrlLoading(wvBrowser, mUri, true)) {
            wvBrowser.loadUrl(mUri, addHeader());
        }
    }

    private void codeKeyboardHide() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "keyboardHide");
            if (webFunctionProvider != null) {
                webFunctionProvider.transmitToCourseware(jsonObject, "*");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "data" value is a JSON string rather than a nested object; a 320-pixel keyboard gives
     * the string {"height":320}.
     */
    private void showCodeKeyboard(int keyboardHeight) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "keyboardShow");
            jsonObject.put("data", "{\"height\":" + keyboardHeight + "}");
            if (webFunctionProvider != null) {
                webFunctionProvider.transmitToCourseware(jsonObject, "*");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every openBrowser overload starts BrowserActivity; the extras they add are read back by
     * initData, for example "isH5Land" and "whichActivity".
     */
    public static void openBrowser(Intent data, Context context) {
        data.setClass(context, BrowserActivity.class);
        context.startActivity(data);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setClass(context, BrowserActivity.class);
        context.startActivity(intent);
    }

    /**
     * The result_code extra is read by initData; when it equals 10 the browser sets that as its
     * activity result at once.
     */
    public static void openBrowser(Activity activity, String url, int requestCode, int resultCode) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setClass(activity, BrowserActivity.class);
        intent.putExtra("result_code", resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openBrowser(Context context, String url, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setClass(context, BrowserActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url, boolean isLandscape) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("isH5Land", isLandscape);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url, boolean isToken, String whichActivity) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.putExtra("isToken", isToken);
        intent.putExtra("whichActivity", whichActivity);
        intent.setClass(context, BrowserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Closes the browser with a result that depends on the caller named in mWhichActivity: "datum"
     * returns code 1, "homeworkonline" returns RESULT_OK with whether a homework report page was
     * reached, "courseOnlineExam" returns RESULT_OK, and any other value just finishes.
     */
    private void intentToActivity() {
        if ("datum".equals(mWhichActivity)) {
            mActivity.setResult(1, new Intent());
            mActivity.finish();
        } else if ("homeworkonline".equals(mWhichActivity)) {
            Intent intent = new Intent();
            intent.putExtra("ishomeworkonlinesubmit", mIsHomeWorkOnLineSubmit);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else if ("courseOnlineExam".equals(mWhichActivity)) {

            Intent intent = new Intent();
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else {
            mActivity.finish();
        }
    }

    /**
     * Orientation comes from a plain substring test on the URL, checked in the order 0, 1, 2:
     * portrait, landscape or user-chosen. For landscape on a pad, fullscreen is applied 200 ms
     * later.
     */
    private void onTitleBarStatus(String url) {
        if (url.contains("screenType=0")) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (url.contains("screenType=1")) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowAdaptionUtil.setFullScreen(mActivity, true);
                    }
                }, 200);
            }
        } else if (url.contains("screenType=2")) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }


    /**
     * Central router shared by loadUrl and shouldOverrideUrlLoading. Returning true means the URL
     * was consumed and must not load; false lets the web view load it. Checks run in a fixed
     * order, so the blacklist and the per-host routes win over the later generic ones, and the
     * final alipay and screenshot tests run only after mSourceURI has been updated.
     */
    private boolean onUrlLoading(WebView view, String url, boolean loading) {
        // A new URL is a new page, so page titles may replace a title the previous page set
        // through setTitleBar.
        hasSetTitle = false;
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Blacklisted URLs show the unsupported-page overlay and are never loaded.
        if (checkUrlBlack(url)) {
            return true;
        }
        setRightMenu(url);
        // The resource id is taken from "itemId", falling back to "resoid"; writeCommentDialog is
        // created in setLayout, so this relies on init having run.
        String itemId = getParameter(url, "itemId");
        if (TextUtils.isEmpty(itemId)) {
            itemId = getParameter(url, "resoid");
        }
        if (!TextUtils.isEmpty(itemId)) {
            resourceId = itemId;
            writeCommentDialog.setResourceId(itemId);
        }
        XesLog.d("TitleBar", "onUrlLoading url = " + url);
        onTitleBarStatus(url);
        initUmsLoger(url);
        checkH5LogParam(url);
        // The exchange-station host posts an app event, switches the home screen to its study tab
        // and closes this browser.
        if (url.toLowerCase().contains("exchangestation.studycenter.com")) {
            EventBus.getDefault().post(new AppEvent.OnExchangeStationEvent());
            MainEnter.gotoHomeStudyTab(mContext);
            mActivity.finish();
            return true;
        }
        if (url.toLowerCase().contains("touch.company.example/apporderpay")) {
            orderPay(url);
            return true;
        }
        if (url.toLowerCase().contains("touch.company.example/app/synchronizationfilter")) {
            synchronizationFilter(url);
            return true;
        }
        // A dedicated close URL finishes the browser. With intent code "37" it posts two Message
        // events with what values 1001 and 1002; otherwise it posts a chapter-refresh event with
        // empty arguments.
        if ("http://xescloseweb.com/".equals(url)) {
            String code = mActivity.getIntent().getStringExtra("code");
            if ("37".equals(code)) {
                Message message = Message.obtain();
                message.what = 1001;
                EventBus.getDefault().post(message);
                Message message2 = Message.obtain();
                message2.what = 1002;
                EventBus.getDefault().post(message2);
            } else {
                EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent("", ""));
            }
            mActivity.finish();
            return true;
        }
        // After initData has opened a native playback screen, every URL is swallowed here, and the
        // activity finishes when isGotoNativeAndFinish is set.
        if (isGotoNativePage) {
            if (isGotoNativeAndFinish) {
                mActivity.finish();
            }
            return true;
        }
        // In a portrait browser, courseware pages reopen in a new browser in landscape mode; in a
        // landscape one, a particular external host closes it.
        if (!isH5Land) {
            if (url.contains("Live/coursewareH5")) {
                openBrowser(mActivity, url, true);
                return true;
            }
        } else {
            if (url.contains("baidu.com")) {
                mActivity.finish();
                return true;
            }
        }

        if (url.contains("xesappshare.com")) {
            showBrowserShare(url);
            return true;
        }
        // Reaching a homework report page is remembered so intentToActivity can report that
        // homework was submitted.
        if (url.contains("/OnlineHomeworks/report/")) {
            mIsHomeWorkOnLineSubmit = true;
        }
        // Course detail URLs open the native course page; when the caller was an online exam the
        // browser also finishes before the route is tried.
        if (url.contains("company.example/kc/")) {
            if ("courseOnlineExam".equals(mWhichActivity)) {
                mActivity.finish();
            }
            if (startCourseDetail(mActivity, mCurrentWebUrl, url)) {
                if (isGotoNativeAndFinish) {
                    mActivity.finish();
                }
                return true;
            }
        }
        // Public live pages open through a reflective call whose Boolean return signals success; a
        // null return counts as failure and the URL is loaded normally. With closeFlag=1 in the
        // query the browser stays open after routing.
        if (url.contains("/Lecturelives/detailH5/")) {
            Object intentToPublicLiveDetailActivity = ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.publiclive.PublicLiveEnter", "intentToPublicLiveDetailActivity", new Class[]{Activity.class, String.class}, new Object[]{mActivity, url});
            boolean success = intentToPublicLiveDetailActivity == null ? false : (boolean) intentToPublicLiveDetailActivity;
            if (success) {
                try {
                    Uri parse = Uri.parse(url);
                    String closeFlag = parse.getQueryParameter("closeFlag");
                    if ("1".equals(closeFlag)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isGotoNativeAndFinish) {
                    mActivity.finish();
                }
                return true;
            }
        } else if (url.contains("/Lecturelives/app/")) {
            Object intentToPublicLiveDetailActivity = ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.publiclive.PublicLiveEnter", "intentToPublicLiveDetailActivity", new Class[]{Activity.class, String.class}, new Object[]{mActivity, url});
            boolean success = intentToPublicLiveDetailActivity == null ? false : (boolean) intentToPublicLiveDetailActivity;
            if (success) {
                try {
                    Uri parse = Uri.parse(url);
                    String closeFlag = parse.getQueryParameter("closeFlag");
                    if ("1".equals(closeFlag)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isGotoNativeAndFinish) {
                    mActivity.finish();
                }
                return true;
            }
        } else if (url.contains("/LivePlayBack/index/3-")) {
            // The playback route passes mUri, the page's start URL, rather than the URL being
            // followed, and treats the returned Boolean as success.
            Object intentToStudyCenter = ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.studycenter.StudyCenterEnter", "intentTo", new Class[]{Activity.class, ShareDataManager.class, String.class}, new Object[]{mActivity, mShareDataManager, mUri});
            boolean success = (Boolean) intentToStudyCenter;
            if (success) {
                return true;
            }
        } else if (url.contains("/Live/index/")) {
            Object openLiveVideo = ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLiveVideoWithUrl", new Class[]{Activity.class, String.class}, new Object[]{mActivity, url});
            boolean success = openLiveVideo != null && (Boolean) openLiveVideo;
            if (success) {
                if (isGotoNativeAndFinish) {
                    mActivity.finish();
                }
                return true;
            }
        }
        // Question images open in the native photo viewer instead of loading in the page.
        if (url.contains("jzqquestion")) {
            if (url.contains(".jpg") || url.contains(".png")) {
                startPhotoDetail(url);
                return true;
            }
        }
        if (onlineHomeworks && url.contains("baidu.com")) {
            mActivity.finish();
            return true;
        }
        // The online homework index hides the title bar's parent view and sets onlineHomeworks,
        // which later makes a particular external host close the browser and keeps rotation from
        // showing the title again.
        if ("homeworkonline".equals(mWhichActivity) && url.contains("OnlineHomeworks/appIndex")) {
            View titleView = findViewById(R.id.icde_app_title_main);
            ((View) titleView.getParent()).setVisibility(GONE);
            onlineHomeworks = true;
        }
        if (url.toLowerCase().contains("touch.company.example/exp/playback")) {
            gotoExpPlayBack(url);
            return true;
        }
        if (url.toLowerCase().contains("touch.company.example/share/bigpic")) {
            startShare(url);
            return true;
        }
        // The two growth-file share hosts differ only in share type, 2 or 1, passed to
        // startExerciseShare.
        if (url.toLowerCase().contains("growthfile/sharetowechat.com")) {
            startExerciseShare(mSourceURI, url, 2);
            return true;
        }
        if (url.toLowerCase().contains("growthfile/sharetofriend.com")) {
            startExerciseShare(mSourceURI, url, 1);
            return true;
        }

        // Reached only by URLs no earlier rule consumed.
        if (mIsOverrideURL) {
            mSourceURI = url;
        }
        if (url.toLowerCase().contains("preparelessongame.com")) {
            if (ScreenShot.saveWebViewScreenShot(mActivity, view)) {
                XesToastUtils.showToast(mActivity, mActivity.getString(R.string.save_screenshot_succ));
            }
            return true;
        } else if (url.contains(".alipay.com")) {
            final PayTask task = new PayTask(mActivity);
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                }
            });
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the "rightButtonType" query value and applies it as the menu option; the value must be
     * a decimal integer for Integer.valueOf.
     */
    private void setRightMenu(String url) {
        if (url.contains("rightButtonType=")) {
            Uri uri = Uri.parse(url);
            String option = "";
            try {
                option = uri.getQueryParameter("rightButtonType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(option)) {
                setTitleMenu(Integer.valueOf(option));
            }
        }
    }

    /**
     * Manual query parsing that starts at the last '?', splits on '&' and returns the value of the
     * first pair starting with name plus '='. For "page?x=1&itemId=42" it returns "42"; a fragment
     * stays in the value, so "itemId=42#top" gives "42#top". No URL decoding is done, and a URL
     * without '?' gives null.
     */
    private String getParameter(String url, String name) {
        String param = null;
        if (url == null) {
            return null;
        }
        int start = url.lastIndexOf("?");
        if (start < 0) {
            return null;
        }
        String query = url.substring(start + 1);
        String[] kvs = query.split("&");
        String startStr = name + "=";
        for (String kv : kvs) {
            if (kv.trim().startsWith(startStr)) {
                param = kv.replace(startStr, "").trim();
                break;
            }
        }
        return param;
    }

    /**
     * Shares the page the user was on (sourceUrl) rather than the share trigger URL; the message
     * text is built from the "day" and "num" query values, which appear as "null" when absent.
     */
    private void startExerciseShare(String sourceUrl, String url, int type) {
        Uri uri = Uri.parse(url);
        String day = uri.getQueryParameter("day");
        String num = uri.getQueryParameter("num");
        String description = "我家宝贝在" + SDKInfo.appName + "拍照提交" + day + "天啦，累计消灭" + num + "道口算题，加油~！";
        ShareEntity entity = new ShareEntity();
        entity.setTitle(description);
        entity.setUrl(sourceUrl);
        entity.setBusinessId(8);
        entity.setShareScene(type);
        entity.setOneKeyShare(true);
        entity.setShareType(1);
        shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());

    }

    /**
     * All share fields come from the trigger URL's query. Without "businessId" the share uses
     * business id 5 and adds a save-image title. The share opens at once if the permission check
     * passes, otherwise from onGuarantee once the user grants it.
     */
    private void startShare(String url) {
        Loger.i(ContextManager.getContext(), BrowserActivity.class.getSimpleName(), "startshare url " + url, true);
        String title = Uri.parse(url).getQueryParameter("title");
        String description = Uri.parse(url).getQueryParameter("description");
        String targetUrl = Uri.parse(url).getQueryParameter("targetUrl");
        String imgUrl = Uri.parse(url).getQueryParameter("imgUrl");
        String businessId = Uri.parse(url).getQueryParameter("businessId");
        ShareEntity entity = new ShareEntity();
        entity.setTitle(title);
        entity.setDescription(description);
        entity.setUrl(targetUrl);
        entity.setImgUrl(imgUrl);
        entity.setShareScene(47);
        if (!TextUtils.isEmpty(businessId)) {
            entity.setBusinessId(Integer.valueOf(businessId));
        } else {
            entity.setBusinessId(5);
            entity.setSaveImageTitle("保存邀请函");
        }
        entity.setShareType(2);
        if (XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onDeny(String permission, int position) {
            }

            @Override
            public void onGuarantee(String permission, int position) {
                shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
            }

            @Override
            public void onFinish() {

            }
        }, new int[]{205})) {
            shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        }

    }

    /**
     * Passes chapterName, liveId and termId from the query to the experience playback screen
     * through a reflective call; missing values arrive as null.
     */
    private void gotoExpPlayBack(String url) {
        String chapterName = Uri.parse(url).getQueryParameter("chapterName");
        String liveId = Uri.parse(url).getQueryParameter("liveId");
        String termId = Uri.parse(url).getQueryParameter("termId");
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "intentToExper", new Class[]{Context.class, String.class, String.class, String.class},
                new Object[]{mActivity, chapterName, liveId, termId});
    }

    private String currentUrl;

    private View rootView;
    private boolean isSubtraction = false;
    private boolean isAdd = false;

    /**
     * Runs at each page start. Clearing failingUrl lets onPagerFinish treat the page as successful
     * unless an error arrives in between. For a report page
     * "base/path?isLecture=1&primaryReport=1" the capture path becomes
     * "base/path/share?isLecture=1&primaryReport=1"; without "isLecture" it is the URL plus
     * "#/share". Only one WebViewImg is ever created per instance.
     */
    private void onPagerStart(WebView view, String url, Bitmap favicon) {
        failingUrl = null;
        mTitleBarController.onUrlForTitleBar(url);
        mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonOption(BrowserTitleControl.menuOptionFlag + 9).build());
        XesLog.d("TitleBar", "onPageStart = " + url);
        if (url.contains("primaryReport=1")) {
            String path = url + "#/share";
            if (url.contains("isLecture") && url.contains("?")) {
                String[] query = url.split("\\?");
                path = query[0] + "/share?" + query[1];
            }
            if (webViewImg != null) {
                return;
            }
            webViewImg = new WebViewImg(mActivity);
            webViewImg.cutWebView(view, path);

        }
    }

    /**
     * Non-null between an error and the next page start; onPagerFinish checks it to skip the
     * success handling.
     */
    private String failingUrl;

    private void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.failingUrl = failingUrl;
    }

    /**
     * Applies the default right button only when the page did not set its own menu: option 0 for
     * the homework and exam callers, otherwise the controller's flag plus 11. On one practice
     * page, certain device brands also get a status-bar adjustment.
     */
    private void onPagerFinish(WebView view, String url) {
        XrsCrashReport.d(TAG, "onPagerFinish:url=" + url);
        currentUrl = url;
        if (failingUrl == null) {
            if (!h5SetMenu) {
                if ("homeworkonline".equals(mWhichActivity) || "homeworkreport".equals(mWhichActivity) || "courseOnlineExam".equals(mWhichActivity)) {
                    mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonOption(0).build());
                } else {
                    mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonOption(BrowserTitleControl.menuOptionFlag + 11).build());
                }
            }
            if (webViewImg != null) {
                webViewImg.onPagerFinish(view, url);
            }
            if (!TextUtils.isEmpty(url) && url.contains("https://code.company.example/paper/practise?pno=")) {
                String brand = ResidentNotificationHttpManager.getDeviceBrand();
                if (!TextUtils.isEmpty(brand) && (brand.toUpperCase().startsWith("VIVO") || brand.toUpperCase().
                        startsWith("OPPO"))) {
                    StatusBarUtils.setStatusBar(mActivity, true);
                }
            }
        }
    }

    /**
     * Used after backClick reloads the invite flow's first page: the first history update after
     * that clears the history, so back then closes the browser instead of returning into the flow.
     */
    private void updateVisitedHistory(WebView view, String url, boolean isReload) {

        if (needClearHistory) {
            needClearHistory = false;
            wvBrowser.clearHistory();
        }
    }

    private void startPhotoDetail(String url) {
        PhotoDetailActivity.openPhotoDetailActivity(mContext, url);
        mActivity.overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
    }


    /**
     * Takes the last path segment, cuts off the query and then the extension, splits on '-' and
     * keeps only digits in each part. "123-456-789.html?x=1" yields course 123, class 456 and base
     * class 789; "c12" yields course 12 with empty ids. Returns false only when no course digits
     * remain; otherwise it returns true whether or not the reflective call succeeds.
     */
    public static boolean startCourseDetail(Activity activity, String beforeUrl, String url) {
        String courseId = "", classId = "", baseClassId = "";
        String urlTemp = url.substring(url.lastIndexOf('/') + 1);
        int index = urlTemp.indexOf('?');
        if (index != -1) {
            urlTemp = urlTemp.substring(0, index);
        }
        index = urlTemp.indexOf('.');
        if (index != -1) {
            urlTemp = urlTemp.substring(0, index);
        }
        if (TextUtils.isEmpty(urlTemp)) {
            return false;
        }
        String[] split = urlTemp.split("-");
        if (split.length == 1) {
            courseId = split[0];
            courseId = XesRegexUtils.getReplaceAll(courseId, "[^0-9]", "");
        } else if (split.length == 2) {
            courseId = split[0];
            classId = split[1];
            courseId = XesRegexUtils.getReplaceAll(courseId, "[^0-9]", "");
            classId = XesRegexUtils.getReplaceAll(classId, "[^0-9]", "");
        } else if (split.length > 2) {
            courseId = split[0];
            classId = split[1];
            baseClassId = split[2];
            courseId = XesRegexUtils.getReplaceAll(courseId, "[^0-9]", "");
            classId = XesRegexUtils.getReplaceAll(classId, "[^0-9]", "");
            baseClassId = XesRegexUtils.getReplaceAll(baseClassId, "[^0-9]", "");
        }
        if (TextUtils.isEmpty(courseId)) {
            return false;
        }
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.xesmall.XesMallEnter", "intentTo",
                new Class[]{Context.class, String.class, String.class, String.class, String.class},
                new Object[]{activity, courseId, classId, baseClassId, beforeUrl});
        return true;
    }



    /**
     * mIsQuestion makes initData append the user's id and "/1" to the URL.
     */
    boolean mIsQuestion = false, mIsFromOutSide = false;

    private int mOpenType = 1;
    private boolean mIsHomeWorkOnLineSubmit = false;

    /**
     * Order of decisions: isBackFinish closes at once; otherwise history back is used except for
     * the datum, homework and exam callers; otherwise the invite page reloads its first history
     * entry; and only then does the browser close.
     */
    @SuppressWarnings("deprecation")
    public void backClick() {
        if (isBackFinish) {
            intentToActivity();
        } else {
            WebBackForwardList list = wvBrowser.copyBackForwardList();
            if (wvBrowser.canGoBack() && !("datum".equals(mWhichActivity)) && !"homeworkonline".equals(mWhichActivity)
                    && !"homeworkreport".equals(mWhichActivity)
                    && !"courseOnlineExam".equals(mWhichActivity)
            ) {

                wvBrowser.goBack();
            } else {
                if (!TextUtils.isEmpty(this.currentUrl) && this.currentUrl.contains("pages/taskInvitePage/index") && list.getCurrentIndex() > 0) {
                    // Reload the first page of the invite flow without auto actions
                    WebHistoryItem item = list.getItemAtIndex(0);
                    String url = item.getUrl();
                    // Example: a first entry "index?a=1" is reloaded as "index?is_not_auto=1&a=1"
                    // and history is cleared afterwards; an entry without '?' neither loads nor
                    // closes anything.
                    if (url.contains("?")) {
                        String[] split = url.split("\\?");
                        String url1 = split[0] + "?is_not_auto=1&" + split[1];
                        wvBrowser.loadUrl(url1);
                        needClearHistory = true;
                    }
                } else {
                    intentToActivity();
                }
            }
        }
    }

    private String mCurrentWebUrl;
    private String mLinkTitle;

    private void showShare(String webUrl, String title) {
        showShare("", webUrl, title);
    }

    /**
     * The share description and tip are the same app slogan, and shareScene comes from the last
     * shareClick. The agent key is "baseBrowser" unless the host is a BrowserActivity.
     */
    private void showShare(String courseId, String webUrl, String title) {
        ShareEntity entity = new ShareEntity();
        entity.setTitle(title);
        entity.setUrl(webUrl);
        entity.setDescription(AppSDkInfo.getSogLen());
        entity.setTip(AppSDkInfo.getSogLen());
        entity.setShareType(1);
        entity.setAgentKey("baseBrowser");
        entity.setExternalId(courseId);
        entity.setShareScene(shareScene);
        if (mActivity instanceof BrowserActivity) {
            entity.setAgentKey("BrowserActivity");
        }
        urlShare(entity);
    }

    /**
     * The share sheet here also carries browser actions: an item of type 11 closes the browser and
     * type 10 reloads the page, clears the error flag and records a click.
     */
    private void urlShare(ShareEntity entity) {
        shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), new XesShareListener() {
            @Override
            public void onSuccess(int type) {

            }

            @Override
            public void onCancel(int type) {

            }

            @Override
            public void onFailed(int type) {
            }
        });
        shareFragment.setXesShareClickListener(new XesShareClickListener() {
            @Override
            public void onItemClick(int position, XesShareEntity item) {
                if (item.getType() == 11) {
                    mActivity.finish();
                } else if (item.getType() == 10) {
                    wvBrowser.reload();
                    wvBrowser.clearView();
                    mIsError = false;
                    XrsBury.clickBury4id("click_16_02_001", new HashMap<String, String>());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private int shareScene;

    /**
     * Reads url, title, description and shareScene from the trigger URL; title and description
     * fall back to the app name and slogan, and shareScene must be an integer when present.
     */
    private void showBrowserShare(String url) {
        String shareUrl = Uri.parse(url).getQueryParameter("url");
        String description = Uri.parse(url).getQueryParameter("description");
        String title = Uri.parse(url).getQueryParameter("title");
        String shareSceneStr = Uri.parse(url).getQueryParameter("shareScene");
        if (TextUtils.isEmpty(description)) {
            description = SDKInfo.appName + "，" + AppSDkInfo.getSogLen();
        }
        if (TextUtils.isEmpty(title)) {
            title = SDKInfo.appName;
        }
        ShareEntity entity = new ShareEntity();
        if (!TextUtils.isEmpty(shareSceneStr)) {
            entity.setShareScene(Integer.parseInt(shareSceneStr));
        }
        entity.setTitle(title);
        entity.setUrl(shareUrl);
        entity.setDescription(description);
        entity.setTip(SDKInfo.appName);
        entity.setShareType(1);
        entity.setAgentKey("baseActivityBrowser");
        shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
    }

    /**
     * Copies the four "xeswx_" query values into UmsAgent common data; absent values are passed as
     * null, and any exception is printed.
     */
    public void initUmsLoger(String sourceURI) {
        try {
            if (TextUtils.isEmpty(sourceURI)) {
                return;
            }
            Uri uri = Uri.parse(sourceURI);
            if (uri == null) {
                return;
            }
            String sourceId = uri.getQueryParameter("xeswx_sourceid");
            String adSiteId = uri.getQueryParameter("xeswx_adsiteid");
            String siteId = uri.getQueryParameter("xeswx_siteid");
            String extra = uri.getQueryParameter("xeswx_extra");
            UmsAgent.setCommonData(mContext, sourceId, adSiteId, siteId, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three values are stored only when all of xesid, eventid and origin are present;
     * otherwise the earlier values stay.
     */
    private void checkH5LogParam(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
            String xesID = uri.getQueryParameter("xesid");
            String eventID = uri.getQueryParameter("eventid");
            String origin = uri.getQueryParameter("origin");
            if (TextUtils.isEmpty(xesID) || TextUtils.isEmpty(eventID) || TextUtils.isEmpty(origin)) {
                return;
            }
            UmsConstants.setH5XesID(xesID);
            UmsConstants.setH5EventID(eventID);
            UmsConstants.setH5Origin(origin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order key as "productId-classId" when classId is present: productId 100 with
     * classId 7 gives "100-7", and without classId it is "100". productType defaults to 0 and must
     * be an integer when present.
     */
    private void orderPay(String url) {
        String productId = Uri.parse(url).getQueryParameter("productId");
        String classId = Uri.parse(url).getQueryParameter("classId");
        String productType = Uri.parse(url).getQueryParameter("productType");
        String courseId = !TextUtils.isEmpty(classId) ? productId + "-" + classId : productId;
        int type = !TextUtils.isEmpty(productType) ? Integer.valueOf(productType).intValue() : 0;
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity",
                "openOrderConfirmActivity", new Class[]{Context.class, String.class, int.class, String.class},
                new Object[]{mActivity, courseId, Integer.valueOf(type), "browser"});
    }

    /**
     * Passes grade, term, subject and difficulty ids from the query to the course filter screen;
     * missing ones are null.
     */
    private void synchronizationFilter(String url) {
        String gradeId = Uri.parse(url).getQueryParameter("gradeId");
        String termId = Uri.parse(url).getQueryParameter("termId");
        String subjectId = Uri.parse(url).getQueryParameter("subjectId");
        String difficultyId = Uri.parse(url).getQueryParameter("difficultyId");
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.xesmall.activity.CourseSynchronizationFilterActivity",
                "openCourseSynchronizationFilterActivity",
                new Class[]{Context.class, String.class, String.class, String.class, String.class},
                new Object[]{mActivity, gradeId, termId, subjectId, difficultyId});
    }

    /**
     * Last scheme URL handled and when, used by filterScheme to drop repeats.
     */
    private String preScheme = "";
    private long jumTime = 0;

    /**
     * Returns true when the URL was consumed as a scheme jump so it must not load. jumTime is
     * refreshed even for ignored repeats, so a burst keeps extending the window: the same URL at 0
     * ms, 800 ms and 1700 ms is handled once, because each repeat comes under 1000 ms after the
     * previous one. The repeat check only applies from Android N.
     */
    public boolean filterScheme(String url, boolean needFinish) {
        if (!TextUtils.isEmpty(url)) {
            long timeCurr = System.currentTimeMillis();
            // The same scheme fired again within a second is ignored
            if (TextUtils.equals(preScheme, url) && timeCurr - jumTime < 1000
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jumTime = timeCurr;
                return true;
            }
            jumTime = timeCurr;
            preScheme = url;
            boolean startedByScheme = WebviewUtil.jumScheme(url);
            // App schemes go to JumpBll in mode 1 or 2 as StartActivityByStandardFilter decides; a
            // result code of 1 means the jump worked, and then the browser closes if the scheme
            // asks for it or the caller passed needFinish.
            if (AppSchemeInfo.isAppScheme(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    SchemeEntity schemeEntity;
                    if (StartActivityByStandardFilter.needStartByStandard(uri)) {
                        JumpBll jumpBll = JumpBll.getInstance(BaseApplication.getContext());
                        schemeEntity = jumpBll.startMoudle(uri, 1);
                    } else {
                        JumpBll jumpBll = JumpBll.getInstance(BaseApplication.getContext());
                        schemeEntity = jumpBll.startMoudle(uri, 2);
                    }
                    if (schemeEntity != null && schemeEntity.getCode() == 1) {
                        int isClose = schemeEntity.getCloseFlag();
                        if (isClose == 1 || needFinish) {
                            mActivity.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                }
                return true;
            } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                try {
                    if (isOtherApp) {
                        return true;
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivity(intent);
                    isOtherApp = true;
                } catch (Exception e) {
                    UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                }
                return true;
            } else if (startedByScheme) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * isSubtraction and isAdd are one-shot guards so the stored load counter is changed at most
     * once up and once down per instance.
     */
    public boolean isSubtraction() {
        return isSubtraction;
    }

    public void setSubtraction(boolean subtraction) {
        isSubtraction = subtraction;
    }


    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * Web view client attached through TalHybridX5Client; it routes links, tracks page state and
     * turns load errors into the error overlay.
     */
    public class MyWebViewClient extends XesWebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LoggerFactory.getLogger(BrowserCacheUtil.TAG).i("noCache:_" + url);

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * A followed link is logged first, then offered to filterScheme, then to onUrlLoading. A
         * "tel:" link returns true only when a dialer opened; if not, false lets the web view
         * handle it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            XesLog.d("shouldOverrideUrlLoading", "shouldOverrideUrlLoading url = " + url);
            uploadUrlCache(url, false);
            if (filterScheme(url, false)) {
                return true;
            }
            if (onUrlLoading(view, url, false)) {
                return true;
            }
            if (url.startsWith("tel:")) {
                return isRequestEnable(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Network images stay blocked from start to finish while mIsBlockImageLoad is true (its
         * default). The business entity gets a fresh timestamp, the overlay is hidden, and the
         * title shows a loading text until the page title arrives.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mIsBlockImageLoad) {
                view.getSettings().setBlockNetworkImage(true);
            }
            if (null != wxBusinessEntity) {
                wxBusinessEntity.setCreateTime("" + System.currentTimeMillis());
            }
            mCurrentWebUrl = url;

            h5SetMenu = false;
            if (!mIsError) {
                if (wvBrowser.getVisibility() == View.INVISIBLE) {
                    wvBrowser.setVisibility(View.VISIBLE);
                }
            }
            llNetStatus.setVisibility(GONE);
            ivBrowserNetStatus.setBackgroundResource(0);
            if (!isAdd()) {
                setAdd(true);
                int count = UmsAgentTrayPreference.getInstance().getInt(XES_LOADING_X5_ERROR_COUNT, 0);
                count++;
                UmsAgentTrayPreference.getInstance().put(XES_LOADING_X5_ERROR_COUNT, count);
            }
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setTitleText("加载界面...").build());
            onPagerStart(view, url, favicon);
            super.onPageStarted(view, url, favicon);
            mTitleBarController.setProcess();
        }

        /**
         * Unblocks images, hides the progress bar and logs the time since initBrowser. The
         * injected script reports fullscreen entry and exit to window.xesApp.statusBarH5Control as
         * '1' or '0'.
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            if (mIsBlockImageLoad) {
                view.getSettings().setBlockNetworkImage(false);
            }
            onPagerFinish(view, url);
            super.onPageFinished(view, url);
            progressBarLoading.setVisibility(View.GONE);
            Loger.d("页面加载耗时: " + (System.currentTimeMillis() - mPageStartTime));
            String jsStr = "javascript:"
                    + "document.addEventListener('fullscreenchange',function () {"
                    + "if (document.fullscreenElement) {"
                    + "window.xesApp.statusBarH5Control('1');"
                    + "} else {"
                    + "window.xesApp.statusBarH5Control('0');"
                    + "}},false);";
            view.loadUrl(jsStr);
        }

        @Override
        public void onLoadResource(WebView view, String s) {
            super.onLoadResource(view, s);
            XesLog.d("onLoadResource", "onLoadResource url = " + s);
        }

        /**
         * Legacy error callback: hides the web view, records failingUrl so onPagerFinish skips its
         * success work, and reports the error.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Loger.d(mContext, LogerTag.DEBUG_WEBVIEW_ERROR, "failingUrl=" + failingUrl + "&&," + errorCode + "&&," + description, true);
            mIsError = true;
            wvBrowser.setVisibility(View.INVISIBLE);
            AreaWebView.this.onReceivedError(view, errorCode, description, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            reportHttpError(wvBrowser, failingUrl, errorCode, description);
        }

        /**
         * Only a main-frame failure shows the error overlay; sub-resource failures leave the page
         * visible.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request != null && request.isForMainFrame()) {
                checkNetWorkStatus(true);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        /**
         * Every certificate error cancels the load and logs the certificate; the load never
         * proceeds past an SSL error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                handler.cancel();
            }
            if (error != null) {
                UmsAgentManager.umsAgentDebug(mContext, "xes_browse_onReceivedSslError", String.valueOf(error
                        .getCertificate()));
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        @Deprecated
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
        }

        /**
         * History handling runs before the superclass so the one-time clear after an invite reload
         * happens on the first update.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            updateVisitedHistory(view, url, isReload);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    private boolean isDisableBack;


    private boolean needClearHistory = false;


    public void setDisableBack(boolean isDisableBack) {
        this.isDisableBack = isDisableBack;
    }

    /**
     * The X5 extension is non-null only when the X5 core is running rather than the system web
     * view.
     */
    private boolean isUseX5() {
        return wvBrowser != null && wvBrowser.getX5WebViewExtension() != null;
    }

    int urlIndex = 0;

    /**
     * Each put replaces the same two keys, so the object only keeps the most recent URL and its
     * running index. A report with isCache true, as onDestroy sends, submits it and restarts the
     * index at 0.
     */
    private void uploadUrlCache(String url, boolean isCache) {
        try {
            if (object.length() > 5 || isCache) {
                UmsAgentManager.umsAgentDebug(this.mContext, "browser_create_next", object.toString());
                urlIndex = 0;
            }
            if (!isCache) {
                object.put("urlIndex", urlIndex++);
                object.put("url", url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one debug event per error with the failing URL, the start URL, the code and the
     * message; null values become the text "null".
     */
    public void reportHttpError(WebView view, String loadUrl, int errorCode, String errorMsg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", TAG);
        map.put("status", "false");
        map.put("loadurl", "" + loadUrl);
        map.put("weburl", "" + mUri);
        map.put("errcode", "" + errorCode);
        map.put("errmsg", "" + errorMsg);
        UmsAgentManager.umsAgentDebug(view.getContext(), "browser_webview_error", map);
    }

    /**
     * Chrome client for titles, progress, JavaScript dialogs, file choosing, permissions and
     * fullscreen video. videoHolder is created lazily and reused for every fullscreen video, and
     * customViewCallback holds the callback to answer when fullscreen ends.
     */
    public class MyWebChromeClient extends XesWebChromeClient {
        FrameLayout videoHolder;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            UmsAgentManager.umsAgentDebug(mContext, "jsNative-callback-onJsAlert", "url:" + url + " message: " + message);
            XrsCrashReport.d(TAG, "onJsAlert:s=" + url);
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * The app's own dialog resolves jsResult through its confirm and cancel buttons; the
         * method's return value still comes from the superclass.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
            UmsAgentManager.umsAgentDebug(mContext, "jsNative-callback-onJsConfirm()", "url:" + url + " message: " + message);
            XrsCrashReport.d(TAG, "onJsConfirm:s=" + url);
            VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(mContext, ContextManager.getApplication(), false, 1);
            dialog.setVerifyBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsResult.confirm();
                }
            });
            dialog.setCancelBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsResult.cancel();

                }
            });
            dialog.setCancelShowText("取消").setVerifyShowText("确定").initInfo(message, 200).showDialog();
            return super.onJsConfirm(view, url, message, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            XrsCrashReport.d(TAG, "onJsPrompt:s=" + url);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            XrsCrashReport.d(TAG, "onJsBeforeUnload:s=" + url);
            return super.onJsBeforeUnload(view, url, message, result);
        }

        /**
         * A title equal to the URL is blanked so the bar does not show a raw address. The first
         * title lowers the stored load counter raised in onPageStarted. On the start page a fixed
         * title replaces the page's own, and a title set by the page through setTitleBar is kept.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (view != null && !TextUtils.isEmpty(title) && TextUtils.equals(view.getUrl(), title)) {
                title = "";
            }
            if (!isSubtraction()) {
                setSubtraction(true);
                int count = UmsAgentTrayPreference.getInstance().getInt(XES_LOADING_X5_ERROR_COUNT, 0);
                count--;
                UmsAgentTrayPreference.getInstance().put(XES_LOADING_X5_ERROR_COUNT, count);
            }
            if (mInitialUrl.equals(mCurrentWebUrl) && (!TextUtils.isEmpty(mFixedTitle))) {
                title = mFixedTitle;
            }
            mLinkTitle = title;
            if (null != title && !hasSetTitle) {
                mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setTitleText(title).build());
            }

            super.onReceivedTitle(view, title);
        }

        /**
         * At 100 the bar is hidden and the saved title is applied again, unless the page set its
         * own; other values only move the bar.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                XesLog.d("TitleBar", "onProgressChanged 100 url = " + view.getUrl());
                progressBarLoading.setVisibility(View.GONE);
                if (null != mLinkTitle && !hasSetTitle) {
                    mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setTitleText(mLinkTitle).build());
                }
            } else {
                progressBarLoading.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        /**
         * Older file chooser entry points all end in the two-argument form, which ignores a new
         * request while an answer is still owed to mUploadMessage.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (isChoseFile) {
                openFileChooser(uploadMsg, "");
            }
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                return;
            }
            if (isChoseFile) {
                mUploadMessage = uploadMsg;
                openImageSelect(false);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (isChoseFile) {
                openFileChooser(uploadMsg, acceptType);
            }
        }

        /**
         * An earlier pending request is answered with null first so that page is not left waiting.
         * Mode 1 asks for several files. Returning true means this code, not the web view, must
         * call filePathCallback.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            boolean multiSelect = fileChooserParams.getMode() == 1;
            openImageSelect(multiSelect);
            return true;
        }

        /**
         * Console lines with the performance marker are logged; the onload line's time is taken by
         * removing the marker prefix and reported with cache state and the start URL. Every
         * message is also forwarded, flagged as an error when its level is error or warning.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.message().contains("xesWebPerformance__")) {
                LoggerFactory.getLogger(BrowserCacheUtil.TAG).i("web_performance_wangxiao:" + consoleMessage.message());
                if (consoleMessage.message().contains("xesWebPerformance__onload时间 ：")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("enableCache", "" + BrowserCacheUtil.isEnableCache());
                    map.put("cacheHit", "" + cacheHitNum);
                    map.put("onLoadTime", consoleMessage.message().replace("xesWebPerformance__onload时间 ：", ""));
                    map.put("url", mUri);
                    UmsAgentManager.systemLog(mContext, BrowserCacheUtil.TAG, map);
                }
            }
            ConsoleMessage.MessageLevel messLevel = consoleMessage.messageLevel();
            boolean isError = (messLevel == ConsoleMessage.MessageLevel.ERROR
                    || messLevel == ConsoleMessage.MessageLevel.WARNING);
            UmsAgentUtil.webConsoleMessage(mContext, TAG, wvBrowser.getUrl(), consoleMessage, isError);
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * A 10 by 10 bitmap stands in for a video poster, so a missing poster gives no default
         * image; on failure the superclass poster is used.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster");
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster:e=" + e);
            }
            return super.getDefaultVideoPoster();
        }

        /**
         * The decision runs on the main thread. Resources are granted only for an origin that
         * passes isPermissionOriginAllowed; others are denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            final PermissionRequest finalRequest = request;
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isPermissionOriginAllowed(finalRequest)) {
                        finalRequest.grant(finalRequest.getResources());
                    } else {
                        finalRequest.deny();
                    }
                }
            });
        }

        /**
         * A null or empty origin is refused, and a blacklisted one always is; otherwise the origin
         * must be allowed by BrowserBll.isLoading, except in unpublished builds where any origin
         * that is not blacklisted is allowed.
         */
        private boolean isPermissionOriginAllowed(PermissionRequest request) {
            Uri origin = request.getOrigin();
            if (origin == null) {
                return false;
            }
            String originUrl = origin.toString();
            if (TextUtils.isEmpty(originUrl) || BrowserBll.checkBlack(originUrl)) {
                return false;
            }
            return BrowserBll.isLoading(originUrl) || !AppConfig.isPulish;
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }

        /**
         * Fullscreen video is shown in this class's own holder on the decor view; the superclass
         * handles it only when iOnShowCustomView declines.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            boolean r = iOnShowCustomView(view, customViewCallback);
            if (!r) {
                super.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            boolean r = iOnHideCustomView();
            if (!r) {
                super.onHideCustomView();
            }
        }

        private FrameLayout getVideoHolder() {
            if (videoHolder == null) {
                videoHolder = new FrameLayout(mContext);
            }
            return videoHolder;
        }

        /**
         * Declines only when X5 is active, the decor view cannot take children, and the activity
         * is still alive. The video view is detached from any previous parent by clearing that
         * parent, which removes its other children too.
         */
        private boolean iOnShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            if (isUseX5() && (!canAddVideoView()) && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                return false;
            }
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.removeAllViews();
            }
            getVideoHolder().addView(view);
            ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
            viewGroup.addView(getVideoHolder());
            this.customViewCallback = customViewCallback;
            return true;
        }

        /**
         * Mirrors iOnShowCustomView: when declining, it still answers the pending callback so the
         * player leaves fullscreen. Otherwise it removes the holder, reports any exception, and
         * answers the callback once.
         */
        private boolean iOnHideCustomView() {
            if (isUseX5() && (!canAddVideoView()) && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                return false;
            }
            try {
                ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
                viewGroup.removeView(getVideoHolder());
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);

            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            return true;
        }

        private boolean canAddVideoView() {
            return mActivity.getWindow() != null && mActivity.getWindow().getDecorView() != null && mActivity.getWindow().getDecorView() instanceof ViewGroup;
        }
    }

    /**
     * Opens the gallery for result 188 only when both permission codes 205 and 201 pass; multi
     * picks selection mode 2, otherwise 1. Without the permissions both pending callbacks are
     * answered with null at once so the page's file input is released. If no activity can start, a
     * toast is shown.
     */
    private void openImageSelect(boolean multi) {
        try {
            boolean hasPermi = XesPermission.checkPermission(mContext, new int[]{205, 201});
            if (hasPermi) {
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(multi ? 2 : 1)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        // the served PictureSelector 2.7 has no Glide size settings (an image engine sizes the grid)
                        // .sizeMultiplier(0.7f)
                        .setOutputCameraPath("/CustomPath")
                        .enableCrop(false)
                        .compress(true)
                        // .glideOverride(400, 400)
                        .hideBottomControls(true)
                        .isGif(true)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .previewEggs(true)
                        .cropCompressQuality(70)
                        .rotateEnabled(false)
                        .scaleEnabled(false)
                        .forResult(188);
            } else {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }


        } catch (ActivityNotFoundException e) {
            XesToastUtils.showToast("没有找到照片");
        }
    }

    /**
     * Chrome client that logs JavaScript dialogs and returns true for each one without calling
     * confirm or cancel on the result.
     */
    public static class DefaultVideo extends XesWebChromeClient {
        String TAG = "DefaultVideo";

        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster2");
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster2:e=" + e);
            }
            return super.getDefaultVideoPoster();
        }

        @Override
        public boolean onJsAlert(WebView view, String s, String message, JsResult result) {
            XrsCrashReport.d(TAG, "onJsAlert:s=" + s);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String s, String message, JsResult result) {
            XrsCrashReport.d(TAG, "onJsConfirm:s=" + s);
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String s, String message, String defaultValue, JsPromptResult result) {
            XrsCrashReport.d(TAG, "onJsPrompt:s=" + s);
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String s, String message, JsResult result) {
            XrsCrashReport.d(TAG, "onJsBeforeUnload:s=" + s);
            return true;
        }
    }

    /**
     * Applies title and fullscreen settings from extras: landscape on a phone, or "isFullScreen",
     * hides the title and sets the window fullscreen; themeStyle 1 or 2 hides the title;
     * "hideTitle=1" in mUri hides it for good. It also creates writeCommentDialog, which
     * onUrlLoading and the comment callbacks use.
     */
    public void setLayout() {
        Bundle bundle = mActivity.getIntent().getExtras();
        boolean isFullScreen = false;
        if (bundle != null) {
            isFullScreen = bundle.getBoolean("isFullScreen", false);
            themeStyle = bundle.getInt("themeStyle");
        }
        if ((getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                && !WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) || isFullScreen) {
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(attrs);
        }
        if (themeStyle == THEME_STYLE_WHITEBG_BALCKTXT || themeStyle == THEME_STYLE_HIDE_TILTLE) {
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
        }
        if (!TextUtils.isEmpty(mUri) && mUri.contains("hideTitle=1")) {
            mTitleBarController.setAlwaysHidden(true);
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
        }
        BrowserCommentCallBack commentCallBack = new BrowserCommentCallBack(wvBrowser);
        WriteVoiceListener voiceListener = new WriteVoiceListener() {
            @Override
            public void onVoiceQuite() {

            }

            @Override
            public void onVoiceStart() {
                wvBrowser.loadUrl("javascript:nativeAudioStatus(1)");
            }

            @Override
            public void onDismiss() {

            }
        };
        writeCommentDialog = new WriteCommentDialog(mActivity).setCommentCallBack(commentCallBack).setVoiceListener(voiceListener);
    }

    /**
     * Answers the pending file callbacks for this view's own request codes, then offers the result
     * to the share sheet (used once, then dropped), the function provider and the bridge API.
     * Clearing mJsCallback afterwards keeps onWindowFocusChanged from also running that callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQ_CAMERA:
                afterOpenCamera();
                try {
                    mUploadMessage.onReceiveValue(cameraUri);
                } catch (Exception e) {
                }
                mUploadMessage = null;
                break;
            case REQ_CHOOSE:
                mUploadMessage.onReceiveValue(afterChosePic(intent));
                mUploadMessage = null;
                break;
            case REQ_FILE_UPLOAD_5:
                if (null == mFilePathCallback) {
                    return;
                }
                Uri result = null;
                if (resultCode == -1 && intent != null) {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        result = Uri.parse(dataString);
                    }
                }
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                mFilePathCallback = null;
                break;
            // From a gallery result the single-file callback gets the first pick and the array
            // callback gets all picks; an empty or missing selection answers both with null.
            case 188:
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                    if (null != selectList && selectList.size() > 0) {
                        ValueCallback<Uri> uploadMessage = mUploadMessage;
                        if (null != uploadMessage) {
                            uploadMessage.onReceiveValue(AndroidFileUtils.fromFile(selectList.get(0).getPath()));
                            mUploadMessage = null;
                        }
                        Uri[] result2 = new Uri[selectList.size()];
                        for (int i = 0; i < selectList.size(); i++) {
                            Uri fromFile = AndroidFileUtils.fromFile(selectList.get(i).getPath());
                            result2[i] = fromFile;
                        }
                        ValueCallback<Uri[]> filePathCallback = mFilePathCallback;
                        if (null != filePathCallback) {
                            filePathCallback.onReceiveValue(result2);
                            mFilePathCallback = null;
                        }
                    } else {
                        ValueCallback<Uri> uploadMessage = mUploadMessage;
                        if (null != uploadMessage) {
                            uploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        ValueCallback<Uri[]> filePathCallback = mFilePathCallback;
                        if (null != filePathCallback) {
                            filePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, intent);
            shareFragment = null;
        }
        if (webFunctionProvider != null) {
            webFunctionProvider.onActivityResult(requestCode, resultCode, intent);
        }
        if (mJsBridgeApi != null) {
            mJsBridgeApi.onActivityResult(requestCode, resultCode, intent);
        }
        // A result callback name "cb" with resultCode -1 runs "javascript:cb('-1')" in the page.
        if (!TextUtils.isEmpty(mCallbackForResult)) {
            wvBrowser.loadUrl("javascript:" + mCallbackForResult + "('" + resultCode + "')");
        }
        mJsCallback = null;
    }

    private void afterOpenCamera() {
        File file = new File(imagePaths);
        addImageGallery(file);
        XesFileUtils.createOrExistsFile(file.getPath());

    }

    /**
     * Adds a MediaStore image row with the file path and a JPEG type so the camera photo appears
     * in galleries.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Looks up the DATA column for the picked content URI; loadInBackground runs on the calling
     * thread. Returns a file URI, or null when the cursor is null, the path is null or the file
     * cannot be created; the cursor is closed in every case.
     */
    private Uri afterChosePic(Intent data) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Uri uri = data.getData();
        CursorLoader loader = new CursorLoader(mActivity.getApplicationContext(), uri, filePathColumn, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String picturePath = cursor.getString(column_index);
            if (picturePath == null) {
                XesToast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
                return null;
            }
            if (!XesFileUtils.createOrExistsFile(picturePath)) {
                return null;
            }
            return Uri.fromFile(new File(picturePath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void webAudioStatus(int status) {

    }

    @Override
    public void webSize(String size) {

    }

    /**
     * Set after launching a WeChat or Alipay scheme and cleared in onResume, so only one external
     * launch happens while the user is away.
     */
    private boolean isOtherApp = false;

    /**
     * Opens the dialer with the tel: URL; returns false when no activity starts.
     */
    private boolean isRequestEnable(String url) {
        boolean enabled = false;
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
        try {
            mActivity.startActivity(intent);
            enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * wxBusinessEntity carries the create time and extras parameter shared with WXJsBridge;
     * resourceId is the last item id seen by onUrlLoading.
     */
    private WxBusinessEntity wxBusinessEntity;
    private String resourceId;
    private String stringExtraParams;
    /**
     * Cleared by initData when the URL was consumed as a scheme or its host is not allowed;
     * loadUrl then loads nothing.
     */
    private boolean allowLoading = true;
    private boolean isFromHomework = false;
    private long mPageStartTime;
    private TextView tvErrorTip;
    private Button btnRefresh;
    private boolean mIsBlockImageLoad = true;

    private boolean onlineHomeworks = false;

    /**
     * Resolves the URL to load, in order: the argument, the intent data, a fixed login page when
     * the URL is an API login address, then the "url" extra. A scheme URL is handled and closes
     * the browser. Otherwise the host must pass BrowserBll.isLoading (any host in unpublished
     * builds), or the unsupported overlay is shown and nothing loads.
     */
    public void initData(String mUri) {
        Intent intent = mActivity.getIntent();
        int resultCode = intent.getIntExtra("result_code", -1);
        if (resultCode == 10) {
            mActivity.setResult(resultCode);
        }
        mWhichActivity = intent.getStringExtra("whichActivity");
        mIsOverrideURL = intent.getBooleanExtra("isOverrideURL", true);
        if (intent.hasExtra("fixedTitle")) {
            mFixedTitle = intent.getStringExtra("fixedTitle");
        }
        if (!TextUtils.isEmpty(mUri)) {
            this.mUri = mUri;
        } else {
            this.mUri = intent.getDataString();
        }
        if (!TextUtils.isEmpty(this.mUri) && this.mUri.contains("api.company.example/login")) {
            this.mUri = AppConfig.HOST_MAIN_STANDARD + "/login";
        }
        if (TextUtils.isEmpty(this.mUri)) {
            this.mUri = intent.getStringExtra("url");
        }
        UmsAgentManager.umsAgentDebug(this.mContext, "browser_create", "url:" + this.mUri);
        if (filterScheme(this.mUri, true)) {
            allowLoading = false;
            return;
        }
        initUmsLoger(this.mUri);
        mInitialUrl = mSourceURI = this.mUri;
        mIsFromOutSide = intent.getBooleanExtra("fromoutside", false);

        mIsQuestion = intent.getBooleanExtra("isQuestion", false);
        // Question mode appends the user's id and "/1", so "page" becomes "page/<id>/1";
        // mSourceURI and mInitialUrl keep the URL without them.
        if (mIsQuestion) {
            this.mUri = this.mUri + "/" + UserBll.getInstance().getMyUserInfoEntity().getEnstuId() + "/" + 1;
        }
        mOpenType = intent.getIntExtra("openType", 1);
        if (BrowserBll.isLoading(this.mUri) || !AppConfig.isPulish) {
            // BrowserBll.isAutoLogin returns a host for pages that need login cookies; cookies
            // from the "coockies" extra are parsed when valid JSON and synced after any pending
            // cookie removal is cancelled, so that removal cannot run after the sync.
            String urlHost = BrowserBll.isAutoLogin(this.mUri);
            this.mUrlHost = urlHost;
            this.isAutoLogin = !XesStringUtils.isEmpty(urlHost);
            if (this.isAutoLogin) {
                String cookiesJson = intent.getStringExtra("coockies");
                JSONObject cookies = null;
                if (!TextUtils.isEmpty(cookiesJson)) {
                    try {
                        cookies = new JSONObject(cookiesJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (null != mXesCookieRemoveFuture && !mXesCookieRemoveFuture.isDone()) {
                    mXesCookieRemoveFuture.cancel(true);
                }
                XesWebViewCookieUtils.syncWebLogin(this.mUri, cookies, urlHost);
            }
        } else {
            rootView.setFitsSystemWindows(true);
            XesBusinessUtils.setSteep(mActivity, true);
            allowLoading = false;
            llNetStatus.setVisibility(View.VISIBLE);
            ivBrowserNetStatus.setBackgroundResource(R.drawable.bg_web_request_empty);
            tvErrorTip.setText("啊哦！" + SDKInfo.appName + "不支持访问这个页面哟");
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonHidden(true).build());
            UmsAgentManager.warningLog("url_wh_not_con", this.mUri);
            return;
        }

        // When the start URL is a playback page, the native screen is opened at once and its
        // result sets isGotoNativePage, which makes onUrlLoading swallow every later URL.
        if (!TextUtils.isEmpty(this.mUri) && this.mUri.contains("/LivePlayBack/index/3-")) {
            Object intentToStudyCenter = ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.studycenter.StudyCenterEnter", "intentTo", new Class[]{Activity.class, ShareDataManager.class, String.class}, new Object[]{mActivity, mShareDataManager, this.mUri});
            isGotoNativePage = (Boolean) intentToStudyCenter;
        }
        isBackFinish = intent.getBooleanExtra("isBackFinish", false);
        isH5Land = intent.getBooleanExtra("isH5Land", false);
        // Landscape H5 pages force landscape when the screen is portrait, keep the title hidden
        // for good and go fullscreen on pads after 200 ms.
        if (isH5Land) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mTitleBarController.setAlwaysHidden(true);
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowAdaptionUtil.setFullScreen(mActivity, true);
                    }
                }, 200);
            }
        }
        if (isFromHomework) {
            backAndRefresh.setVisibility(VISIBLE);
        } else {
            backAndRefresh.setVisibility(GONE);
        }
    }

    /**
     * The overlay is hidden only for a non-zero network state with isError false; the main-frame
     * error path passes true, so it always shows the error image.
     */
    private void checkNetWorkStatus(boolean isError) {
        int netWorkState = NetWorkHelper.getNetWorkState(mContext);
        if (netWorkState != 0 && !isError) {
            llNetStatus.setVisibility(GONE);
            ivBrowserNetStatus.setBackgroundResource(0);
        } else {
            llNetStatus.setVisibility(VISIBLE);
            ivBrowserNetStatus.setBackgroundResource(R.drawable.bg_web_request_error);
        }
    }

    /**
     * Portrait shows the title again unless online homework is running or the page asked for it
     * hidden, and leaves fullscreen; any other orientation hides the title and goes fullscreen,
     * except on pads.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!onlineHomeworks && mTitleVisiable) {
                mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(false).build());
            }
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attrs);
        } else {
            if (!WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
                mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
                WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mActivity.getWindow().setAttributes(attrs);
            }
        }
    }


    public String getmUri() {
        return mUri;
    }

    public XesWebView getWvBrowser() {
        return wvBrowser;
    }

    /**
     * A blacklisted URL shows the unsupported-page overlay and logs a warning; the caller must not
     * load it.
     */
    private boolean checkUrlBlack(String url) {
        if (BrowserBll.checkBlack(url)) {
            llNetStatus.setVisibility(VISIBLE);
            ivBrowserNetStatus.setBackgroundResource(R.drawable.bg_web_request_empty);
            tvErrorTip.setText("啊哦！" + SDKInfo.appName + "不支持访问这个页面哟");
            UmsAgentManager.warningLog("url_bl_not_con", url);
            return true;
        }
        return false;
    }

    /**
     * Only hides scroll bars; passing false does not show them again.
     */
    @Override
    public void hideScrollBar(boolean hide) {
        if (hide && null != wvBrowser && null != wvBrowser.getView()) {
            wvBrowser.getView().setVerticalScrollBarEnabled(false);
            wvBrowser.getView().setHorizontalScrollBarEnabled(false);
        }
    }


    /**
     * A posted Message whose obj is "RequestReload" reloads the page; any other Message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(android.os.Message event) {
        if ("RequestReload".equals(event.obj)) {
            wvBrowser.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkChangeEvent event) {
        if (null != webFunctionProvider) {
            webFunctionProvider.setNetStatus(event.netWorkType);
        }
    }

    /**
     * The page reloads when an experience live lesson reports that it ended with isEnd 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrowserEvent event) {
        if (event instanceof BrowserEvent.ExperienceLiveEndEvent) {
            BrowserEvent.ExperienceLiveEndEvent liveEndEvent = (BrowserEvent.ExperienceLiveEndEvent) event;
            if (liveEndEvent.getIsEnd() == 1) {
                wvBrowser.reload();
                Log.e("Morgan", "refresh");
            }
        }
    }




    /**
     * Names of page functions set through setJsFunc: mJsCallback runs when window focus returns,
     * mCallbackForResult runs with each activity result, and backJSListener handles back presses.
     */
    private String mJsCallback;
    private String mCallbackForResult;
    private String backJSListener;
    private ValuableBookManager valuableBookManager;

    /**
     * Each call clears backJSListener and mJsCallback first, so registering one drops the other;
     * mCallbackForResult is only replaced and stays set across calls.
     */
    @Override
    public void setJsFunc(String func, String param) {
        backJSListener = null;
        mJsCallback = null;
        if ("goBack".equals(func)) {
            backJSListener = param;
        } else if ("callbackMethodName".equals(func)) {
            mJsCallback = param;
        } else if ("callbackForResultMethodName".equals(func)) {
            mCallbackForResult = param;
        }
    }

    /**
     * Back is checked in priority order: disabled back, video controller, native course video,
     * homework confirmation, page back handler, and only then backClick.
     */
    public void onBackPressed() {
        if (isDisableBack) {
            return;
        }
        if (videoViewListener != null && videoViewListener.notCanBack()) {
            return;
        }
        if (valuableBookManager != null && valuableBookManager.notCanBack()) {
            valuableBookManager.release();
            return;
        }
        if (isFromHomework) {
            showExitHomeworkDialog();
            return;
        }
        if (!TextUtils.isEmpty(backJSListener)) {
            // When the page's back function exists it runs instead of closing; for
            // "xrsApp.backListener" both the function and backClick run, and a missing function
            // falls back to backClick.
            webFunctionProvider.isJsFuncExist(backJSListener, exist -> {
                if (exist) {
                    wvBrowser.loadUrl("javascript:" + backJSListener + "()");
                    if ("xrsApp.backListener".equals(backJSListener)) {
                        backClick();
                    }
                } else {
                    backClick();
                }
            });
        } else {
            backClick();
        }
    }


    /**
     * The focus callback runs once when focus returns, and not at all while a result callback is
     * registered, which runs from onActivityResult instead.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !TextUtils.isEmpty(this.mJsCallback) && TextUtils.isEmpty(mCallbackForResult)) {
            wvBrowser.loadUrl("javascript:" + this.mJsCallback + "()");
            mJsCallback = null;
        }
    }

    @Override
    public void setTitleName(String title) {
        if (null != mTitleBar) {
            mTitleBar.setTitle(title);
        }
    }

    /**
     * Any option other than -1 marks the menu as set by the page, so onPagerFinish will not
     * replace it with a default.
     */
    @Override
    public void setTitleMenu(int option) {
        if (option != -1) {
            h5SetMenu = true;
        }
        mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonOption(option).build());
    }

    @Override
    public boolean startModule(String machine, String moduleId, String isClose, int intentType, int intentEnterType) {
        return false;
    }

    /**
     * The screenshot path is quoted so the page receives a JavaScript string, for example
     * "/sdcard/shot.png" with its quotes.
     */
    @Override
    public void onScreenShot(String jsCall) {
        if (null != webFunctionProvider) {
            String path = ScreenShot.saveWebViewScreenShotPath(mActivity, wvBrowser);
            webFunctionProvider.jsCallBack(jsCall, "\"" + path + "\"");
        }
    }

    /**
     * Remembers whether the page wants the title shown so a rotation back to portrait respects it.
     */
    private boolean mTitleVisiable = true;

    public void setAlwaysHidden(boolean alwaysHidden) {
        mTitleBarController.setAlwaysHidden(alwaysHidden);
    }

    /**
     * 1 shows the title and 0 hides it; any other value shows it but records it as not wanted, so
     * rotating back to portrait will not show it again.
     */
    @Override
    public void setTitleVisible(int visibility) {
        mTitleVisiable = visibility == 1 ? true : false;
        mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(visibility == 0 ? true : false).build());
    }


    @Override
    public void setTitleColor(String color) {

    }

    /**
     * Title set by the page itself; hasSetTitle stops page titles from overwriting it until the
     * next URL.
     */
    @Override
    public void setTitleBar(String title, String rightButtonIcon, String rightButtonIconScroll, String rightButtonType) {
        hasSetTitle = true;
        mTitleBarController.setTitleBar(new TitleBarConfig.Builder()
                .setTitleText(title)
                .setRightButtonIcon(rightButtonIcon)
                .setRightButtonIconScroll(rightButtonIconScroll)
                .setRightButtonCallback(rightButtonType)
                .build());
    }

    /**
     * Reports the title bar height in dp, for example {"height":48}, through the named page
     * callback.
     */
    @Override
    public void getTitleBarInfo(String jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            int height = rlTitle.getHeight();
            jsonObject.put("height", XesDensityUtils.px2dp(height));
            webFunctionProvider.jsCallBack(jsCallback, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parameters come from the page's JSON; the video path comes from GrowthGuideUtils for the
     * URL. With a path, a controller plays it and its result goes back through the bridge; without
     * one, the bridge is told false straight away.
     */
    public void playAdvertVideo(JSONObject jsonObject) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = jsonObject.optString("url");
                    int pauseTime = jsonObject.optInt("pauseTime");
                    String titleColor = jsonObject.optString("titleColor");
                    String backgroundColor = jsonObject.optString("backgroundColor");
                    String title = jsonObject.optString("title");
                    String videoPath = GrowthGuideUtils.getGrowthGuideVideoPath(url);
                    if (!TextUtils.isEmpty(videoPath)) {
                        videoViewListener = new VideoViewController(mActivity, videoPath, url, pauseTime, titleColor,
                                backgroundColor, title, new VideoViewController.CallBack() {
                            @Override
                            public void onSuccess(boolean success) {
                                if (mJsBridgeApi != null) {
                                    mJsBridgeApi.getPlayAdvertVideoCallBack(success);
                                }
                            }
                        });
                    } else if (mJsBridgeApi != null) {
                        mJsBridgeApi.getPlayAdvertVideoCallBack(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setH5ReadersCallBack(long time, int status, String message) {
        if (mJsBridgeApi != null) {
            mJsBridgeApi.setH5ReadersCallBack(time, status, message);
        }
    }

    public void setH5ReadersCloseCallBack() {
        if (mJsBridgeApi != null) {
            mJsBridgeApi.setH5ReadersCloseCallBack();
        }
    }

    public void getReaderHttpPath(String path) {
        if (mJsBridgeApi != null) {
            mJsBridgeApi.getReaderHttpPath(path);
        }
    }

    public void getReaderError(String code, String message) {
        if (mJsBridgeApi != null) {
            mJsBridgeApi.getReaderError(code, message);
        }
    }

    /**
     * Keeping the manager lets onBackPressed release it first when it refuses back.
     */
    public void playCourseVideo(ValuableSdkBean bean) {
        valuableBookManager = new ValuableBookManager(mContext, bean);
    }

    public void getNativeVideoCallBack(int status, int progress) {
        if (mJsBridgeApi != null) {
            mJsBridgeApi.getNativeVideoCallBack(status, progress);
        }
    }

    public void getKeyboardCallBack(String text, String audioPath, String audioUrl, String audioText, int duration) {
        if (mJsBridgeApi != null) {
            mJsBridgeApi.getKeyboardCallBack(text, audioPath, audioUrl, audioText, duration);
        }
    }

    public void getKeyboardErrorCallBack(int code) {
        if (mJsBridgeApi != null) {
            mJsBridgeApi.getKeyboardErrorCallBack(code);
        }
    }

    @Override
    public void xesLoginReload(String userdate) {

    }

    @Override
    public boolean close() {
        return false;
    }

    @Override
    public void notice(String param) {

    }

    /**
     * Resumes the web view, providers and video, records this activity as resumed in shared data,
     * and clears isOtherApp so another external launch is allowed.
     */
    public void onResume() {
        if (null != wvBrowser) {
            wvBrowser.onResume();
        }
        if (null != webFunctionProvider) {
            webFunctionProvider.onResume(mUri);
        }
        if (null != mJsBridgeApi) {
            mJsBridgeApi.onResume(mUri);
        }
        if (videoViewListener != null) {
            videoViewListener.onResume();
        }
        String activityname = mActivity.getClass().getSimpleName();
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG, "onResume", 2);
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_ONRESUME_FLAG, activityname, 2);
        isOtherApp = false;
    }

    public void onPause() {
        if (null != wvBrowser) {
            wvBrowser.onPause();
        }
        if (null != webFunctionProvider) {
            webFunctionProvider.onPause();
        }
        if (null != mJsBridgeApi) {
            mJsBridgeApi.onPause();
        }
        if (videoViewListener != null) {
            videoViewListener.onPause();
        }
        if (writeCommentDialog != null) {
            writeCommentDialog.activityPause();
        }
        mShareDataManager.getInt("sp_has_privacy_show_click_2", 0, 2);
    }

    /**
     * Flushes the URL log first, then releases the web view and each provider. Login cookies are
     * removed when at most one browser-like activity remains, counting BrowserActivity and two
     * other detail screens by class name, or when the user is logged out; a list with one browser
     * and no other such screen gives a count of 1 and triggers removal.
     */
    public void onDestroy() {
        uploadUrlCache("", true);
        if (null != wvBrowser) {
            try {
                XrsCrashReport.d(TAG, "onDestroy:stopLoading:mUri=" + mUri);
                WebviewUtil.releaseWebview(mActivity, wvBrowser);
            } catch (Exception e) {
                e.printStackTrace();
                Loger.e("Webview", e);
            }
        }
        if (null != speechFunctionProvider) {
            speechFunctionProvider.onDestroy();
        }
        if (null != webFunctionProvider) {
            webFunctionProvider.onDestroy();
        }
        // Without a login, the stored app source id is dropped as well.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            UmsAgentTrayPreference.getInstance().remove(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID);
        }
        if (null != mJsBridgeApi) {
            mJsBridgeApi.onDestroy();
        }
        if (videoViewListener != null) {
            videoViewListener.onDestroy();
        }
        int browserCount = 0;
        if (mBaseApplication != null) {
            List<Activity> activities = mBaseApplication.getListActivity();
            if (null != activities) {
                for (Activity activity : activities) {
                    if (activity instanceof BrowserActivity) {
                        browserCount++;
                    } else {
                        Class<? extends Activity> cClass = activity.getClass();
                        String cName = cClass.getSimpleName();
                        if ("CtVideoDetailActivity".equals(cName)) {
                            browserCount++;
                        } else if ("MomentsDetailActivity".equals(cName)) {
                            browserCount++;
                        }
                    }
                }
            }
        }
        boolean isAlreadyLogin = AppBll.getInstance().isAlreadyLogin();
        // Drop the login cookies when the last browser page closes or the user is logged out
        if (browserCount <= 1 || !isAlreadyLogin) {
            mXesCookieRemoveFuture = XesWebViewCookieUtils.removeXesCookie();
        }
        if (null != writeCommentDialog) {
            writeCommentDialog.dismiss();
            writeCommentDialog.activityDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A login syncs cookies again for pages that needed them, cancelling a pending removal first;
     * a logout starts a removal and stores its future so a later sync can cancel it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent loginActionEvent) {
        if (null != loginActionEvent && loginActionEvent.isAlreadyLogin()) {
            if (this.isAutoLogin) {
                String cookies = this.mActivity.getIntent().getStringExtra("coockies");
                JSONObject coockiesJSON = null;
                if (!TextUtils.isEmpty(cookies)) {
                    try {
                        coockiesJSON = new JSONObject(cookies);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (null != mXesCookieRemoveFuture && !mXesCookieRemoveFuture.isDone()) {
                    mXesCookieRemoveFuture.cancel(true);
                }
                XesWebViewCookieUtils.syncWebLogin(mUri, coockiesJSON, mUrlHost);
            }
        } else if (null != loginActionEvent && !loginActionEvent.isAlreadyLogin()) {
            mXesCookieRemoveFuture = XesWebViewCookieUtils.removeXesCookie();
        }
    }

    @Override
    public void showImages(String imgs) {
        ShowWebImage.showImages(mActivity, imgs);
    }

    /**
     * Expects {"init":{"size":N}} and passes N to the comment dialog on the main thread; malformed
     * JSON is ignored.
     */
    @Override
    public void initApp(final String json) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = new JSONObject(json).getJSONObject("init").getInt("size");
                    writeCommentDialog.initApp(size);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Read from the bug_workaround attribute; 0 applies AndroidWebViewBugWorkaround in init.
     */
    private int bugWorkaround = 0;

    /**
     * index counts shown comment inputs for logging; lastShowTime drives the repeat filter in
     * keyboard.
     */
    private int index = 0;
    private long lastShowTime = 0;

    /**
     * Runs on the main thread. Users who are not logged in get the login screen instead.
     * {"used":{"isVoice":1}} opens voice input, and anything else, including bad JSON, opens text
     * input.
     */
    @Override
    public void keyboard(final String json) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                long now = Calendar.getInstance().getTimeInMillis();
                // Ignore repeated requests within 510 ms
                if (now - lastShowTime > 510) {
                    lastShowTime = now;
                    boolean isLogin = AppBll.getInstance().isAlreadyLogin();
                    if (!isLogin) {
                        LoginEnter.openLogin(mContext, false, null);
                        return;
                    }
                    int isVoice = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject object = jsonObject.getJSONObject("used");
                        isVoice = object.getInt("isVoice");
                    } catch (Exception e) {

                    }
                    XrsCrashReport.d(TAG, "showWriteCommentPop:index=" + index);
                    writeCommentDialog.setJson(json);
                    if (isVoice == 1) {
                        writeCommentDialog.showByVoice();
                    } else {
                        writeCommentDialog.showByInput();
                    }
                    index++;
                } else {
                    XrsCrashReport.d(TAG, "keyboard");
                }
            }
        });
    }

    /**
     * Opens a new browser module with the "url" bundle entry, which initData reads as its
     * last-resort URL; bad JSON is only printed.
     */
    @Override
    public void jump(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String startH5Url = jsonObject.getString("url");
            Bundle bundle = new Bundle();
            bundle.putString("url", startH5Url);
            EvriRexRouter.startModule(mActivity, "/module/Browser", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Address the current page is shared under: set to the start URL by initData and updated by
     * onUrlLoading when mIsOverrideURL is true.
     */
    private String mSourceURI;

    /**
     * Shares the current page under its title, or the word for "link" when no title has arrived;
     * the scene number is stored for showShare.
     */
    public void shareClick(int shareScenes) {
        shareScene = shareScenes;
        XrsBury.clickBury4id("click_16_01_004", new HashMap<String, String>());
        if (!TextUtils.isEmpty(mLinkTitle)) {
            showShare(mCurrentWebUrl, mLinkTitle);
        } else {
            showShare(mCurrentWebUrl, "链接");
        }
    }

}
