/*
 * Holds one practice question and the student's work on it as a serializable bean. It carries the
 * question content (title, material, options, stem audio and images, right answer, analysis), the
 * student's answers, fill-blank answers and redo history, grading strings, and display flags. A
 * question can contain child questions through questionList, which holds this same type, so a tree
 * of questions is built by nesting. Getters return the stored lists and maps themselves, so a
 * caller that adds to them changes this object. Most methods only store or return a field;
 * getQuestionBlankNum derives a count from title.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice.JuniorQuestionConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionEntity implements Serializable {
    /**
     * Fixed so Java serialization checks the class against this value instead of one computed from
     * the class shape; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * 答案
     */
    private List<MutuallyTextEntity> rightAnswer = new ArrayList<>();
    /**
     * Public, with a setter but no getter, so readers take the value straight from the field.
     */
    public String statusText;
    /**
     * Like statusText, it is written through setShowAnswer and read only as a public field.
     */
    public String showAnswer;
    /**
     * 解析
     */
    private List<MutuallyTextEntity> analysis;
    /**
     * 材料
     */
    private List<MutuallyTextEntity> material;
    /**
     * 用户答案
     */
    private List<String> userAnswer = new ArrayList<>();

    /**
     * 判卷结果
     */
    private String is_correct;
    /**
     * Stored as a String beside is_correct; no method here derives one from the other.
     */
    private String is_wrong;

    /**
     * 全屏手写结果图片
     */
    private String homeworkUrl;
    /**
     * 音频URL
     */
    private String stu_audio_url;

    /**
     * 题目ID
     */
    private String id;
    /**
     * 提问
     */
    private List<MutuallyTextEntity> title;
    /**
     * 右侧总题题目
     */
    private String questionTitle;
    /**
     * 原题ID
     */
    private String questionId;
    /**
     * 题型
     */
    private int type;
    /**
     * 题型
     */
    private String questionStatus;
    /**
     * 作答结果
     */
    private int status = -1;
    /**
     * A text label kept apart from the int status; setStatus does not touch it.
     */
    private String statusName;


    /**
     * Child questions of the same type, starting as an empty list; setQuestionList can replace it
     * with null, so code that iterates it should not assume it is non-null.
     */
    private List<QuestionEntity> questionList = new ArrayList<>();
    /**
     * 判断题/选择题的 选项
     */
    private List<List<MutuallyTextEntity>> options;

    /**
     * 用户填空答案
     */
    private Map<String, String> userFillBlankAnswer;
    /**
     * 单选/多选
     */
    private String chooseType;
    /**
     * 判断题  选择题单复选标志
     */
    private int singleFlg;

    /**
     * 选项个数
     */
    private int optionCount;

    /**
     * Plain int that defaults to 0; this class places no bound on it.
     */
    private int step;
    /**
     * 题目音频
     */
    private List<MutuallyTextEntity> stemAudio;
    /**
     * 题目图片
     */
    private List<MutuallyTextEntity> stemImage;
    /**
     * Read through both getEnableEdit and isEnableEdit, which return the same value.
     */
    private boolean enableEdit;
    private boolean canTakePhoto;

    /**
     * 题目状态
     */
    private JuniorQuestionConfig.QuestionStatus questionStatus1;
    /**
     * 是否展示status 文字  方位：小题目
     */
    private boolean showStatusTitle=true;
    /**
     * 用户答案重做的记录
     */
    private List<List<String>> userAnswerHistory = new ArrayList<>();
    /**
     * 用户答案重做的时间
     */
    private List<String> userAnswerHistoryTime = new ArrayList<>();
    /**
     * 当前答案是否显示解析
     */
    private boolean analysisVisible;
    /**
     * 音频地址列表
     */
    private List<String> audioUrlList = new ArrayList<>();
    /**
     * Defaults to false and changes only through setLocalAnswer.
     */
    private boolean localAnswer;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public List<String> getAudioUrlList() {
        return audioUrlList;
    }

    /**
     * Replaces the initially empty list; passing null makes getAudioUrlList return null.
     */
    public void setAudioUrlList(List<String> audioUrlList) {
        this.audioUrlList = audioUrlList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MutuallyTextEntity> getTitle() {
        return title;
    }

    /**
     * Despite its parameter name, this replaces title, the list that getQuestionBlankNum scans,
     * and leaves the questionTitle string unchanged.
     */
    public void setTitle(List<MutuallyTextEntity> questionTitle) {
        this.title = questionTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MutuallyTextEntity> getRightAnswer() {
        return rightAnswer;
    }

    public List<String> getRightAnswerList() {
        return new ArrayList<>();
    }

    /**
     * Replaces the initially empty list, so after setRightAnswer(null) the getter returns null
     * instead of an empty list.
     */
    public void setRightAnswer(List<MutuallyTextEntity> rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public List<MutuallyTextEntity> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<MutuallyTextEntity> analysis) {
        this.analysis = analysis;
    }

    public List<MutuallyTextEntity> getMaterial() {
        return material;
    }

    public void setMaterial(List<MutuallyTextEntity> material) {
        this.material = material;
    }

    public List<String> getUserAnswer() {
        return userAnswer;
    }

    /**
     * Same replacement rule as setRightAnswer: the empty default is lost, and null can be stored.
     */
    public void setUserAnswer(List<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    public String getIs_wrong() {
        return is_wrong;
    }

    public void setIs_wrong(String is_wrong) {
        this.is_wrong = is_wrong;
    }

    public String getHomeworkUrl() {
        return homeworkUrl;
    }

    public void setHomeworkUrl(String homeworkUrl) {
        this.homeworkUrl = homeworkUrl;
    }

    public String getStu_audio_url() {
        return stu_audio_url;
    }

    public void setStu_audio_url(String stu_audio_url) {
        this.stu_audio_url = stu_audio_url;
    }

    public void setShowAnswer(String showAnswer) {
        this.showAnswer = showAnswer;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;

    }

    /**
     * Returns the live child list, so adding to it adds sub-questions to this entity.
     */
    public List<QuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionEntity> questionList) {
        this.questionList = questionList;
    }

    /**
     * This overload fills the String questionStatus field, which has no getter; getQuestionStatus
     * returns the enum set by the other overload. A bare setQuestionStatus(null) does not compile
     * because both overloads take a reference type.
     */
    public void setQuestionStatus(String status){
        questionStatus = status;
    }

    /**
     * Returns -1 until setStatus is called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public List<List<MutuallyTextEntity>> getOptions() {
        return options;
    }

    public void setOptions(List<List<MutuallyTextEntity>> options) {
        this.options = options;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    /**
     * Starts null, unlike userAnswer, until a map is set.
     */
    public Map<String, String> getUserFillBlankAnswer() {
        return userFillBlankAnswer;
    }

    public void setUserFillBlankAnswer(Map<String, String> userFillBlankAnswer) {
        this.userFillBlankAnswer = userFillBlankAnswer;
    }

    public String getChooseType() {
        return chooseType;
    }

    public void setChooseType(String chooseType) {
        this.chooseType = chooseType;
    }

    public int getSingleFlg() {
        return singleFlg;
    }

    public void setSingleFlg(int singleFlg) {
        this.singleFlg = singleFlg;
    }

    public List<MutuallyTextEntity> getStemAudio() {
        return stemAudio;
    }

    public void setStemAudio(List<MutuallyTextEntity> stemAudio) {
        this.stemAudio = stemAudio;
    }

    public List<MutuallyTextEntity> getStemImage() {
        return stemImage;
    }

    public void setStemImage(List<MutuallyTextEntity> stemImage) {
        this.stemImage = stemImage;
    }


    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    public boolean isCanTakePhoto() {
        return canTakePhoto;
    }

    public void setCanTakePhoto(boolean canTakePhoto) {
        this.canTakePhoto = canTakePhoto;
    }

    public boolean getEnableEdit() {
        return enableEdit;
    }

    /**
     * Reads questionStatus1, the enum field, not the String questionStatus.
     */
    public JuniorQuestionConfig.QuestionStatus getQuestionStatus() {
        return questionStatus1;
    }

    /**
     * Writes only the enum field; the String field set by the other overload is left as it was.
     */
    public void setQuestionStatus(JuniorQuestionConfig.QuestionStatus status) {
        questionStatus1 = status;
    }

    /**
     * Outer list starts empty; each element is a List<String>, the same shape as userAnswer.
     */
    public List<List<String>> getUserAnswerHistory() {
        return userAnswerHistory;
    }

    public void setUserAnswerHistory(List<List<String>> userAnswerHistory) {
        this.userAnswerHistory = userAnswerHistory;
    }

    /**
     * Kept as a separate list; nothing in this class keeps its length in step with
     * userAnswerHistory.
     */
    public List<String> getUserAnswerHistoryTime() {
        return userAnswerHistoryTime;
    }

    public void setUserAnswerHistoryTime(List<String> userAnswerHistoryTime) {
        this.userAnswerHistoryTime = userAnswerHistoryTime;
    }

    public boolean isAnalysisVisible() {
        return analysisVisible;
    }

    public void setAnalysisVisible(boolean analysisVisible) {
        this.analysisVisible = analysisVisible;
    }

    public boolean isLocalAnswer() {
        return localAnswer;
    }

    public void setLocalAnswer(boolean localAnswer) {
        this.localAnswer = localAnswer;
    }

    /**
     * Defaults to true, unlike the class's other boolean flags, which all start false.
     */
    public boolean isShowStatusTitle() {
        return showStatusTitle;
    }

    public void setShowStatusTitle(boolean showStatusTitle) {
        this.showStatusTitle = showStatusTitle;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    /**
     * 获取填空题个数
     */
    public int getQuestionBlankNum() {
        // Starts at 0, so a null or empty title yields 0.
        int blankNum = 0;
        if (title == null || title.size() == 0) {
            return blankNum;
        }
        // Counts matching entries across the whole title list, e.g. entry types [1, 11, 1, 11]
        // give 2.
        for (MutuallyTextEntity entity : title) {
            // 类型 11 为用户填空
            if (entity.getType() == 11) {
                blankNum++;
            }
        }
        return blankNum;
    }

    /**
     * Static accessor that returns the constant declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
