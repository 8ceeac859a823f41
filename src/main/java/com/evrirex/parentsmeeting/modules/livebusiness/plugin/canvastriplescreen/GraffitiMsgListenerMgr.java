/*
 * A single shared instance fans whiteboard events out to every registered listener, in the order
 * they were added, on whatever thread calls it; the live canvas driver posts its calls before
 * making them. Listeners extend the nested class and override only the callbacks they want, and
 * the rest stay empty. The copy-on-write list lets a listener add or remove itself during a
 * dispatch, while the loop keeps walking the list as it was when it began.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.bean.CourseWareBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the whiteboard messages the canvas does not draw itself (and its page switches) to the
 * plugins listening for them; live and playback have their own callbacks.
 */
public class GraffitiMsgListenerMgr {

    private static final GraffitiMsgListenerMgr INSTANCE = new GraffitiMsgListenerMgr();

    private final List<OnGraffitiMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static GraffitiMsgListenerMgr getInstance() {
        return INSTANCE;
    }

    public void addListener(OnGraffitiMessageListener listener) {
        // Null is ignored, and a listener already present (by equals) is not added twice, so each
        // one hears an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnGraffitiMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The same list object goes to each listener, so one that changes it changes what later
     * listeners get.
     */
    public void onBinaryMessage(List<WXWBAction> binaryMsgs) {
        for (OnGraffitiMessageListener l : listeners) {
            l.onBinaryMessage(binaryMsgs);
        }
    }

    public void onSwitchCourseSuccess(CourseWareBean courseWareInfo) {
        for (OnGraffitiMessageListener l : listeners) {
            l.onSwitchCourseSuccess(courseWareInfo);
        }
    }

    public void onBackBinaryMessage(List<WXWBAction> binaryMsgs) {
        for (OnGraffitiMessageListener l : listeners) {
            l.onBackBinaryMessage(binaryMsgs);
        }
    }

    public void onBackSwitchCourseSuccess(CourseWareBean courseWareInfo) {
        for (OnGraffitiMessageListener l : listeners) {
            l.onBackSwitchCourseSuccess(courseWareInfo);
        }
    }

    public abstract static class OnGraffitiMessageListener {
        public void onBinaryMessage(List<WXWBAction> binaryMsgs) {
        }

        public void onSwitchCourseSuccess(CourseWareBean courseWareInfo) {
        }

        public void onBackBinaryMessage(List<WXWBAction> binaryMsgs) {
        }

        public void onBackSwitchCourseSuccess(CourseWareBean courseWareInfo) {
        }
    }
}
