/*
 * Wraps a TeacherInfo and forwards each getter to it unchanged. A null argument is replaced by a
 * new empty TeacherInfo, so the getters never dereference null.
 */
package com.evrirex.base.live.framework.http.bean;

public class TeacherInfoProxy {

    /**
     * Package-private, unlike the private field in the other proxies, so classes in this package
     * can reach the wrapped object directly.
     */
    TeacherInfo teacherInfo;

    public TeacherInfoProxy(TeacherInfo teacherInfo) {
        if (teacherInfo == null) {
            this.teacherInfo = new TeacherInfo();
        } else {
            this.teacherInfo = teacherInfo;
        }
    }

    public String getId() {
        return  teacherInfo.getId();
    }

    public String getName() {
        return teacherInfo.getName();
    }

    public String getNickName() {
        return teacherInfo.getNickName();
    }

    public String getSex() {
        return teacherInfo.getSex();
    }

    public String getAvatar() {
        return teacherInfo.getAvatar();
    }

    public int getType() {
        return teacherInfo.getType();
    }

    public String getAreaName() {
        return teacherInfo.getAreaName();
    }

    public String getBranchName() {
        return teacherInfo.getBranchName();
    }

    public String getSpellName() {
        return teacherInfo.getSpellName();
    }
}
