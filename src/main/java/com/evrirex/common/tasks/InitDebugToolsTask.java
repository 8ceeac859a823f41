/*
 * Registers debug-panel entries with the AsProfilerManager singleton at startup, and does nothing
 * when AppConfig.isPulish is true. run calls initAsProfiler, which first inits the manager with
 * the task context. It then adds tap-able cells, named command callbacks, a user-data provider and
 * a network config. The user provider and the callbacks read their data only when invoked, not at
 * registration. The memory-export cell hands off to vmExport, which copies three /proc/self files
 * on a worker thread through copyFileUsingFileStreams and then reports the folder on the main
 * thread.
 */
package com.evrirex.common.tasks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AbsAsProfilerCell;
import com.evrirex.lib.xesdebug.asprofiler.no.op.ActivityStackHelper;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;
import com.evrirex.lib.xesdebug.asprofiler.no.op.CommonRegister;
import com.evrirex.lib.xesdebug.asprofiler.no.op.RegisterNet;
import com.evrirex.lib.xesdebug.asprofiler.no.op.RegisterUser;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
 * <pre>
 * desc    : Debug相关初始化的Task
 * note    :  仅在Debug模式下加载
 * </pre>
 */

public class InitDebugToolsTask extends Task {
    /**
     * Both statics start as a fixed string and 1, and are overwritten by the file-management
     * cell's hit, which then logs staa.
     */
    private static String sta = "我是静态的";
    private static int staa = 1;

    @Override
    public void run() {
        initAsProfiler();
    }

    private void initAsProfiler() {
        // The whole registration block is gated on this flag; when it is true no cell, callback or
        // config is added and the manager is never initialized.
        if (!AppConfig.isPulish) {
            AsProfilerManager.getInstance().init(mContext);
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {
                @Override
                public void hit(View v, Context context) {
                    // 通过反射打开下载测试页面
                    try {
                        // Looks the activity class up by name at tap time, so this file has no
                        // compile-time reference to it; the static
                        // openDownloadTestActivity(Context) is invoked with a null receiver and
                        // the tapped context.
                        Class.forName("com.evrirex.parentsmeeting.taldownload.test.DownloadTestActivity")
                                .getMethod("openDownloadTestActivity", Context.class).invoke(null, context);
                    } catch (Exception e) {
                        // Any failure, such as the class or method being absent or the call itself
                        // throwing, is only printed and the tap has no other effect.
                        e.printStackTrace();
                    }
                }

                @Override
                public String getText() {
                    return "TAL下载";
                }

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_download_red_back;
                }
            });
            AsProfilerManager.getInstance().addAsProfilerCell( new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_file;
                }

                @Override
                public String getText() {
                    return "文件管理";
                }

                @Override
                public boolean isOnlyMainProcess() {
                    return false;
                }

                @Override
                public void hit(View v, Context context) {
                    // Each tap shows a toast, overwrites sta and staa, and logs staa (2 from the
                    // first tap on) and the current RAM use percent; it then queues a test batch
                    // download.
                    XesToastUtils.showToast("我是文件管理");
                    sta = "wobianle ";
                     staa = 2;
                    XesLog.e("文件管理 " + staa );
                    XesLog.e("currentMemory" + MemoryUtil.getRamInfo(ContextManager.getContext()).getUseMemPercent());
                    String nameSuffix = "99831.zip";
                    // Each call turns a name suffix into a local save target via
                    // DownloadFiler.getBackDownloads; s through s3 become the destinations of the
                    // four entries below.
                    String s = DownloadFiler.getBackDownloads(nameSuffix);
                    String s1 = DownloadFiler.getBackDownloads("99832.zip");
                    String s2 = DownloadFiler.getBackDownloads("99833.zip");
                    String s3 = DownloadFiler.getBackDownloads("99834.zip");
                    DownloadFiler.getBackDownloads("99835");
                    ArrayList<TaskEntity> backgroundDownloaderList = new ArrayList<>(10);
                    // All four entries use the same source URL, an empty second argument and 1L,
                    // and differ only in their destination path.
                    backgroundDownloaderList.add(new TaskEntity("https://static0-test.cdn-vendor.example/test-history-binary-messages/998314.zip","",1L,s));
                    backgroundDownloaderList.add(new TaskEntity("https://static0-test.cdn-vendor.example/test-history-binary-messages/998314.zip","",1L,s1));
                    backgroundDownloaderList.add(new TaskEntity("https://static0-test.cdn-vendor.example/test-history-binary-messages/998314.zip","",1L,s2));
                    backgroundDownloaderList.add(new TaskEntity("https://static0-test.cdn-vendor.example/test-history-binary-messages/998314.zip","",1L,s3));
                    // The task's own context, not the tapped one, goes to
                    // DownloadHelper.getInstance; the observer only logs progress, success and
                    // failure and updates no UI.
                    DownloadHelper.getInstance(InitDebugToolsTask.this.mContext).downloadBatchDelay(backgroundDownloaderList, new DownloadHelper.Observer() {
                        @Override
                        public void onPercent(int percent, long finished, long total) {
                            // Logs the three values exactly as DownloadHelper reports them, e.g.
                            // "percent = 50 received = 512 filesize = 1024".
                            XesLog.e("percent = " + percent + " received = " + finished + " filesize = " + total);
                        }

                        @Override
                        public void onSuccess() {
                            XesLog.e("downloadsuccess");

                        }

                        @Override
                        public void onFailure() {
                            XesLog.e("downloadfailed");
                        }
                    });
                }
            });
            //初始化虚拟机导出工具
            AsProfilerManager.getInstance().addAsProfilerCell( new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.bg_main_default_head_image;
                }

                @Override
                public String getText() {
                    return "虚拟内存导出";
                }

                @Override
                public boolean isOnlyMainProcess() {
                    // isOnlyMainProcess returns false here and in the file-management and
                    // matrix-dump cells, while the download-test cell keeps the base class value.
                    return false;
                }

                @Override
                public void hit(View v, Context context) {
                    // Returns at once because vmExport does its file work on a new thread, so the
                    // tap does not block the calling thread.
                    vmExport(context);
                }
            });

            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.default_teacher_head_img;
                }

                @Override
                public String getText() {
                    return "matrix dump";
                }

                @Override
                public boolean isOnlyMainProcess() {
                    return false;
                }

                @Override
                public void hit(View v, Context context) {
                    // Delegates to the static InitMatrixHookTask.dump with the tapped context.
                    InitMatrixHookTask.dump(context);
                }
            });
            //日志实时上报
            AsProfilerManager.getInstance().putCommonRegister(new CommonRegister() {
                @Override
                public String getRegisterName() {
                    return "uploadLog";
                }

                @Override
                public void call(String something) {
                    // Turns on UnifyLog debug mode and ignores the argument; nothing in this file
                    // turns it off again.
                    UnifyLog.setIsDebug(true);
                    XesToastUtils.showToast("已开启实时上报日志");
                }
            });
            //初始化当前用户信息，方便bug方便快速定位用户
            AsProfilerManager.getInstance().configUser(new RegisterUser() {
                @Override
                public Map<String, String> getData() {
                    // A fresh map is built on every call; it stays empty when UserBll has no user
                    // info, so the panel gets an empty map rather than null.
                    Map<String, String> map = new HashMap<>();
                    MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                    if (myUserInfoEntity != null) {
                        map.put("用户ID", myUserInfoEntity.getStuId());
                        map.put("手机号", myUserInfoEntity.getMobile());
                        map.put("用户名", myUserInfoEntity.getUserName());
                        map.put("昵  称", myUserInfoEntity.getNickName());
                        map.put("TOKEN", myUserInfoEntity.getTalToken());
                        // Grade name and code are joined with " , ", e.g. name "Grade 3" and code
                        // "3" give "Grade 3 , 3"; a null part is printed as "null" by string
                        // concatenation.
                        map.put("年  级", myUserInfoEntity.getGradeName() + " , " + myUserInfoEntity.getGradeCode());
                        map.put("省  份", myUserInfoEntity.getCityName());

                    }
                    return map;
                }
            });
            //Web页面路由
            AsProfilerManager.getInstance().configCommonRegister(new CommonRegister() {

                @Override
                public String getRegisterName() {
                    return "H5";
                }

                @Override
                public void call(String something) {
                    // Only strings starting with "http" (https included) open the
                    // "/module/Browser" route with the string under the key "url"; anything else,
                    // null included, goes to StartPath.start as a route.
                    if (something != null && something.startsWith("http")) {
                        // This local mContext shadows the task field, which is why the fallback
                        // below names InitDebugToolsTask.this.mContext explicitly; that fallback
                        // is used when peek returns null.
                        Context mContext = ActivityStackHelper.getInstance().peek();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", something);
                        EvriRexRouter.startModule(mContext == null ? InitDebugToolsTask.this.mContext : mContext, "/module/Browser", bundle);
                    } else {
                        // Unlike the http branch, this passes whatever peek returns, with no
                        // fallback to the task context.
                        StartPath.start(ActivityStackHelper.getInstance().peek(), something);
                    }
                }
            });
            //配置当前需要支持的APP正式和测试环境
            AsProfilerManager.getInstance().configNet(new RegisterNet() {

                @Override
                public List<String> whiteHosts() {
                    // A new list is built on each call from AppConfig host constants and fixed
                    // host strings, kept in the order of the add calls.
                    List<String> all = new LinkedList<>();
                    all.add(AppConfig.HOST_TEACHER);
                    all.add(AppConfig.HOST_DIANDU_LOGIN);
                    all.add("https://trade.edu-vendor.example");
                    all.add(AppConfig.HOST_MALL);

                    all.add(AppConfig.HOST_MAIN_STANDARD);
                    all.add("http://appcenter.edu-vendor.example");
                    all.add("http://home.edu-vendor.example");

                    all.add("https://learningreport.edu-vendor.example");
                    all.add("https://qec-learningreport.edu-vendor.example");

                    all.add(AppConfig.HOST_STUDY_CENTER);

                    all.add("https://qec-i.edu-vendor.example");
                    all.add("https://qec-quize.edu-vendor.example");
                    all.add("https://teacherlive.edu-vendor.example");
                    all.add("https://qec-teacherlive.edu-vendor.example");
                    all.add("https://teacherpanel.edu-vendor.example");
                    all.add("https://qec-teacherpanel.edu-vendor.example");
                    all.add(AppConfig.HOST_BIG_LIVE);
                    all.add("https://qec-studentlive.edu-vendor.example");

                    all.add("http://www.partner-site.example");
                    all.add(AppConfig.HOST_ACCOUNT);
                    all.add("http://www.partner-site.example");
                    return all;
                }

                @Override
                public List<String> commonParams() {
                    // Builds a fresh list of the 15 request parameter names handed to the
                    // profiler's network config on each call.
                    List<String> all = new ArrayList<>();
                    all.add("logid");
                    all.add("requesttime");
                    all.add("datalogid");
                    all.add("device_token");
                    all.add("talaccsdkDeviceId");
                    all.add("identifierForClient");
                    all.add("device");
                    all.add("appVersionNumber");
                    all.add("appVersion");
                    all.add("systemVersion");
                    all.add("systemName");
                    all.add("deviceModel");
                    all.add("appChannel");
                    all.add("enstuId");
                    all.add("pageid");
                    return all;
                }
            });

            //EnvPro
            AsProfilerManager.getInstance().configCommonRegister(new CommonRegister() {
                @Override
                public String getRegisterName() {
                    return "EnvPro";
                }

                @Override
                public void call(String something) {
                    // EnvPro and EnvDev both ignore their argument and only call loginOut(0);
                    // neither changes a host or environment value in this file.
                    AppBll.getInstance().loginOut(0);
                }
            });
            //EnvDev
            AsProfilerManager.getInstance().configCommonRegister( new CommonRegister() {
                @Override
                public String getRegisterName() {
                    return "EnvDev";
                }

                @Override
                public void call(String something) {
                    AppBll.getInstance().loginOut(0);
                }
            });
            //TEST ENV
            AsProfilerManager.getInstance().configCommonRegister(new CommonRegister() {
                @Override
                public String getRegisterName() {
                    return "TEST ENV";
                }

                @Override
                public void call(String something) {
                    // Stores the raw argument in the static BaseHttpBusiness.DEBUG_ENV_ID with no
                    // validation, so null is stored as well.
                    BaseHttpBusiness.DEBUG_ENV_ID = something;
                }
            });
        }
    }

    /**
     * Calls TalAccSdk's declared setConfig(TalAccSdkConfig) on the singleton through reflection,
     * and setAccessible lets the call go through even if the method is not public. The new config
     * sets both debug and log to isLog, and each reflective failure is only printed.
     */
    private void changeTalSdkConfig(boolean isLog) {
        try {
            Method setConfig = TalAccSdk.class.getDeclaredMethod("setConfig", TalAccSdkConfig.class);
            setConfig.setAccessible(true);
            TalAccSdkConfig config = new TalAccSdkConfig().setDebug(isLog).setLog(isLog);
            setConfig.invoke(TalAccSdk.getInstance(), config);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void vmExport(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // maps, smaps and status are copied in turn into a folder named after the
                    // current process under the app's external files directory, so exports from
                    // different processes land apart. An IOException on any copy skips the
                    // remaining copies and the toast.
                    File srcMaps = new File("/proc/self/maps");
                    String curProcessName = ProcessUtils.getCurProcessName(context);
                    File parentFile = context.getExternalFilesDir(curProcessName);
                    File targetMaps = new File(parentFile, "maps");
                    // deleteOnExit only registers the file for deletion at normal JVM exit; the
                    // copy below still creates or overwrites it right now.
                    targetMaps.deleteOnExit();
                    copyFileUsingFileStreams(srcMaps, targetMaps);

                    File srcSMaps = new File("/proc/self/smaps");
                    File mSMaps = new File(parentFile, "smaps");
                    mSMaps.deleteOnExit();
                    copyFileUsingFileStreams(srcSMaps, mSMaps);

                    File srcStatus = new File("/proc/self/status");
                    File mStatus = new File(parentFile, "status");
                    mStatus.deleteOnExit();
                    copyFileUsingFileStreams(srcStatus, mStatus);
                    // The worker thread has no Looper, so the toast with the export folder path is
                    // posted through AppMainHandler instead of shown here.
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "已导出到目录:" + parentFile.getPath(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Streams the whole source into dest in 1024-byte chunks, writing only the bytes each read
     * returned; a 2500-byte source is written as 1024, 1024 and 452 bytes. It reads until end of
     * stream instead of trusting the file length, which /proc files report as 0. dest is created
     * or truncated, both streams are closed in finally, and any IOException reaches the caller.
     */
    private static void copyFileUsingFileStreams(File source, File dest)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * The task declares main-thread execution and, through onlyInMainProcess returning false, no
     * main-process restriction; vmExport moves its file work off that thread.
     */
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
