package com.evrirex.common.manager;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.VersionEntity;

/**
 * The app update popup in the home page queue; it comes before every other popup.
 */
public class UpGradeTask extends PriorityTask {

    private static final int PRIORITY = 10;

    private final boolean delay;

    private final VersionEntity versionEntity;

    /**
     * @param delay whether the dialog shows after a short delay (after the home page is up)
     */
    public UpGradeTask(boolean delay, VersionEntity versionEntity) {
        super(PRIORITY);
        this.delay = delay;
        this.versionEntity = versionEntity;
    }

    @Override
    public void run() {
        AppBll.getInstance().popUpGrade(delay, versionEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                onPostRun();
            }
        });
    }
}
