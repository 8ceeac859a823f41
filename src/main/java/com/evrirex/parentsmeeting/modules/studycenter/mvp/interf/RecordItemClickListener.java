/*
 * Single callback receiving a clicked item's position together with its CourseInfo.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;

public interface RecordItemClickListener {

    void onItemClick(int position, CourseInfo courseInfo);

}
