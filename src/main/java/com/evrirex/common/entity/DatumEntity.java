package com.evrirex.common.entity;

/**
 * A course material (datum): a file or a folder of the course's materials, or a handout.
 */
public class DatumEntity {

    /**
     * Kind of material: 3 the handouts entry, 4 a homework handout; others as the server types
     * them.
     */
    private int datumType;
    private String datumId;
    private String datumTitle;
    /**
     * Whether the handouts are shown ("0" hidden).
     */
    private String datumStatus;
    /**
     * 1 a folder.
     */
    private int isFolder;
    private String datumCreateTime;
    private String datumSize;
    private String datumPath;
    /**
     * 0 pinned to the top.
     */
    private int datumIsTop;
    private String datumTime;
    private String datumNickname;

    public void setDatumType(int datumType) {
        this.datumType = datumType;
    }

    public void setDatumId(String datumId) {
        this.datumId = datumId;
    }

    public String getDatumTitle() {
        return datumTitle;
    }

    public void setDatumTitle(String datumTitle) {
        this.datumTitle = datumTitle;
    }

    public String getDatumStatus() {
        return datumStatus;
    }

    public void setDatumStatus(String datumStatus) {
        this.datumStatus = datumStatus;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public void setDatumCreateTime(String datumCreateTime) {
        this.datumCreateTime = datumCreateTime;
    }

    public void setDatumSize(String datumSize) {
        this.datumSize = datumSize;
    }

    public void setDatumPath(String datumPath) {
        this.datumPath = datumPath;
    }

    public void setDatumIsTop(int datumIsTop) {
        this.datumIsTop = datumIsTop;
    }

    public void setDatumTime(String datumTime) {
        this.datumTime = datumTime;
    }

    public void setDatumNickname(String datumNickname) {
        this.datumNickname = datumNickname;
    }

    public int getDatumType() {
        return datumType;
    }

    public String getDatumId() {
        return datumId;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public String getDatumCreateTime() {
        return datumCreateTime;
    }

    public String getDatumSize() {
        return datumSize;
    }

    public String getDatumPath() {
        return datumPath;
    }
}
