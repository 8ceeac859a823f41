/*
 * Holds one theme background item parsed from JSON by Gson and reports whether its image is on
 * disk, downloading, or absent. getDownloadStatus checks local storage before the shared
 * DownloadManager, so a finished file wins over any queued task. Copies made with clone are
 * shallow, so the String fields are shared between copies.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager.DownloadManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;

import java.io.File;
import java.io.Serializable;

public class OrationThemeProp implements Serializable,Cloneable{
    @SerializedName("background_id")
    private int backgroundId;
    @SerializedName("lock_status")
    private int lockStatus;
    private String name;
    @SerializedName("is_show")
    private int showStatus;
    @SerializedName("subject_id")
    private int subjectId;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("unlock_num")
    private int unlockNum;

    /**
     * Has no SerializedName, so Gson maps it to a JSON key named "selected"; it starts false when
     * that key is missing.
     */
    private boolean selected = false;

    // 1: downloaded, 2: downloading, 3: not downloaded
    public int getDownloadStatus() {

        // The file name is the background id plus a suffix taken from imgUrl, e.g. id 12 with a
        // ".png" suffix gives "12.png" inside the theme prop directory.
        File file = new File(OratorFileUtils.getThemePropDir(this), backgroundId + OratorFileUtils.getResourceSuffix(imgUrl));
        if (file.exists()) {
            return 1;
        }
        // The task is looked up by the key "theme-" plus the id, e.g. "theme-12", so this finds
        // only tasks queued under that exact key.
        String filePath = "theme-" + backgroundId;
        if (DownloadManager.getInstance().hasTask(filePath)) {
            return 2;
        }
        return 3;
    }

    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    @Override
    public String toString() {
        return "OrationThemeProp{" +
                "backgroundId=" + backgroundId +
                ", lockStatus=" + lockStatus +
                ", name='" + name + '\'' +
                ", showStatus=" + showStatus +
                ", subjectId=" + subjectId +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public OrationThemeProp clone() {
        // Object.clone copies the fields shallowly; if it throws, the method prints the trace and
        // returns null, so callers get null rather than an exception.
        OrationThemeProp o = null;
        try {
            o = (OrationThemeProp) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }catch (Throwable e) {
        }
        return o;
    }
}
