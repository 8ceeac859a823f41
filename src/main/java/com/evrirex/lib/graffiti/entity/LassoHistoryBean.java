/*
 * Keeps a snapshot of a lasso history step. It holds an insertion-ordered map from long keys to
 * offset entities, plus the first and last entities, two colors and the last action. Two entity
 * kinds exist: a move that carries only an x/y offset, and a scale that also carries angle, scale
 * factor and center.
 */
package com.evrirex.lib.graffiti.entity;

import com.evrirex.lib.graffiti.WXWBAction;

import java.util.LinkedHashMap;

public class LassoHistoryBean {
    public LinkedHashMap<Long, BaseLassoEntity> mBaseMap = new LinkedHashMap<>();
    public BaseLassoEntity first;
    public BaseLassoEntity last;

    public int strokeColor;
    public int fillColor;

    public WXWBAction lastAction;

    public LassoHistoryBean(LinkedHashMap<Long, BaseLassoEntity> mBaseMap, BaseLassoEntity first, BaseLassoEntity last) {
        // putAll copies the entries into this bean's own map, so later puts or removes on the
        // argument map leave it unchanged. The entity objects themselves stay shared.
        this.mBaseMap.putAll(mBaseMap);
        this.first = first;
        this.last = last;
    }

    public static abstract class BaseLassoEntity {
        public float offsetX;
        public float offsetY;

        public BaseLassoEntity(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    public static class BatchMoveEntity extends LassoHistoryBean.BaseLassoEntity {

        public BatchMoveEntity(float offsetX, float offsetY) {
            super(offsetX, offsetY);
        }
    }

    public static class BatchScaleEntity extends LassoHistoryBean.BaseLassoEntity {
        /**
         * NaN and the angle 0 and scale 1 defaults are always overwritten by the only constructor.
         */
        public float centerX = Float.NaN;
        public float centerY = Float.NaN;
        public float angle = 0;
        public float scale = 1;

        public BatchScaleEntity(float angle, float scale, float offsetX, float offsetY, float centerX, float centerY) {
            super(offsetX, offsetY);
            this.angle = angle;
            this.scale = scale;
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }
}
