/*
 * Derives cache file names from image URLs: the final name is the prefix, an extra underscore and
 * the MD5 of the URL, and the temp name adds ".back", so both match the prefix filter used when
 * listing the cache directory.
 */
package com.evrirex.parentsmeeting.module.advertmanager.controller;

import com.evrirex.lib.framework.utils.string.MD5Utils;

public class FlashAdUtils {
    /**
     * 开屏广告图片文件名前缀
     */
    public static final String IMG_FILE_PREFIX = "splash_ad_img_";

    /**
     * @param url : Advert.ImageUrl
     * @return FileName
     */
    public static String getAdFileName(String url) {
        return MD5Utils.md5(url);
    }

    public static String getTempAdFileName(String tempName) {
        return MD5Utils.md5(tempName) + ".back";
    }

    /**
     * @param url : Advert.ImageUrl
     * @return FileName
     */
    public static String getFileNameByUrl(String url) {
        return IMG_FILE_PREFIX + "_" + getAdFileName(url);
    }

    public static String getTempFileNameByUrl(String url) {
        return IMG_FILE_PREFIX + "_" + getTempAdFileName(url);
    }
}
