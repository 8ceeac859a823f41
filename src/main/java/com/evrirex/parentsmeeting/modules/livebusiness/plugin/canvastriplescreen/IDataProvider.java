/*
 * Gathers what the canvas parts need of the room behind one interface: identity (plan, student,
 * mode), server time, module properties, logging and scheduling, so they do not hold the room's
 * own objects.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen;

import com.evrirex.base.live.framework.http.bean.EnterXeslideProxy;
import com.evrirex.base.live.framework.livelogger.DLLogger;

/**
 * What the courseware canvas parts ask of the room: its data, logging and main-thread posting.
 */
public interface IDataProvider {
    int getLiveType();

    EnterXeslideProxy getXeslide();

    String getPlanId();

    String getStuId();

    String getMode();

    long getSysTimeOffset();

    long getServerNowTime();

    String getInitModuleProperties(String moduleID, String key);

    String getCurPluginProperties(String key);

    void logToFile(String msg);

    void logToFile(String tag, String msg);

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    /**
     * Cancels by the same Runnable object that was posted.
     */
    void removeCallbacks(Runnable runnable);

    DLLogger getDLLogger();
}
