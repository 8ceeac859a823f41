package com.evrirex.common.redpoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys that stand for other function points: an observer registered under such a key gets the
 * red points of all of them. A relation is either a fixed list of function points, or "the
 * function points under a parent", taken from the red point data at the time of the lookup.
 */
public class DigitRedPointRelationManager {

    private static volatile DigitRedPointRelationManager instance;

    private final Map<String, String[]> relations = new ConcurrentHashMap<>();
    private final Map<String, String> childRelations = new ConcurrentHashMap<>();

    public static DigitRedPointRelationManager getInstance() {
        if (instance == null) {
            synchronized (DigitRedPointRelationManager.class) {
                if (instance == null) {
                    instance = new DigitRedPointRelationManager();
                }
            }
        }
        return instance;
    }

    public void putRelation(String key, String... functionIds) {
        relations.put(key, functionIds);
    }

    /**
     * key stands for every function point whose parent is parentId.
     */
    public void putChildRelation(String key, String parentId) {
        childRelations.put(key, parentId);
    }

    public boolean containsKey(String key) {
        return key != null && (relations.containsKey(key) || childRelations.containsKey(key));
    }

    public String[] getRelation(String key) {
        String[] functionIds = relations.get(key);
        if (functionIds != null) {
            return functionIds;
        }
        String parentId = childRelations.get(key);
        if (parentId == null) {
            return null;
        }
        List<String> children = DigitRedPointMsgManager.getInstance().getChildFunctionIds(parentId);
        return children.toArray(new String[0]);
    }
}
