/*
 * Drives the browser title bar from per-URL settings. onUrlForTitleBar turns query parameters into
 * a config object and hands it to setTitleBar. setTitleBar parses that into the TitleBarConfig
 * stored under the current URL, reusing any config already kept for that key, and then chooses
 * hidden, default, transparent or scroll-driven gradient styling. The styling methods share the
 * view references, the startTrans, endScroll and isTransBar flags, and curConfig, which the click
 * handlers, setMenuType and getShareScene read later. setProcess depends on visibility and
 * isTransBar, so its result follows whichever styling ran last.
 */
package com.evrirex.parentsmeeting.module.browser.provider;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.Utils.JsFuncResultListener;
import com.evrirex.parentsmeeting.module.browser.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 控制webview头部控制
 *
 */
public class BrowserTitleControl {

    /**
     * Equals 1 << 30 = 1073741824. setMenuType treats any right-button option above it as out of
     * range and swaps in the previous page's option.
     */
    public static int menuOptionFlag = 0x01 << 30;

    private View rlTitleContainer;
    private ImageView vBack;
    private ImageView ivRightMenu, ivRightIcon;
    private AppTitleBar tvTitle;
    private TextView tvRightText;
    private FrameLayout flContainer;
    /**
     * Set once the gradient listener has reapplied full transparent styling below the threshold,
     * so later scroll steps only repaint the background alpha.
     */
    private boolean startTrans = false;
    /**
     * 是否滑动过
     */
    private boolean endScroll = false;
    private XesWebView mWebview;
    private Activity mActivity;
    /**
     * Read by setProcess to pick the progress bar padding; set true by transparent styling and
     * false by non-scroll default styling.
     */
    boolean isTransBar;
    /**
     * 不需要标题栏
     */
    private boolean alwaysHidden;
    private boolean isFromHomework;

    private ProgressBar progressBarLoading;

    /**
     * 未包含标题栏
     */
    private boolean isPlaceholderNoContent;

    /**
     * title栏目，通过URL，设置
     */
    private Map<String, TitleBarConfig> mTitleBarConfigMap = new HashMap<>();
    /**
     * Source of the config map key; onUrlForTitleBar replaces it before each setTitleBar call.
     */
    private String curUrl = "";
    /**
     * Config applied by the latest setTitleBar. setMenuType reads it before it is replaced, so at
     * that point it still holds the previous page's config; getShareScene dereferences it.
     */
    private TitleBarConfig curConfig;


    public BrowserTitleControl(View rlTitleContainer, ImageView vBack, ImageView menuLine, TextView tvRightText, ImageView iconLine,
                               AppTitleBar tvTitle, XesWebView mWebview, Activity activity, FrameLayout relWrap) {
        this.rlTitleContainer = rlTitleContainer;
        this.vBack = vBack;
        this.ivRightMenu = menuLine;
        this.ivRightIcon = iconLine;
        this.tvTitle = tvTitle;
        this.tvRightText = tvRightText;
        this.mWebview = mWebview;
        this.mActivity = activity;
        this.flContainer = relWrap;

        if (activity instanceof BrowserActivity) {
            // Only BrowserActivity hosts get this listener. It keeps the left, top and right
            // system insets for the webview and zeroes the bottom one.
            ViewCompat.setOnApplyWindowInsetsListener(mWebview, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
                    builder.setSystemWindowInsets(
                            Insets.of(insets.getSystemWindowInsetLeft(),
                                    insets.getSystemWindowInsetTop(),
                                    insets.getSystemWindowInsetRight(), 0));
                    return builder.build();
                }
            });
        }
    }

    public BrowserTitleControl(View rlTitleContainer, ImageView vBack, ImageView menuLine, TextView tvRightText, ImageView iconLine,
                               AppTitleBar tvTitle, XesWebView mWebview, Activity activity, FrameLayout relWrap, boolean mIsFromHomework) {
        this(rlTitleContainer, vBack, menuLine, tvRightText, iconLine, tvTitle, mWebview, activity, relWrap);
        this.isFromHomework = mIsFromHomework;
    }

    public boolean isAlwaysHidden() {
        return alwaysHidden;
    }

    public void setAlwaysHidden(boolean alwaysHidden) {
        this.alwaysHidden = alwaysHidden;
    }

    public void setPlaceholderNoContent(boolean placeholderNoContent) {
        isPlaceholderNoContent = placeholderNoContent;
    }

    public void setTitleBar(JSONObject jsonObject) {
        // Decoding and lower-casing make URLs that differ only in case or percent-encoding share
        // one config, e.g. "A%20B" and "a b" both map to "a b". A null URL maps to "".
        String key = curUrl == null ? "" : Uri.decode(curUrl).toLowerCase();
        TitleBarConfig config = this.mTitleBarConfigMap.get(key);
        if (config == null) {
            config = new TitleBarConfig();
        }
        config.parseConfig(jsonObject);
        this.mTitleBarConfigMap.put(key, config);
        // Hidden when forced, when the config asks for it, or when landscape is requested on a
        // device the pad rules do not support. Clearing the scroll listener stops a gradient
        // listener from restyling the hidden bar. statusBarType 0 turns steep mode on.
        if (alwaysHidden || config.isHidden()
                || (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && !WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity))) {
            //强制隐藏 || 单独隐藏 || 横屏
            this.rlTitleContainer.setVisibility(View.GONE);
            this.mWebview.setOnScrollListener(null);
            setSteep(config.getStatusBarType() == 0);
        } else if (isPlaceholderNoContent) {
            this.rlTitleContainer.setVisibility(View.GONE);
        } else {
            this.rlTitleContainer.setVisibility(View.VISIBLE);
            if (this.tvTitle != null && config.getTitle() != null) {
                this.tvTitle.setTitle(config.getTitle());
            }
            // Type 1 is transparent and type 2 is the scroll gradient. Both force the right option
            // to 0, so setMenuType hides the menu and getShareScene returns 1536.
            if (config.getNavigationBarType() == 1) {
                config.setRightButtonOption(0);
                setTransBarType(config, 0, false);
            } else if (config.getNavigationBarType() == 2) {
                config.setRightButtonOption(0);
                setGradientBarType(config);
            } else {
                setDefaultBarType(config, false);
            }
            final TitleBarConfig finalConfig = config;
            // Runs the page's left-button JS callback first. Only a result other than exactly
            // "true" navigates back, so the page can cancel back by returning "true". A
            // BrowserActivity routes back through its areaWebView.
            this.vBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebviewUtil.getJsFuncResult(mWebview, finalConfig.getLeftButtonCallback(), new JsFuncResultListener() {

                        @Override
                        public void jsFuncResult(String result) {

                            if (!"true".equals(result)) {

                                if (mActivity instanceof BrowserActivity) {

                                    ((BrowserActivity) mActivity).areaWebView.onBackPressed();

                                } else {

                                    mActivity.onBackPressed();

                                }
                            }
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Set in every branch, including the hidden ones, so getShareScene and the next
        // setMenuType see this config.
        curConfig = config;
        // Overrides whatever visibility the branches above chose.
        if (isFromHomework) {
            rlTitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 默认状态
     *
     * @param from 逻辑来源，默认状态会有多个地方引用，不一定都是头部恢复默认
     */
    private void setDefaultBarType(TitleBarConfig config, boolean from) {
        // from is true only when the gradient listener crosses its threshold. In that case the
        // scroll listener, the layout rule and isTransBar stay as they are, so the listener keeps
        // running and content stays under the bar.
        rlTitleContainer.setBackgroundColor(mActivity.getColor(R.color.white));
        vBack.setImageResource(R.drawable.ic_broswer_back_dark);
        tvRightText.setTextColor(mActivity.getColor(R.color.COLOR_333333));
        if (!from) {
            mWebview.setOnScrollListener(null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flContainer.getLayoutParams();
            // Places the content below the title container; the transparent style removes this
            // rule again.
            params.addRule(RelativeLayout.BELOW, rlTitleContainer.getId());
        }
        if (tvTitle != null) {
            tvTitle.showTitle();
            tvTitle.setTitleTextColor(mActivity.getColor(R.color.COLOR_333333));
        }
        // Passes from through, so a scroll-triggered call can show the rightButtonIconScroll
        // image.
        setRightBtnContent(config, from);
        setSteep(true);
        if (!from) {
            setTransBar(false);
        }
    }

    /**
     * 透明bar
     *
     * @param alpha 透明度
     */
    private void setTransBarType(TitleBarConfig config, int alpha, boolean from) {
        // leftButtonType 0 picks the dark back icon and any other value the white one. Right text
        // and title colours follow the same 0-means-dark rule below.
        vBack.setImageResource(config.getLeftButtonType() == 0 ?
            R.drawable.ic_broswer_back_dark : R.drawable.ic_broswer_back_white);
        if (tvTitle != null) {
            if (config.isTitleHiddenTransparent()) {
                tvTitle.hideTitle();
            } else {
                tvTitle.showTitle();
            }
        }
        tvRightText.setTextColor(mActivity.getColor(config.getRightButtonTextType() == 0 ?
                R.color.COLOR_333333 : R.color.white));
        if (!from) {
            mWebview.setOnScrollListener(null);
        }
        if (tvTitle != null) {
            tvTitle.setTitleTextColor(mActivity.getColor(config.getTitleType() == 0 ? R.color.COLOR_333333 : R.color.white));
        }
        // Dropping BELOW lets the content extend under the title bar, so the transparent bar
        // overlays the page.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flContainer.getLayoutParams();
        params.removeRule(RelativeLayout.BELOW);
        if (tvTitle != null) {
            tvTitle.setTitleBackGround(mActivity.getColor(R.color.transparent));
        }
        // Builds an ARGB white with a two-digit alpha, e.g. alpha 10 gives "0a" and "#0affffff",
        // and alpha 200 gives "#c8ffffff". The zero pad keeps values below 16 at two digits.
        String colorString = "#" + ((alpha < 16) ? "0" : "") + Integer.toHexString(alpha) + "ffffff";
        rlTitleContainer.setBackgroundColor(Color.parseColor(colorString));
        // Always passes false, so transparent styling never shows the scroll icon.
        setRightBtnContent(config, false);
        setSteep(config.getStatusBarType() == 0);
        setTransBar(true);
    }

    /**
     * 渐变bar
     */
    private void setGradientBarType(TitleBarConfig config) {
        // Falls back to 20 px when the status bar height is reported as negative.
        int statusbarHeight = XesBarUtils.getStatusBarHeight(mActivity);
        if (statusbarHeight < 0) {
            statusbarHeight = 20;
        }
        // Threshold at which the bar becomes fully opaque. For example, a 60 px status bar plus 50
        // dp at density 3 (150 px) gives 210.
        final float barHeight = statusbarHeight + XesDensityUtils.dp2px(50);
        // from = true keeps the listener installed just below from being cleared by
        // setTransBarType.
        setTransBarType(config, 0, true);
        mWebview.setOnScrollListener(new XesWebView.OnScrollListener() {

            @Override
            public void scrollHeight(int scrollHeight) {
                if (scrollHeight < barHeight) {
                    endScroll = false;
                    // Linear fade by scroll position: scrolling 105 of 210 gives 0.5 × 255 = 127,
                    // which becomes "#7fffffff".
                    int alpha = (int) ((scrollHeight / barHeight) * 0xff);
                    // The first frame below the threshold, including after returning from above
                    // it, reapplies the full transparent styling to undo the default styling.
                    // Later frames only change the background.
                    if (!startTrans) {
                        setTransBarType(config, alpha, true);
                        startTrans = true;
                    } else {
                        String colorString = "#" + ((alpha < 16) ? "0" : "") + Integer.toHexString(alpha) + "ffffff";
                        rlTitleContainer.setBackgroundColor(Color.parseColor(colorString));
                    }
                } else {
                    // Switches to default styling once per crossing. endScroll is reset on the
                    // next frame below the threshold, and clearing startTrans forces a full
                    // restyle then.
                    if (!endScroll) {
                        setDefaultBarType(config, true);
                        endScroll = true;
                    }
                    startTrans = false;
                }
            }
        });
    }

    /**
     * 更新右侧按钮内容，复杂控制：进入页面初始化 <-> 进入页面默认值 <-> 滑动默认值 <-> 滑动更新值
     *
     * @param from true:滑动触发更新
     */
    private void setRightBtnContent(TitleBarConfig config, boolean from) {
        // One handler serves all three right views. The "wxAppRightButtonClick" callback shares
        // unless the JS returns "true". Any other non-empty callback only runs the JS and ignores
        // its result. No callback shares directly, but only in a BrowserActivity.
        View.OnClickListener rightBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("wxAppRightButtonClick".equals(config.getRightButtonCallback())) {
                    WebviewUtil.getJsFuncResult(mWebview, config.getRightButtonCallback(), new JsFuncResultListener() {
                        @Override
                        public void jsFuncResult(String result) {
                            if (!"true".equals(result)) {
                                if (mActivity instanceof BrowserActivity) {
                                    ((BrowserActivity) mActivity).areaWebView.shareClick(getShareScene());
                                }
                            }
                        }
                    });

                } else if (!TextUtils.isEmpty(config.getRightButtonCallback())) {
                    WebviewUtil.getJsFuncResult(mWebview, config.getRightButtonCallback(), new JsFuncResultListener() {
                        @Override
                        public void jsFuncResult(String result) {

                        }
                    });
                } else {
                    if (mActivity instanceof BrowserActivity) {
                        ((BrowserActivity) mActivity).areaWebView.shareClick(getShareScene());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        this.tvRightText.setOnClickListener(rightBtnClickListener);
        this.ivRightIcon.setOnClickListener(rightBtnClickListener);
        this.ivRightMenu.setOnClickListener(rightBtnClickListener);

        // Hides all three views first so that at most one is shown by the chain below.
        this.tvRightText.setVisibility(View.GONE);
        this.ivRightIcon.setVisibility(View.GONE);
        this.ivRightMenu.setVisibility(View.GONE);

        if (config.isRightButtonHidden()) {   //在最前面单独判断，避免干扰后面使用逻辑
            this.tvRightText.setVisibility(View.GONE);
            this.ivRightIcon.setVisibility(View.GONE);
            this.ivRightMenu.setVisibility(View.GONE);
        } else if (from && !TextUtils.isEmpty(config.getRightButtonIconScroll())) {
            this.ivRightMenu.setVisibility(View.GONE);
            this.tvRightText.setVisibility(View.GONE);
            this.ivRightIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(config.getRightButtonIconScroll()).into(ivRightIcon);
        } else if (!TextUtils.isEmpty(config.getRightButtonIcon())) {
            this.ivRightMenu.setVisibility(View.GONE);
            this.tvRightText.setVisibility(View.GONE);
            this.ivRightIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(config.getRightButtonIcon()).into(ivRightIcon);
        } else if (!TextUtils.isEmpty(config.getRightButtonText())) {
            this.ivRightMenu.setVisibility(View.GONE);
            this.tvRightText.setText(config.getRightButtonText());
            this.tvRightText.setVisibility(View.VISIBLE);
            this.ivRightIcon.setVisibility(View.GONE);
        } else {        //处理默认状态：右侧按钮是个... 或者不显示
            setMenuType(config);
        }
    }

    /**
     * 设置选项菜单类型，A + B + C 模式
     */
    private void setMenuType(TitleBarConfig config) {
        // A negative option leaves the menu hidden as set by setRightBtnContent.
        if (config.getRightButtonOption() < 0) {
            return;
        }
        // An out-of-range option inherits the previous page's option, which then decides the
        // menu below.
        if (config.getRightButtonOption() > menuOptionFlag) {
            // The previous option is copied only if it lies in 0..menuOptionFlag; otherwise the
            // out-of-range value stays and, being non-zero, shows the menu.
            TitleBarConfig lastConfig = curConfig;
            if (lastConfig != null
                    && lastConfig.getRightButtonOption() >= 0
                    && lastConfig.getRightButtonOption() <= menuOptionFlag) {
                config.setRightButtonOption(lastConfig.getRightButtonOption());
            }
        }

        // The menu shows only when it is not hidden and the option is non-zero, e.g. option 2
        // shows it and option 0 hides it.
        if (config.isRightButtonHidden()) {
            this.ivRightMenu.setVisibility(View.GONE);
        } else if (config.getRightButtonOption() != 0) {
            this.ivRightMenu.setVisibility(View.VISIBLE);
        } else {
            this.ivRightMenu.setVisibility(View.GONE);
        }
    }

    private void setSteep(boolean setSteep) {
        XesBusinessUtils.setSteep(mActivity, setSteep);
    }

    /**
     * url传递title配置
     */
    public void onUrlForTitleBar(String url) {
        // Must be set before setTitleBar, which derives its map key from curUrl.
        curUrl = url;
        TitleBarConfig.Builder builder = new TitleBarConfig.Builder();
        if (url.contains("rightButtonType=")) {
            Uri uri = Uri.parse(url);
            String rightButtonTypeVal = uri.getQueryParameter("rightButtonType");
            if (!TextUtils.isEmpty(rightButtonTypeVal)) {
                // The two fallbacks differ: an unparsable value gives option 0 but not hidden,
                // while "0" gives option 0 and hidden. For example, "rightButtonType=3" gives
                // option 3 and shown.
                builder.setRightButtonOption(XesConvertUtils.tryParseInt(rightButtonTypeVal, 0));
                builder.setRightButtonHidden(XesConvertUtils.tryParseInt(rightButtonTypeVal, 1) == 0);
            }
        }
        if (url.contains("titleBarType=")) {
            // Plain substring tests, so any value starting with 1 (such as "titleBarType=12")
            // gives 1, and values not starting with 1 or 2 give 0.
            builder.setNavigationBarType(
                    url.contains("titleBarType=1") ? 1 :
                            url.contains("titleBarType=2") ? 2 :
                                    0);
        }
        if (url.contains("steepType=1")) {
            // statusBarType 0 turns steep mode on in the hidden and transparent styles.
            builder.setStatusBarType(0);
        }
        setTitleBar(builder.build());
    }


    private int getShareScene() {
        // Bit 0x02 of the current option selects the scene: options 2 and 3 give 1567, while 0 and
        // 1 give 1536.
        return (curConfig.getRightButtonOption() & 0x02) > 0 ? 1567 : 1536;
    }

    public void setProgressBarLoading(ProgressBar progressBarLoading) {
        this.progressBarLoading = progressBarLoading;
    }

    public void setTransBar(boolean isTransBar) {
        this.isTransBar = isTransBar;
    }

    public void setProcess() {
        // A visible, non-transparent bar needs no offset. Otherwise the bar overlays the content,
        // so the progress bar is pushed down 44 dp. setProgressBarLoading must have been called
        // first.
        if (rlTitleContainer.getVisibility() == View.VISIBLE && !isTransBar) {
            progressBarLoading.setPadding(0, 0, 0, 0);
            progressBarLoading.setVisibility(View.VISIBLE);
        } else {
            progressBarLoading.setPadding(0, XesDensityUtils.dp2px(44), 0, 0);
            progressBarLoading.setVisibility(View.VISIBLE);
        }
    }

}
