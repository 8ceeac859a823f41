/*
 * Names the four corners a crop can refer to, with NONE when no corner is involved.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.cropper;

/**
 * 剪切的位置
 */
public enum CropPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    NONE
}
