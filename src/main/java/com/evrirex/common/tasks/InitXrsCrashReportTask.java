/*
 * Runs on the main thread in every process after InitEvriRexRunningTask. Crash and ANR reporting
 * start only when the stored privacy value is 2, or in a non-main process. It then always repairs
 * a zero animator duration scale and applies the EEBBK adjustment. In the process named after the
 * package, it queues UploadBuglyRecordTask on the IO thread pool.
 */
package com.evrirex.common.tasks;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import com.evrirex.common.base.XesAnr;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.ziplog.UploadBuglyRecordTask;
import com.evrirex.lib.frameutils.os.anr.EEBBKUtils;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// 用户隐私弹窗隐私通过才初始化XueErSiAnr
public class InitXrsCrashReportTask extends Task {
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> task = new ArrayList<>();
        task.add(InitEvriRexRunningTask.class);
        return task;
    }

    @Override
    public void run() {
        if (ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2)
                == 2 || !mIsMainProcess) {
            XrsCrashReport.init(Utils.getCurProcessName(mContext));
            XesAnr.init(mContext);
        }
        resetAnimatorDurationScale();
        addCrashAndAnrOperate();

        // A process name equal to the package name identifies the main process here, so the upload
        // is queued once and not in secondary processes.
        if (TextUtils.equals(ProcessUtils.getCurProcessName(mContext), mContext.getPackageName())) {
            ThreadPoolExecutorUtil.getIOThreadPoolExecutor().execute(new UploadBuglyRecordTask());
        }
    }

    /**
     * 修复ValueAnimator's sDurationScale为0的情况
     */
    private void resetAnimatorDurationScale() {
        try {
            // Reflection reads the private static field sDurationScale. If the field is missing or
            // inaccessible, the exception is printed and the scale is left unchanged.
            Field sDurationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
            sDurationScaleField.setAccessible(true);
            float sDurationScale = sDurationScaleField.getFloat(null);
            // Only exactly 0 is replaced with 1; any other value, such as 0.5, is kept.
            if (sDurationScale == 0f) {
                sDurationScaleField.setFloat(null, 1f);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //针对EEBBK Android7.0精简版的适配
    private void addCrashAndAnrOperate() {
        // Applies only when SDK_INT is 24 and Build.BRAND equals "EEBBK" exactly, case-sensitive.
        // The trace section labels this work in system traces.
        if (Build.VERSION.SDK_INT == 24 && TextUtils.equals("EEBBK", Build.BRAND)) {
            Trace.beginSection("addCrashAndAnrOperate_EEBBK");
            EEBBKUtils.removeSmoothUIDetector();
            EEBBKUtils.removeStackTraceMonitor();
            Trace.endSection();
        }
    }
}
