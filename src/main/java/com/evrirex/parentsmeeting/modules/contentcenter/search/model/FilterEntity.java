/*
 * Describes one filter box entry: its name and type, the CourseFilterSetEntity options under it,
 * whether it is selected, whether it allows several choices, and the View it is bound to. It only
 * stores values and has no logic.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.view.View;

import java.util.List;

/**
 * 筛选框 筛选对象实例
 */
public class FilterEntity {
   private String name;
   private List<CourseFilterSetEntity> subjectList;
   private boolean isSelect;
   private String type;
   /**
    * view and isMulty have package access, so other classes in this package can read or change
    * them directly as well as through the accessors.
    */
   View view;
   boolean isMulty;//是否支持多选； true:是  false:否
   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }
   public List<CourseFilterSetEntity> getSubjectList() {
      return subjectList;
   }
   public void setSubjectList(List<CourseFilterSetEntity> subjectList) {
      this.subjectList = subjectList;
   }
   public boolean isSelect() {
      return isSelect;
   }
   public void setSelect(boolean isSelect) {
      this.isSelect = isSelect;
   }
   public String getType() {
      return type;
   }
   public void setType(String type) {
      this.type = type;
   }
   public View getView() {
      return view;
   }
   public void setView(View view) {
      this.view = view;
   }
   public boolean isMulty() {
      return isMulty;
   }
   public void setMulty(boolean isMulty) {
      this.isMulty = isMulty;
   }
}
