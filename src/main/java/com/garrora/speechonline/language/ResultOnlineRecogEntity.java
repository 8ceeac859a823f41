/*
 * Parcelable holder for one online recognition result: the text, a status, a wave time and an
 * error number, with constants for success and error.
 */
package com.garrora.speechonline.language;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultOnlineRecogEntity implements Parcelable{

    //语音识别请求成功
    public static final int SUCCESS = 0;
    //语音识别错误
    public static final int ERROR = -100;

    private String result;
    private int status;
    private int wavetime;
    private int errorNo;

    /**
     * Reads fields in the exact order writeToParcel writes them (status, result, wavetime,
     * errorNo); changing one order without the other assigns values to the wrong fields.
     */
    protected ResultOnlineRecogEntity(Parcel in) {
        status = in.readInt();
        result = in.readString();
        wavetime = in.readInt();
        errorNo = in.readInt();
    }

    /**
     * Used when the fields are filled through the setters instead of from a Parcel.
     */
    public ResultOnlineRecogEntity() {

    }

    /**
     * Android's Parcel machinery looks up this static CREATOR field to rebuild single instances
     * and arrays.
     */
    public static final Creator<ResultOnlineRecogEntity> CREATOR = new Creator<ResultOnlineRecogEntity>() {
        @Override
        public ResultOnlineRecogEntity createFromParcel(Parcel in) {
            return new ResultOnlineRecogEntity(in);
        }

        @Override
        public ResultOnlineRecogEntity[] newArray(int size) {
            return new ResultOnlineRecogEntity[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getWavetime() {
        return wavetime;
    }

    public void setWavetime(int wavetime) {
        this.wavetime = wavetime;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(result);
        dest.writeInt(wavetime);
        dest.writeInt(errorNo);
    }
}
