/*
 * Keeps tagged observers of numeric red points and pushes each one its current data on request.
 * notifyObserver walks the observers in registration order: a tag known to
 * DigitRedPointRelationManager is treated as a parent whose data is the concatenation of its child
 * events' data from DigitRedPointMsgManager, while any other tag gets its own node data.
 * notifyBubbleCancel forwards a cancel only to the observer registered under the given function
 * ID.
 */
package com.evrirex.common.redpoint;

import android.text.TextUtils;

import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.base.DigitRedPointMsgObserverable;
import com.evrirex.common.redpoint.entity.ObserverData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数字红点服务器端，用来通知观察者节点数字状态更新。
 */
public class DigitRedPointMsgServer implements DigitRedPointMsgObserverable {
    /**
     * 需要注册通知的观察者列表
     */
    private LinkedHashMap<String, DigitRedPointMsgObserver> observerList = new LinkedHashMap<>();

    @Override
    public void registerObserver(String uniqueTag, DigitRedPointMsgObserver observer) {
        if (observerList == null) {
            return;
        }
        // A repeated tag replaces the earlier observer but keeps its original place in the
        // iteration order, since LinkedHashMap keeps insertion order on re-put.
        observerList.put(uniqueTag, observer);
    }

    @Override
    public void removeObserver(String uniqueTag) {
        if (observerList != null && observerList.containsKey(uniqueTag)) {
            observerList.remove(uniqueTag);
        }
    }

    @Override
    public void notifyObserver() {
        if (observerList == null) {
            return;
        }
        for (Map.Entry<String, DigitRedPointMsgObserver> entry : observerList.entrySet()) {
            String key = entry.getKey();
            DigitRedPointMsgObserver observer = entry.getValue();
            // A fresh list per observer, so observers never share entries; an observer whose node
            // has no data still receives an empty list.
            List<ObserverData> list = new ArrayList<>();
            if (DigitRedPointRelationManager.getInstance().containsKey(key)) {
                // 不是独立展示的红点事件，需要查询下级节点.
                String[] childEvent = DigitRedPointRelationManager.getInstance().getRelation(key);
                if (childEvent == null || childEvent.length == 0) {
                    // A parent tag whose relation lookup gives null or no children skips its
                    // observer, which is then not called at all, unlike the empty-list case.
                    continue ;
                }
                for (String value : childEvent) {
                    List<ObserverData> childData = DigitRedPointMsgManager.getInstance().getSingleNodeData(value);
                    if (childData != null) {
                        // Children are appended in relation order; for children A and B holding 2
                        // and 1 items the observer receives 3 items, A's first.
                        list.addAll(childData);
                    }
                }
            } else {
                // 当前key对应的节点也需要观察者展示数字红点。
                List<ObserverData> data = DigitRedPointMsgManager.getInstance().getSingleNodeData(key);
                if (data != null) {
                    list.addAll(data);
                }
            }
            observer.onRedPointUpdate(list);
        }
    }

    @Override
    public void notifyBubbleCancel(String functionId) {
        if (observerList == null) {
            return;
        }
        for (Map.Entry<String, DigitRedPointMsgObserver> entry : observerList.entrySet()) {
            String key = entry.getKey();
            DigitRedPointMsgObserver observer = entry.getValue();
            // Only an exact tag match is notified; TextUtils.equals also counts two nulls as
            // equal.
            if (TextUtils.equals(key, functionId)) {
                observer.onMsgBubbleCancel(functionId);
            }
        }
    }

}
