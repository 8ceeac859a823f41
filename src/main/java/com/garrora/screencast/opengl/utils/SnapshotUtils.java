/*
 * Captures a View's current drawing cache as a standalone bitmap.
 */
package com.garrora.screencast.opengl.utils;

import android.graphics.Bitmap;
import android.view.View;

public class SnapshotUtils {

    /**
     * 得到View的截图
     * @return View 绘制缓存的 ARGB_8888 副本
     */
    public static Bitmap snapshot(View view ) {
        view.setDrawingCacheEnabled(true);
        Bitmap tmpBitmap = view.getDrawingCache();
        // The copy is made mutable in ARGB_8888 before the cache bitmap is recycled and the cache
        // disabled, so the result stays usable afterwards.
        Bitmap bitmap = tmpBitmap.copy(Bitmap.Config.ARGB_8888,true);
        tmpBitmap.recycle();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

}
