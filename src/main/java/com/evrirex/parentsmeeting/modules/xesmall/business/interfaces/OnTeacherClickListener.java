/*
 * Callback handing the clicked teacher entity to whoever handles teacher clicks.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business.interfaces;

import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;

public interface OnTeacherClickListener {

    public void onClick(CourseMallTeacherEntity courseMallTeacherEntity);
}
