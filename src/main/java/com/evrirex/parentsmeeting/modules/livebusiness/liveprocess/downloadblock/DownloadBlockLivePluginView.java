/*
 * Plugin view for the courseware download screen. The back button finishes the host Activity; a
 * looping Lottie animation plays from assets; a progress bar and percentage show total progress;
 * the tip text is chosen from the file suffix of the current URL; and a promotional line rotates
 * every three seconds through an RxJava interval. initViews must run before setDownloadTips,
 * setCompletedState and setViewStatus, because these use the view fields without null checks.
 * setTotalProgress and updateTextView post their work to the view and check for null. onDestroy
 * stops the animation and disposes the rotation timer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.liveprocess.downloadblock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DownloadBlockLivePluginView extends BaseLivePluginView {
    /**
     * Entry i is the tip string for suffix group i in MAP_TIPS_SUFFIXES, in the order image,
     * video, audio.
     */
    private static final int[] ARRAY_TIPS_RESOURCE = {R.string.courseware_download_image,
            R.string.courseware_download_video, R.string.courseware_download_audio, R.string.courseware_download_resource};
    private static final List<List<String>> MAP_TIPS_SUFFIXES = Arrays.asList(SourcePriorityComparator.SOURCE_IMG,
            SourcePriorityComparator.SOURCE_VIDEO, SourcePriorityComparator.SOURCE_AUDIO);
    /**
     * Built lazily on the first non-empty URL and reused afterwards.
     */
    private ArrayMap<String, Integer> tipsResMap;
    /**
     * Used by startSlidePublicity when it receives a null or empty array.
     */
    public static final String[] ARRAY_PUBLICITY = {"课上积极答题，在聊天区获得专属连对称号！",
            "参与课堂互动，可以获得能量哦～",
            "悄悄的告诉你，下课的时候老师会发送宝箱哦",
            "金币的用途多种多样，快去金币商城看看吧！",
            "成绩进步的小秘密：课上认真听讲哦~"};
    private int publicityIndex;
    protected ProgressBar pgCourseProg;
    private TextView tvDownloadLoadingTip;
    private TextView tvTotalProgress;


    private ImageView liveBusinessDownloadLoadingBack;

    public DownloadBlockLivePluginView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.livebusiness_download_loading;
    }

    @Override
    public void initViews() {
        liveBusinessDownloadLoadingBack = getInflateView().findViewById(R.id.live_business_download_loading_back);
        liveBusinessDownloadLoadingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host only when the context is an Activity; the click is reported to
                // Sensors analytics in either case.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pgCourseProg = (ProgressBar) getInflateView().findViewById(R.id.pg_download_loading);
        tvDownloadLoadingTip = getInflateView().findViewById(R.id.tv_download_loading_tip);
        tvTotalProgress = getInflateView().findViewById(R.id.tv_total_progress);
        lavDownloadLoading = getInflateView().findViewById(R.id.lav_download_loading);
        rlDownloadRoot = getInflateView().findViewById(R.id.rl_download_root);
        tvPublicity = getInflateView().findViewById(R.id.tv_publicity);
        startDoLottie();
        // An empty URL selects the script tip, so the screen starts with zeroed counts and 0.00%.
        setDownloadTips("", 0, 0, 0, 0);
    }

    private ViewGroup rlDownloadRoot;
    private TextView tvPublicity;

    public void setViewStatus(int status) {
        rlDownloadRoot.setVisibility(status);
    }
    public void setTotalProgress(int pro) {
       // The update is posted, so callers on any thread reach the views on the UI thread.
       post(new Runnable() {
            @Override
            public void run() {
                if(pgCourseProg != null){
                    pgCourseProg.setProgress(pro);
                }

            }
        });

    }

    public void updateTextView(String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if(tvDownloadLoadingTip != null){
                    tvDownloadLoadingTip.setText(msg);
                }

            }
        });

    }


    private void startDoLottie() {
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("live_business_courseware_downdload/images",
                "live_business_courseware_downdload/data.json");
        // The JSON comes from assets, and the delegate resolves each image by its file name, id
        // and size through the same LottieEffectInfo.
        lavDownloadLoading.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "courseware_download");
        lavDownloadLoading.useHardwareAcceleration(true);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavDownloadLoading,fileName, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavDownloadLoading.setImageAssetDelegate(assetDelegate);
        lavDownloadLoading.loop(true);
        //播放动画
        lavDownloadLoading.playAnimation();
    }

    private LottieAnimationView lavDownloadLoading;

    /**
     * The animation view is nulled after cancelling; the publicity timer is disposed so it stops
     * setting text.
     */
    public void onDestroy() {
        if (lavDownloadLoading != null) {
            lavDownloadLoading.cancelAnimation();
            lavDownloadLoading.destroyDrawingCache();
            lavDownloadLoading = null;
        }
        if (publicityTask != null) {
            publicityTask.dispose();
        }
    }

    private Disposable publicityTask;

    public void startSlidePublicity(String[] receivedArray) {
        if (receivedArray == null || receivedArray.length == 0) {
            receivedArray = ARRAY_PUBLICITY;
        }
        // A new timer starts only when none is live. While one runs, later calls are ignored, even
        // if they pass a different array.
        if (publicityTask == null || publicityTask.isDisposed()) {
            int size = receivedArray.length;
            // The rotation starts at a random index in [0, size).
            publicityIndex = (int) (Math.random() * size);
            String[] finalReceivedArray = receivedArray;
            // The interval emits at 0, 3, 6 s and so on. The text is picked on the io scheduler
            // and set on the main thread.
            publicityTask = Observable.interval(0, 3, TimeUnit.SECONDS)
                    .map(aLong -> {
                        // The modulo keeps the pick inside the array: with size 5, an index of 7
                        // selects entry 2.
                        String publicity = finalReceivedArray[publicityIndex % size];
                        int index = publicityIndex + 1;
                        // When index reaches Integer.MAX_VALUE it wraps to 0 instead of
                        // overflowing on the next step.
                        publicityIndex = index >= Integer.MAX_VALUE ? 0 : index;
                        return publicity;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            tvPublicity.setText(s);
                        }
                    });
        }
    }

    /**
     * 设置下载文字提示
     */
    public void setDownloadTips(String url, int itemIndex, int totalCount, double complete, float totalProgress) {
        // itemIndex, totalCount and complete are the format arguments for the chosen tip string.
        String tip = getString(getTypeResByUrl(url), itemIndex, totalCount, complete);
        tvDownloadLoadingTip.setText(tip);
        // For example, 37.5 shows as "37.50%", while the bar receives the truncated 37.
        tvTotalProgress.setText(String.format(Locale.getDefault(), "%.2f%%", totalProgress));
        pgCourseProg.setProgress((int) totalProgress);
    }


    /**
     * 下载完成
     */
    public void setCompletedState() {
        pgCourseProg.setProgress(100);
        tvTotalProgress.setText("100%");

        tvDownloadLoadingTip.setText(getString(R.string.courseware_download_completed));
    }

    private int getTypeResByUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return R.string.courseware_download_script;
        }
        if (tipsResMap == null) {
            tipsResMap = newResIdMap();
        }
        String suffix = getSuffix(downloadUrl);
        // A suffix that is in no group falls back to the script tip, the same as an empty URL.
        return tipsResMap.getOrDefault(suffix, R.string.courseware_download_script);
    }

    private ArrayMap<String, Integer> newResIdMap() {
        ArrayMap<String, Integer> resMap = new ArrayMap<>();
        for (int i = 0; i < MAP_TIPS_SUFFIXES.size(); i++) {
            int vari = i;
            int resId = ARRAY_TIPS_RESOURCE[vari];
            // A suffix listed in more than one group keeps the resource of the last group.
            for (String suffix : MAP_TIPS_SUFFIXES.get(vari)) {
                resMap.put(suffix, resId);
            }
        }
        return resMap;
    }

    /**
     * Examples: ".../a.mp4?t=1" gives "mp4" and ".../a.png" gives "png". With no dot, start is -1,
     * so the whole URL is returned, or only the part before '?' if the URL has one.
     */
    private String getSuffix(String url) {
        int start = url.lastIndexOf(".");
        int end = url.lastIndexOf("?");
        //截取流文件带参数文件的后缀名称
        if (end > start) {
            return url.substring(start + 1, end);
        }
        //截取文件的后缀名称
        return url.substring(start + 1);
    }

    private String getString(int resId, Object... formatArgs) {
        return mContext.getResources().getString(resId, formatArgs);
    }
}
