/*
 * Click callback for a student tile; the generic bound makes the status the same UserRTCStatus
 * subtype that the tile view is parameterised with.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener;

import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;

public interface OnUserClickListener<T extends UserRTCStatus> {
    void onUserClick(T status, AbsStudentView<T> absStudentView);
}
