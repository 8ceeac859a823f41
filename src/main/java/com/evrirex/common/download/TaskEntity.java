package com.evrirex.common.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file to fetch through the download service: where it comes from, its md5 and length, and
 * where it goes. Sent to the service in a Parcelable list ("businesslist").
 */
public class TaskEntity implements Parcelable {

    private String fileUrl;
    private String fileMd5;
    private long fileLen;
    private String dstPath;
    /**
     * The file is a zip that is unpacked after the download.
     */
    private boolean compress;
    /**
     * Hosts that a relative fileUrl is appended to.
     */
    private String[] cdns;
    /**
     * A copy of the same file that may already be on disk (downloaded by the live preload).
     */
    private String copyResPath;

    public TaskEntity() {
    }

    public TaskEntity(String fileUrl, String fileMd5, long fileLen, String dstPath) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.fileLen = fileLen;
        this.dstPath = dstPath;
    }

    protected TaskEntity(Parcel in) {
        fileUrl = in.readString();
        fileMd5 = in.readString();
        fileLen = in.readLong();
        dstPath = in.readString();
        compress = in.readByte() != 0;
        cdns = in.createStringArray();
        copyResPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileUrl);
        dest.writeString(fileMd5);
        dest.writeLong(fileLen);
        dest.writeString(dstPath);
        dest.writeByte((byte) (compress ? 1 : 0));
        dest.writeStringArray(cdns);
        dest.writeString(copyResPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskEntity> CREATOR = new Creator<TaskEntity>() {
        @Override
        public TaskEntity createFromParcel(Parcel in) {
            return new TaskEntity(in);
        }

        @Override
        public TaskEntity[] newArray(int size) {
            return new TaskEntity[size];
        }
    };

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileLen() {
        return fileLen;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public String getDstPath() {
        return dstPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public String[] getCdns() {
        return cdns;
    }

    public void setCdns(String[] cdns) {
        this.cdns = cdns;
    }

    public String getCopyResPath() {
        return copyResPath;
    }

    public void setCopyResPath(String copyResPath) {
        this.copyResPath = copyResPath;
    }
}
