/*
 * Startup task that initializes xUtils with the application context and debug flag, enables
 * caching, points the log writer at an "xeslog" folder under the external cache directory, and
 * starts the file log. It then reads a comma-separated list of student ids from the "logWhite"
 * configuration value. If the current user's id is in that list, it uploads today's logs once
 * through PullLogTask and reports the outcome to analytics.
 */
package com.evrirex.common.tasks;

import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.writerlog.FwLog;
import com.evrirex.lib.log.writerlog.LogWriterConfig;

import org.xutils.xutils.x;

public class InitXutilsTask extends Task {
    @Override
    public void run() {

        org.xutils.xutils.x.Ext.init(ContextManager.getApplication());
        x.Ext.setDebug(AppConfig.DEBUG); // 输出调试日志

        XesEnvironmentUtils.setCacheEnable(true);
        LogWriterConfig.FILE_ALL_PATH = ContextManager.getApplication().getExternalCacheDir().getAbsolutePath() + "/xeslog/";
        FwLog.init(ContextManager.getApplication());
        String logWhite = PzcenterBll.getInstance().getConfigure("logWhite");
        if (!TextUtils.isEmpty(logWhite)) {
            String[] stuIds = logWhite.split(",");
            for (int i = 0; i < stuIds.length; i++) {
                // Entries are compared exactly as split, with no trimming, so "a, b" yields " b"
                // as the second id.
                if (UserBll.getInstance().getMyUserInfoEntity().getStuId().equals(stuIds[i])) {
                    UmsAgentManager.umsAgentDebug(mContext, "xes_writer_log", "开启日志主动回捞");
                    // allflag false makes reportLog record upload type 1 and send a single-day
                    // array.
                    PullLogTask.reportLog(PullLogTask.getToday(), false, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objData) {
                            XesLog.it("PullLogTask", "主动上报成功:" + objData[0]);
                            UmsAgentManager.umsAgentDebug(InitXutilsTask.this.mContext, "xes_writer_log", "日志主动回捞成功");
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            XesLog.it("PullLogTask", "主动上报失败:" + failMsg);
                            UmsAgentManager.umsAgentDebug(InitXutilsTask.this.mContext, "xes_writer_log", "日志主动回捞失败：" + failMsg);
                        }
                    });
                    // Stops at the first match, so an id listed twice still submits only one
                    // upload.
                    break;
                }
            }
        }
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
