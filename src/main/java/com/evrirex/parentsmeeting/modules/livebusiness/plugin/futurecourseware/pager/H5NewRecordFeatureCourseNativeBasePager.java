/*
 * Pager for new record courseware that chooses its region the same way as the 4b3 pager and also
 * follows the media control bar. The constructor subscribes an observer on the plugin event bus
 * under the media_control_bar key. destroy unsubscribes it after the base teardown. On a
 * visibility event, the pager passes the inverse of the bar's shown flag to setControlView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

public class H5NewRecordFeatureCourseNativeBasePager extends H5FeatureCourseNativeBasePager {
    /**
     * One observer instance is kept in a field so the object registered in the constructor is the
     * same one unregistered in destroy.
     */
    private ControlEvent controlEvent = new ControlEvent();

    public H5NewRecordFeatureCourseNativeBasePager(BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr, CloseViewPagerListener closeViewPagerListener) {
        super(basePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr, closeViewPagerListener);
        // Subscription starts as soon as construction finishes, tied to the driver passed in, so
        // events can arrive before any later setup.
        PluginEventBus.register(basePluginDriver, "media_control_bar", controlEvent);
    }

    @Override
    public LiveViewRegion getLiveViewRegion() {
        if (courseWarePageEntity.isFullScreen()) {
            liveViewRegion = new LiveViewRegion("live_video");
        } else {
            try {
                // Only the first page's ratio decides between ppt and live video.
                if (BusinessLiveUtil.isCourseSize4_3(courseWarePageEntity.getPageList().get(0).getRatio())) {
                    liveViewRegion = new LiveViewRegion("ppt");
                } else {
                    liveViewRegion = new LiveViewRegion("live_video");
                }
            } catch (Exception e) {
                // 页面列表缺失时保留原区域
            }
        }
        return liveViewRegion;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the observer with the same key and instance used at registration; this runs
        // after the base pager's own teardown.
        PluginEventBus.unregister("media_control_bar", controlEvent);
    }

    @Override
    public boolean newRecord() {
        return true;
    }

    private class ControlEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // Events on this key with any other operation are ignored.
            if ("media_control_view_show_listener".equals(data.getOperation())) {
                boolean bottomShow = data.getBoolean("media_control_view_show_listener");
                // Example: a bar-shown value of true passes false to setControlView, and a hidden
                // bar (false) passes true.
                setControlView(!bottomShow);
            }
        }
    }
}
