package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Lifecycle: init once, decodeRegion only while isReady is true, then recycle, after which the
 * instance is discarded.
 */
public interface ImageRegionDecoder2 {

    /**
     * Called before any calls to decodeRegion.
     *
     * @param context context, to allow initialisation if required.
     * @param uri     URI of the source image.
     * @throws Exception {@link ImageRegionDecoder2} implementations must throw an exception if the image
     *                   cannot be read.
     * @return dimensions of the full size image.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region from the loaded image with the given sample size.
     *
     * @param rect            Area of the image to decode.
     * @param sampleSize      Sample size that should be used by the decoder, e.g. sample size of 4 = 1/4 size.
     * @param onEventListener listener of the image view that owns the decoder.
     * @return Decoded region as a bitmap.
     */
    Bitmap decodeRegion(Rect rect, int sampleSize, SubsamplingScaleImageView2.OnImageEventListener onEventListener);

    /**
     * Indicates whether the decoder is ready.
     *
     * @return true if ready to decode image regions.
     */
    boolean isReady();

    /**
     * Called when the decoder is no longer required. Subsequent calls to {@link #isReady()} should return false and the
     * image region decoder should be discarded.
     */
    void recycle();

}
