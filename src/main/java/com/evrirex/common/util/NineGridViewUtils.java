package com.evrirex.common.util;

import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;

/**
 * Corners of the images of a one-row image grid: only the outer corners of the row are rounded.
 */
public class NineGridViewUtils {

    /** The corners to round for the image at position of count images; null for none. */
    public static RoundedCornersTransformation.CornerType getCornerType(int position, int count) {
        if (count <= 1) {
            return RoundedCornersTransformation.CornerType.ALL;
        }
        if (position == 0) {
            return RoundedCornersTransformation.CornerType.LEFT;
        }
        if (position == count - 1) {
            return RoundedCornersTransformation.CornerType.RIGHT;
        }
        return null;
    }
}
