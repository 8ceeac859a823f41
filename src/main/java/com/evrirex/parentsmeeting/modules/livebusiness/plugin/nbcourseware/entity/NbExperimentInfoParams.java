/*
 * Request body for NbHttpManager.nbTestInfoGet, which posts it as JSON to fetch experiment link
 * information; it only stores the plan, interaction, courseware, package and page identifiers set
 * by the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity;

public class NbExperimentInfoParams {
  private int bizId;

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

  public String getInteractionId() {
    return interactionId;
  }

  public void setInteractionId(String interactionId) {
    this.interactionId = interactionId;
  }

  public int getCourseWareId() {
    return courseWareId;
  }

  public void setCourseWareId(int courseWareId) {
    this.courseWareId = courseWareId;
  }

  /**
   * These fields are declared after the accessors that use them, which Java permits; their order
   * has no effect on behaviour.
   */
  private int planId;
  private String interactionId;
  private int courseWareId;

  public int getPackageId() {
    return packageId;
  }

  public void setPackageId(int packageId) {
    this.packageId = packageId;
  }

  public String getPageIds() {
    return pageIds;
  }

  public void setPageIds(String pageIds) {
    this.pageIds = pageIds;
  }

  private int packageId ;
  private String pageIds;
}
