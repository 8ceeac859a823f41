/*
 * Persists two one-time guide flags through ShareDataManager: whether the lead-reading dialog and
 * the good-lines guide dialog have already been shown. Each read defaults to false.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.utils;

import com.evrirex.common.sharedata.ShareDataManager;

public class ReadTogetherUtils {


    public static final String DAO_DU_DIALOG = "daodudialog";
    public static final String HAO_CI_HAO_JU = "haocihaoju";


    public static boolean isShowedDaoduDialog() {
        // Each flag's getter and setter use the same key and the same third argument 1, so a
        // stored value is read back under identical settings.
        return ShareDataManager.getInstance().getBoolean(DAO_DU_DIALOG, false, 1);
    }

    public static void setDaoduDialogShowed(boolean isShow) {
        ShareDataManager.getInstance().put(DAO_DU_DIALOG, isShow, 1);
    }

    public static boolean isShowedGoodLineGuideDialog() {
        return ShareDataManager.getInstance().getBoolean(HAO_CI_HAO_JU, false, 1);
    }

    public static void setGoodLineGuideDialogShowed(boolean isShow) {
        ShareDataManager.getInstance().put(HAO_CI_HAO_JU, isShow, 1);
    }
}
