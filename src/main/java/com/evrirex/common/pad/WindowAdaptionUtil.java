/*
 * Shrinks and centers app windows on tablets in landscape by rewriting display density and the
 * width of each window's content. adaptivePadWithRule finds the owning Activity and asks
 * PadAdaptionRules whether it applies. It rescales density when the shortest side falls outside a
 * dp band, then passes the decor view to handleDecorViewSize, which branches on window type and
 * may delegate to makeViewCenter or wrap the content in a PadDecorView. Separately, setDensity
 * makes every Activity created afterwards use a density derived from a design width. The static
 * appDisplayMetrics is shared, so whichever method ran last decides which metrics
 * setAppOrientation reads.
 */
package com.evrirex.common.pad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.common.pad.widget.PadDecorView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.base.R;

/**
 * 窗口适配   --   Pad横屏
 */
public class WindowAdaptionUtil {

    private static final String TAG = WindowAdaptionUtil.class.getSimpleName();

    /**
     * Created on the first getPadAdapterRules call and reused afterwards; every rule lookup in
     * this class goes through that getter.
     */
    private static PadAdaptionRules mPadAdapterRules;

    public static PadAdaptionRules getPadAdapterRules() {

        if (mPadAdapterRules == null) {
            mPadAdapterRules = new PadAdaptionRules();

        }
        return mPadAdapterRules;
    }

    private static final String MODIFIED_TAG_CONTENT = "MODIFIED";
    /**
     * Together with MIN_HEIGHT_DPI this bounds the shortest screen side in dp; outside that band,
     * density is recomputed so that the side measures NORMAL_HEIGHT_DPI dp.
     */
    private static final float MAX_HEIGHT_DPI = 764.44446f;  // 最短边 dp 上限
    private static final float MIN_HEIGHT_DPI = 640f;  // 最短边 dp 下限
    private static final float NORMAL_HEIGHT_DPI = 666.6667f; // 超出范围时使用的最短边 dp
    /**
     * Original application density and scaledDensity, captured by the first setDensity call;
     * appScaledDensity is refreshed on configuration changes so the font scale ratio stays
     * current.
     */
    private static float appScaledDensity, appDensity;
    /**
     * Design width in dp passed to setDensity; setAppOrientation divides the pixel width by it.
     */
    private static float WIDTH;
    private static DisplayMetrics appDisplayMetrics;

    /**
     * 窗口适配   --   Pad横屏
     */

    @Deprecated
    public static void adaptivePad(View view) {
        // Resizes with range 1 on tablets, so dialogs are adjusted too, and PadAdaptionRules is
        // not consulted.
        boolean bool = DeviceUtils.isTablet(view.getContext());
        if (bool) {
            try {
                handleDecorViewSize(view, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *  窗口适配   --   Pad横屏, 按页面规则处理
     * @param view
     */
    public static void adaptivePadWithRule(View view) {

        // The Activity is null when no Activity is found in the context chain; the rule check then
        // decides alone, and the density step is skipped.
        Activity activity = getActivityNameFromView(view);
        if (getPadAdapterRules().isSupportPad(activity)) {

            if (activity instanceof PadAdaptionPage) {
                // Pages that force full screen keep their native density and window size, so both
                // steps below are skipped.
                boolean isPadAlwaysFullScreen = ((PadAdaptionPage) activity).isPadAlwaysFullScreen();
                if (isPadAlwaysFullScreen) { // 如果是强制全屏 则直接Return  不做任何处理
                    return;
                }

            }
            // 第一步: 修改放大的密度
            try {
                if (activity != null) {
                    appDisplayMetrics = activity.getResources().getDisplayMetrics();
                    // Using the shorter side gives the same dp value whether the tablet is held in
                    // portrait or landscape.
                    int appWidthPixels = Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels);
                    float tempDensityDpi = appWidthPixels / appDisplayMetrics.density;
                    Loger.d("adaptivePadWithRule:" + appWidthPixels + " " + tempDensityDpi + " " + appDisplayMetrics.toString());
                    //最短边 dp 值不在 MIN_HEIGHT_DPI 与 MAX_HEIGHT_DPI 之间时, 按 NORMAL_HEIGHT_DPI 重新计算密度
                    if (tempDensityDpi < MIN_HEIGHT_DPI || tempDensityDpi > MAX_HEIGHT_DPI) {
                        // Example: a 1200px shortest side at density 2.0 gives 600dp, which is
                        // below 640. Density becomes 1200 / 666.6667 = 1.8 and densityDpi becomes
                        // 288, while a scaledDensity of 2.0 becomes 2.0 * 600 / 666.6667 = 1.8,
                        // keeping the font-to-density ratio.
                        appDisplayMetrics.density = appWidthPixels / NORMAL_HEIGHT_DPI;
                        appDisplayMetrics.scaledDensity = appDisplayMetrics.scaledDensity * tempDensityDpi / NORMAL_HEIGHT_DPI;
                        appDisplayMetrics.densityDpi = (int)(appDisplayMetrics.density * 160);
                        Loger.d("adaptivePadWithRule End :" + activity.getResources().getDisplayMetrics().toString());
                    }
                }
                // 第二部： 修改 Window 的尺寸
                handleDecorViewSize(view, getPadAdapterRules().getResizeWindowRange(activity));
            } catch (Exception e) {
                // Failures in either step are only printed, so a partly applied change can remain.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取 View 所属的 Activity
     *
     * @param view
     * @return
     */
    public static Activity getActivityNameFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = null;
        // For a FrameLayout, the first child's context is preferred; the view's own context is the
        // fallback when there is no child.
        if (view instanceof FrameLayout) {
            View childView = ((FrameLayout) view).getChildAt(0);
            if (childView != null) {
                context = childView.getContext();
            } else {
                context = view.getContext();
            }
        } else {
            context = view.getContext();
        }
        // The unwrap loop stops after 20 levels or at the first context that is not a wrapper, and
        // returns null if no Activity was found, so a very deep or cyclic wrapper chain cannot
        // loop forever.
        int max = 20;
        while (context instanceof ContextWrapper && max > 0) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
            max--;
        }
        return null;
    }

    public static void adaptivePad(Window window) {
        // Same as the View overload but starts from the window's decor view; range 1 lets dialog
        // windows be resized as well.
        boolean bool = DeviceUtils.isTablet(window.getContext());
        if (bool) {
            try {
                handleDecorViewSize(window.getDecorView(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 将窗口内容按建议宽度水平居中
     *
     * @param view
     * @param contentLayout
     * @param winType
     * @param suggestWidth
     */
    private static void makeViewCenter(View view, FrameLayout contentLayout, int winType, int suggestWidth) {

        // contentLayout must sit inside a ViewGroup, because that parent is where a PadDecorView
        // wrapper is inserted.
        ViewGroup decorChildrenView = (ViewGroup) contentLayout.getParent();
        String tempStr = (String) view.getTag(R.id.pad_window_modified_tag);
        // The tag on view marks it as already processed, so repeated calls cannot shrink the width
        // twice or wrap the content again.
        if (TextUtils.equals(tempStr, MODIFIED_TAG_CONTENT)) { //修改后直接return
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        if (layoutParams.width == FrameLayout.LayoutParams.MATCH_PARENT) {

            // A full-width content frame is narrowed only for application window types, from
            // TYPE_APPLICATION up to but not including FIRST_SUB_WINDOW.
            if (winType < WindowManager.LayoutParams.FIRST_SUB_WINDOW && winType >= WindowManager.LayoutParams.TYPE_APPLICATION) {
                layoutParams.width = suggestWidth;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
        } else if (layoutParams.width == FrameLayout.LayoutParams.WRAP_CONTENT) {
            // Wrap-content content is moved into a PadDecorView of the suggested width and keeps
            // its own layout params; the wrapper takes index 0, so child order is unchanged.
            View child = decorChildrenView.getChildAt(0);
            if (!(child instanceof PadDecorView)) {
                PadDecorView padDecorView = new PadDecorView(decorChildrenView.getContext());
                FrameLayout.LayoutParams padDecorLayPrams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                padDecorLayPrams.width = suggestWidth;
                //同时设置子控件在父控件当中居中
                padDecorLayPrams.gravity = Gravity.CENTER_HORIZONTAL;
                padDecorView.setLayoutParams(padDecorLayPrams);
                decorChildrenView.removeViewAt(0);
                padDecorView.addView(child, 0, layoutParams);

                decorChildrenView.addView(padDecorView, 0, padDecorLayPrams);
            }
        } else if (layoutParams.width <= 0) {
            layoutParams.width = suggestWidth;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {//当自定义 View 的宽度设置有问题时 按比例分配
            // A fixed width is scaled by suggestWidth over the screen width, multiplying before
            // dividing in integers: 1000px with suggestWidth 1200 on a 2000px screen gives 600px.
            layoutParams.width = layoutParams.width * suggestWidth / XesScreenUtils.getScreenWidth();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Set after every branch, including the application-type case that changed nothing, so
        // later calls return early.
        view.setTag(R.id.pad_window_modified_tag, MODIFIED_TAG_CONTENT);

    }

    /**
     * 在界面显示之前，先进行一次像素密度的设置
     */
    public static void handleWindowDensityBeforeOnCreate(Activity activity) {
        // Applies the same shortest-side density rule as adaptivePadWithRule, without any tablet
        // or PadAdaptionRules check; a null activity leaves everything untouched.
        if (activity != null) {
            appDisplayMetrics = activity.getResources().getDisplayMetrics();
            int appWidthPixels = Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels);
            float tempDensityDpi = appWidthPixels / appDisplayMetrics.density;
            Loger.d("handleWindowDensityBeforeOnCreate:" + appWidthPixels + " " + tempDensityDpi + " " + appDisplayMetrics.toString());
            //最短边 dp 值不在 MIN_HEIGHT_DPI 与 MAX_HEIGHT_DPI 之间时, 按 NORMAL_HEIGHT_DPI 重新计算密度
            if (tempDensityDpi < MIN_HEIGHT_DPI || tempDensityDpi > MAX_HEIGHT_DPI) {
                appDisplayMetrics.density = appWidthPixels / NORMAL_HEIGHT_DPI;
                appDisplayMetrics.scaledDensity = appDisplayMetrics.scaledDensity * tempDensityDpi / NORMAL_HEIGHT_DPI;
                appDisplayMetrics.densityDpi = (int) (appDisplayMetrics.density * 160);
                Loger.d("handleWindowDensityBeforeOnCreate End :" + activity.getResources().getDisplayMetrics().toString());
            }
        }
    }


    /**
     * @param winType 窗口调整范围, 为 2 时只修改 Activity 窗口的尺寸
     *                Toast 窗口 ( TYPE_TOAST ) 只限制内容宽度
     *                其他 type >= TYPE_APPLICATION 的窗口按建议宽度居中
     */
    private static void handleDecorViewSize(View v, int winType) {

        // The cast requires v to be a ViewGroup; nothing changes unless it has children and its
        // layout params are WindowManager.LayoutParams.
        ViewGroup decorChildrenView = (ViewGroup) v;
        int suggestWidth;
        if (decorChildrenView.getChildCount() > 0 && (v.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
            //如果当前页面设置为只支持activity的尺寸，那么弹窗是不能修改的
            if (winType == 2 && type >= WindowManager.LayoutParams.TYPE_APPLICATION) {
                // With range 2, every type from TYPE_APPLICATION up is left alone, dialogs and
                // toasts included, so only windows typed below TYPE_APPLICATION, such as the base
                // Activity window, are changed.
                Loger.i("当前页面只支持修改Activity尺寸.");
                return;
            }

            if (type == WindowManager.LayoutParams.TYPE_TOAST) {
                // Only single-child toasts are adjusted: a text toast gets a max width 64dp under
                // the suggested width, and other content gets a fixed width reduced by the
                // xes_dp_value_24 dimension.
                if (decorChildrenView.getChildCount() == 1) {
                    View childView = decorChildrenView.getChildAt(0);
                    if (childView instanceof TextView) {
                        //限制文字 Toast 的最大宽度
                        suggestWidth = XesScreenUtils.getSuggestWidth(v.getContext(), true) - XesDensityUtils.dp2px(64f);
                        ((TextView) childView).setMaxWidth(suggestWidth);
                    } else {
                        //自定义 View 的 Toast, 直接修改宽度
                        ViewGroup.LayoutParams childLayout = childView.getLayoutParams();
                        suggestWidth = XesScreenUtils.getSuggestWidth(v.getContext(), true)
                                - v.getResources().getDimensionPixelOffset(R.dimen.xes_dp_value_24);
                        childLayout.width = suggestWidth;
                        Loger.w(TAG, "自定义Toast设置的宽度可能错误");
                    }
                }
            }
            // For application-level windows such as dialogs, a window that is full width or wider
            // than the suggested width has its first child narrowed and centered.
            if (type >= WindowManager.LayoutParams.TYPE_APPLICATION && type != WindowManager.LayoutParams.TYPE_TOAST) {
                ViewGroup.LayoutParams layoutParams = decorChildrenView.getLayoutParams();
                suggestWidth = XesScreenUtils.getSuggestWidth(v.getContext(), true);
                View child = decorChildrenView.getChildAt(0);
                if (layoutParams.width > suggestWidth || layoutParams.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                    FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                    childLayoutParams.width = suggestWidth;  //Window的宽度为建议宽度
                    childLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                } else if (layoutParams.width < 0) {
                    //如果发现Window设置的是FrameLayout.LayoutParams.WRAP_CONTENT
                    if (layoutParams.width == FrameLayout.LayoutParams.WRAP_CONTENT && !(child instanceof PadDecorView)) {
                        // Wrap-content windows whose first child is not yet wrapped go through
                        // makeViewCenter, which requires that child to be a FrameLayout.
                        makeViewCenter(decorChildrenView, (FrameLayout) child, type, suggestWidth);
                    } else {
                        // Reached for other negative widths or an already wrapped child; the child
                        // is wrapped only when it is not already a PadDecorView, and the window's
                        // own layout params are reused for the moved child.
                        ViewGroup.LayoutParams childLayoutParams = decorChildrenView.getLayoutParams();
                        if (!(child instanceof PadDecorView)) {
                            PadDecorView padDecorView = new PadDecorView(decorChildrenView.getContext());
                            FrameLayout.LayoutParams padDecorLayPrams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            padDecorLayPrams.width = suggestWidth;
                            //同时设置子控件在父控件当中居中
                            padDecorLayPrams.gravity = Gravity.CENTER_HORIZONTAL;
                            padDecorView.setLayoutParams(padDecorLayPrams);
                            decorChildrenView.removeViewAt(0);
                            padDecorView.addView(child, 0, childLayoutParams);
                            decorChildrenView.addView(padDecorView, 0, padDecorLayPrams);
                        }
                    }
                }
            } else if (type != WindowManager.LayoutParams.TYPE_TOAST) { //此处不能应用于Toast的逻辑
                // Base Activity windows: the decor view's first child is given the suggested width
                // and centered, and setLayoutParams is called only when the width differs, which
                // avoids a needless relayout.
                View viewStub = decorChildrenView.getChildAt(0);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewStub.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                suggestWidth = XesScreenUtils.getSuggestWidth(v.getContext(), true);
                if (layoutParams.width != suggestWidth) {
                    layoutParams.width = suggestWidth;
                    viewStub.setLayoutParams(layoutParams);
                }
            }

        }
    }


    /**
     * 设置不同的状态
     *
     * @param activity
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        // 在 window 尺寸已经变化 但是没有全屏或者半屏之间的切换的Activity 中间需要调用
        if (getPadAdapterRules().isSupportPad(activity)) {
            if (activity != null) {
                try {
                    // Toggles the decor view's first child between full screen width and the
                    // suggested width; nothing happens when it already has the target width.
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    View view = decorView.getChildAt(0);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    int windowWidth;
                    if (fullScreen) {
                        windowWidth = XesScreenUtils.getScreenWidth();
                    } else {
                        windowWidth = XesScreenUtils.getSuggestWidth(decorView.getContext(), true);
                    }
                    if (layoutParams.width != windowWidth) {
                        layoutParams.width = windowWidth;
                        // The page is told the new state before the layout params are applied, so
                        // PadAdaptionPage implementations see it ahead of the relayout.
                        if (activity instanceof PadAdaptionPage) {
                            ((PadAdaptionPage) activity).setPadFullScreen(fullScreen);
                        }
                        view.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    // Errors such as a null window or unexpected layout params are only printed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 是否是全屏
     *
     * @param page
     * @return
     */
    public static boolean isRealLandscape(Activity page) {
        // Returns false for a page that is finishing or destroyed.
        if (page == null || page.isFinishing() || page.isDestroyed()) {
            return false;
        }
        boolean cupLandscape = false;
        cupLandscape = page.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // For pages accepted by PadAdaptionRules, the page's own isPadFullScreen answer replaces
        // the orientation check; this cast requires such pages to implement PadAdaptionPage.
        if (getPadAdapterRules().isSupportPad(page)) {
            PadAdaptionPage padAdaptionPage = (PadAdaptionPage) page;
            cupLandscape = padAdaptionPage.isPadFullScreen();
        }
        return cupLandscape;
    }


    /**
     * 设置 Application 密度
     *
     * @param application application
     * @param width       UI 设计图的宽度
     */
    public static void setDensity(final Application application, float width) {
        // Every call stores the metrics and design width and registers a lifecycle listener. The
        // original densities and the configuration listener are set up only on the first call,
        // while appDensity is still 0.
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        WIDTH = width;
        registerActivityLifecycleCallbacks(application);
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // A fontScale change refreshes appScaledDensity, so Activities created later
                    // pick up the user's text size in setAppOrientation.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
    }



    /**
     * 设置应用初始化时的密度
     *
     * @param activity
     */
    private static void setDefault(Activity activity) {
        // Called for each created Activity from the lifecycle callback registered in setDensity.
        setAppOrientation(activity);
    }


    /**
     * 设置各个 Activity 统一的像素密度
     *
     * @param activity
     */
    private static void setAppOrientation(Activity activity) {
        float value;
        try {
            // Example: a 1080px wide display with a 360dp design width gives density 3.0 and
            // densityDpi 480; if the app's scaledDensity was 3.3 over density 3.0, scaledDensity
            // becomes 3.3.
            value = appDisplayMetrics.widthPixels / WIDTH;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = 0;
        }
        //计算统一的 ScaledDensity
        float appScaledDensity = WindowAdaptionUtil.appScaledDensity / appDensity * value;
        //设置统一的 density、scaledDensity 和 densityDpi
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = value;
        activityDisplayMetrics.scaledDensity = appScaledDensity;
        activityDisplayMetrics.densityDpi = (int) (160 * value);
    }


    /**
     * 注册 Activity 生命周期监听回调
     *
     * @param application application
     */
    private static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs from the activity's super.onCreate, so layouts inflated after it use the
                // rewritten density.
                setDefault(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
