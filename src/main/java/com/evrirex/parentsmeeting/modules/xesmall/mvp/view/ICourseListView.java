/*
 * Callbacks a course-list screen implements to receive "sift" data and list data, each with a
 * success and a failure path.
 */
package com.evrirex.parentsmeeting.modules.xesmall.mvp.view;

import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListSiftEntity;
import com.evrirex.parentsmeeting.modules.xesmall.mvp.IView;

public interface ICourseListView extends IView {
    void onSiftSuccess(CourseListSiftEntity courseListSiftEntity);

    /**
     * Failure callbacks pass a numeric code and a message instead of an entity.
     */
    void onSiftFailed(int code,String msg);

    void onListSuccess(CourseListEntity courseListEntity);

    void onListFailed(int code,String msg);
}
