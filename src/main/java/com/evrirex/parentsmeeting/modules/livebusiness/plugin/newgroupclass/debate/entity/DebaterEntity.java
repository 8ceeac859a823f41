/*
 * Describes one debater: sequence id, user id, RTC user id, argument and preparation state, role,
 * two tokens, display details, MVP flag, praise count and highlight type and length. Lists of
 * these form the two sides in DebateInformationEntity. The class is plain storage; toString covers
 * only the first six fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class DebaterEntity {
    /**
     * 序号
     */
    private int id;
    /**
     * 用户Id
     */
    private long stuId;
    /**
     * 论点Id
     */
    private int argumentId;
    /**
     * 是否答题完成
     */
    private boolean prepareDone;
    /**
     * 论点内容
     */
    private String stuArgument;
    /**
     * 角色
     */
    private int role;

    /**
     * srcToken and dstToken have no doc comment and are only stored and returned; nothing here
     * ties them to roomToken in DebateInformationEntity.
     */
    private String srcToken;

    private String dstToken;

    /**
     * 用户rtcId
     */
    private long rtcStuId;

    /**
     * 头像
     */
    private String iconUrl;

    /**
     * 中文名
     */
    private String chineseName;

    /**
     * 英文名
     */
    private String englishName;

    /**
     * 标签
     */
    private String label;

    /**
     * The field isMvp has accessors isMvp and setMvp, so its bean property name is mvp; it
     * defaults to false.
     */
    private boolean isMvp;

    /**
     * praiseNum defaults to 0, so an unpraised debater and an unset count look the same.
     */
    private int praiseNum;

    /**
     * 高光时刻类型
     */
    private int shiningType;

    /**
     * 高光时刻持续时间
     */
    private int shiningDuration;

    /**
     * shiningType and shiningDuration appear with the same names in PraiseRemarkRequestParams, so
     * values can be copied across directly.
     */
    public int getShiningType() {
        return shiningType;
    }

    public void setShiningType(int shiningType) {
        this.shiningType = shiningType;
    }

    public int getShiningDuration() {
        return shiningDuration;
    }

    public void setShiningDuration(int shiningDuration) {
        this.shiningDuration = shiningDuration;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isMvp() {
        return isMvp;
    }

    public void setMvp(boolean mvp) {
        isMvp = mvp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * rtcStuId is stored apart from stuId; both are longs, and nothing here keeps them in step.
     */
    public long getRtcStuId() {
        return rtcStuId;
    }

    public void setRtcStuId(long rtcStuId) {
        this.rtcStuId = rtcStuId;
    }

    public String getSrcToken() {
        return srcToken;
    }

    public void setSrcToken(String srcToken) {
        this.srcToken = srcToken;
    }

    public String getDstToken() {
        return dstToken;
    }

    public void setDstToken(String dstToken) {
        this.dstToken = dstToken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stored as long, unlike the int stuId in DebateJudgeEntity and DebateRecoverStatusEntity.
     */
    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getArgumentId() {
        return argumentId;
    }

    public void setArgumentId(int argumentId) {
        this.argumentId = argumentId;
    }

    public boolean isPrepareDone() {
        return prepareDone;
    }

    public void setPrepareDone(boolean prepareDone) {
        this.prepareDone = prepareDone;
    }

    public String getStuArgument() {
        return stuArgument;
    }

    public void setStuArgument(String stuArgument) {
        this.stuArgument = stuArgument;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Prints only id, stuId, argumentId, prepareDone, stuArgument and role; tokens, RTC id, names,
     * icon, label, MVP, praise and highlight fields are not in logged output.
     */
    @Override
    public String toString() {
        return "DebaterEntity{" +
                "id=" + id +
                ", stuId=" + stuId +
                ", argumentId=" + argumentId +
                ", prepareDone=" + prepareDone +
                ", stuArgument='" + stuArgument + '\'' +
                ", role=" + role +
                '}';
    }
}
