/*
 * Callback that delivers a captured bitmap or reports a failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.graphics.Bitmap;

public interface MediaListerner {
    /**
     * 图像回调
     */
    void onGetBitmap(Bitmap bitmap);
    void onFail();
}
