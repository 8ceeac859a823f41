/*
 * String constants for the photo wall plugin; SUBMIT_PHOTO_WALL is the ShareDataManager key that
 * the driver's submit check reads.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.config;

public class PhotoWallConfig {
    //拍照答疑 接受通知
    public static final String PHOTOWALL_ACTION = "photo_wall_action";
    public static final String SP_PHOTO_WALL = "sp_live_photowall";
    public static final String SUBMIT_PHOTO_WALL = "submit_live_photowall";

}
