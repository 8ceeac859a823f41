/*
 * One recognized gesture paired with an integer score.
 */
package com.garrora.ai.algo.gesture.entity;

/**
 * 单个的结果
 */
public class TalGestureResult {
    public TalGestureType type;
    public int score;
}
