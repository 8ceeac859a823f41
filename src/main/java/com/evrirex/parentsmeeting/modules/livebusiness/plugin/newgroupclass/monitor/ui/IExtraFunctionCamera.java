/*
 * When the extra-function object also implements this, rotate clicks call cameraRoute instead of
 * posting an event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

/**
 * <p>
 * desc:监控页相机操作接口
 */
public interface IExtraFunctionCamera {

    public void cameraRoute();
}
