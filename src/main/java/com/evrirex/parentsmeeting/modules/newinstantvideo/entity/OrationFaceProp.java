/*
 * Model of one face prop, filled by Gson from prop_id, archive_url, prop_url, lock_status, name
 * and unlock_num; download and selected carry no annotation, so Gson maps them by their field
 * names. getDownloadStatus works out the prop's local state by checking its directory on disk and
 * then the shared DownloadManager. clone gives a shallow field-by-field copy.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager.DownloadManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 头套的实体类
 */

public class OrationFaceProp implements Serializable,Cloneable {

    @SerializedName("prop_id")
    private int propId;
    @SerializedName("archive_url")
    private String archiveUrl;
    @SerializedName("prop_url")
    private String propUrl;
    @SerializedName("lock_status")
    private int lockStatus;
    private int download;
    @SerializedName("name")
    private String name;
    @SerializedName("unlock_num")
    private int unlockNum;

    private boolean selected = false;

    public String getArchiveUrl() {
        return archiveUrl;
    }

    public void setArchiveUrl(String archiveUrl) {
        this.archiveUrl = archiveUrl;
    }

    public int getPropId() {
        return propId;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public String getPropUrl() {
        return propUrl;
    }

    public void setPropUrl(String propUrl) {
        this.propUrl = propUrl;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    @Override
    public String toString() {
        return "OrationFaceProp{" +
                "propId=" + propId +
                ", propUrl='" + propUrl + '\'' +
                ", lockStatus=" + lockStatus +
                ", download=" + download +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Returns 1 when the directory from OratorFileUtils.getFacePropDir holds more than one entry.
     * It returns 2 when the directory holds at most one entry and DownloadManager has a task keyed
     * "face-" plus propId, and 3 otherwise. Example: propId 7 with an empty directory and task
     * "face-7" queued gives 2.
     */
    public int getDownloadStatus() {


        File file = new File(OratorFileUtils.getFacePropDir(this));

        // A directory with exactly one entry does not count as present; at least two entries are
        // required.
        if(file.exists() && file.list() != null && file.list().length > 1)
        {
            return 1;
        }else
        {
            DownloadManager manager  =DownloadManager.getInstance();
            if(manager.hasTask("face-"+propId))
            {
                return 2;
            }else
            {
                return 3;
            }
        }


    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Object.clone copies every field, and the fields are primitives and immutable Strings, so the
     * copy can be edited without affecting the source. If cloning throws, null is returned.
     */
    @Override
    public OrationFaceProp clone() {
        OrationFaceProp o = null;
        try {
            try {
                o = (OrationFaceProp) super.clone();
                return o;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }

        return o;
    }

    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }
}
