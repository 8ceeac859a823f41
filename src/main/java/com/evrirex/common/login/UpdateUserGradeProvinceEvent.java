package com.evrirex.common.login;

/**
 * The user changed grade and/or province in the profile; empty values did not change.
 */
public class UpdateUserGradeProvinceEvent {

    private final String gradeID;

    private final String provinceID;

    private final String provinceName;

    /** Whether the change comes with a logout (the values then apply to the tourist). */
    private boolean isLogout;

    public UpdateUserGradeProvinceEvent(String gradeID, String provinceID, String provinceName) {
        this.gradeID = gradeID;
        this.provinceID = provinceID;
        this.provinceName = provinceName;
    }

    public String getGradeID() {
        return gradeID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public boolean isLogout() {
        return isLogout;
    }
}
