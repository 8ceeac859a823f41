/*
 * Request body for NbHttpManager.submitResult. The caller fills the identifiers, userResult,
 * isForce and answerTimeDuration through setters, then hands the object to sendJsonPost. It stores
 * values only, with no checks or derived fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity;

public class NbResultSubmitParams {
  private int bizId;
  private int planId;
  private int sourceId;
  private int stuId;
  private String userResult;
  private int isForce;
  private  int courseWareId  ;
  private int packageId;
  private String pageIds;
  /**
   * A long, unlike the int fields around it; whoever calls setAnswerTimeDuration decides its unit.
   */
  private long answerTimeDuration;

  public String getInteractionId() {
    return interactionId;
  }

  public void setInteractionId(String interactionId) {
    this.interactionId = interactionId;
  }

  /**
   * Declared between accessors; Java allows this, and it changes nothing at run time.
   */
  private  String  interactionId;

  public int getBizId() {
    return bizId;
  }

  public void setBizId(int bizId) {
    this.bizId = bizId;
  }

  public int getPlanId() {
    return planId;
  }

  public void setPlanId(int planId) {
    this.planId = planId;
  }

  public int getSourceId() {
    return sourceId;
  }

  public void setSourceId(int sourceId) {
    this.sourceId = sourceId;
  }

  public int getStuId() {
    return stuId;
  }

  public void setStuId(int stuId) {
    this.stuId = stuId;
  }

  public String getUserResult() {
    return userResult;
  }

  public void setUserResult(String userResult) {
    this.userResult = userResult;
  }

  public int getIsForce() {
    return isForce;
  }

  public void setIsForce(int isForce) {
    this.isForce = isForce;
  }

  public int getCourseWareId() {
    return courseWareId;
  }

  public void setCourseWareId(int courseWareId) {
    this.courseWareId = courseWareId;
  }

  public int getPackageId() {
    return packageId;
  }

  public void setPackageId(int packageId) {
    this.packageId = packageId;
  }

  /**
   * The accessors are named getPageId and setPageId in the singular but read and write the pageIds
   * field, so code looking for getPageIds will not find it here.
   */
  public String getPageId() {
    return pageIds;
  }

  public void setPageId(String pageId) {
    this.pageIds = pageId;
  }

  public long getAnswerTimeDuration() {
    return answerTimeDuration;
  }

  public void setAnswerTimeDuration(long answerTimeDuration) {
    this.answerTimeDuration = answerTimeDuration;
  }
}
