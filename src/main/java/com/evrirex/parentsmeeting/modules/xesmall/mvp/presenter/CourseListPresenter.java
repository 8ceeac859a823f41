/*
 * Contract for a course-list presenter: it reads launch parameters from an Intent, keeps a string
 * map of request parameters with paging, and starts the filter and list requests. Callers edit
 * that map through the put and remove methods before asking for data.
 */
package com.evrirex.parentsmeeting.modules.xesmall.mvp.presenter;

import android.content.Intent;

import com.evrirex.parentsmeeting.modules.xesmall.mvp.IPresenter;

import java.util.Map;

public interface CourseListPresenter extends IPresenter {
    void initIntent(Intent intent1);

    Map<String, String> initParamMap();

    String getTypeLocation();

    String getProvinceId();

    String getGradeId();

    String getSubjectId();


    String getTitleText();

    boolean hasSecondarySiftChecked();

    Map<String, String> getParamMap();

    String getParamMap(String key);

    void putParamMap(String key, String value);

    void removeParamMap(String key);

    int getCurrentPager();

    void putCurrentPagerNext();

    void getAppCoursesSift(boolean init);

    void getAppCoursesList();
}
