/*
 * Turns a run of quick taps on a view into a stored auto-test flag, and reads and writes that flag
 * and a login-environment flag through ShareDataManager under group 2. The tap counter lives in
 * instance fields, so each HomeUtils object counts its own taps, while the flag methods are
 * static. The auto-test flag is stored and honoured only when AppConfig.DEBUG is true. executeCmd
 * runs an external process and returns its joined output.
 */
package com.evrirex.parentsmeeting.module.utils;

import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.lib.log.XesLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HomeUtils {

    private int clickCount = 0;
    /**
     * Start of the current three-second window; it is set only on the tap that opens a window, not
     * on later taps, so the window is measured from the first tap.
     */
    private long lastClickTime;

    public void fiveClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                //按钮连续点击只限于3秒内，多于3秒则重新计算
                if (currentTimeMillis - lastClickTime > 3 * 1000) {
                    clickCount = 0;
                    lastClickTime = currentTimeMillis;
                }else{
                    // A tap that opens a window leaves the count at 0, so five more taps are
                    // needed: taps at 0, 0.5, 1, 1.5, 2 and 2.5 seconds bring it to 5, and the
                    // sixth tap fires the gesture.
                    clickCount++;
                }
                if (clickCount>=5){
                    // Only the count is reset and the window start is kept, so taps still inside
                    // that window begin counting again from 0.
                    clickCount = 0;
                    HomeUtils.saveAutoTestFlag();
                    XesToast.makeText(view.getContext(),"开启自动化测试调试模式",Toast.LENGTH_LONG).show();
                }
                // Reported to the analytics helper on every tap, whether or not the gesture fired.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    //判断是否为自动化测试执行模式  true:当前为自动化测试执行模式
    public static boolean isAutoTest(){
        return (AppConfig.DEBUG && ShareDataManager.getInstance().getBoolean("auto_test_switch",false,2));
    }

    //存储当前为自动化测试执行模式标记
    public static void saveAutoTestFlag(){
        if(AppConfig.DEBUG){
            ShareDataManager.getInstance().put("auto_test_switch", true, 2,false);
        }
    }

    /**
     * When no value was stored, this falls back to AppConfig.DEBUG.
     */
    public static boolean isDebugLogin() {
        return ShareDataManager.getInstance().getBoolean("login_environment", AppConfig.DEBUG, 2);
    }

    //存储登录环境标记
    public static void setLoginType(boolean isDebug){
        ShareDataManager.getInstance().put("login_environment", isDebug, 2,false);
    }

    //执行命令，返回标准输出和错误输出
    public static String executeCmd(String cmd) throws IOException, InterruptedException {
        // The string is split on whitespace with no shell, so quotes and pipes are not
        // interpreted. The method blocks until the process exits. Stdout lines come first, then
        // stderr, each followed by ';'. No output gives an empty string. Both pipes are read
        // while the process runs (stderr on its own thread), so a full pipe never stalls it.
        Process p = Runtime.getRuntime().exec(cmd);
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        final StringBuilder errorSb = new StringBuilder();
        // A one-slot array lets the reader thread hand its IOException back, since the anonymous
        // class can only capture effectively final locals.
        final IOException[] errorFailure = new IOException[1];
        Thread errorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String errorLine;
                    while ((errorLine = errorReader.readLine()) != null) {
                        XesLog.d("errorline:" + errorLine);
                        errorSb.append(errorLine).append(';');
                    }
                } catch (IOException e) {
                    errorFailure[0] = e;
                }
            }
        });
        errorThread.start();
        String line = "";
        StringBuilder sb = new StringBuilder("");
        while ((line = reader.readLine()) != null){
            XesLog.d("line:" + line);
            sb.append(line).append(';');
        }
        // Joining before errorSb is appended makes the stderr text complete, and the other thread
        // is no longer writing to it.
        errorThread.join();
        if (errorFailure[0] != null) {
            throw errorFailure[0];
        }
        sb.append(errorSb);
        // The exit code is only logged; it does not affect the returned string.
        XesLog.d("wF is :" + p.waitFor());
        XesLog.d("sb is" + sb.toString());
        return sb.toString();
    }
}
