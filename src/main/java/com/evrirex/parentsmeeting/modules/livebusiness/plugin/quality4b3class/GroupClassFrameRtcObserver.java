/*
 * Static, process-wide registry of ViewModelListener callbacks that fans speaking-volume updates
 * out to every registered listener. Because the list is copy-on-write, listeners may add or remove
 * themselves during a notification loop without breaking it, since each loop walks a snapshot.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class;

import com.evrirex.base.live.rtc.server.interfaces.ViewModelListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回调使用类
 */
public class GroupClassFrameRtcObserver {
    final static List<ViewModelListener> lists = new CopyOnWriteArrayList<>();

    public static void add(ViewModelListener callBack) {
        // There is no duplicate check: adding the same listener twice makes it receive each volume
        // update twice until it is removed.
        lists.add(callBack);
    }

    public static void remove(ViewModelListener callBack) {
        lists.remove(callBack);
    }

    public static void clearAll() {
        lists.clear();
    }

    public static void notifySpeakVolume(long stuId, int volume) {
        if (lists.isEmpty()) {
            return;
        }
        for (ViewModelListener listener : lists) {
            listener.speakVolume(stuId, volume);
        }
    }
}
