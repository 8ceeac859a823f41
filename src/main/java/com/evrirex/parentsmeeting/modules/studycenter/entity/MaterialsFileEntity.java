package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A course material: a file (type "1".."10" by kind, "9" a web page) or a folder (type "100")
 * with its files. fileSize is in bytes. localPath is set once the file is on the device.
 * noMoreData marks the footer row the list adapter appends; parent and parentScrollY link a
 * folder shown in place to the folder above it and are not part of the JSON. It is handed to the
 * video screen as a Serializable extra.
 */
public class MaterialsFileEntity implements Serializable {
    private String name;
    private String type;
    private String url;
    private String shareUrl;
    private long fileSize;
    private String localPath;
    private List<MaterialsFileEntity> files;
    private transient boolean noMoreData;
    private transient MaterialsFileEntity parent;
    private transient int parentScrollY;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public List<MaterialsFileEntity> getFiles() {
        return files;
    }

    /**
     * The files become children of this folder: each one gets this entity as its parent.
     */
    public void setFiles(List<MaterialsFileEntity> files) {
        this.files = files;
        if (files != null) {
            for (MaterialsFileEntity file : files) {
                if (file != null) {
                    file.parent = this;
                }
            }
        }
    }

    public boolean getNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public MaterialsFileEntity getParent() {
        return parent;
    }

    public int getParentScrollY() {
        return parentScrollY;
    }
}
