/*
 * Holds the parsed result of an answer record in a shape Gson maps from JSON: repeat flag, streak
 * tip and next streak level, page style, completion and correctness flags, plus nested gold and
 * medal objects. Keys missing from the JSON leave fields at their Java defaults, so ints read 0
 * and the tip and nested objects read null. Outside code reaches every field only through the
 * getters and setters, and the setters let an instance be built or adjusted without JSON.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity;

import com.google.gson.annotations.SerializedName;

public class NewRecordResultDataEntity {

    /**
     * isRepeat : 0
     * continueTip : 连对111题，轻松get学神神技能
     * nextContinueLevel : 0
     * pageStyle : 201
     * goldInfo : {"gold":0,"cutOffGold":0}
     */

    @SerializedName("isRepeat")
    private int repetition;//是否重复
    private String continueTip;//连续提示
    private int nextContinueLevel;//下一个连对数
    /**
     * Raw style code for the result page, 201 in the sample; no mapping to a layout is made in
     * this class.
     */
    private int pageStyle;
    /**
     * Null when the payload carries no goldInfo object, so check it before calling getGold or
     * getCutOffGold.
     */
    private GoldInfo goldInfo;
    /**
     * Not in the sample above, so it stays null unless the payload includes a medalInfo object.
     */
    private MedalInfo medalInfo;
    private int isComplete; //是否完成 0-不完成；1-完成
    private int isRight;  //是否作答正确 0-不正确；1-正确

    /**
     * Returns the value read from the isRepeat key; the field can be renamed freely as long as the
     * SerializedName annotation keeps that key.
     */
    public int getRepetition() {
        return repetition;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
    }

    public GoldInfo getGoldInfo() {
        return goldInfo;
    }

    public void setGoldInfo(GoldInfo goldInfo) {
        this.goldInfo = goldInfo;
    }

    public MedalInfo getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(MedalInfo medalInfo) {
        this.medalInfo = medalInfo;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public String getContinueTip() {
        return continueTip;
    }

    public void setContinueTip(String continueTip) {
        this.continueTip = continueTip;
    }

    public int getNextContinueLevel() {
        return nextContinueLevel;
    }

    public void setNextContinueLevel(int nextContinueLevel) {
        this.nextContinueLevel = nextContinueLevel;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    /**
     * A separate class from ResultDataEntity.GoldInfo despite the same fields, so instances of one
     * cannot be assigned to the other.
     */
    public static class GoldInfo {
        /**
         * gold : 0
         * cutOffGold : 0
         */

        private int gold;
        private int cutOffGold;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getCutOffGold() {
            return cutOffGold;
        }

        public void setCutOffGold(int cutOffGold) {
            this.cutOffGold = cutOffGold;
        }
    }

    /**
     * url and nameIcon are absent from the sample and stay null unless the payload supplies them;
     * this class is also distinct from ResultDataEntity.MedalInfo.
     */
    public static class MedalInfo {
        /**
         * id : 0
         * name : 小铁粉
         */

        private int id;
        private String name;
        private String url;
        private String nameIcon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNameIcon() {
            return nameIcon;
        }

        public void setNameIcon(String nameIcon) {
            this.nameIcon = nameIcon;
        }
    }
}
