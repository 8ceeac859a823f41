/*
 * Read-only data for the recommended-app dialog. It holds a flag for whether to show the dialog,
 * plus the app's package name, name and icon, and the dialog's title and description. It also
 * holds three button labels: one for when the app is installed, one for when it is not, and one
 * for reselecting the grade. There are no setters or constructor, so the values are filled from
 * outside the code shown.
 */
package com.evrirex.contentcommon.entity;

/**
 * 选了高中年级时推荐的高中应用：是否弹窗，以及弹窗上的应用信息和按钮文字。
 */
public class HighSchoolAppEntity {

    private boolean dialogShow;
    private String packageName;
    private String appName;
    private String appIcon;
    private String title;
    private String desc;
    private String openBtnText;
    private String downloadBtnText;
    private String reSelectText;

    public boolean isDialogShow() {
        return dialogShow;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * @return 已安装时按钮的文字
     */
    public String getOpenBtnText() {
        return openBtnText;
    }

    /**
     * @return 未安装时按钮的文字
     */
    public String getDownloadBtnText() {
        return downloadBtnText;
    }

    /**
     * @return 重新选择年级按钮的文字
     */
    public String getReSelectText() {
        return reSelectText;
    }
}
