/*
 * Indexes extension factories by message type and picks one for each whiteboard action. The
 * constructor runs every factory from PipeFactoryRegister through add, so the index is full before
 * any hit call. hit searches only the list for the action's message type, matches on business or
 * point types, and otherwise falls back to that list's first factory.
 */
package com.evrirex.lib.graffiti.process;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.pipes.PipeFactoryRegister;
import com.evrirex.lib.graffiti.utils.ListUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtensionFactoryManager {

    /**
     * Each list keeps insertion order, and that order decides both match priority and the fallback
     * in hit.
     */
    private final Map<Integer, List<ExtensionFactory>> searchMap = new ConcurrentHashMap<>();

    public ExtensionFactoryManager() {
        List<ExtensionFactory> factoryList = PipeFactoryRegister.getFactoryList();
        for (ExtensionFactory extensionFactory : factoryList) {
            add(extensionFactory);
        }
    }

    public void remove(ExtensionFactory factory) {
        if (factory == null) {
            return;
        }
        int messageType = factory.messageType();
        List<ExtensionFactory> factories = searchMap.get(messageType);
        if (factories != null) {
            factories.remove(factory);
        }
    }

    public void add(ExtensionFactory factory) {
        if (factory == null) {
            return;
        }
        int messageType = factory.messageType();
        List<ExtensionFactory> factories = searchMap.get(messageType);
        if (factories == null) {
            factories = new CopyOnWriteArrayList<>();
            searchMap.put(messageType, factories);
        }
        // contains compares with equals, so adding an equal factory twice leaves a single entry.
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
    }

    public ExtensionFactory hit(WXWBAction action) {
        if (action == null) {
            return null;
        }
        int messageType = action.getMessageType();
        List<ExtensionFactory> factories = searchMap.get(messageType);
        if (ListUtil.isNotEmpty(factories)) {
            // Factories are tried in list order and the first match returns. Example: list [A with
            // businessTypes {3}, B with only pointTypes {7}]; an action with business type 5 and
            // point type 7 skips A and returns B, while business 5 with point 1 matches neither
            // and falls back to A.
            for (ExtensionFactory factory : factories) {
                int[] types = factory.businessTypes();
                int[] points = factory.pointTypes();
                if (types != null && types.length > 0) {
                    for (int type : types) {
                        if (type == action.getBusinessType()) {
                            return factory;
                        }
                    }
                } else if (points != null && points.length > 0) {

                    for (int pointType : points) {
                        if (pointType == action.getPointType()) {
                            return factory;
                        }
                    }
                }

            }
            // 没有匹配的业务类型或点类型时，使用第一个
            return factories.get(0);
        }

        return null;
    }
}
