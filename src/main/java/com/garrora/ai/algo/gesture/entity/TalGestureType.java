/*
 * Gesture classes with the integer codes the recognizer uses. getType turns a code back into a
 * constant through a static lookup map.
 */
package com.garrora.ai.algo.gesture.entity;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 手势类型
 */
public enum TalGestureType {
    UNKNOWN(0), // 无手势检测结果
    ONE(1), // 手指1
    TWO(2), // 手指2
    OK(3), // OK手势
    THUMB_UP(4), // 大拇指
    PALM(5), // 手掌
    FIST(6); // 拳头

    private static final Map<Integer, TalGestureType> mTypeMap = new HashMap<>(7);
    static {
        EnumSet<TalGestureType> set = EnumSet.allOf(TalGestureType.class);
        for (TalGestureType item : set) {
            mTypeMap.put(item.getValue(), item);
        }
    }

    private final int value;

    TalGestureType(int value) {
        this.value = value;
    }

    /**
     * A code outside 0 to 6 gives null: getType(3) is OK, but getType(7) is null.
     */
    public static TalGestureType getType(int type){
        return mTypeMap.get(type);
    }

    public int getValue() {
        return value;
    }
}
