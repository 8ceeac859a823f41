package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity;

import java.util.List;

/**
 * What a speaker received from the others in one speech: praise count, labels (with counts) and
 * the ids of the gifts and labels of the latest sync.
 */
public class PraiseLabelEntity {
    private int stuId;
    private int praiseNum;
    private List<LabelEntity> labels;
    private List<Integer> giftIds;
    private List<Integer> labelIds;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public List<LabelEntity> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelEntity> labels) {
        this.labels = labels;
    }

    public List<Integer> getGiftIds() {
        return giftIds;
    }

    public void setGiftIds(List<Integer> giftIds) {
        this.giftIds = giftIds;
    }

    public List<Integer> getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(List<Integer> labelIds) {
        this.labelIds = labelIds;
    }

    /**
     * Copies every value of the other entry into this one.
     */
    public void cloneEntity(PraiseLabelEntity other) {
        if (other == null) {
            return;
        }
        stuId = other.stuId;
        praiseNum = other.praiseNum;
        labels = other.labels;
        giftIds = other.giftIds;
        labelIds = other.labelIds;
    }

    /**
     * Forgets the praise, labels and gifts, keeping the student.
     */
    public void clearData() {
        praiseNum = 0;
        labels = null;
        giftIds = null;
        labelIds = null;
    }

    /**
     * A label given to the speaker and how many times it was given.
     */
    public static class LabelEntity {
        private int id;
        private int count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

}
