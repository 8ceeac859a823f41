/*
 * Shows a non-cancelable, centered upload dialog whose content view holds a
 * HomeWorkUpLoadingHelper in its tag, and animates its progress toward a target. updateProgress
 * records the maximum and the target and sets the step to one twentieth of the maximum. It then
 * starts a Handler loop that adds one step every 200 ms until the target is reached, pushing each
 * value to the helper. Updates are dropped silently until creatLoadingProgress has built the view.
 * setProgressScuess tells the helper the upload finished.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

public class HomeWorkPaperTestUploadingDialog {
    private Context mContext;
    private LayoutInflater mInflater;
    private View alertView = null;
    private Dialog mAlertDialog;
    private int windowWidth;
    private static final int UPLOAD_PROGRESS = 1;
    /**
     * Not reset by updateProgress, so a new target continues from the value already shown.
     */
    private float mCurrentUpload = 0;//当前上传量
    private float mProgressMax = 0;//当前上传最大长度
    private float mProgressSize = 0;//目标上传量
    private float mProgressStep = 5;//上传步长
    private static final int PROGRESS_INTERVAL_MILLISECOND = 200;//进度加载时间

    public HomeWorkPaperTestUploadingDialog(Context mContext,int windowWidth) {
        this.mContext = mContext;
        this.windowWidth = windowWidth;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Handler() binds to the looper of the thread that builds this object, so ticks and view
     * updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_PROGRESS:
                    mCurrentUpload += mProgressStep;
                    // Example: updateProgress(60, 100) gives a step of 5. The first tick runs at
                    // once and shows 5, then eleven more follow 200 ms apart until 60, so about
                    // 2.2 s in all. A target below the current value gets one tick that passes it
                    // and is clamped straight down to the target.
                    if (mCurrentUpload >= mProgressSize) {
                        mCurrentUpload = mProgressSize;
                    } else {
                        mHandler.sendEmptyMessageDelayed(UPLOAD_PROGRESS, PROGRESS_INTERVAL_MILLISECOND);
                    }
                    updateProgressReal(mCurrentUpload);
                    break;
            }
        }
    };

    private void updateProgressReal(float progress) {
        if (alertView == null || alertView.getTag() == null) {
            return;
        }
        Object tag = alertView.getTag();
        if (tag instanceof HomeWorkUpLoadingHelper) {
            // A value above the current maximum is not shown at all, rather than being capped.
            if (progress > mProgressMax) {
                return;
            }
            HomeWorkUpLoadingHelper helper = (HomeWorkUpLoadingHelper) tag;
            helper.setProgress(progress, mProgressMax);
        }
    }

    public void creatLoadingProgress() {
        alertView = progressLoadingView(mInflater);
        // setmAlertDialog dismisses any earlier dialog, so calling this again replaces the visible
        // one instead of stacking it.
        setmAlertDialog(new Dialog(mContext, R.style.Translucent_NoTitle));
        Window window = getAlertDialog().getWindow();
        // Window features must be requested before setContentView, so this comes first.
        getAlertDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window and the content both take 85 percent of the width given to the constructor,
        // for example 1000 px becomes 850.
        lp.width = (int) (windowWidth * 0.85);
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;//依附于应用窗口的对话框
        lp.alpha = 1f;
        lp.dimAmount = 0f; // 设置背景色灰度
        window.setAttributes(lp);
        window.setWindowAnimations(android.R.style.Animation_Dialog);// 添加动画
        getAlertDialog().setContentView(alertView, new ViewGroup.LayoutParams((int) (windowWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back and outside taps cannot close it; the caller must dismiss getAlertDialog() itself.
        getAlertDialog().setCancelable(false);
        getAlertDialog().show();

    }

    private View progressLoadingView(LayoutInflater mInflater) {
        View convertView = mInflater.inflate(R.layout.layout_papertest_loading_view, null);
        HomeWorkUpLoadingHelper holder = new HomeWorkUpLoadingHelper(convertView, null);
        // The view starts at 0 out of 100 until the first updateProgress.
        holder.setProgress(0, 100);//初始上传进度为0
        convertView.setTag(holder);
        return convertView;
    }

    public Dialog getAlertDialog() {
        return mAlertDialog;
    }

    public void setmAlertDialog(Dialog mAlertDialog) {
        if (this.mAlertDialog != null) {
            this.mAlertDialog.dismiss();
        }
        this.mAlertDialog = mAlertDialog;
    }

    /**
     * 进度条
     *
     * @param progress    目标上传量
     * @param downlenth   上传最大长度
     */
    public void updateProgress(float progress, float downlenth) {
        // Dropping queued ticks keeps two loops from running at once when updates arrive quickly.
        mHandler.removeMessages(UPLOAD_PROGRESS);
        this.mProgressMax = downlenth;//当前上传最大长度
        this.mProgressStep = downlenth / 20;//根据实际传参控制上传步长
        this.mProgressSize = progress;//目标上传量
        mHandler.sendEmptyMessage(UPLOAD_PROGRESS);
    }

    public void setProgressScuess(){
        // Has no effect before creatLoadingProgress or if the tag is not a helper.
        if (alertView == null || alertView.getTag() == null) {
            return;
        }
        Object tag = alertView.getTag();
        if (tag instanceof HomeWorkUpLoadingHelper) {
            HomeWorkUpLoadingHelper helper = (HomeWorkUpLoadingHelper) tag;
            helper.setUploadScuess();
        }
    }
}
