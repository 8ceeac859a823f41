/*
 * Serializable holder that ties a string key to a list of question entities. Accessors store and
 * return the list reference as given, and Java serialization of an instance also needs that list
 * and each of its elements to be serializable.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;

import java.io.Serializable;
import java.util.List;

/**
* 客观题数据
*/
public class LocalQuestionEntity implements Serializable {
    private String questionKey;
    private List<VideoQuestionEntity> videoQuestionEntityLst;


    public String getQuestionKey() {
        return questionKey;
    }

    public void setQuestionKey(String questionKey) {
        this.questionKey = questionKey;
    }

    public List<VideoQuestionEntity> getVideoQuestionEntityLst() {
        return videoQuestionEntityLst;
    }

    public void setVideoQuestionEntityLst(List<VideoQuestionEntity> videoQuestionEntityLst) {
        this.videoQuestionEntityLst = videoQuestionEntityLst;
    }
}
