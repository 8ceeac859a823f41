/*
 * Holds a deserialized preview payload and turns its practice questions into QuestionEntity
 * objects for display. The root keeps an ext action, a study block and a practice block, plus a
 * list read from the JSON key progressV2. All three block slots use PreContentBean, which takes
 * the question list and converter from PracticeBean and the title, button, icon and type fields
 * from CommonBean. Each question item is a ListBeanX, which adds stem, option, analysis and answer
 * data to the id, step, type and resource fields of StudyBean.ListBean. convert2QE walks the items
 * and uses getMutuallyTextEntity to map each tagged TopicValue fragment to a typed
 * MutuallyTextEntity.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JuniorPreload implements Serializable {

    /**
     * Extra data from the payload; only its action string is modeled.
     */
    private ExtBean ext;
    private PreContentBean study;
    private PreContentBean practice;
    /**
     * Gson fills this from the JSON key progressV2, not from the field name.
     */
    @SerializedName("progressV2")
    private List<PreContentBean> preContentList;

    /**
     * Page-level flag. It is separate from the flag of the same name on each CommonBean, so
     * setting one does not change the other.
     */
    private boolean isLastPreContent;

    public boolean isLastPreContent() {
        return isLastPreContent;
    }

    public void setLastPreContent(boolean lastPreContent) {
        isLastPreContent = lastPreContent;
    }

    /**
     * Returns a fresh ArrayList, so callers can add or remove entries without touching the stored
     * list. A null field yields an empty list, never null. The elements are the same objects, not
     * copies.
     */
    public List<PreContentBean> getPreContentList() {
        List<PreContentBean> list = new ArrayList<>();
        if (preContentList != null) {
            list.addAll(preContentList);
        }
        return list;
    }

    public void setPreContentList(List<PreContentBean> preContentList) {
        this.preContentList = preContentList;
    }

    public PreContentBean getStudy() {
        return study;
    }

    public void setStudy(PreContentBean study) {
        this.study = study;
    }

    /**
     * The return type is the supertype PracticeBean, while the field holds a PreContentBean;
     * callers get the same object either way.
     */
    public PracticeBean getPractice() {
        return practice;
    }

    public void setPractice(PreContentBean practice) {
        this.practice = practice;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    /**
     * Adds nothing to PracticeBean. It gives the study, practice and progress slots one shared
     * type, and each of them carries a question list and convert2QE.
     */
    public static class PreContentBean extends PracticeBean {


    }

    public static class ExtBean {

        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * Display fields shared by study and practice blocks, plus the type that tells the two apart.
     */
    public static class CommonBean {

        public static final int TYPE_STUDY = 1;
        public static final int TYPE_PRACTICE = 2;
        /**
         * Expected to be TYPE_STUDY or TYPE_PRACTICE. Any other value, including the default 0,
         * makes both isStudyModule and isPracticeModule return false.
         */
        private int type;
        private String title;
        private String buttonText;
        private String icon;
        private String tips;
        private boolean isLastPreContent;
        private String buttonType;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isLastPreContent() {
            return isLastPreContent;
        }

        public void setLastPreContent(boolean lastPreContent) {
            isLastPreContent = lastPreContent;
        }

        public boolean isStudyModule() {
            return type == TYPE_STUDY;
        }

        public boolean isPracticeModule() {
            return type == TYPE_PRACTICE;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getButtonType() {
            return buttonType;
        }

        public void setButtonType(String buttonType) {
            this.buttonType = buttonType;
        }
    }

    public static class PracticeBean extends CommonBean {

        /**
         * Questions of this block. When null or empty, convert2QE returns an empty list.
         */
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * Builds one QuestionEntity per non-null item, in list order. Null items are skipped, so a
         * list of three with one null gives two questions. Each entity is editable, takes its step
         * and type from the string fields through stringToInt, and gets chooseType "1". showAnswer
         * decides whether the student's answer is copied in and whether the analysis is marked
         * visible. The right answer and the correctness flag are filled whenever answerDetail is
         * present.
         */
        public List<QuestionEntity> convert2QE(boolean showAnswer) {
            List<QuestionEntity> choseQuestion = new ArrayList<>();
            if (XesEmptyUtils.isNotEmpty(list)) {
                for (ListBeanX listBeanX : list) {
                    if (listBeanX == null) {
                        continue;
                    }
                    QuestionEntity singleQuestion = new QuestionEntity();
                    singleQuestion.setEnableEdit(true);
                    singleQuestion.setStep(XesConvertUtils.stringToInt(listBeanX.getStep()));
                    singleQuestion.setType(XesConvertUtils.stringToInt(listBeanX.getQuestionType()));
                    singleQuestion.setChooseType("1");
                    singleQuestion.setQuestionId(listBeanX.getId());
                    //设置题目内容
                    List<TopicValue> stemList = listBeanX.getStem();
                    List<MutuallyTextEntity> stemMutuallyTextEntities = new ArrayList<>();
                    if (XesEmptyUtils.isNotEmpty(stemList)) {
                        for (TopicValue topicValue : stemList) {
                            if (topicValue == null) {
                                continue;
                            }
                            stemMutuallyTextEntities.add(getMutuallyTextEntity(topicValue));
                        }
                    }
                    if (XesEmptyUtils.isNotEmpty(listBeanX.getStemImg())) {
                        for (ListBeanX.StemImgBean slicesBean : listBeanX.getStemImg()) {
                            if (slicesBean == null) {
                                continue;
                            }
                            // Each image is wrapped as a TopicValue of type img, so
                            // getMutuallyTextEntity gives it type 9 with zoom enabled. Its width
                            // and height strings are passed through as given.
                            TopicValue tempValue = new TopicValue();
                            tempValue.setUrl(slicesBean.getImgUrl());
                            tempValue.setHeight(slicesBean.getHeight());
                            tempValue.setWidth(slicesBean.getWidth());
                            tempValue.setType("img");
                            stemMutuallyTextEntities.add(getMutuallyTextEntity(tempValue));
                        }
                    }
                    singleQuestion.setTitle(stemMutuallyTextEntities);

                    //设置选项内容
                    List<QuestionOption> options = listBeanX.option;
                    if (XesEmptyUtils.isNotEmpty(options)) {
                        List<List<MutuallyTextEntity>> mutuallyTextEntities = new ArrayList<>();
                        for (QuestionOption questionOption : options) {
                            if (questionOption == null) {
                                continue;
                            }
                            List<TopicValue> contents = questionOption.getContent();
                            if (XesEmptyUtils.isNotEmpty(contents)) {
                                List<MutuallyTextEntity> mutuallyTextEntity = new ArrayList<>();
                                for (TopicValue topicValue : contents) {
                                    if (topicValue == null) {
                                        continue;
                                    }
                                    mutuallyTextEntity.add(getMutuallyTextEntity(topicValue));
                                }
                                mutuallyTextEntities.add(mutuallyTextEntity);
                            }
                        }
                        singleQuestion.setOptions(mutuallyTextEntities);
                    }
                    //设置题目解析

                    List<TopicValue> analysisTitle = listBeanX.getAnalytic();
                    if (XesEmptyUtils.isNotEmpty(analysisTitle)) {
                        List<MutuallyTextEntity> stemMuTextEntities = new ArrayList<>();
                        for (TopicValue topicValue : analysisTitle) {
                            if (topicValue == null) {
                                continue;
                            }
                            stemMuTextEntities.add(getMutuallyTextEntity(topicValue));
                        }
                        singleQuestion.setAnalysis(stemMuTextEntities);
                    }
                    //设置答案解析
                    ListBeanX.AnswerDetailBean answerDetailBean = listBeanX.getAnswerDetail();
                    // Without answerDetail, the user answer, right answer and correctness are left
                    // unset on the entity.
                    if (answerDetailBean != null) {
                        ArrayList<String> userAnswerTextEntities = new ArrayList<>();
                        ArrayList<MutuallyTextEntity> rightAnswerTextEntities = new ArrayList<>();
                        // The user answer list always holds exactly one entry. That entry is the
                        // student's answer when showAnswer is true and an empty string otherwise,
                        // so the slot exists even while the answer is hidden.
                        userAnswerTextEntities.add(showAnswer ? answerDetailBean.getStuAnswer() : "");
                        singleQuestion.setUserAnswer(userAnswerTextEntities);

                        // The correct answer becomes a single entity holding the raw answer
                        // string, with no type set here, so any markup in it is not split into
                        // fragments.
                        MutuallyTextEntity rightAnswerTextEntity = new MutuallyTextEntity();
                        rightAnswerTextEntity.setText(answerDetailBean.getAnswer());
                        rightAnswerTextEntities.add(rightAnswerTextEntity);
                        singleQuestion.setRightAnswer(rightAnswerTextEntities);
                        // Passes the isRight string through unchanged.
                        singleQuestion.setIs_correct(answerDetailBean.getIsRight());
                    }
                    // Set for every question, whether or not answer detail exists.
                    singleQuestion.setAnalysisVisible(showAnswer);
                    choseQuestion.add(singleQuestion);
                }
            }
            return choseQuestion;
        }

        /**
         * Maps one fragment to an entity by its type tag. $$ and img become type 9, holding the
         * URL and numeric size, with zoom only for img. The other tags map as u→6, w→7, d→8,
         * sup→4, sub→5, i→3 and b→2. Any other tag, including null, becomes type 1 holding the
         * content text. Non-image tags keep the content text set on the first line. topicValue
         * must be non-null, and every caller skips nulls before calling.
         */
        private MutuallyTextEntity getMutuallyTextEntity(TopicValue topicValue) {
            MutuallyTextEntity mutuallyTextEntity = new MutuallyTextEntity();
            mutuallyTextEntity.setText(topicValue.getContent());
            if ("$$".equals(topicValue.getType()) || "img".equals(topicValue.getType())) {
                mutuallyTextEntity.setText(topicValue.getUrl());
                mutuallyTextEntity.setType(9);
                // Both sizes start at 0. If reading the height throws NumberFormatException, both
                // stay 0; if only the width throws, the height already read is kept.
                int numHeight = 0;
                int numWidth = 0;
                try {
                    numHeight = topicValue.getNumHeight();
                    numWidth = topicValue.getNumWidth();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mutuallyTextEntity.setWidth(numWidth);
                mutuallyTextEntity.setHeight(numHeight);
                mutuallyTextEntity.setEnableZoom("img".equals(topicValue.getType()));
            } else if ("u".equals(topicValue.getType())) {
                mutuallyTextEntity.setType(6);
            } else if ("d".equals(topicValue.getType())) {
                mutuallyTextEntity.setType(8);
            } else if ("w".equals(topicValue.getType())) {
                mutuallyTextEntity.setType(7);
            } else if ("sup".equals(topicValue.getType())) {
                mutuallyTextEntity.setType(4);
            } else if ("sub".equals(topicValue.getType())) {
                mutuallyTextEntity.setType(5);
            } else if ("i".equals(topicValue.getType())) {
                mutuallyTextEntity.setType(3);
            } else if ("b".equals(topicValue.getType())) {
                mutuallyTextEntity.setType(2);
            } else {
                mutuallyTextEntity.setText(topicValue.getContent());
                mutuallyTextEntity.setType(1);
            }
            return mutuallyTextEntity;
        }

        /**
         * A practice question. It inherits id, step, questionType and the resource fields from
         * StudyBean.ListBean, and adds the stem, option, analysis and answer data that convert2QE
         * reads.
         */
        public static class ListBeanX extends StudyBean.ListBean {

            private AnswerDetailBean answerDetail;
            private List<?> stemAudio;
            private List<StemImgBean> stemImg;
            private List<?> analyticAudio;
            private List<?> analyticImg;
            private List<TopicValue> analytic;
            private List<TopicValue> stem;
            private List<QuestionOption> option;

            public AnswerDetailBean getAnswerDetail() {
                return answerDetail;
            }

            public void setAnswerDetail(AnswerDetailBean answerDetail) {
                this.answerDetail = answerDetail;
            }

            public List<?> getStemAudio() {
                return stemAudio;
            }

            public void setStemAudio(List<?> stemAudio) {
                this.stemAudio = stemAudio;
            }

            public List<StemImgBean> getStemImg() {
                return stemImg;
            }

            public void setStemImg(List<StemImgBean> stemImg) {
                this.stemImg = stemImg;
            }

            public List<?> getAnalyticAudio() {
                return analyticAudio;
            }

            public void setAnalyticAudio(List<?> analyticAudio) {
                this.analyticAudio = analyticAudio;
            }

            public List<?> getAnalyticImg() {
                return analyticImg;
            }

            public void setAnalyticImg(List<?> analyticImg) {
                this.analyticImg = analyticImg;
            }

            public List<TopicValue> getAnalytic() {
                return analytic;
            }

            public void setAnalytic(List<TopicValue> analytic) {
                this.analytic = analytic;
            }

            public List<TopicValue> getStem() {
                return stem;
            }

            public void setStem(List<TopicValue> stem) {
                this.stem = stem;
            }

            public List<QuestionOption> getOption() {
                return option;
            }

            public void setOption(List<QuestionOption> option) {
                this.option = option;
            }

            /**
             * All three fields are strings; isRight is passed to setIs_correct without being
             * parsed.
             */
            public static class AnswerDetailBean {
                private String answer;//正确答案
                private String stuAnswer;
                private String isRight;//是否正确

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getStuAnswer() {
                    return stuAnswer;
                }

                public void setStuAnswer(String stuAnswer) {
                    this.stuAnswer = stuAnswer;
                }

                public String getIsRight() {
                    return isRight;
                }

                public void setIsRight(String isRight) {
                    this.isRight = isRight;
                }
            }

            /**
             * The width and height are kept as strings and copied into a TopicValue by convert2QE.
             */
            public static class StemImgBean {

                private String imgUrl;
                private String width;
                private String height;

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getWidth() {
                    return width;
                }

                public void setWidth(String width) {
                    this.width = width;
                }

                public String getHeight() {
                    return height;
                }

                public void setHeight(String height) {
                    this.height = height;
                }
            }
        }
    }

    public static class StudyBean extends CommonBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Base item shared by study content and practice questions. step and questionType are
         * strings that convert2QE turns into ints.
         */
        public static class ListBean {

            private String id;
            private String source;
            private String step;
            private String questionType;
            private String resourcePackage;
            private String resourcePackageMd5;
            private List<ContentBean> content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public String getQuestionType() {
                return questionType;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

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

            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public static class ContentBean {

                private String text;
                private String audio;
                private String audioUrl;
                private String img;
                private String imgUrl;
                private String videoName;
                private String videoUrl;

                private List<CenterTextBean> textSlice;

                /**
                 * Returns textSlice, creating it first if it is null. When the list is empty, it
                 * adds one slice with center "0" holding text, so a plain text item still yields a
                 * single non-centred slice. The list is stored back in the field, so getTextSlice
                 * then returns the same non-null list and a second call adds nothing.
                 */
                public List<CenterTextBean> getShowText() {
                    if (textSlice == null) {
                        textSlice = new ArrayList<>();
                    }
                    if (textSlice.size() == 0) {
                        CenterTextBean slice = new CenterTextBean();
                        slice.setCenter("0");
                        slice.setText(text);
                        textSlice.add(slice);
                    }
                    return textSlice;
                }

                public List<CenterTextBean> getTextSlice() {
                    return textSlice;
                }

                public void setTextSlice(List<CenterTextBean> textSlice) {
                    this.textSlice = textSlice;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getAudio() {
                    return audio;
                }

                public void setAudio(String audio) {
                    this.audio = audio;
                }

                public String getAudioUrl() {
                    return audioUrl;
                }

                public void setAudioUrl(String audioUrl) {
                    this.audioUrl = audioUrl;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public String getVideoName() {
                    return videoName;
                }

                public void setVideoName(String videoName) {
                    this.videoName = videoName;
                }
            }
        }
    }

    public static class CenterTextBean {
        private String center; //是否居中 1是居中 0不居中
        private String text;

        /**
         * True only for the string "1"; null, "0" and any other value count as not centred.
         */
        public boolean isCenter() {
            return "1".equals(center);
        }

        public String getCenter() {
            return center;
        }

        public void setCenter(String isCenter) {
            this.center = isCenter;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
