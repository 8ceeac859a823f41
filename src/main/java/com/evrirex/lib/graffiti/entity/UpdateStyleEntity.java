/*
 * Records both the current and the previous stroke and fill colors of a style change, together
 * with a pen alpha and an int lasso update type.
 */
package com.evrirex.lib.graffiti.entity;

public class UpdateStyleEntity {
    public int currStrokeColor;
    public int currFillColor;
    public int lastStrokeColor;
    public int lastFillColor;
    public float penAlpha;
    public int lassoUpdateType;

    public UpdateStyleEntity(int currStrokeColor, int currFillColor, int lastStrokeColor, int lastFillColor, float penAlpha, int lassoUpdateType) {
        this.currStrokeColor = currStrokeColor;
        this.currFillColor = currFillColor;
        this.lastStrokeColor = lastStrokeColor;
        this.lastFillColor = lastFillColor;
        this.penAlpha = penAlpha;
        this.lassoUpdateType = lassoUpdateType;
    }
}
