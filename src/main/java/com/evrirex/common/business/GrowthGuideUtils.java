package com.evrirex.common.business;

import android.text.TextUtils;

import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

/**
 * The guide video of the growth system (played by its web page from the device): fetched ahead
 * when the user opens the mine tab, so that it plays at once.
 */
public class GrowthGuideUtils {

    /**
     * App config key of the video's url.
     */
    private static final String CONFIG_KEY = "growthGuideVideoUrl";
    private static final String DIR = "growthGuide";

    /**
     * Fetches the configured video unless it is on the device already.
     */
    public static void downloadGrowthGuideVideo() {
        String url = PzcenterBll.getInstance().getConfigure(CONFIG_KEY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = getLocalPath(url);
        if (path == null || new File(path).exists()) {
            return;
        }
        DownloadHelper.getInstance(ContextManager.getContext()).downloadNow(url, "", 0, path, new DownloadHelper.Observer() {
            @Override
            public void onPercent(int percent, long finishSize, long downloadFiles) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * The video of the url on the device, or "" when it was not fetched.
     */
    public static String getGrowthGuideVideoPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = getLocalPath(url);
        return path != null && new File(path).exists() ? path : "";
    }

    private static String getLocalPath(String url) {
        File dir = LoadFileUtils.geCacheFile(ContextManager.getContext(), DIR);
        if (dir == null) {
            return null;
        }
        String name = Integer.toHexString(url.hashCode());
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        String extension = dot > slash && url.length() - dot <= 5 ? url.substring(dot) : ".mp4";
        return new File(dir, name + extension).getPath();
    }
}
