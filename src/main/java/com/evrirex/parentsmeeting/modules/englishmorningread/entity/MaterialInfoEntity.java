package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One material of a morning-read task: a title entry (materialId, stem, audio) or a test to read
 * aloud (type 0 word or sentence, 3 paragraph). The reading page adds the child's result to it:
 * the score and per-word scores, the recording (local and uploaded) and the speaking time. Result
 * pages fill score, detail and the recording address from the answer log.
 */
public class MaterialInfoEntity implements Serializable {
    private String materialId;
    private String testId;
    private int type;
    private String stem;
    private String audioUrl;
    private String img;
    private String analytic;
    private String sequence;
    /**
     * Stored lower-cased.
     */
    private String answer;
    /**
     * 1 when the test has a video of the original reading.
     */
    private int isHaveVideo;
    private VideoEntity videoEntity;
    private int score;
    /**
     * Recording of the child: a local file on the reading page, the uploaded address on result
     * pages.
     */
    private String localAudioUrl;
    /**
     * Address of the uploaded recording; only tests that have one are submitted.
     */
    private String cloudAudioUrl;
    /**
     * Speaking time of the recording in milliseconds.
     */
    private long speakTime;
    /**
     * How many times the test was read.
     */
    private int answerCount;
    /**
     * Per-word scores as a JSON array text.
     */
    private String detail;
    private List<TestWordEntity> lstPhonemeScore;
    /**
     * The original reading was played once automatically.
     */
    private boolean hasPlayYuanyin;
    /**
     * A recording of this test is running.
     */
    private boolean recording;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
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

    public String getAnalytic() {
        return analytic;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsHaveVideo() {
        return isHaveVideo;
    }

    public void setIsHaveVideo(int isHaveVideo) {
        this.isHaveVideo = isHaveVideo;
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getCloudAudioUrl() {
        return cloudAudioUrl;
    }

    public void setCloudAudioUrl(String cloudAudioUrl) {
        this.cloudAudioUrl = cloudAudioUrl;
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<TestWordEntity> getLstPhonemeScore() {
        return lstPhonemeScore;
    }

    public void setLstPhonemeScore(List<TestWordEntity> lstPhonemeScore) {
        this.lstPhonemeScore = lstPhonemeScore;
    }

    public boolean isHasPlayYuanyin() {
        return hasPlayYuanyin;
    }

    public void setHasPlayYuanyin(boolean hasPlayYuanyin) {
        this.hasPlayYuanyin = hasPlayYuanyin;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}
