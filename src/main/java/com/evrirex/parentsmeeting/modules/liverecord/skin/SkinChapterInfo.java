/*
 * Holds the two file paths for one chapter of a skin, a pag animation and its voice clip, both
 * filled by SkinManage from one .pag file in the skin folder.
 */
package com.evrirex.parentsmeeting.modules.liverecord.skin;

public class SkinChapterInfo {
    /**
     * 章节pag文件
     */
    private String pagPath;
    /**
     * 章节声音文件
     */
    private String voicePath;

    public String getPagPath() {
        return pagPath;
    }

    public void setPagPath(String pagPath) {
        this.pagPath = pagPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }
}
