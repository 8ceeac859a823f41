/*
 * Callbacks that MonitorWindow hands user actions to: permission tips, a confirm dialog and
 * muting. The camera path passes type 1 and the mic path passes type 2.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;

public interface IExtraFunction {
    public void checkPermissionTips();

    public void showConfirmDialog(AbsStudentView<? extends UserRTCStatus> userStudentView, boolean isOpened, int type);

    public void muteSelf(AbsStudentView<? extends UserRTCStatus> userStudentView, boolean mute, int type);

    public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> userStudentView, boolean mute, int type);
}
