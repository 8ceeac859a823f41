/*
 * Shows a course description section made of a title text and a web view that is created on first
 * use and placed inside a holder frame, then given either a remote page or an inline HTML snippet.
 * The template framework builds the controller through FACTORY, calls onCreateView to inflate and
 * look up views, then calls onBindData for each entity. The one web view is reused across binds
 * and reloaded only when the detail string differs from currentUrl. onDestory releases the web
 * view and drops the reference so that a later load builds a new one.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDescriptionGeneralEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

public class SuYangDescriptionGeneralController extends TemplateController<CourseDescriptionGeneralEntity> {

    /**
     * Only the context argument is used; the entity, fragment and lifecycle owner passed to get
     * are ignored.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<SuYangDescriptionGeneralController>() {
        @Override
        public SuYangDescriptionGeneralController get(Context context, CourseDetailMallEntity homeFragment, Fragment mainHandler, LifecycleOwner lifecycleOwner) {
            return new SuYangDescriptionGeneralController(context);
        }
    };

    /**
     * Kept after construction because web view creation, the user agent version lookup and the
     * status bar height all need it.
     */
    private Context mContext;
    private TextView tvTitle;
    private XesWebView wvCourseDescription;
    private FrameLayout flHolder;
    /**
     * Starts as null, so the first bind with a non-null detail string always loads it; a null
     * detail string also passes the check on every bind, which re-hides the holder each time.
     */
    private String currentUrl;

    public SuYangDescriptionGeneralController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.controller_suyang_detail_desc_general, parent, false);
        tvTitle = rootView.findViewById(R.id.tv_course_detail_desc_general_title);
        flHolder = rootView.findViewById(R.id.fl_course_detail_desc_general_holder);
        setControllerRootView(rootView);
        // Makes the holder at least as tall as the screen area left below the fixed header parts,
        // even before the page has content.
        flHolder.setMinimumHeight(getMinHight());
        return rootView;
    }

    /**
     * Screen height minus the status bar and fixed dp heights, e.g. screen 2000px at density 3
     * with a 72px status bar: 2000 - 24 - 72 - 132 - 132 - 168 = 1472px.
     */
    private int getMinHight() {
        int minHight = 0;
        int paddingTops = XesDensityUtils.dp2px(8);
        int statusBar = XesBarUtils.getStatusBarHeight(mContext);
        int tabHight = XesDensityUtils.dp2px(44);
        int teacherHeadFrame = XesDensityUtils.dp2px(44);
        int viewHeader = XesDensityUtils.dp2px(56);
        minHight = XesScreenUtils.getScreenHeight() - paddingTops - statusBar - tabHight - teacherHeadFrame - viewHeader;
        return minHight;
    }

    @Override
    public void onBindData(View itemView, CourseDescriptionGeneralEntity entity, int position) {
        // An empty title leaves the text view as it was, so a previous title stays shown.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            tvTitle.setText(entity.getTitle());
        }
        String detailUrl = entity.getDetailUrl();
        // Equal strings skip setCourseGeneral, so rebinding the same entity does not reload the
        // page.
        if (detailUrl == null || !detailUrl.equals(currentUrl)) {
            setCourseGeneral(detailUrl);
            currentUrl = detailUrl;
        }
        buryShow(entity);
    }

    private void addWebViewToParent(ViewGroup parent, WebView webView) {
        // Detaches the web view by clearing every child of its current parent, not just the web
        // view.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
        }
        if (parent != null && webView != null) {
            // Clearing the holder first keeps the web view as its only child.
            parent.removeAllViews();
            parent.addView(webView);
        }
    }

    /**
     * 加载详情H5页面
     *
     * @param detailUrl
     */
    private void setCourseGeneral(String detailUrl) {
        // An empty string only hides the holder; the existing web view keeps whatever it last
        // loaded.
        if (TextUtils.isEmpty(detailUrl)) {
            flHolder.setVisibility(View.GONE);
        } else {
            flHolder.setVisibility(View.VISIBLE);
            // If construction failed earlier, getWebView returned null, so creation is tried again
            // here on the next non-empty load.
            if (wvCourseDescription == null) {
                wvCourseDescription = getWebView();
            }
            addWebViewToParent(flHolder, wvCourseDescription);
            if (wvCourseDescription != null) {
                // Any string starting with "http" (including "https") is loaded as a URL;
                // everything else is treated as HTML markup.
                if (detailUrl.startsWith("http")) {
                    wvCourseDescription.loadUrl(detailUrl);
                } else {
                    // Inserts a style attribute right after the first "img" in the string, e.g.
                    // "<img src=a>" becomes "<img style=\" width:100%; object-fit: cover\"
                    // src=a>", so the image fills the width; skipped when "style" appears
                    // anywhere.
                    if (detailUrl != null && detailUrl.contains("img") && !detailUrl.contains("style")) {
                        try {
                            String div_head = detailUrl.substring(0, detailUrl.indexOf("img") + 3);
                            String div_content =
                                    " style=\" width:100%; object-fit: cover\" ";
                            String div_foot = detailUrl.substring(detailUrl.indexOf("img") + 3);
                            detailUrl = div_head + div_content + div_foot;
                        } catch (Exception e) {
                        }
                    }
                    // HTML is loaded with an empty base URL and UTF-8 encoding.
                    wvCourseDescription.loadDataWithBaseURL("", detailUrl, "text/html", "UTF-8", "");
                }
            }
        }
    }

    /**
     * Returns null when construction or setup throws; the failure is sent to crash reporting
     * instead of propagating.
     */
    private XesWebView getWebView() {
        XesWebView xesWebView = null;
        try {
            xesWebView = new XesWebView(mContext);
            initWebView(xesWebView);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(new Throwable("Handle CourseDetailFragment WebView init crash."));
        }
        return xesWebView;
    }

    private void initWebView(XesWebView xesWebView) {
        if (xesWebView != null) {
            xesWebView.setWebViewClient(new CourseDetailWebViewClient());
            xesWebView.setWebChromeClient(new CourseDetailChromeClient());
            WebSettings settings = xesWebView.getSettings();
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            // Appends " Version/", the app version code and the app's web UA suffix to the default
            // agent string.
            settings.setUserAgentString(settings.getUserAgentString() + " Version/" + AppUtils.getAppVersionCode(mContext) + AppBaseInfo.getWebUa(true));
            // Removes these named JavaScript interfaces so scripts in loaded pages, which run with
            // JavaScript enabled, cannot reach them.
            xesWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            xesWebView.removeJavascriptInterface("accessibility");
            xesWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * 加载详情H5页面-销毁加载页面
     *
     * @param xesWebView
     */
    private void releaseWebView(XesWebView xesWebView) {
        // destroy sits in finally so it runs even when one of the cleanup steps throws.
        if (xesWebView != null) {
            try {
                xesWebView.stopLoading();
                if (xesWebView.getParent() != null) {
                    ((ViewGroup) xesWebView.getParent()).removeAllViews();
                }
                // Stops loading again after the view is detached from its parent.
                xesWebView.stopLoading();
                xesWebView.onPause();
                xesWebView.setVisibility(View.GONE);
                xesWebView.removeAllViews();
                xesWebView.destroyDrawingCache();
            } catch (Exception e) {
                XesLog.e("releaseWebView", e);
            } finally {
                xesWebView.destroy();
            }
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // The reference is cleared so that setCourseGeneral builds a new web view when it next
        // needs one.
        releaseWebView(wvCourseDescription);
        wvCourseDescription = null;
    }

    @Override
    public int getControllerId() {
        // A fixed number that distinguishes this controller from other template controllers.
        return 808;
    }

    /**
     * Passes every callback to XesWebViewClient except onReceivedError.
     */
    public static class CourseDetailWebViewClient extends XesWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * The empty body means the base class handling for this callback never runs.
         */
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
        }

        @Override
        public boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
            return super.onRenderProcessGone(view, detail);
        }
    }

    public static class CourseDetailChromeClient extends XesWebChromeClient {
        /**
         * Falls back to a bundled play icon when the base client supplies no poster.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (super.getDefaultVideoPoster() == null) {
                //传人一个bitmap加载本地图片
                return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.ic_video_play);
            }
            return super.getDefaultVideoPoster();
        }
    }
}
