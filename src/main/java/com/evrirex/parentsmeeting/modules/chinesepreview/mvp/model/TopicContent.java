/*
 * Holds one question as parsed from JSON by Gson, with @SerializedName mapping each JSON key to a
 * field, and the rest of the module reads it through getters and setters. h5Path, h5Url, zipName
 * and gradeId carry no annotation, so under Gson's default naming they are read only from keys
 * spelled exactly like the fields, or set through their setters. isStudy sorts a question by its
 * questionType code. getAnalusisContent turns the analytic entries into MutuallyTextEntity items
 * for the rich text widget. getTopicResource is the only getter that never returns null.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicContent {
    private String h5Path;
    private String h5Url;
    private String zipName;

    /**
     * The JSON key "content" fills topicResource; its getter creates an empty list when the key is
     * absent.
     */
    @SerializedName("content")
    private List<TopicResource> topicResource;
    // 试题内容富文本
    @SerializedName("resourceMd5")
    private Map<String,String> topicResourceMd5;
    // 解析资源数据
    @SerializedName("id")
    private String id;
    // 题目 id
    @SerializedName("step")
    private int step;
    @SerializedName("stem")
    private List<TopicValue> topicStems;
    // 题干的具体信息
    @SerializedName("option")
    private List<QuestionOption> options;

    @SerializedName("questionType")
    private String questionType;

    @SerializedName("source")
    private String source;

    @SerializedName("progressType")
    private String progressType;

    @SerializedName("analytic")
    private List<TopicValue> topicAnalytics;

    /**
     * Kept as a String because the JSON delivers it that way; callers must parse it themselves.
     */
    @SerializedName("option_num")
    private String optionNum;

    @SerializedName("answer")
    private TopicAnswer topicAnswer;

    //解析音频资源ID列表
    @SerializedName("analyticAudio")
    private List<TopicResource> analyticAudio;
    //解析图片资源ID列表
    @SerializedName("analyticImg")
    private List<TopicResource> analyticImg;
    // 题干音频资源ID列表
    @SerializedName("stemAudio")
    private List<TopicResource> stemAudio;
    // 题干图片资源ID列表
    @SerializedName("stemImg")
    private List<TopicResource> stemImg;

    private String gradeId;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }
    /**
     * Returns true only for codes "4", "5" and "6", the same values as TopicType's video, image
     * and text explanation constants. Calling equals on the literal makes a null questionType give
     * false instead of throwing.
     */
    public boolean isStudy() {
        //影片讲解，文字讲解，图片讲解
        return "4".equals(questionType) || "5".equals(questionType) || "6".equals(questionType);
    }

    public List<TopicResource> getAnalyticAudio() {
        return analyticAudio;
    }

    public void setAnalyticAudio(List<TopicResource> analyticAudio) {
        this.analyticAudio = analyticAudio;
    }

    public String getH5Path() {
        return h5Path;
    }

    public void setH5Path(String h5Path) {
        this.h5Path = h5Path;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public List<TopicResource> getAnalyticImg() {
        return analyticImg;
    }

    public void setAnalyticImg(List<TopicResource> analyticImg) {
        this.analyticImg = analyticImg;
    }

    public List<TopicResource> getStemAudio() {
        return stemAudio;
    }

    public void setStemAudio(List<TopicResource> stemAudio) {
        this.stemAudio = stemAudio;
    }

    public List<TopicResource> getStemImg() {
        return stemImg;
    }

    public void setStemImg(List<TopicResource> stemImg) {
        this.stemImg = stemImg;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    /**
     * The resourcePackage and resourcePackageMd5 fields are declared at the end of the class;
     * where they sit does not change how Gson fills them.
     */
    public String getResourcePackage() {
        return resourcePackage;
    }

    public void setResourcePackage(String resourcePackage) {
        this.resourcePackage = resourcePackage;
    }

    public String getResourcePackageMd5() {
        return resourcePackageMd5;
    }

    public void setResourcePackageMd5(String resourcePackageMd5) {
        this.resourcePackageMd5 = resourcePackageMd5;
    }

    /**
     * Stores the new empty list in the field, so anything a caller adds to the returned list stays
     * on this object.
     */
    public List<TopicResource> getTopicResource() {
        if (topicResource == null) {
            topicResource = new ArrayList<>();
        }
        return topicResource;
    }

    public void setTopicResource(List<TopicResource> topicResource) {
        this.topicResource = topicResource;
    }

    public  Map<String, String> getTopicResourceMd5() {
        return topicResourceMd5;
    }

    public void setTopicResourceMd5( Map<String, String> topicResourceMd5) {
        this.topicResourceMd5 = topicResourceMd5;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public List<TopicValue> getTopicStems() {
        return topicStems;
    }

    public void setTopicStems(List<TopicValue> topicStems) {
        this.topicStems = topicStems;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProgressType() {
        return progressType;
    }

    public void setProgressType(String progressType) {
        this.progressType = progressType;
    }

    public List<TopicValue> getTopicAnalytics() {
        return topicAnalytics;
    }

    public void setTopicAnalytics(List<TopicValue> topicAnalytics) {
        this.topicAnalytics = topicAnalytics;
    }

    public String getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(String optionNum) {
        this.optionNum = optionNum;
    }

    public TopicAnswer getTopicAnswer() {
        return topicAnswer;
    }

    public void setTopicAnswer(TopicAnswer topicAnswer) {
        this.topicAnswer = topicAnswer;
    }

    /**
     * Leaves out h5Path, h5Url, zipName and gradeId, and quotes step although it is an int.
     */
    @Override
    public String toString() {
        return "TopicContent{" +
                "resourcePackage='" + resourcePackage + '\'' +
                ", resourcePackageMd5='" + resourcePackageMd5 + '\'' +
                ", topicResource=" + topicResource +
                ", topicResourceMd5=" + topicResourceMd5 +
                ", id='" + id + '\'' +
                ", step='" + step + '\'' +
                ", topicStems=" + topicStems +
                ", options=" + options +
                ", questionType='" + questionType + '\'' +
                ", source='" + source + '\'' +
                ", progressType='" + progressType + '\'' +
                ", topicAnalytics=" + topicAnalytics +
                ", optionNum='" + optionNum + '\'' +
                ", topicAnswer=" + topicAnswer +
                ", analyticAudio=" + analyticAudio +
                ", analyticImg=" + analyticImg +
                ", stemAudio=" + stemAudio +
                ", stemImg=" + stemImg +
                '}';
    }
    /**
     * Builds a new list on every call, one entity per analytic entry in the same order, and
     * returns an empty list when topicAnalytics is null. For example, entries [{type "$$", url
     * "a.png", width 200, height 100}, {type "text", content "x"}] give a type 9 entity with text
     * "a.png", size 200 by 100 and zoom off, then a type 1 entity with text "x".
     */
    public List<MutuallyTextEntity> getAnalusisContent(){
        List<MutuallyTextEntity> analusisTexts=new ArrayList<>();
        if(topicAnalytics!=null){
            for (TopicValue topicAnalytic:topicAnalytics){
                MutuallyTextEntity mutuallyTextEntity=new MutuallyTextEntity();

                // Matched exactly and case-sensitively; any other type, including null, falls to
                // the plain text branch.
                if("$$".equals(topicAnalytic.getType())){
                    mutuallyTextEntity.setText(topicAnalytic.getUrl());
                    mutuallyTextEntity.setType(9);
                    int numHeight=0;
                    int numWidth=0;
                    // If reading the height throws, the width is never read, so both stay 0; if
                    // only the width throws, the height is kept.
                    try{
                        numHeight = topicAnalytic.getNumHeight();
                        numWidth= topicAnalytic.getNumWidth();
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    mutuallyTextEntity.setWidth(numWidth);
                    mutuallyTextEntity.setHeight(numHeight);
                    mutuallyTextEntity.setEnableZoom(false);
                }else{
                    mutuallyTextEntity.setText(topicAnalytic.getContent());
                    mutuallyTextEntity.setType(1);
                }
                analusisTexts.add(mutuallyTextEntity);
            }
        }
        return analusisTexts;
    }

    @SerializedName("resourcePackage")
    private String resourcePackage;
    // 资源包名
    @SerializedName("resourcePackageMd5")
    private String resourcePackageMd5;
    // 解析资源数据的 md5 值

}
