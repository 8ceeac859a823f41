package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity;

/**
 * One tile of the photo answer grid: a photo of the answer (TYPE_1) or the tile that opens the
 * camera and the album (TYPE_2). A photo has its local path, size, the address it was uploaded to
 * (null until uploaded), how it was picked and the teacher's audit status.
 */
public class PhotoEntity {
    /**
     * A photo of the answer.
     */
    public static final int TYPE_1 = 1;
    /**
     * The tile that adds a photo.
     */
    public static final int TYPE_2 = 2;
    /**
     * Taken with the camera.
     */
    public static final int PICK_TYPE_PICTURE = 1;
    /**
     * Picked from the album.
     */
    public static final int PICK_TYPE_UPLOAD = 2;
    /**
     * The audit rejected the photo; it has to be deleted before the answer is handed in again.
     */
    public static final int AUDITSTATUS_3 = 3;

    private int type;
    private int pickType;
    private String path;
    private String httpFilePath;
    private int width;
    private int height;
    private int auditStatus;
    private boolean hasDelete;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPickType() {
        return pickType;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHttpFilePath() {
        return httpFilePath;
    }

    public void setHttpFilePath(String httpFilePath) {
        this.httpFilePath = httpFilePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Whether the tile shows its delete icon.
     */
    public boolean isHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }
}
