/*
 * Samples this process's PSS memory and the app's CPU usage and shows them in an overlay view.
 * This runs only when AppConfig.isPulish is false and the shared toggle is on, and the toggle
 * defaults to true. A main-looper handler drives a loop: GET_MEMORY_INFO sends one sample to a
 * cached thread pool and schedules itself again after 2000 ms. The worker stores formatted strings
 * in fields and then posts REFRESH_UI, which pushes them to the view on the main thread. onDestroy
 * removes all pending messages, which stops the loop.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmonitor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.fennelia.godeye.core.utils.ProcessUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.common.util.memory.PssInfo;
import com.evrirex.lib.frameutils.os.cpu.CpuInfo;
import com.evrirex.lib.frameutils.os.cpu.CpuUsage;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmonitor.view.YwTestMonitorView;

import java.text.DecimalFormat;

/**
 * 非正式包中显示进程内存和CPU占用的监控
 */
public class YwTestMonitorDriver extends BaseLivePluginDriver {

    private static final String TAG = "YwTestMonitorDriver";
    private Context mContext;

    public static final String KEY_TOGGLE_MONITOR = "key_toggle_monitor";

    /**
     * Sizes arrive in KB, so MB is 1024 KB and GB is 1,048,576 KB.
     */
    private static final int MB = 1024;
    private static final int GB = 1024 * MB;
    private YwTestMonitorView monitorView;

    private static final int GET_MEMORY_INFO = 111;
    private static final int REFRESH_UI = 112;
    /**
     * The pool thread writes these strings, and the main thread reads them when REFRESH_UI runs
     * after each write.
     */
    private String totalPssKbStr;
    private String dalvikPssKbStr;
    private String nativePssKbStr;
    private String otherPssKbStr;
    private String sceneStr;
    private String curProcessName;
    private String appCpuRatioStr;

    public YwTestMonitorDriver(ILiveRoomProvider provider, Bundle dataBundle) {
        super(provider, dataBundle);
        // When either check fails, mContext and monitorView stay null and no message is ever sent,
        // so the handler stays idle.
        if (!AppConfig.isPulish) {
            if (ShareDataManager.getInstance().getBoolean(KEY_TOGGLE_MONITOR, true, 1)) {
                this.mContext = provider.getWeakRefContext().get();
                curProcessName = ProcessUtils.myProcessName(mContext);
                initializeView();
                startGetInfo();
            }
        }
    }

    private void initializeView() {
        monitorView = new YwTestMonitorView(this.mContext);
        mLiveRoomProvider.addView(this, monitorView, "yw_monitor_view", new LiveViewRegion("ppt"));
    }


    @Override
    public void onMessage(String action, String jsonMsg) {

    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startGetInfo() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(GET_MEMORY_INFO);
        }
    }

    /**
     * This field initializer runs before the constructor body, so mHandler already exists when the
     * constructor calls startGetInfo.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MEMORY_INFO:
                    // Sampling runs on the pool so the main thread is not blocked by memory and
                    // CPU reads.
                    ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            PssInfo pssInfo = MemoryUtil.getAppPssInfo2(mContext);
                            CpuInfo cpuInfo = CpuUsage.getCpuInfo();
                            // 总的使用内存
                            totalPssKbStr = convertPrefix(pssInfo.totalPssKb);
                            dalvikPssKbStr = convertPrefix(pssInfo.dalvikPssKb);
                            nativePssKbStr = convertPrefix(pssInfo.nativePssKb);
                            otherPssKbStr = convertPrefix(pssInfo.otherPssKb);
                            appCpuRatioStr = convertCpuUsage(cpuInfo.appCpuRatio);
                            sceneStr = pssInfo.scene;
                            if (mHandler != null) {
                                // Removing the pending REFRESH_UI before sending merges refreshes
                                // into at most one pending update.
                                mHandler.removeMessages(REFRESH_UI);
                                mHandler.sendEmptyMessage(REFRESH_UI);
                            }
                        }
                    });
                    // The next sample is scheduled from the main thread without waiting for the
                    // current one to finish. A sample that takes longer than 2 s can therefore
                    // overlap the next.
                    if (mHandler != null) {
                        mHandler.removeMessages(GET_MEMORY_INFO);
                        mHandler.sendEmptyMessageDelayed(GET_MEMORY_INFO, 2000);
                    }
                    break;
                case REFRESH_UI:
                    if (monitorView != null) {
                        monitorView.setText(
                                curProcessName,
                                totalPssKbStr,
                                dalvikPssKbStr,
                                nativePssKbStr,
                                otherPssKbStr,
                                sceneStr,
                                appCpuRatioStr);
                    }
            }
            return false;
        }
    });


    /**
     * Sizes are in KB. Division keeps the fraction, which "###.0" rounds to one decimal.
     * For example, 1,572,864 KB gives gb = 1.5 and "1.5 GB", 1536 KB gives "1.5 MB", and 800 KB
     * gives "800 KB".
     */
    private String convertPrefix(long pssMemKb) {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        double gb = pssMemKb / (double) GB;
        if (gb >= 1) {
            return decimalFormat.format(gb) + " GB";
        }
        double mb = pssMemKb / (double) MB;
        if (mb >= 1) {
            return decimalFormat.format(mb) + " MB";
        }
        return pssMemKb + " KB";
    }


    /**
     * Multiplies by 10000, truncates to an int, then divides by 100, keeping two decimals. For
     * example, a ratio of 0.12345 gives 1234, then 12.34, so "12.34%".
     */
    private String convertCpuUsage(double appCpuRatio) {
        return ((int) (appCpuRatio * 10000)) * 1.0f / 100 + "%";
    }

}
