/*
 * Serializable holder for recording inputs: a comment text, a duration in seconds, an
 * OrationRecordTip and a scene id, set and read through plain accessors that do no validation.
 * Java serialization of an instance also requires OrationRecordTip to be serializable whenever
 * recordTip is non-null, or writing the object fails.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.param;

import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OrationRecordTip;

import java.io.Serializable;

/**
 *
 * 描述:录制所需参数
 */

public class RecordParamsNew implements Serializable {

    private String recordComment;//录制附加信息

    private int recordDuration;//录制秒

    private OrationRecordTip recordTip;

    private String sceneId;

    public String getRecordComment() {
        return recordComment;
    }

    public void setRecordComment(String recordComment) {
        this.recordComment = recordComment;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public OrationRecordTip getRecordTip() {
        return recordTip;
    }

    public void setRecordTip(OrationRecordTip recordTip) {
        this.recordTip = recordTip;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
