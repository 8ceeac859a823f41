/*
 * Models one question: stem, material, options, analysis and standard answers as
 * MutuallyTextEntity lists, the user's answers and answer history, nested child questions, and
 * both a raw status and a QuestionStatus. Most members are plain getters and setters. A few
 * getters derive their result instead of returning a field: answer text from rightAnswer, labels
 * and colours from the QuestionStatus plus gradeId, and a blank count from title. title, material,
 * stemAudio, stemImage, analysis, options and userFillBlankAnswer start null, and the other lists
 * start empty.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.ExplainVideoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.utils.PreGradeUtil;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig.QuestionStatus;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.SpanConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionEntity implements Serializable {
    /**
     * Fixed so serialized forms stay readable after compatible field changes; changing the number
     * makes earlier serialized instances fail with InvalidClassException when read.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * 题目Id
     */
    private String id;

    private String is_correct;
    private String is_wrong;

    /**
     * 客观题Id
     */
    private String questionId;

    /**
     * 本地标志位 判断是不是可以编辑的
     */
    private boolean enableEdit;
    private boolean canTakePhoto;

    //图片原路径
    private String homeworkUrl;
    //图片本地路径
    private String localImageUrl;
    //语音本地路径
    private String stu_audio_url;


    /**
     * 题型 1填空题，2选择题 3解答题 4语音题
     */
    private int type;

    /**
     * 题目详细
     */
    private List<MutuallyTextEntity> title;


    /**
     * 题目材料
     */
    private List<MutuallyTextEntity> material;

    /**
     * 问答题音频
     */
    private List<MutuallyTextEntity> stemAudio;

    /**
     * 问答题图片
     */
    private List<MutuallyTextEntity> stemImage;


    /**
     * 标准答案 如果有选项，直接用"A,B,C,D"这样
     */
    private List<MutuallyTextEntity> rightAnswer = new ArrayList<>();

    private List<String> userAnswer = new ArrayList<>();
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the getter.
     */
    List<ExplainVideoEntity> listExplanVideo = new ArrayList<>();
    //用户历史答案
    private List<List<String>> userAnswerHistory = new ArrayList<>();

    /**
     * Nothing in this class keeps this list the same length as userAnswerHistory.
     */
    private List<String> userAnswerHistoryTime = new ArrayList<>();

    private String statusName;

    /**
     * 题目状态
     */
    private QuestionStatus questionStatus1;

    /**
     * String status, written only by setQuestionStatus(String). The QuestionStatus overload writes
     * questionStatus1 instead, and getQuestionStatus returns the enum, so this field has no getter
     * here.
     */
    private String questionStatus;

    /**
     * -1 means unset; it lies outside both QuestionConfig status ranges, 0 to 3 and 10 to 16.
     */
    private int status = -1;

    private boolean showStatusTitle = true;

    /**
     * 题目解析
     */
    private List<MutuallyTextEntity> analysis;

    /**
     * 填空题的答案
     */
    private Map<String, String> userFillBlankAnswer;


    private String chooseType;

    /**
     * 多选题还是单选题  0:单选，1:多选
     */
    private int singleFlg;


    /**
     * 如果有选项，此集合有数据。 题目分析选项 就是A #B .....
     */

    private List<List<MutuallyTextEntity>> options;

    private List<HomeWorkCorrectInfoEntity> homeWorkCorrectInfoEntityList = new ArrayList<>();

    /**
     * Child questions, each a full QuestionEntity; serializing this entity serializes them as
     * well.
     */
    private List<QuestionEntity> questionList = new ArrayList<>();


    /**
     * 选项的个数
     */
    private int optionCount;

    /**
     * 编辑状态下的显示
     */

    private boolean analysisVisible;

    /**
     * 编辑状态下的显示  客观题标准答案情况下
     */

    public String showAnswer;

    /**
     * getStatusText derives its result from questionStatus1 and gradeId and does not read this
     * field. Likewise, getShowAnswer rebuilds its text from rightAnswer and does not read
     * showAnswer.
     */
    public String statusText;

    private boolean localAnswer;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * Passed to PreGradeUtil.isPreGrade by getStatusText to choose between two sets of labels.
     */
    private String gradeId;

    public List<String> getAudioUrlList() {
        return audioUrlList;
    }

    public void setAudioUrlList(List<String> audioUrlList) {
        this.audioUrlList = audioUrlList;
    }

    private List<String> audioUrlList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MutuallyTextEntity> getTitle() {
        return title;
    }

    public void setTitle(List<MutuallyTextEntity> title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity.
     */
    public List<MutuallyTextEntity> getRightAnswer() {
        return rightAnswer;
    }

    /**
     * Builds a new list with one string per standard-answer entry: the accepted-answer list's
     * toString when it has items, otherwise the entry's text. An entry with accepted answers "2"
     * and "two" yields "[2, two]"; one without yields its text, which may be null. getRightAnswers
     * stores an empty list in each entry that had none. A null or empty rightAnswer gives an empty
     * list.
     */
    public List<String> getRightAnswerList() {

        List<String> rightAnswers = new ArrayList<>();

        if (rightAnswer != null && rightAnswer.size() > 0) {
            for (MutuallyTextEntity rightA : rightAnswer) {
                if (rightA.getRightAnswers() != null && rightA.getRightAnswers().size() > 0) {
                    rightAnswers.add(rightA.getRightAnswers().toString());
                } else {
                    rightAnswers.add(rightA.getText());
                }

            }
        }
        return rightAnswers;
    }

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

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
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

    public List<QuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionEntity> questionList) {
        this.questionList = questionList;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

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
     * Starts null, because no default map is created.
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

    /**
     * Joins the text of each standard answer with commas and no spaces, so texts "A" and "C" give
     * "A,C". A null text appends "null", and a null or empty rightAnswer gives "".
     */
    public String getShowAnswer() {

        StringBuffer stringBuffer = new StringBuffer();

        if (rightAnswer != null && rightAnswer.size() > 0) {
            for (int i = 0; i < rightAnswer.size(); i++) {
                if (i != 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(rightAnswer.get(i).getText());
            }

        }
        return stringBuffer.toString();
    }

    /**
     * Matches questionStatus1 by identity, so enum order does not affect it. For IN_REPLY,
     * BE_CORRECTED and CORRECTED_ING the label depends on PreGradeUtil.isPreGrade(gradeId). For
     * example, IN_REPLY gives "待评价" when that call is true and "待批改" when it is false. A null
     * status falls through to "作答中".
     */
    public String getStatusText() {

        if (QuestionStatus.RIGHT == questionStatus1) {
            return "正确";
        } else if (QuestionStatus.ANSWER == questionStatus1) {
            return "待提交";
        } else if (QuestionStatus.IN_REPLY == questionStatus1) {
            return PreGradeUtil.isPreGrade(gradeId) ? "待评价" : "待批改";
        } else if (QuestionStatus.BE_CORRECTED == questionStatus1) {
            return PreGradeUtil.isPreGrade(gradeId) ? "待重试" : "待改错";
        } else if (QuestionStatus.CORRECTED_ING == questionStatus1) {
            return PreGradeUtil.isPreGrade(gradeId) ? "重试中" : "订正中";
        } else if (QuestionStatus.CHANGED_RIGHT == questionStatus1) {
            return "已订正";
        } else {
            return "作答中";
        }
    }

    /**
     * RIGHT and CHANGED_RIGHT use COLOR_20ABFF, and every other value, including null, uses
     * COLOR_FF4343. mContext must be non-null because its resources are read.
     */
    public int getStatusColor(Context mContext) {
        if (questionStatus1 == QuestionStatus.RIGHT || questionStatus1 == QuestionStatus.CHANGED_RIGHT) {
            return mContext.getResources().getColor(R.color.COLOR_20ABFF);
        }
        return mContext.getResources().getColor(R.color.COLOR_FF4343);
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

    /**
     * Returns the same field as isEnableEdit.
     */
    public boolean getEnableEdit() {
        return enableEdit;
    }

    public QuestionStatus getQuestionStatus() {
        return questionStatus1;
    }

    /**
     * Overload of setQuestionStatus(String) that writes the enum field read by getStatusText and
     * getStatusColor; neither overload updates the other's field.
     */
    public void setQuestionStatus(QuestionStatus questionStatus) {
        this.questionStatus1 = questionStatus;
    }

    public List<HomeWorkCorrectInfoEntity> getHomeWorkCorrectInfoEntityList() {
        return homeWorkCorrectInfoEntityList;
    }

    public void setHomeWorkCorrectInfoEntityList(List<HomeWorkCorrectInfoEntity> homeWorkCorrectInfoEntityList) {
        this.homeWorkCorrectInfoEntityList = homeWorkCorrectInfoEntityList;
    }

    public List<List<String>> getUserAnswerHistory() {
        return userAnswerHistory;
    }

    public void setUserAnswerHistory(List<List<String>> userAnswerHistory) {
        this.userAnswerHistory = userAnswerHistory;
    }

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

    public boolean isShowStatusTitle() {
        return showStatusTitle;
    }

    public void setShowStatusTitle(boolean showStatusTitle) {
        this.showStatusTitle = showStatusTitle;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public List<ExplainVideoEntity> getListExplanVideo() {
        return listExplanVideo;
    }

    public void setListExplanVideo(List<ExplainVideoEntity> listExplanVideo) {
        this.listExplanVideo = listExplanVideo;
    }

    /**
     * Counts only top-level title entries whose type equals SpanConfig.TEXT_BLANK; material,
     * options and child questions are not counted. A title of text, blank, text, blank gives 2,
     * and a null or empty title gives 0.
     */
    public int getQuestionBlankNum() {
        int num = 0;
        if (title != null && title.size() != 0) {
            for (MutuallyTextEntity mutuallyTextEntity : title) {
                if (mutuallyTextEntity.getType() == SpanConfig.TEXT_BLANK) {
                    num++;
                }
            }
        }
        return num;
    }

    private int maxImage = 0;

    public int getMaxImage() {
        return maxImage;
    }

    public void setMaxImage(int maxImage) {
        this.maxImage = maxImage;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
