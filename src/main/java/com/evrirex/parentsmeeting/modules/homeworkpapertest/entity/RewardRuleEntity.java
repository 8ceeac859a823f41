/*
 * Holds a head and content string pair as public fields, with no constructor or logic.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class RewardRuleEntity {
  public   String head;
  public  String content;
}
