/*
 * Describes the judge of a debate with an id, a role, an identity, an argument id and text, and a
 * flag for whether preparation is done. It mirrors part of the debater record but stores the user
 * id as an int. Plain getters and setters plus a log string are all it offers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class DebateJudgeEntity {
    /**
     * 用户ID
     */
    private int stuId;
    /**
     * 角色
     */
    private int role;
    /**
     * 身份
     */
    private int identity;
    /**
     * 论点Id
     */
    private int argumentId;
    /**
     * 论点内容
     */
    private String stuArgument;
    /**
     * 是否答题完成
     */
    private boolean prepareDone;

    /**
     * stuId is an int here but a long in DebaterEntity, so matching a judge to a debater needs the
     * int widened to long.
     */
    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getArgumentId() {
        return argumentId;
    }

    public void setArgumentId(int argumentId) {
        this.argumentId = argumentId;
    }

    public String getStuArgument() {
        return stuArgument;
    }

    public void setStuArgument(String stuArgument) {
        this.stuArgument = stuArgument;
    }

    public boolean isPrepareDone() {
        return prepareDone;
    }

    /**
     * prepareDone defaults to false until set, so a record built without this value reads as not
     * prepared.
     */
    public void setPrepareDone(boolean prepareDone) {
        this.prepareDone = prepareDone;
    }

    /**
     * Prints every one of the six fields, with stuArgument wrapped in single quotes so an empty
     * string stays visible.
     */
    @Override
    public String toString() {
        return "DebateJudgeEntity{" +
                "stuId=" + stuId +
                ", role=" + role +
                ", identity=" + identity +
                ", argumentId=" + argumentId +
                ", stuArgument='" + stuArgument + '\'' +
                ", prepareDone=" + prepareDone +
                '}';
    }
}
