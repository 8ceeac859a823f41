/*
 * Shows a course-description section inside a course-detail template, made of an optional title
 * and a lazily created WebView held in a frame container. The factory builds the controller,
 * onCreateView inflates the layout and sizes the container, and each onBindData loads the
 * description only when its URL or markup differs from the last one loaded. The single WebView
 * instance is shared across binds and re-attached to the container every load. onDestory tears it
 * down and clears the field, so a later load would create a fresh one.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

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

/**
 * description:课程详情页模版中的课程概述管理
 */
public class CourseDescriptionGeneralController extends TemplateController<CourseDescriptionGeneralEntity> {

    private TextView tvTitle;
    /**
     * 挂载WebView的容器
     */
    private FrameLayout flHolder;


    private Context mContext;
    private XesWebView wvCourseDescription;
    /**
     * The factory ignores the page entity, fragment and lifecycle owner; this controller needs
     * only the context.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<CourseDescriptionGeneralController>() {

        @Override
        public CourseDescriptionGeneralController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment parent, LifecycleOwner owner) {
            return new CourseDescriptionGeneralController(context);
        }

    };
    /**
     * Last URL or markup passed to setCourseGeneral, used to skip reloading identical content on
     * rebinding.
     */
    private String currentUrl;

    @Override
    public int getControllerId() {
        return 808;
    }


    public CourseDescriptionGeneralController(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.controller_course_detail_desc_general, parent, false);
        tvTitle = contentView.findViewById(R.id.tv_course_detail_desc_general_title);
        flHolder = contentView.findViewById(R.id.fl_course_detail_desc_general_holder);
        setControllerRootView(contentView);
        // Gives the container a minimum height of roughly one screen body, so the section keeps
        // its space before the page content renders.
        flHolder.setMinimumHeight(getMinHight());
        return contentView;

    }

    /**
     * Returns screen height minus the fixed chrome listed below; at density 3 with a 72px status
     * bar, used height is 24+72+132+132+168 = 528px, so a 2340px screen gives 1812. The result can
     * be negative on very short screens.
     */
    private int getMinHight() {
        //获取高度 =屏幕高度-8dp-statusBar高度-Title标题高度-TabLayout高度-bottomBar高度
        int usedHeight = XesDensityUtils.dp2px(8);
        usedHeight += (XesBarUtils.getStatusBarHeight(mContext));
        usedHeight += XesDensityUtils.dp2px(44);
        usedHeight += XesDensityUtils.dp2px(44);
        usedHeight += XesDensityUtils.dp2px(56);
        return XesScreenUtils.getScreenHeight() - usedHeight;
    }

    @Override
    public void onBindData(View itemView, CourseDescriptionGeneralEntity controllerBindData, int dataPosition) {
        // An empty title leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(controllerBindData.getTitle())) {
            tvTitle.setText(controllerBindData.getTitle());
        }
        String detailUrl = controllerBindData.getDetailUrl();
        // A non-null URL equal to the previous one skips the reload; a null URL always reaches
        // setCourseGeneral, which hides the container.
        if (detailUrl != null && detailUrl.equals(currentUrl)) {
            //相同返回
        } else {
            setCourseGeneral(detailUrl);
            currentUrl = detailUrl;
        }
        // The show event is reported on every bind, including ones that skipped reloading.
        super.buryShow(controllerBindData);
    }

    private void addWebViewToParent(ViewGroup parent, WebView xesWebView) {
        if(xesWebView!=null){
            // Clears every child of the WebView's old parent, not just the WebView, so it can be
            // added elsewhere.
            if (xesWebView.getParent() != null) {
                ((ViewGroup) xesWebView.getParent()).removeAllViews();
            }
        }
        if(parent!=null&&xesWebView!=null){
            // The container is emptied first so it holds exactly this one WebView.
            parent.removeAllViews();
            parent.addView(xesWebView);
        }

    }

    private void setCourseGeneral(String url) {
        // Null or empty content hides the whole container and creates no WebView.
        if (TextUtils.isEmpty(url)) {
            flHolder.setVisibility(View.GONE);
            return;
        }
        flHolder.setVisibility(View.VISIBLE);
        // Created only once; if creation failed it stays null and is retried on the next load.
        if (wvCourseDescription == null) {
            wvCourseDescription = getWebView();
        }

        // 把WebView 加入到目标容器中
        addWebViewToParent(flHolder, wvCourseDescription);
        //加载URL
        if (wvCourseDescription != null) {
            // Any value starting with "http" (including https) is loaded as a page; anything else
            // is treated as HTML markup.
            if (url.startsWith("http")) {
                wvCourseDescription.loadUrl(url);
            } else {
                // Only when the markup has "img" and no "style" anywhere, a style is inserted
                // right after the first "img" text; for example <img src=a> becomes <img style="
                // width:100%; object-fit: cover"  src=a>.
                if (url !=null&&url.contains("img") && !url.contains("style"))
                    try {
                        String oldUrl = "img";
                        String newUrl = " style=" + "\" width:100%; object-fit: cover\" ";
                        url =  url.substring(0, url.indexOf(oldUrl) + oldUrl.length()) + newUrl+ url.substring(url.indexOf(oldUrl) + oldUrl.length());
                    } catch (Exception e) {
                    }
                // Renders the possibly rewritten markup as UTF-8 HTML.
                wvCourseDescription.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
            }
        }
    }

    /**
     * 获取WebView
     *
     * @return
     */
    private XesWebView getWebView() {
        // Returns null when construction or setup throws, after posting a caught-exception report.
        XesWebView webView = null;
        try {
            webView = new XesWebView(mContext);
            initWebView(webView);
        } catch (Exception e) {
            //创建出错时上报异常
            XrsCrashReport.postCatchedException(new Throwable("Handle CourseDetailFragment WebView init crash."));
        }
        return webView;
    }

    private void initWebView(XesWebView courseDetailWebView) {
        if (courseDetailWebView != null) {
            //使用自定义的webVuewClient，用来拦截
            courseDetailWebView.setWebViewClient(new CourseDetailWebViewClient());
            courseDetailWebView.setWebChromeClient(new CourseDetailChromeClient());

            //设置WebView页面属性
            WebSettings settings = courseDetailWebView.getSettings();
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            // JavaScript and DOM storage are on so description pages that rely on scripts and
            // local storage work; zoom is off.
            settings.setJavaScriptEnabled(true);

            //设置Ua，这里动态获取版本号
            settings.setUserAgentString(settings.getUserAgentString() + " Version/" + AppUtils.getAppVersionCode(mContext) + AppBaseInfo.getWebUa(true));

            //移除系统注入的JS接口
            courseDetailWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            // These names are removed along with searchBoxJavaBridge_ so pages cannot reach those
            // injected bridges.
            courseDetailWebView.removeJavascriptInterface("accessibility");
            courseDetailWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Most callbacks just forward to the superclass; onReceivedError has an empty body, so the
     * superclass's handling for it never runs.
     */
    public static class CourseDetailWebViewClient extends XesWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);

            return shouldOverrideUrlLoading;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, WebViewClient.RenderProcessGoneDetail renderProcessGoneDetail) {
            return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
    }

    public static class CourseDetailChromeClient extends XesWebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Falls back to the app's play icon as the video poster when the superclass supplies
            // none.
            if (super.getDefaultVideoPoster() == null) {
                Context context = BaseApplication.getContext();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_play);
            }
            return super.getDefaultVideoPoster();
        }
    }

    /**
     * webview释放
     *
     * @param webView
     */
    private void releaseWebView(XesWebView webView) {
        // Release order: stop loading, detach from the container, pause, hide, drop child views,
        // then destroy.
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();

            //从挂载的容器view中取出
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeAllViews();
            }

            webView.stopLoading();
            webView.onPause();
            //移除所有view，这里在destroy之前
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroyDrawingCache();
        } catch (Exception e) {
            XesLog.e("releaseWebView", e);
        } finally {
            // Destroy runs in finally so the WebView is destroyed even if an earlier step throws.
            webView.destroy();
        }
    }


    @Override
    public void onDestory() {
        super.onDestory();
        //释放
        if (wvCourseDescription != null) {
            // The field is cleared after release so the destroyed instance is never reused.
            releaseWebView(wvCourseDescription);
            wvCourseDescription = null;
        }

    }

}
