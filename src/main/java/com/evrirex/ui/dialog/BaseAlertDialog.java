/*
 * Base for dialogs that place a subclass-built view in an app-level Dialog window. It also has a
 * second display path that puts a view in a full-screen Toast window through reflection. The
 * constructor settles on an Activity context where it can find one, asks the subclass for its view
 * through initDialogLayout, then passes that view to createDialog, which builds the Dialog and
 * sizes it from the host page width. showDialog and cancelDialog use the Dialog when one exists.
 * Otherwise they fall back to show and hide, which need createSystemAlertDialog to have set up the
 * Toast first.
 */
package com.evrirex.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.ui.component.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 组合控件
 */
public abstract class BaseAlertDialog {
    protected View vDialog;

    protected Context mContext;

    protected Application mBaseApplication;

    protected LayoutInflater mInflater;
    /**
     * Durations for the Toast path, counted in multiples of AUTO_HIDE_DIALOG_SECOND: 0 keeps the
     * view up until hide runs, 1 hides it after 1000 ms, and 4 hides it after 4000 ms.
     */
    public static final int LENGTH_ALWAYS = 0;
    public static final int LENGTH_SHORT = 1;
    public static final int LENGTH_LONG = 4;
    /**
     * 自动隐藏dialog的时间，单位千分之一秒
     */
    protected static final int AUTO_HIDE_DIALOG_SECOND = 1000;
    /**
     * dialog窗口的宽度百分比,默认0.85
     */
    protected float mDialogWidth = 0.85f;

    /**
     * When true, createDialog gives the content view MATCH_PARENT height, otherwise WRAP_CONTENT.
     * It must be set before createDialog runs; when the constructor builds the dialog, inside
     * initDialogLayout is early enough.
     */
    protected boolean mIsFillHeight = false;

    /**
     * Private mTN object of the Toast, read by initTN. The show and hide fields below hold its
     * show and hide methods, which are invoked by reflection.
     */
    private Object mTN;
    /**
     * The default of 1 hides a Toast-path view after 1000 ms. createSystemAlertDialog sets it to
     * LENGTH_ALWAYS.
     */
    private int mDuration = 1;
    private final int animations = -1;
    private View mView;
    private boolean isShow = false;

    /**
     * Runs the delayed hideRunnable. new Handler() binds to the constructing thread's Looper, so
     * instances must be built on a thread that has one, such as the main thread.
     */
    private final Handler handler;

    protected boolean mIsSystem;

    private Method show;
    private Method hide;
    private WindowManager mWM;
    private WindowManager.LayoutParams params;
    private Toast toast;

    /**
     * Leaves the context, inflater and Dialog unset; only the Handler and hideRunnable are
     * prepared.
     */
    protected BaseAlertDialog() {
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
    }

    public BaseAlertDialog(Context context, Application mApplication, boolean mIsSystem) {
        this(context, mApplication, mIsSystem, 0);
    }

    public BaseAlertDialog(Context context, Application mApplication, boolean mIsSystem, int layoutId) {
        this(context, mApplication, mIsSystem, layoutId, true);
    }

    /**
     * 创建一个定制的 AlertDialog
     *
     * @param context         上下文环境
     * @param mApplication    应用程序上下文
     * @param mIsSystem       使用系统级别页面还是基于主页面显示
     * @param layoutId        对话框布局样式资源id
     * @param hasDefaultLayut 是否有默认的布局
     */
    public BaseAlertDialog(Context context, Application mApplication, boolean mIsSystem, int layoutId,
                           boolean hasDefaultLayut) {
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
        mContext = context;
        // A null or non-Activity context falls back to ActivityUtils.runActivity, then to
        // ActivityUtils.getTopActivity(). If both are null, the given context is kept as it is.
        if (mContext == null || !(mContext instanceof Activity)) {
            if (ActivityUtils.runActivity != null) {
                mContext = ActivityUtils.runActivity;
            } else if (ActivityUtils.getTopActivity() != null) {
                mContext = ActivityUtils.getTopActivity();
            }
        }
        mBaseApplication = mApplication;
        // Built after the context is resolved, so initDialogLayout inflates against the chosen
        // Activity when one was found.
        mInflater = LayoutInflater.from(mContext);
        this.mIsSystem = mIsSystem;
        // With hasDefaultLayut false, mAlertDialog stays null until the subclass calls
        // createDialog or createFullScreenDialog, and until then showDialog takes the Toast path.
        // initDialogLayout runs before createDialog, so a subclass can adjust mDialogWidth or
        // mIsFillHeight inside it.
        if (hasDefaultLayut) {
            View layout = initDialogLayout(layoutId);
            createDialog(layout, mIsSystem);
        }
    }

    /**
     * 创建对话框布局
     *
     * @param layoutId 对话框视图ID
     * @return 对话框视图
     */
    protected abstract View initDialogLayout(int layoutId);

    /**
     * 创建对话框
     *
     * @param vD 屏幕中间弹出的对话框
     */
    protected void createDialog(View vD, boolean isSystem) {
        vDialog = vD;
        final int Build_VERSION_SDK_INT = Build.VERSION.SDK_INT;
        final String Build_MANUFACTURER = Build.MANUFACTURER;

        setAlertDialog(new BaseDialog(mContext, R.style.Translucent_NoTitle));
        Window window = getAlertDialog().getWindow();
        // Must come before setContentView below, because Dialog rejects feature requests once
        // content is added.
        getAlertDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the host page width times mDialogWidth, truncated to an int: a 1080 px page at
        // the default 0.85 gives 918 px. Here the window uses the view's context, while the
        // content params below use mContext.
        lp.width = (int) (getHostPageContentWidth(vD.getContext()) * mDialogWidth);

        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        //设置窗口的透明度
        lp.alpha = 1.0f;
        //设置背景透明(当前主页面)度
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // The content params repeat the same width so the view matches the window; height follows
        // mIsFillHeight.
        mAlertDialog.setContentView(vD, new ViewGroup.LayoutParams((int) (getHostPageContentWidth(mContext) * mDialogWidth),
                mIsFillHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 创建对话框
     *
     * @param vD      屏幕中间弹出的对话框
     * @param flaggul 对话框窗口的对齐方式
     */
    protected void createDialog(View vD, boolean isSystem, int flaggul) {
        vDialog = vD;
        final int Build_VERSION_SDK_INT = Build.VERSION.SDK_INT;
        final String Build_MANUFACTURER = Build.MANUFACTURER;

        setAlertDialog(new BaseDialog(mContext, R.style.Translucent_NoTitle));
        Window window = getAlertDialog().getWindow();
        getAlertDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Same as the two-argument createDialog, except that the window gravity comes from
        // flaggul, a Gravity value such as Gravity.BOTTOM.
        window.setGravity(flaggul);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getHostPageContentWidth(vD.getContext()) * mDialogWidth);

        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        //设置窗口的透明度
        lp.alpha = 1.0f;
        //设置背景透明(当前页面)度
        lp.dimAmount = 0.0f;

        window.setAttributes(lp);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        mAlertDialog.setContentView(vD, new ViewGroup.LayoutParams((int) (getHostPageContentWidth(mContext) * mDialogWidth),
                mIsFillHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void createFullScreenDialog(final Activity mActivity, final View alertView) {
        createFullScreenDialog(mActivity, alertView, Gravity.CENTER);
    }

    /**
     * Sizes the Dialog to the host page width and to the heightPixels from
     * XesScreenUtils.getRealScreenDisplayMetrics. It uses the full-screen translucent style and
     * pads the bottom of the view so that content stays inside the visible frame.
     */
    protected void createFullScreenDialog(final Activity mActivity, final View alertView, int gravity) {
        vDialog = alertView;
        final int dialogWidth = getHostPageContentWidth(mActivity);
        /**
         * 获取屏幕真实高度
         */
        final int height = XesScreenUtils.getRealScreenDisplayMetrics(mActivity).heightPixels;
        setAlertDialog(new BaseDialog(mContext, R.style.Translucent_NoTitle_FullScreen));
        final Window window = getAlertDialog().getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dialogWidth;
        lp.height = height;

        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        //设置窗口的透明度
        lp.alpha = 1.0f;
        //设置背景透明(当前页面)度
        lp.dimAmount = 0.0f;

        window.setAttributes(lp);
        window.setWindowAnimations(android.R.style.Animation_Dialog);

        // 底部留出被可见区域遮挡的高度
        alertView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs once the view is attached and the window has a visible frame.
                // Example: height 2400 with frame.bottom 2280 gives 120 px of bottom padding.
                // Math.max keeps the padding at 0 when the frame reaches the bottom.
                if (window != null && alertView != null) {
                    View decorView = window.getDecorView();
                    Rect frame = new Rect();
                    decorView.getWindowVisibleDisplayFrame(frame);
                    alertView.setPadding(alertView.getPaddingLeft(), alertView.getPaddingTop(), alertView.getPaddingRight(), Math.max(0, height - frame.bottom));
                }

            }
        });
        mAlertDialog.setContentView(alertView, new ViewGroup.LayoutParams(dialogWidth, height));
    }

    /**
     * 设置Dialog取消监听器
     *
     * @param mlistener
     * @return
     */
    public BaseAlertDialog setDialogCancelListener(DialogInterface.OnCancelListener mlistener) {
        // Needs a Dialog from createDialog or createFullScreenDialog, because mAlertDialog is null
        // before that.
        mAlertDialog.setOnCancelListener(mlistener);
        return this;
    }

    /**
     * 设置Dialog消失监听器
     *
     * @param mlistener
     * @return
     */
    public BaseAlertDialog setDismissListener(DialogInterface.OnDismissListener mlistener) {
        mAlertDialog.setOnDismissListener(mlistener);
        return this;
    }

    /**
     * 通过指定条件弹框
     */
    public void showDialog(boolean outSideCancel, boolean hasDelayCancel) {
        // Nothing is shown on an Activity that is already finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mAlertDialog != null) {
            // outSideCancel is passed to setCancelable: false blocks cancelling by the back key
            // and by touching outside.
            mAlertDialog.setCancelable(outSideCancel);
            if (hasDelayCancel) {
                // Cancels 1000 ms after this call through a new Handler on the calling thread. It
                // acts on whatever Dialog getAlertDialog returns at that moment.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAlertDialog().cancel();
                    }
                }, AUTO_HIDE_DIALOG_SECOND);
            }
            mAlertDialog.show();
        } else {
            // Without a Dialog this uses the Toast path, which needs createSystemAlertDialog to
            // have run first.
            show();
        }

    }

    /**
     * 获取对话框是否显示状态
     */
    public boolean isDialogShow() {
        // Reports only the Dialog; a view shown through the Toast path does not count here.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void showDialog() {
        showDialog(false, false);
    }

    /**
     * 弹框消失
     */
    public void cancelDialog() {
        // Dialog.cancel also dismisses the Dialog and triggers any OnCancelListener set through
        // setDialogCancelListener.
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        } else {
            hide();
        }
    }

    public Dialog getAlertDialog() {
        return mAlertDialog;
    }

    private void setAlertDialog(Dialog mDialog) {
        // Dismisses the Dialog being replaced if it is still showing, so rebuilding does not leave
        // the old window on screen.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = mDialog;
    }

    protected Dialog mAlertDialog;

    /**
     * Prepares the Toast path. The view is kept in mView, one Toast is created and then reused,
     * and the duration becomes LENGTH_ALWAYS, so show schedules no hide. This must run before
     * show, setView, getView, setGravity or getGravity, since they all use toast.
     */
    public void createSystemAlertDialog(View mView) {
        setDuration(LENGTH_ALWAYS);
        if (toast == null) {
            toast = new Toast(mContext);
        }
        this.mView = mView;
    }

    public void show() {
        // isShow keeps the view from being shown twice. It stays false when the reflective call
        // throws.
        if (isShow) {
            return;
        }
        // If the view contains ll_tv_vc_dialog_root, that view must be a RelativeLayout; it gets
        // HALF_TRANSPARENT as its background.
        RelativeLayout mViewRoot = (RelativeLayout) mView.findViewById(R.id.ll_tv_vc_dialog_root);
        if (mViewRoot != null) {
            mViewRoot.setBackgroundColor(mContext.getResources().getColor(R.color.HALF_TRANSPARENT));
        }
        toast.setView(mView);
        // Runs on every show, re-reading mTN and applying its window params and next view again.
        initTN();
        try {
            show.invoke(mTN);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        isShow = true;
        // With mDuration 4, hide runs after 4000 ms. Zero or negative values leave the view up
        // until cancelDialog.
        if (mDuration > 0) {
            handler.postDelayed(hideRunnable, mDuration * AUTO_HIDE_DIALOG_SECOND);
        }
    }

    /**
     * Assigned in both constructors. show posts it, and it calls hide.
     */
    private final Runnable hideRunnable;

    /**
     * Removes the Toast-path view through mTN's hide. isShow is reset even when that call throws,
     * so a later show tries again.
     */
    private void hide() {
        if (!isShow) {
            return;
        }
        try {
            hide.invoke(mTN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShow = false;
    }

    /**
     * Changes only the Toast's view, not mView, so the next show sets mView on the Toast again.
     */
    public void setView(View view) {
        toast.setView(view);
    }

    /**
     * Return the view.
     *
     * @see #setView
     */
    public View getView() {
        return toast.getView();
    }

    /**
     * Set how long to show the view for.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Return the duration.
     *
     * @see #setDuration
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Set the gravity and offsets of the view.
     *
     * @param x The horizontal position of the view.
     * @param y The vertical position of the view.
     */
    public void setGravity(int gravity, int x, int y) {
        toast.setGravity(gravity, x, y);
    }

    /**
     * Get the gravity of the view.
     */
    public int getGravity() {
        return toast.getGravity();
    }

    /**
     * Reads the Toast's private mTN and keeps its show and hide methods. It edits mTN's window
     * params to fill the screen, not take focus and not be touch-modal, then sets mTN's mNextView
     * to the Toast's view. A failure is printed and skips the rest of the try block.
     */
    @SuppressWarnings("rawtypes")
    private void initTN() {
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(toast);

            show = mTN.getClass().getMethod("show");
            hide = mTN.getClass().getMethod("hide");

            Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            params = (WindowManager.LayoutParams) tnParamsField.get(mTN);

            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            tnNextViewField.set(mTN, toast.getView());

            mWM = (WindowManager) mContext.getApplicationContext().getSystemService("window");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resets the Toast's gravity and offsets to 0 after the reflective setup.
        setGravity(0, 0, 0);

    }

    /**
     * 获取当前生效的布局
     *
     * @return
     */
    public View getvDialog() {
        return vDialog;
    }

    /**
     * 获取当前 Activity 页面内容区域宽度
     *
     * @return int 页面内容区域宽度
     */
    private int getHostPageContentWidth(Context context) {
        // Pages that implement IPageSize report their own content width. Any other context, null
        // included, gets the full screen width.
        if (context instanceof IPageSize) {
            return ((IPageSize) context).getContentAreaWidth();
        }

        return XesScreenUtils.getScreenWidth();
    }
}
