/*
 * Holds public fields with no methods; leftTime and countDownTime are longs, status an int, and
 * the rest strings.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

public class ContinueReportInfoEntity {
    public String tips;
    public String title;
    public String courseName;
    public String reportCountDownTip;
    public String reportTip;
    public int status;
    public String saleTime;
    public long leftTime;
    public long countDownTime;
    public String btnStr;
    public String timeStr;
    public String contUrl;
}
