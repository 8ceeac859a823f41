/*
 * Wraps a PlanInfo and gives callers derived views of it. Comma-separated id strings become
 * arrays, the grade becomes its first parsed id, and pattern and subPattern values become boolean
 * checks. A null plan is replaced by an empty PlanInfo when the proxy is built, so later reads
 * return field defaults instead of dereferencing null.
 */
package com.evrirex.base.live.framework.http.bean;

import android.text.TextUtils;

public class PlanInfoProxy {
    private PlanInfo planInfo;

    public PlanInfoProxy(PlanInfo planInfo) {
        // With an empty PlanInfo, getters return null strings and zero numbers, and getGrade
        // returns -1.
        if (planInfo == null) {
            this.planInfo = new PlanInfo();
        } else {
            this.planInfo = planInfo;
        }
    }

    public String getId() {
        return planInfo.getId();
    }

    public String getName() {
        return planInfo.getName();
    }

    public long getStartStampTime() {
        return planInfo.getSTime();
    }

    public long getEndStampTime() {
        return planInfo.getEndTime();
    }

    public String[] getSubjectIds() {
        // TextUtils.isEmpty treats null and "" alike, so both give an empty array rather than
        // null. "1,2" gives {"1","2"}, and String.split drops trailing empty entries, so "1,2,"
        // also gives two.
        if (TextUtils.isEmpty(planInfo.getSubjectIds())) {
            return new String[]{};
        }
        return planInfo.getSubjectIds().split(",");
    }

    public String getSubjectIdsStr() {
        return planInfo.getSubjectIds();
    }

    public String getSubjectName() {
        return planInfo.getSubjectName();
    }

    public int getGrade() {
        if (TextUtils.isEmpty(planInfo.getGradeIds())) {
            return -1;
        }
        // Only the first id is used, so "5,6" gives 5. A string of only commas splits to an empty
        // array and leaves -1. A non-numeric first entry such as "a,6" throws, the exception is
        // caught, and -1 is kept.
        String[] gradeStrArray = planInfo.getGradeIds().split(",");
        int grade = -1;
        if (gradeStrArray != null && gradeStrArray.length > 0) {
            try {
                grade = Integer.parseInt(gradeStrArray[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return grade;
    }

    public String[] getGradeIds() {
        if (TextUtils.isEmpty(planInfo.getGradeIds())) {
            return new String[]{};
        }
        return planInfo.getGradeIds().split(",");
    }
    public int getSubPattern() {
        return planInfo.getSubPattern();
    }

    public boolean isLiveRecord(){return planInfo.isLiveRecord();}

    public boolean isNewRecordLive() {
        // Either condition alone is enough: subPattern equal to 1, or the live-record flag set.
        return getSubPattern() == 1 || isLiveRecord();
    }

    public boolean isRecordedLiveType(){
        // True only for pattern 7 or 10; pattern 40 is checked separately by isNewRecord2023 and
        // gives false here.
        return planInfo.getPattern() == 7 || planInfo.getPattern() == 10;
    }
    public boolean isNewRecord2023(){
        return planInfo.getPattern() == 40;
    }

    public String getGradeName() {
        return planInfo.getGradeName();
    }

    public String getLiveTypeId() {
        return planInfo.getLiveTypeId();
    }

    public int getType() {
        return planInfo.getType();
    }

    public int getBizId() {
        // PlanInfo.getBizId derives this from type, not from any value set on the plan.
        return planInfo.getBizId();
    }

    public int getMode() {
        return planInfo.getMode();
    }

    public int getClassLiveType() {
        return planInfo.getClassLiveType();
    }

    public int getSortFlag() {
        return planInfo.getSortFlag();
    }

    public int getStuNumLevel() {
        return planInfo.getStuNumLevel();
    }

    public int getLivePreviewEnable() {
        return planInfo.getLivePreviewEnable();
    }

    public int getCreatorId() {
        return planInfo.getCreatorId();
    }

    public String getStuCouId() {
        return planInfo.getStuCouId();
    }

    public int getStuCouIdInt() {
        return planInfo.getStuCouIdInt();
    }

    public int getOperation() {
        return planInfo.getOperation();
    }

    public int getInspectStyleSwitch() {
        return planInfo.getInspectStyleSwitch();
    }

    public int getOutlineId() {
        return planInfo.getOutlineId();
    }

    public int getScene() {
        return planInfo.getScene();
    }

    public int getBatchId() {
        return planInfo.getBatchId();
    }

    public int getUnitId() {
        return planInfo.getUnitId();
    }
}
