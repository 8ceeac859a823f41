/*
 * Holds the class data shown in the seating view: the current user's info, blackboard text,
 * classmates, teachers and a derived list of two-seat rows. SortStuList turns stuList into
 * stuListSort, placing classmates in order around a fixed seat for the user and padding with empty
 * rows so at least six rows exist. The nested beans are plain getter/setter holders.
 * StuListSortBean describes one row with a left and a right seat, and IsFill set to true marks a
 * seat with no person in it. SortStuList changes stuList in place and replaces stuListSort on
 * every call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass;

import java.util.ArrayList;
import java.util.List;

public class EntityClassEntity {


    private MyInfoBean myInfo;
    private String blackboardContent;
    private List<StuListBean> stuList;
    private List<TeacherInfosBean> teacherInfos;
    /**
     * Derived by SortStuList rather than supplied with the rest of the data. Before the first call
     * it holds only what was set directly, possibly null.
     */
    private List<StuListSortBean> stuListSort;



    public MyInfoBean getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(MyInfoBean myInfo) {
        this.myInfo = myInfo;
    }

    public String getBlackboardContent() {
        return blackboardContent;
    }

    public void setBlackboardContent(String blackboardContent) {
        this.blackboardContent = blackboardContent;
    }

    public List<StuListBean> getStuList() {
        return stuList;
    }

    public void setStuList(List<StuListBean> stuList) {
        this.stuList = stuList;
    }


    public List<TeacherInfosBean> getTeacherInfos() {
        return teacherInfos;
    }

    public void setTeacherInfos(List<TeacherInfosBean> teacherInfos) {
        this.teacherInfos = teacherInfos;
    }


    public List<StuListSortBean> getStuListSort() {
        return stuListSort;
    }

    public void setStuListSort(List<StuListSortBean> stuListSort) {

        this.stuListSort = stuListSort;
    }

    /**
     * Builds the row layout from stuList. disableSign chooses how the user's own seat is labelled:
     * true copies the name and avatar from myInfo (left blank if myInfo is null), and false writes
     * the fixed label string instead. stuId is compared with each StuListBean id, and a matching
     * entry is removed from stuList itself, so the caller's list shrinks and a later call sees the
     * reduced list.
     */
    public void SortStuList(boolean disableSign, int stuId) {
        if (stuList != null && stuList.size() > 0) {
            for (int i = 0; i < stuList.size(); i++) {
                if (stuId == stuList.get(i).getStuId()){
                    stuList.remove(i);
                }
            }
        }
        List<StuListSortBean> stuListSort = new ArrayList<>();
        if (stuList != null && stuList.size() != 0) {
            // One classmate, e.g. [A]: row 0 is A with an empty right seat, and row 1 is the
            // user's seat with an empty right seat. Padding later adds four empty rows, giving
            // six.
            if (stuList.size() == 1) {
                StuListSortBean stuListSortBean = new StuListSortBean();
                stuListSortBean.setLeftIsFill(false);
                stuListSortBean.setLeftStuAvatar(stuList.get(0).getStuAvatar());
                stuListSortBean.setLeftStuName(stuList.get(0).getStuName());
                stuListSortBean.setRightIsFill(true);
                stuListSort.add(stuListSortBean);

                StuListSortBean stuListSortBean2 = new StuListSortBean();
                stuListSortBean2.setLeftIsFill(false);
                if(disableSign){
                    if(getMyInfo() != null){
                        stuListSortBean2.setLeftStuName(getMyInfo().getName());
                        stuListSortBean2.setLeftStuAvatar(getMyInfo().getAvatar());
                    }
                }else{
                    stuListSortBean2.setLeftStuName("我的专座");
                }
                stuListSortBean2.setLeftIsMine(true);
                stuListSortBean2.setRightIsFill(true);
                stuListSort.add(stuListSortBean2);
            }
            // Two classmates [A, B]: row 0 seats both, row 1 is the user's seat beside an empty
            // one, and four padding rows follow.
            if (stuList.size() == 2) {
                StuListSortBean stuListSortBean = new StuListSortBean();
                stuListSortBean.setLeftStuAvatar(stuList.get(0).getStuAvatar());
                stuListSortBean.setLeftStuName(stuList.get(0).getStuName());
                stuListSortBean.setRightStuAvatar(stuList.get(1).getStuAvatar());
                stuListSortBean.setRightStuName(stuList.get(1).getStuName());
                stuListSort.add(stuListSortBean);

                StuListSortBean stuListSortBean2 = new StuListSortBean();
                stuListSortBean2.setLeftIsFill(false);
                if(disableSign){
                    if(getMyInfo() != null){
                        stuListSortBean2.setLeftStuName(getMyInfo().getName());
                        stuListSortBean2.setLeftStuAvatar(getMyInfo().getAvatar());
                    }
                }else{
                    stuListSortBean2.setLeftStuName("我的专座");
                }
                stuListSortBean2.setLeftIsMine(true);
                stuListSortBean2.setRightIsFill(true);
                stuListSort.add(stuListSortBean2);
            }
            // Three or more: the first two classmates fill row 0, the third sits to the right of
            // the user in row 1, and the rest follow in pairs.
            if (stuList.size() >= 3) {
                StuListSortBean stuListSortBean1 = new StuListSortBean();
                stuListSortBean1.setLeftStuAvatar(stuList.get(0).getStuAvatar());
                stuListSortBean1.setLeftStuName(stuList.get(0).getStuName());
                stuListSortBean1.setRightStuAvatar(stuList.get(1).getStuAvatar());
                stuListSortBean1.setRightStuName(stuList.get(1).getStuName());
                stuListSort.add(stuListSortBean1);

                StuListSortBean stuListSortBean2 = new StuListSortBean();
                stuListSortBean2.setLeftIsFill(false);
                if(disableSign){
                    if(getMyInfo() != null){
                        stuListSortBean2.setLeftStuName(getMyInfo().getName());
                        stuListSortBean2.setLeftStuAvatar(getMyInfo().getAvatar());
                    }
                }else{
                    stuListSortBean2.setLeftStuName("我的专座");
                }
                stuListSortBean2.setLeftIsMine(true);
                stuListSortBean2.setRightStuAvatar(stuList.get(2).getStuAvatar());
                stuListSortBean2.setRightStuName(stuList.get(2).getStuName());
                stuListSort.add(stuListSortBean2);

                // Indexes 0 to 2 are already placed, so pairing starts at 3, and the inner i++
                // plus the loop's own increment step by two. With seven classmates the rows are
                // (0,1), (user,2), (3,4), (5,6). With six, the last row is (5, empty).
                for (int i = 1+2; i < stuList.size(); i++) {
                    StuListSortBean stuListSortBean3 = new StuListSortBean();
                    stuListSortBean3.setLeftStuAvatar(stuList.get(i).getStuAvatar());
                    stuListSortBean3.setLeftStuName(stuList.get(i).getStuName());
                    if (i + 1 < stuList.size()) {
                        stuListSortBean3.setRightStuAvatar(stuList.get(i + 1).getStuAvatar());
                        stuListSortBean3.setRightStuName(stuList.get(i + 1).getStuName());
                        i++;
                    } else {
                        stuListSortBean3.setRightIsFill(true);
                    }
                    stuListSort.add(stuListSortBean3);
                }
            }
            // Pads with fully empty rows up to six. stuListSortSize is captured first because the
            // list grows inside the loop. Example: with four rows built, 6 - 4 = 2 padding rows
            // are added. Lists already at six or more rows stay as they are, e.g. ten classmates
            // give (0,1), (user,2), (3,4), (5,6), (7,8), (9,empty) and no padding.
            int stuListSortSize = stuListSort.size();
            if (stuListSortSize < 6) {
                for (int i = 0; i < 6 - stuListSortSize; i++) {
                    StuListSortBean stuListSortBean4 = new StuListSortBean();
                    stuListSortBean4.setLeftIsFill(true);
                    stuListSortBean4.setRightIsFill(true);
                    stuListSort.add(stuListSortBean4);
                }
            }
            setStuListSort(stuListSort);
        } else {
            StuListSortBean stuListSortBean8 = new StuListSortBean();
            stuListSortBean8.setLeftIsFill(true);
            stuListSortBean8.setRightIsFill(true);
            stuListSort.add(stuListSortBean8);

            StuListSortBean stuListSortBean3 = new StuListSortBean();
            stuListSortBean3.setLeftIsFill(false);
            if(disableSign){
                if(getMyInfo() != null){
                    stuListSortBean3.setLeftStuName(getMyInfo().getName());
                    stuListSortBean3.setLeftStuAvatar(getMyInfo().getAvatar());
                }
            }else{
                stuListSortBean3.setLeftStuName("我的专座");
            }
            stuListSortBean3.setLeftIsMine(true);
            stuListSortBean3.setRightIsFill(true);
            stuListSort.add(stuListSortBean3);

            int stuListSortSize = stuListSort.size();
            if (stuListSortSize < 6) {
                for (int i = 0; i < 6 - stuListSortSize; i++) {
                    StuListSortBean stuListSortBean4 = new StuListSortBean();
                    stuListSortBean4.setLeftIsFill(true);
                    stuListSortBean4.setRightIsFill(true);
                    stuListSort.add(stuListSortBean4);
                }
            }
            setStuListSort(stuListSort);
        }
    }

    /**
     * Current user's identity. SortStuList reads the name and avatar from it when disableSign is
     * true.
     */
    public static class MyInfoBean {
        private String name;
        private int id;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * One classmate. stuId is what SortStuList compares against its stuId argument, while the name
     * and avatar are copied into row seats.
     */
    public static class StuListBean {
        private String stuName;
        private int stuId;
        private String stuAvatar;

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public int getStuId() {
            return stuId;
        }

        public void setStuId(int stuId) {
            this.stuId = stuId;
        }

        public String getStuAvatar() {
            return stuAvatar;
        }

        public void setStuAvatar(String stuAvatar) {
            this.stuAvatar = stuAvatar;
        }
    }

    /**
     * Teacher entry with a name, an avatar and a role description, not read by the layout logic in
     * this class.
     */
    public static class TeacherInfosBean {
        private String teacherName;
        private String teacherAvatar;
        private String roleDesc;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public String getRoleDesc() {
            return roleDesc;
        }

        public void setRoleDesc(String roleDesc) {
            this.roleDesc = roleDesc;
        }
    }

    /**
     * One displayed row of two seats. leftIsFill and rightIsFill set to true mark a seat with no
     * person. leftIsMine marks the user's own seat, which SortStuList always puts on the left of
     * the second row. SortStuList does not set the id fields, so rows built there keep 0 in them.
     */
    public static class StuListSortBean {
        private boolean leftIsFill;
        private boolean rightIsFill;
        private boolean leftIsMine;
        private String leftStuName;
        private int leftStuId;
        private String leftStuAvatar;
        private String rightStuName;
        private int rightStuId;
        private String rightStuAvatar;

        public boolean isLeftIsFill() {
            return leftIsFill;
        }

        public void setLeftIsFill(boolean leftIsFill) {
            this.leftIsFill = leftIsFill;
        }

        public boolean isRightIsFill() {
            return rightIsFill;
        }

        public void setRightIsFill(boolean rightIsFill) {
            this.rightIsFill = rightIsFill;
        }

        public boolean isLeftIsMine() {
            return leftIsMine;
        }

        public void setLeftIsMine(boolean leftIsMine) {
            this.leftIsMine = leftIsMine;
        }

        public String getLeftStuName() {
            return leftStuName;
        }

        public void setLeftStuName(String leftStuName) {
            this.leftStuName = leftStuName;
        }

        public int getLeftStuId() {
            return leftStuId;
        }

        public void setLeftStuId(int leftStuId) {
            this.leftStuId = leftStuId;
        }

        public String getLeftStuAvatar() {
            return leftStuAvatar;
        }

        public void setLeftStuAvatar(String leftStuAvatar) {
            this.leftStuAvatar = leftStuAvatar;
        }

        public String getRightStuName() {
            return rightStuName;
        }

        public void setRightStuName(String rightStuName) {
            this.rightStuName = rightStuName;
        }

        public int getRightStuId() {
            return rightStuId;
        }

        public void setRightStuId(int rightStuId) {
            this.rightStuId = rightStuId;
        }

        public String getRightStuAvatar() {
            return rightStuAvatar;
        }

        public void setRightStuAvatar(String rightStuAvatar) {
            this.rightStuAvatar = rightStuAvatar;
        }
    }
}
