/*
 * Holds a result summary that Gson deserializes: student info, a result block, a per-question
 * answer list, an experience URL, images, a pk block and several counters. Counters such as the
 * share and gold amounts are kept as Strings, as they arrive, and turned into int on each read
 * through XesConvertUtils.stringToInt. Their int setters store String.valueOf of the value. The
 * nested static classes map the nested JSON objects; only Result's share-click text defaulting and
 * Answer's parsing of isRight add behavior beyond storing strings.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

import java.util.List;

public class StatisticsResult {
    @SerializedName("stuInfo")
    private StuInfo stuInfo;
    @SerializedName("result")
    private Result result;
    @SerializedName("answers")
    private List<Answer> answers;
    @SerializedName("expurl")
    private String expUrl;

    private String getShareNum;

    @SerializedName("pk")
    private PkEntity pkEntity;

    public PkEntity getPkEntity() {
        return pkEntity;
    }

    public void setPkEntity(PkEntity pkEntity) {
        this.pkEntity = pkEntity;
    }
    private String gradeId;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * The value is converted on each call, not cached, so the stored string stays the source of
     * truth.
     */
    public int getGetShareNum() {
        return XesConvertUtils.stringToInt(getShareNum);
    }

    /**
     * Stores the decimal string so the getter round-trips it: setGetShareNum(3) stores "3", which
     * reads back as 3.
     */
    public void setGetShareNum(int shareNum) {
        this.getShareNum = String.valueOf(shareNum);
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String planNum;

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    private String getGoldNum;

    /**
     * Converted the same way as the share count, from the raw string on each read.
     */
    public int getGetGoldNum() {
        return XesConvertUtils.stringToInt(getGoldNum);
    }

    public void setGetGoldNum(int getGoldNum) {
        this.getGoldNum = String.valueOf(getGoldNum);
    }

    /**
     * The JSON key getGoldAction fills goldAction; getGoldAction reads it as an int.
     */
    @SerializedName("getGoldAction")
    private String goldAction;
    private Images images;

    private String finishNum;

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(String finishNum) {
        this.finishNum = finishNum;
    }

    public StuInfo getStuInfo() {
        return stuInfo;
    }

    public void setStuInfo(StuInfo stuInfo) {
        this.stuInfo = stuInfo;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public String getExpUrl() {
        return expUrl;
    }

    public void setExpUrl(String expUrl) {
        this.expUrl = expUrl;
    }

    /**
     * Despite matching the JSON key's name, this getter returns the converted int of the field,
     * not the raw string.
     */
    public int getGoldAction() {
        return XesConvertUtils.stringToInt(goldAction);
    }

    public void setGoldAction(int action) {
        this.goldAction = String.valueOf(action);
    }

    /**
     * One field backs two getters: getShareAction returns the raw string and getGetShareAction its
     * int conversion, while setShareAction and setGetShareAction write it as a string and as an
     * int.
     */
    private String getShareAction;

    public String getShareAction() {
        return getShareAction;
    }

    public void setShareAction(String shareAction) {
        this.getShareAction = shareAction;
    }

    /**
     * String overload that stores the value as given, so a non-numeric string reaches stringToInt
     * only on the next read.
     */
    public void setGetShareNum(String getShareNum) {
        this.getShareNum = getShareNum;
    }

    public int getGetShareAction() {
        return XesConvertUtils.stringToInt(getShareAction);
    }

    public void setGetShareAction(int shareAction) {
        this.getShareAction = String.valueOf(shareAction);
    }

    /**
     * Prints only stuInfo, result, answers, expUrl and the raw goldAction string; the other fields
     * are left out.
     */
    @Override
    public String toString() {
        return "StatisticsResult{" +
                "stuInfo=" + stuInfo +
                ", result=" + result +
                ", answers=" + answers +
                ", expUrl='" + expUrl + '\'' +
                ", goldAction=" + goldAction +
                '}';
    }

    /**
     * Holds the images block; each of its five fields is a string, stored and returned unchanged.
     */
    public static class Images {
        private String image;

        private String newImage;

        private String subjectIcon;

        private String qrcode;

        private String logo;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNewImage() {
            return newImage;
        }

        public void setNewImage(String newImage) {
            this.newImage = newImage;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getSubjectIcon() {
            return subjectIcon;
        }

        public void setSubjectIcon(String subjectIcon) {
            this.subjectIcon = subjectIcon;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    /**
     * Two strings from the object under the outer class's "pk" key, returned unchanged.
     */
    public static class PkEntity {
        private String buff;
        private String buffText;

        public String getBuff() {
            return buff;
        }

        public void setBuff(String buff) {
            this.buff = buff;
        }

        public String getBuffText() {
            return buffText;
        }

        public void setBuffText(String buffText) {
            this.buffText = buffText;
        }
    }

    /**
     * Student avatar and name strings; toString prints both quoted.
     */
    public static class StuInfo {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "StuInfo{" +
                    "avatar='" + avatar + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Result block; counts and rates such as rightNum and rightRage stay strings here, with no int
     * conversion.
     */
    public static class Result {
        @SerializedName("rightNum")
        private String rightNum;

        private String subject;

        private String answerStatus;
        private String cheerWords;
        private String rank;

        private String shareText;

        private String shareClickText;

        /**
         * Named rightRage in Java and on its accessors, but filled from the JSON key rightRate.
         */
        @SerializedName("rightRate")
        private String rightRage;

        private String errorTips;

        public String getRightNum() {
            return rightNum;
        }

        public void setRightNum(String rightNum) {
            this.rightNum = rightNum;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(String answerStatus) {
            this.answerStatus = answerStatus;
        }

        public String getCheerWords() {
            return cheerWords;
        }

        public void setCheerWords(String cheerWords) {
            this.cheerWords = cheerWords;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        private String surpass;
        private String words;

        public String getSurpass() {
            return surpass;
        }

        public void setSurpass(String surpass) {
            this.surpass = surpass;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getRightRage() {
            return rightRage;
        }

        public void setRightRage(String rightRage) {
            this.rightRage = rightRage;
        }


        @SerializedName("encourageWords")
        private String encourageWords;

        public String getEncourageWords() {
            return encourageWords;
        }

        public void setEncourageWords(String encourageWords) {
            this.encourageWords = encourageWords;
        }

        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        /**
         * Gson sets fields directly and bypasses the setter, so this getter repeats the
         * null-to-empty default; callers always receive a non-null string.
         */
        public String getShareClickText() {

            return shareClickText != null ? shareClickText : "";
        }

        /**
         * Normalizes null to an empty string on write as well.
         */
        public void setShareClickText(String shareClickText) {
            this.shareClickText = shareClickText != null ? shareClickText : "";
        }

        public String getErrorTips() {
            return errorTips;
        }

        public void setErrorTips(String errorTips) {
            this.errorTips = errorTips;
        }

        /**
         * Prints only rank, surpass and words.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "rank='" + rank + '\'' +
                    ", surpass='" + surpass + '\'' +
                    ", words='" + words + '\'' +
                    '}';
        }
    }

    /**
     * One entry of the answers array, filled from the keys indexNo, isRight and text.
     */
    public static class Answer {
        @SerializedName("indexNo")
        private String indexNum;
        @SerializedName("isRight")
        private String isRight;
        @SerializedName("text")
        private String text;

        public String getIndexNum() {
            return indexNum;
        }

        public void setIndexNum(String indexNum) {
            this.indexNum = indexNum;
        }

        /**
         * Integer.parseInt runs on every call and throws NumberFormatException when isRight is
         * null or not a base-10 integer: "1" gives 1, but "" throws.
         */
        public int getIsRight() {
            return Integer.parseInt(isRight);
        }

        public void setIsRight(String isRight) {
            this.isRight = isRight;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "Answer{" +
                    "indexNum='" + indexNum + '\'' +
                    ", isRight='" + isRight + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}
