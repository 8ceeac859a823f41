/*
 * Tracks one whole download, identified by uniqueIdentify, stored in the SegmentSet table and sent
 * through Parcels. It keeps two kinds of state. state holds request and download success as bit
 * flags, while downstate together with pauseType holds the run, pause, delete, finish or error
 * status that Segment.isPause reads through its owning set. setStart, setPause, setWait, setError,
 * setFinish and setDelete move downstate, and getErrorInfo turns a numeric error code into a
 * user-facing message.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.log.Loger;

import java.lang.reflect.Constructor;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "SegmentSet")
public class SegmentSet implements Parcelable {
    /**
     * writeToParcel writes this name first, and CREATOR uses it to choose which class to rebuild.
     */
    String classname = SegmentSet.class.getName();
    public static final byte START_START = 0;
    public static final byte DOWN_PAUSE = 1;
    public static final byte DOWN_RUN = 2;
    public static final byte DOWN_DELETE = 3;
    public static final byte DOWN_FINISH = 4;
    public static final byte DOWN_ERROR = 5;
    private static String TAG = SegmentSet.class.getSimpleName();

    /**
     * 请求成功
     */
    public static final byte STATE_REQUEST = 1;
    /**
     * 下载成功
     */
    public static final byte STATE_DOWNLOAD = 2;

    /**
     * Equals STATE_REQUEST | STATE_DOWNLOAD, so a set in this state passes both isRequestSuccess
     * and isDownloadSuccess.
     */
    public static final byte STATE_SUCCESS = 3;

    @Column(name = "id", isId = true)
    public int id = 0;
    public int downid = 0;
    @Column(name = "uniqueidentify")
    public String uniqueIdentify = "";
    @Column(name = "state")
    public byte state = 0;
    @Column(name = "totalsize")
    public long totalsize = 0;
    @Column(name = "totaltime")
    public long totaltime = 0;
    @Column(name = "startTime")
    public long startTime = 0;
    /**
     * 文件下载的状态
     */
    @Column(name = "downstate")
    public int downstate = DOWN_PAUSE;
    /**
     * 暂停的类型
     */
    @Column(name = "pauseType")
    public int pauseType = 3;
    public String bps = "0KB/s";
    public byte select = 0;

    @Column(name = "addition1", property = "")
    public String addition1;
    @Column(name = "addition2")
    public int addition2;
    @Column(name = "addition3")
    public byte addition3;

    public int errorCode;

    public SegmentSet() {

    }

    public SegmentSet(Parcel in) {
        id = in.readInt();
        uniqueIdentify = in.readString();
        state = in.readByte();
        totalsize = in.readLong();
        totaltime = in.readLong();
        startTime = in.readLong();
        downstate = in.readInt();
        pauseType = in.readInt();
        bps = in.readString();
        errorCode = in.readInt();
        addition1 = in.readString();
        addition2 = in.readInt();
        addition3 = in.readByte();
    }

    /**
     * First takes the last three digits with errorCode % 1000. A remainder of 404 gives the
     * missing-video message for 6404, the replay-not-generated message for 13404, and a generic
     * missing-address message for anything else. A remainder of 500 or more gives the server-error
     * message, so 1502 and 12500 both end up there. Only the remaining codes reach the switch: for
     * example 9000 (remainder 0) gives the storage-permission message, and an unlisted code such
     * as 6001 keeps the default text with the number appended.
     */
    public static String getErrorInfo(int errorCode) {
        // 错误码
        String info = "下载失败，错误码:" + errorCode;
        int code = errorCode % 1000;
        if (code == 404) {
            if (errorCode == 6404) {
                info = "下载失败，视频地址不存在";
            } else if (errorCode == 13404) {
                info = "下载失败，回放未生成";
            } else {
                info = "下载失败，地址不存在";
            }
        } else if (code >= 500) {
            info = "下载失败，服务器错误";
        } else {
            switch (errorCode) {
                case 0:
                    info = "参数错误";
                    break;
                case 1000:
                    info = "用户校验失败,请重新登录";
                    break;
                case 2000:
                    info = "已经退掉此课程";
                    break;
                case 3000:
                    info = "课程已过期";
                    break;
                case 4000:
                    info = "实验课程只能在电脑上观看";
                    break;
                case 5000:
                    info = "正在请假中";
                    break;
                case 7000:
                    info = "下载失败，视频不存在";
                    break;
                case 8000:
                    info = "下载失败，视频格式不对";
                    break;
                case 9000:
                case 12000:
                case 15000:
                    info = "下载失败，没有存储权限";
                    break;
                case 15001:
                    info = "下载失败，存储卡异常";
                    break;
            }
        }
        return info;
    }

    /**
     * Overwrites this set's id, identity, flags, sizes, times, downstate, speed text, error code
     * and addition fields with those of the given set.
     */
    public void copy(SegmentSet segmentSet) {
        id = segmentSet.id;
        uniqueIdentify = segmentSet.uniqueIdentify;
        state = segmentSet.state;
        totalsize = segmentSet.totalsize;
        totaltime = segmentSet.totaltime;
        startTime = segmentSet.startTime;
        downstate = segmentSet.downstate;
        bps = segmentSet.bps;
        errorCode = segmentSet.errorCode;
        addition1 = segmentSet.addition1;
        addition2 = segmentSet.addition2;
        addition3 = segmentSet.addition3;
    }

    /**
     * Every downstate other than DOWN_RUN counts as paused, so finished, errored and deleted sets
     * also return true.
     */
    public boolean isPause() {
        return downstate != DOWN_RUN;
    }

    /**
     * Only pauseType 1 marks this kind of pause; setWait and setError use 3, and setStart resets
     * it to 0.
     */
    public boolean isUserPause() {
        return downstate == DOWN_PAUSE && pauseType == 1;
    }

    /**
     * 设置暂停
     *
     * @return
     */
    public boolean setPause(int pauseType) {
        int oldpauseType = this.pauseType;
        // Returns false and changes nothing when the set is already paused with the same type. A
        // paused set given a different type is updated and returns true, for example a waiting set
        // (type 3) moved to type 1.
        if (downstate == SegmentSet.DOWN_PAUSE && pauseType == oldpauseType) {
            return false;
        }
        this.downstate = SegmentSet.DOWN_PAUSE;
        this.pauseType = pauseType;
        Loger.d(TAG, "setPause:id=" + this + ",pauseType=" +
                pauseType);
        return true;
    }

    /**
     * 开始下载，没有下载的开始下载
     *
     * @return
     */
    public boolean setStart() {
        // Returns false if the set is already running. Any other downstate, including finish or
        // error, switches to running and clears pauseType to 0.
        if (downstate == SegmentSet.DOWN_RUN) {
            return false;
        }
        this.downstate = SegmentSet.DOWN_RUN;
        pauseType = 0;
        return true;
    }

    /**
     * 等待下载,准备下载
     */
    public void setWait() {
        this.downstate = SegmentSet.DOWN_PAUSE;
        this.pauseType = 3;
    }

    /**
     * 下载完毕
     */
    public void setFinish() {
        // STATE_SUCCESS sets both flag bits, so the request and download checks below both pass
        // after this call.
        this.state = STATE_SUCCESS;
        this.downstate = SegmentSet.DOWN_FINISH;
    }

    /**
     * 下载错误
     */
    public void setError(int errorCode, String info) {
        // Stores the code for getErrorInfo and uses pauseType 3, the same type setWait uses.
        this.errorCode = errorCode;
        pauseType = 3;
        downstate = SegmentSet.DOWN_ERROR;
    }

    public boolean isError() {
        return downstate == SegmentSet.DOWN_ERROR;
    }

    public boolean isDelete() {
        return downstate == SegmentSet.DOWN_DELETE;
    }

    public void setDelete() {
        this.downstate = SegmentSet.DOWN_DELETE;
    }

    /**
     * 进度
     *
     * @return
     */
    public int getProgress() {
        // Returns a fixed 100, whatever the state is.
        return 100;
    }

    /**
     * 获取文件下载的状态是否成功
     *
     * @return
     */
    public boolean isDownloadSuccess() {
        // Bit test on state: values 2 and 3 pass and 1 does not. isRequestSuccess tests bit 1 the
        // same way, while isSuccess needs state to be exactly 3.
        return (state & STATE_DOWNLOAD) == STATE_DOWNLOAD;
    }

    /**
     * 表示请求是否成功
     *
     * @return
     */
    public boolean isRequestSuccess() {
        return (state & STATE_REQUEST) == STATE_REQUEST;
    }

    /**
     * 获取请求状态，是否成功
     *
     * @return
     */
    public boolean isSuccess() {
        return (state == STATE_SUCCESS);
    }

    @Override
    public int hashCode() {
        // Hash and equality both rest on uniqueIdentify. The hash allows null, but equals calls
        // equals on this set's uniqueIdentify, so that field must be non-null there.
        return uniqueIdentify == null ? 0 : uniqueIdentify.hashCode();
    }

    public int getDownstate() {
        return downstate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SegmentSet)) {
            return false;
        }
        SegmentSet segmentSet = (SegmentSet) o;
        return uniqueIdentify.equals(segmentSet.uniqueIdentify);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The class name goes ahead of the fields. Everything written after it must match the read
        // order in the Parcel constructor exactly.
        out.writeString(classname);
        out.writeInt(id);
        out.writeString(uniqueIdentify);
        out.writeByte(state);
        out.writeLong(totalsize);
        out.writeLong(totaltime);
        out.writeLong(startTime);
        out.writeInt(downstate);
        out.writeInt(pauseType);
        out.writeString(bps);
        out.writeInt(errorCode);
        out.writeString(addition1);
        out.writeInt(addition2);
        out.writeByte(addition3);
    }

    @Override
    public String toString() {
        return uniqueIdentify;
    }

    public static final Creator<SegmentSet> CREATOR = new Creator<SegmentSet>() {
        @Override
        public SegmentSet createFromParcel(Parcel parcel) {
            // Reads the class name, then calls that class's public Parcel constructor through
            // reflection, so a subclass with such a constructor comes back as itself. If the
            // lookup or construction throws, the error is logged and a plain SegmentSet is built
            // from the parcel at its current read position.
            String classname = "";
            try {
                classname = parcel.readString();
                Class<?> cls = Class.forName(classname);
                Constructor<?> constructor = cls.getConstructor(Parcel.class);
                return (SegmentSet) constructor.newInstance(parcel);
            } catch (Exception e) {
                Loger.e(BaseApplication.getContext(), LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "CREATOR" + classname, e, true);
                return new SegmentSet(parcel);
            }
        }

        @Override
        public SegmentSet[] newArray(int i) {
            return new SegmentSet[i];
        }
    };
}
