/*
 * Carries one evaluation request for SpeechManagerDelegate.startSpeechLib, which copies language,
 * recording need, audio data, paths, ids and tuning values into the engine's own parameter entity.
 * It only stores values and checks none of them.
 */
package com.garrora.speech.delegate;

/**
 * 测评参数
 */
public class SpeechParam {
    /**
     * Also sent to the engine as its event type when the request is copied into the engine entity.
     */
    private String businessType;
    private boolean isEnglish;
    /**
     * Defaults to needing a recording; the delegate sends this to the engine as 0, and false as 1.
     */
    private boolean isNeedRecord = true;
    /**
     * Defaults to false, like isPinYin below; only explicit setters change them.
     */
    private boolean multRef = false;
    private boolean isPinYin = false;
    /**
     * -1 marks the type as unset; the delegate picks the engine type itself from the language and
     * online mode.
     */
    private int recogType = -1;
    private String mult;
    private String localPath;
    /**
     * The text to evaluate, copied unchanged into the engine entity.
     */
    private String strEvaluator;
    /**
     * Grading strictness is kept as a string and passed through unparsed, so format checks are
     * left to the engine.
     */
    private String grade_tight;


    /**
     * These tuning values are strings too; the delegate copies suffix_penal_quick, vad_st_sil_sec,
     * early_return_sec and early_return_score unchanged.
     */
    private String suffix_penal_quick;
    private String vad_st_sil_sec;
    private String early_return_sec;
    private String early_return_score;

    private String vad_max_sec;
    /**
     * The pause value is copied to the engine entity; vad_max_sec above is not among the copied
     * fields.
     */
    private String vad_pause_sec;
    private String learning_stage;
    private String pid;
    private String evaluator_core_type;
    /**
     * Audio can be sent inline as Base64 text, with its format given by mimeType.
     */
    private String audioBase64;
    private String mimeType;
    /**
     * Both ids are copied into the engine entity to tag the evaluation.
     */
    private String liveId;
    private String stuId;
    private String isRct;

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getAudioBase64() {
        return audioBase64;
    }

    public void setAudioBase64(String audioBase64) {
        this.audioBase64 = audioBase64;
    }

    public int getRecogType() {
        return recogType;
    }

    public void setRecogType(int recogType) {
        this.recogType = recogType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public boolean isEnglish() {
        return isEnglish;
    }

    public void setEnglish(boolean english) {
        isEnglish = english;
    }

    public boolean isNeedRecord() {
        return isNeedRecord;
    }

    public void setNeedRecord(boolean needRecord) {
        isNeedRecord = needRecord;
    }

    public boolean isMultRef() {
        return multRef;
    }

    public void setMultRef(boolean multRef) {
        this.multRef = multRef;
    }


    public boolean isPinYin() {
        return isPinYin;
    }

    public void setPinYin(boolean pinYin) {
        isPinYin = pinYin;
    }

    public String getMult() {
        return mult;
    }

    public void setMult(String mult) {
        this.mult = mult;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getStrEvaluator() {
        return strEvaluator;
    }

    public void setStrEvaluator(String strEvaluator) {
        this.strEvaluator = strEvaluator;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getEvaluator_core_type() {
        return evaluator_core_type;
    }

    public void setEvaluator_core_type(String evaluator_core_type) {
        this.evaluator_core_type = evaluator_core_type;
    }

    public String getLearning_stage() {
        return learning_stage;
    }

    public void setLearning_stage(String learning_stage) {
        this.learning_stage = learning_stage;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getGrade_tight() {
        return grade_tight;
    }

    public void setGrade_tight(String grade_tight) {
        this.grade_tight = grade_tight;
    }

    public String getSuffix_penal_quick() {
        return suffix_penal_quick;
    }

    public void setSuffix_penal_quick(String suffix_penal_quick) {
        this.suffix_penal_quick = suffix_penal_quick;
    }

    public String getVad_st_sil_sec() {
        return vad_st_sil_sec;
    }

    public void setVad_st_sil_sec(String vad_st_sil_sec) {
        this.vad_st_sil_sec = vad_st_sil_sec;
    }

    public String getEarly_return_sec() {
        return early_return_sec;
    }

    public void setEarly_return_sec(String early_return_sec) {
        this.early_return_sec = early_return_sec;
    }

    public String getEarly_return_score() {
        return early_return_score;
    }

    public void setEarly_return_score(String early_return_score) {
        this.early_return_score = early_return_score;
    }

    public String getVad_max_sec() {
        return vad_max_sec;
    }

    public void setVad_max_sec(String vad_max_sec) {
        this.vad_max_sec = vad_max_sec;
    }

    public String getVad_pause_sec() {
        return vad_pause_sec;
    }

    public void setVad_pause_sec(String vad_pause_sec) {
        this.vad_pause_sec = vad_pause_sec;
    }

    public void setIsRct(String isRct) {
        this.isRct = isRct;
    }

    public String getIsRct() {
        return isRct;
    }
}
