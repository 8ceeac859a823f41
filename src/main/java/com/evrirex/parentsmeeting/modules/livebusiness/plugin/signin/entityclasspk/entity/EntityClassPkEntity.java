/*
 * Holds the class PK panel's data: the student's own entry and one record for each class. Both
 * classes share the ClassInfo shape, and every student, the student's own entry included, is a
 * StuListBean.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

import java.util.List;

/**
 * The class PK panel's data: the student's own entry and the two classes (ours and the rival), each
 * with its group, name, teacher, energies and students.
 */
public class EntityClassPkEntity {
    /**
     * The student's own entry, which has a setter, unlike the two classes.
     */
    private StuListBean myInfo;
    private ClassInfo ourClass;
    private ClassInfo rivalClass;

    public StuListBean getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(StuListBean myInfo) {
        this.myInfo = myInfo;
    }

    public ClassInfo getOurClass() {
        return ourClass;
    }

    public ClassInfo getRivalClass() {
        return rivalClass;
    }

    /**
     * One side of the PK. Its stuList feeds StudentPkListAdapter, which keeps the list by
     * reference.
     */
    public static class ClassInfo {
        private long groupId;
        private String className;
        private String teacherAvatar;
        /**
         * The class's energy and attendance energy are held as separate counts.
         */
        private int groupEnergy;
        private int attendanceEnergy;
        private int buff;
        private List<StuListBean> stuList;

        public long getGroupId() {
            return groupId;
        }

        public String getClassName() {
            return className;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public int getGroupEnergy() {
            return groupEnergy;
        }

        public int getAttendanceEnergy() {
            return attendanceEnergy;
        }

        public int getBuff() {
            return buff;
        }

        public List<StuListBean> getStuList() {
            return stuList;
        }

        /**
         * Replacing the list after an adapter was built leaves that adapter on the old list.
         */
        public void setStuList(List<StuListBean> stuList) {
            this.stuList = stuList;
        }
    }

    /**
     * One student in a class list. The adapter dims the avatar when signed is false.
     */
    public static class StuListBean {
        private long stuId;
        private String stuName;
        private String stuAvatar;
        private boolean signed;
        /**
         * Shown as a percentage, so 15 shows as "+15%" and 0 or less shows nothing.
         */
        private int buff;

        public long getStuId() {
            return stuId;
        }

        public void setStuId(long stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getStuAvatar() {
            return stuAvatar;
        }

        public void setStuAvatar(String stuAvatar) {
            this.stuAvatar = stuAvatar;
        }

        public boolean isSigned() {
            return signed;
        }

        public void setSigned(boolean signed) {
            this.signed = signed;
        }

        public int getBuff() {
            return buff;
        }

        public void setBuff(int buff) {
            this.buff = buff;
        }
    }
}
