/*
 * Callback asking the implementer to switch to another courseware page, given its entity, a type
 * and an index.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;

public interface QuestionSwitchToOtherListener {

    void switchToOther(CourseWarePageEntity courseWarePageEntity, int type, int index);
}
