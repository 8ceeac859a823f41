/*
 * Holds the full result shown after an interaction, in a shape Gson maps from JSON: stars, honour
 * entries, completion and correctness flags, streak progress, medal name and medal object, gold,
 * tip, business type, page style, repeat flag and score-star info. Nested classes model the list
 * items and sub-objects, and their fields take the JSON key names unless SerializedName overrides
 * them. uniqueId and pluginId do not appear in the sample and have setters, so a caller can set
 * them after parsing. Missing keys leave ints at 0 and strings, lists and objects null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.livebusiness.constant.LiveBusinessType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.PanelBean;

import java.util.List;

public class ResultDataEntity {

    /**
     * nextContinueLevel : 0
     * stars : 3
     * honour : [{"id":122,"name":"集锦素有一会别的路径","num":2},{"id":139,"name":"啊A双排的1别你啊","num":1},{"id":167,"name":"邓丽君ask","num":1}]
     * isComplete : 1
     * isRight : 0
     * continueProgress : {"continueRights":1,"fromLevel":"","toLevel":"1","from":0,"to":1,"total":7,"continueName":""}
     * pageStyle : 0
     * medal : 水木年华2
     * goldInfo : {"gold":0,"cutOffGold":1}
     * continueTip : null
     * businessType : 0xOrder
     */
    private int nextContinueLevel;//下一个连对数
    private int stars;
    /**
     * Gson matches this field by its name honour, while the accessors are called getResultItems
     * and setResultItems; renaming the field without adding a SerializedName would stop the list
     * from being filled.
     */
    private List<ResultItem> honour;
    private int isComplete;
    private int isRight;
    /**
     * Null when the payload has no continueProgress object; its from, to and total counts are read
     * through the nested class below.
     */
    private ContinueProgress continueProgress;
    /**
     * Plain medal name string, set independently of the structured medalInfo; nothing in this
     * class keeps the two in step.
     */
    private String medal;
    private GoldInfo goldInfo;
    /**
     * The sample shows this as null, so readers must handle a missing tip.
     */
    private String continueTip;
    private MedalInfo medalInfo;
    /**
     * The annotation does not limit what Gson stores here; whatever string the payload holds, such
     * as the sample's 0xOrder, is kept as is.
     */
    @LiveBusinessType
    private String businessType;
    private int pageStyle;
    @SerializedName("isRepeat")
    private int repetition;//是否重复
    /**
     * Public field typed from PanelBean, not from the ScoreStarInfoBean nested in this class, so
     * the two types cannot be swapped for each other.
     */
    public PanelBean.ScoreStarInfoBean scoreStarInfo;

    public PanelBean.ScoreStarInfoBean getScoreStarInfo() {
        return scoreStarInfo;
    }

    public void setScoreStarInfo(PanelBean.ScoreStarInfoBean scoreStarInfo) {
        this.scoreStarInfo = scoreStarInfo;
    }

    private String uniqueId;

    /**
     * Package-private with no initializer, so it reads 0 until the payload or setPluginId supplies
     * a value.
     */
    int pluginId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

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

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    @LiveBusinessType
    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(@LiveBusinessType String businessType) {
        this.businessType = businessType;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public MedalInfo getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(MedalInfo medalInfo) {
        this.medalInfo = medalInfo;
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

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    /**
     * Returns the same list held in honour, with no copy made, so changes through the returned
     * list show up in this entity.
     */
    public List<ResultItem> getResultItems() {
        return honour;
    }

    public void setResultItems(List<ResultItem> honour) {
        this.honour = honour;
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

    public ContinueProgress getContinueProgress() {
        return continueProgress;
    }

    public void setContinueProgress(ContinueProgress continueProgress) {
        this.continueProgress = continueProgress;
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * One honour entry; in the sample the entry with id 122 has num 2 and the other two entries
     * have num 1.
     */
    public static class ResultItem {
        /**
         * id : 122
         * name : 集锦素有一会别的路径
         * num : 2
         */

        private int id;
        private String name;
        private int num;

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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Streak progress with counts as ints and level names as strings; in the sample from is 0, to
     * is 1 and total is 7, while toLevel is the string "1" and fromLevel and continueName are
     * empty strings rather than null.
     */
    public static class ContinueProgress {
        /**
         * continueRights : 1
         * fromLevel :
         * toLevel : 1
         * from : 0
         * to : 1
         * total : 7
         * continueName :
         */

        private int continueRights;
        /**
         * Because these names are strings, an empty value like the sample's fromLevel must be told
         * apart from null when displayed.
         */
        private String fromLevel;//起始等级名
        private String toLevel;//目标等级名
        private int from;//起始连对数
        private int to;//目标连对数
        private int total;//连对条目数
        private String continueName;

        public int getFrom() {
            return from;
        }

        public int getTo() {
            return to;
        }

        public int getTotal() {
            return total;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getFromLevel() {
            return fromLevel;
        }

        public void setFromLevel(String fromLevel) {
            this.fromLevel = fromLevel;
        }

        public String getToLevel() {
            return toLevel;
        }

        public void setToLevel(String toLevel) {
            this.toLevel = toLevel;
        }

        public String getContinueName() {
            return continueName;
        }

        public void setContinueName(String continueName) {
            this.continueName = continueName;
        }

        public void setContinueRights(int continueRights) {
            this.continueRights = continueRights;
        }

        public int getContinueRights() {
            return this.continueRights;
        }
    }

    /**
     * Same shape as NewRecordResultDataEntity.GoldInfo but a distinct class; in the sample gold is
     * 0 and cutOffGold is 1.
     */
    public static class GoldInfo {
        /**
         * gold : 0
         * cutOffGold : 1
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
     * Distinct from NewRecordResultDataEntity.MedalInfo; url and nameIcon stay null unless the
     * payload supplies them.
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

    /**
     * Exposes public fields as well as getters and setters, so values can be read or written
     * either way with the same result.
     */
    public static class ScoreStarInfoBean {
        public int totalScore;
        public int totalScoreStar;
        public String totalScoreStarTitle;

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public String getTotalScoreStarTitle() {
            return totalScoreStarTitle;
        }

        public void setTotalScoreStarTitle(String totalScoreStarTitle) {
            this.totalScoreStarTitle = totalScoreStarTitle;
        }

        public int getTotalScoreStar() {
            return totalScoreStar;
        }

        public void setTotalScoreStar(int totalScoreStar) {
            this.totalScoreStar = totalScoreStar;
        }
    }
}
