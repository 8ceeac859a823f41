/*
 * Business helper for the video player. It computes a default video height, reports study visit
 * time to the server with bounded retries, and extracts app-related lines from the system ANR
 * trace file. sendVisitTime uses the VideoHttpManager built in the constructor, and the Activity
 * kept there stops the retries once the screen finishes. The other two methods are static.
 */
package com.evrirex.parentsmeeting.module.videoplayer.business;

import android.app.Activity;
import android.os.Handler;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.module.videoplayer.http.VideoHttpManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VideoBll extends BaseBll {

    private VideoHttpManager mVideoHttpManager;
    Activity activity;

    public VideoBll(Activity activity) {
        super(activity);
        this.activity = activity;
        mVideoHttpManager = new VideoHttpManager(mContext);
    }

    /**
     * Height of a 16:9 frame at the suggested width plus 2 pixels, truncated toward zero: a width
     * of 1080 gives 720/1280*1080 = 607.5, so 607 + 2 = 609.
     */
    public static int getVideoDefaultHeight(Activity activity) {
        int videoWidth = XesScreenUtils.getSuggestWidth(activity, WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity));
        XesScreenUtils.getScreenHeight();
        return (int) (720f / 1280 * videoWidth) + 2;
    }



    /**
     * On failure this retries through the handler after delayMillis, and each retry adds 2000 ms
     * to the next delay; success only logs. Starting at 2000, retries wait 2000, 4000, 6000, 8000,
     * 10000 and 12000 ms, and the call made with 14000 stops on failure because 14000 > 12000.
     */
    public void sendVisitTime(final String stuCouId, final String tradeId, final Handler handler, final long delayMillis){
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mVideoHttpManager.sendVisitTime(myUserInfoEntity.getEnstuId(), stuCouId, tradeId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d( "onPmSuccess:responseEntity=" + responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // No retry is scheduled once the activity is finishing, so the callback chain ends
                // with the screen.
                if(activity.isFinishing()){
                    return;
                }
                if(delayMillis > 12000){
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendVisitTime(stuCouId, tradeId, handler, delayMillis + 2000);
                    }
                }, delayMillis);
            }
        });
    }

    /**
     * Keeps only lines inside blocks whose "md line" header mentions com.evrirex.parentsmeeting,
     * skipping blank lines and /system/lib lines. Lines before the first header are dropped. Each
     * kept line gets a running prefix "[0]", "[1]" and so on. A missing or unreadable file yields
     * what was collected so far, possibly nothing.
     */
    public static ArrayList<String> getTraces() {
        ArrayList<String> traces = new ArrayList<>();
        File file = new File("/data/anr/traces.txt");
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String str = null;
            boolean print = false;
            int i = 0;
            while ((str = br.readLine()) != null) {
                // Blank lines are skipped before the header check, so they neither toggle the
                // state nor add to the output.
                if (str.length() == 0) {
                    continue;
                }
                // A header line sets the state for every following line until the next header, and
                // a matching header is itself kept.
                if (str.contains("md line")) {
                    if (str.contains("com.evrirex.parentsmeeting")) {
                        print = true;
                    } else {
                        print = false;
                    }
                }
                if (print) {
                    if (!str.contains("/system/lib")) {
                        // The counter advances only for kept lines, so prefixes stay consecutive
                        // across blocks.
                        traces.add("[" + (i++) + "]" + str);
                    }
                }
            }
            fis.close();
        } catch (IOException e) {
        }
        return traces;
    }


}
