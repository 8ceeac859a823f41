/*
 * Serializable model of one practice question as Gson parses it, with @SerializedName mapping
 * snake_case JSON keys such as is_objective or option_num onto camelCase fields. Content pieces
 * (stem, analysis, answers, options, material) are lists of Detail, and the 2.0 answer and option
 * fields nest one level deeper as lists of lists. The type string selects how the question is
 * handled, with its codes listed in QuestionType, and isCourseWare groups the fill-in-the-blank
 * and choice codes. Values that look numeric, such as option count and correctness, stay strings
 * exactly as they arrive.
 */
package com.evrirex.parentsmeeting.share.business.practice.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs Detail, AudioAnswer and Roleplay to be serializable
 * whenever those fields are set, because they are held as fields.
 */
public class TestInfo implements Serializable {
    private String id;
    // 题干
    private List<Detail> stem;
    private List<Detail> analytic;
    /**
     * Kept as the raw string from is_objective; it is not converted to a boolean.
     */
    @SerializedName("is_objective")
    private String objective;

    /**
     * 题型，取值见 {@link QuestionType}
     */
    private String type;

    private List<Detail> answer; // 参考答案

    private List<List<Detail>> answer2; // 参考答案2.0


    @SerializedName("choice_type")
    private String choiceType; // 答案类型

    @SerializedName("audio_answer")
    private AudioAnswer audioAnswer; // 音频信息2.0


    /**
     * The option count arrives as a string, so it must be parsed before any arithmetic; Gson
     * leaves it null when the key is absent.
     */
    @SerializedName("option_num")
    private String optionNum; // 选项数目

    @SerializedName("material_id")
    private String materialId; // 素材题id

    @SerializedName("is_correct")
    private String correct; // 是否客观题客户端判完分中0错误1正确

    private List<List<Detail>> option; // 选项2.0

    @SerializedName("h5_url")
    private String h5Url; // 演算纸

    @SerializedName("kq_num")
    private String kqNum; // 科学计算题

    @SerializedName("preview_img")
    private String previewImg; // 手写题图片

    private List<Detail> materialInfo; // 素材题内容

    private Roleplay roleplay; // 角色扮演


    // 口语评测填空 新字段
    @SerializedName("testTitle")
    private String testTitle;
    @SerializedName("commitTitle")
    private String commitTitle;

    /**
     * 是否为填空题或选择题
     */
    public boolean isCourseWare() {
        // Putting the literal first makes a null type return false instead of throwing. Example:
        // type "2" (CHOICE) gives true, while "104" gives false.
        return "2".equals(type) || "1".equals(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public List<Detail> getStem() {
        return stem;
    }

    public void setStem(List<Detail> stem) {
        this.stem = stem;
    }

    public List<Detail> getAnalytic() {
        return analytic;
    }

    public void setAnalytic(List<Detail> analytic) {
        this.analytic = analytic;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }


    public List<Detail> getAnswer() {
        return answer;
    }

    public void setAnswer(List<Detail> answer) {
        this.answer = answer;
    }

    public String getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(String optionNum) {
        this.optionNum = optionNum;
    }

    public String getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(String choiceType) {
        this.choiceType = choiceType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public List<List<Detail>> getOption() {
        return option;
    }

    public void setOption(List<List<Detail>> option) {
        this.option = option;
    }



    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getKqNum() {
        return kqNum;
    }

    public void setKqNum(String kqNum) {
        this.kqNum = kqNum;
    }



    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }


    public List<Detail> getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(List<Detail> materialInfo) {
        this.materialInfo = materialInfo;
    }


    public List<List<Detail>> getAnswer2() {
        return answer2;
    }

    public void setAnswer2(List<List<Detail>> answer2) {
        this.answer2 = answer2;
    }

    public Roleplay getRoleplay() {
        return roleplay;
    }

    public void setRoleplay(Roleplay roleplay) {
        this.roleplay = roleplay;
    }

    public AudioAnswer getAudioAnswer() {
        return audioAnswer;
    }

    public void setAudioAnswer(AudioAnswer audioAnswer) {
        this.audioAnswer = audioAnswer;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public String getCommitTitle() {
        return commitTitle;
    }

    public void setCommitTitle(String commitTitle) {
        this.commitTitle = commitTitle;
    }

    /**
     * 题型
     */
    public static class QuestionType {
        /**
         * Codes 1 to 4 are the basic kinds and 101 to 106 are the extended types. They are strings
         * so they can be compared directly with the type field using equals, not ==.
         */
        public final static String BLANK = "1";//填空题
        public final static String CHOICE = "2";//选择题
        public final static String PHOTO = "3";//拍照题
        public final static String SPEECH = "4";//语音题
        /**
         * 数学结构化主观题
         */
        public final static String SPEECH_H5 = "104";
        /**
         * 口语结构化主观题--听写，听选
         */
        public final static String DICTATE = "102";
        public final static String NEED_CAPTURE_H5 = "105";//需要打开H5自己截图的题
        public final static String NOTE = "101";// 字帖页面题型
        public final static String ROLEPLAY = "103";// 口语角色扮演(人机)
        public final static String SUBJECTIVE_TAKE_PICTURE = "106";//自由手写拍照
    }


}
