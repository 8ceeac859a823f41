package com.evrirex.common.redpoint;

import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.entity.ObserverData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pages that follow a function point's red points besides its own observer: any number of
 * observers per key. They hear of new data for the key and of the key's red points being
 * consumed anywhere in the app.
 */
public class RedPointLinkageManager {

    private static volatile RedPointLinkageManager instance;

    private final Map<String, List<DigitRedPointMsgObserver>> observers = new ConcurrentHashMap<>();

    public static RedPointLinkageManager getInstance() {
        if (instance == null) {
            synchronized (RedPointLinkageManager.class) {
                if (instance == null) {
                    instance = new RedPointLinkageManager();
                }
            }
        }
        return instance;
    }

    public void addRedPointObserver(String key, DigitRedPointMsgObserver observer) {
        List<DigitRedPointMsgObserver> list = observers.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            observers.put(key, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeRedPointObserver(String key, DigitRedPointMsgObserver observer) {
        List<DigitRedPointMsgObserver> list = observers.get(key);
        if (list != null) {
            list.remove(observer);
            if (list.isEmpty()) {
                observers.remove(key);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void notifyUpdate() {
        for (Map.Entry<String, List<DigitRedPointMsgObserver>> entry : observers.entrySet()) {
            List<ObserverData> data = DigitRedPointMsgManager.getInstance().getSingleNodeData(entry.getKey());
            for (DigitRedPointMsgObserver observer : entry.getValue()) {
                observer.onRedPointUpdate(data != null ? data : new ArrayList<ObserverData>());
            }
        }
    }

    void notifyCancel(String key) {
        List<DigitRedPointMsgObserver> list = observers.get(key);
        if (list != null) {
            for (DigitRedPointMsgObserver observer : list) {
                observer.onMsgBubbleCancel(key);
            }
        }
    }
}
