/*
 * Tracks at most one handler whose unlike layer is open, in one static weak reference shared by
 * every caller. putUnlikeLayer hides the handler already stored before keeping the new one.
 * isInRect tests a touch point against the stored handler's layout rect. removeOtherLayers hides
 * the stored handler and keeps it, while removeUnlikingLayers hides it and forgets it. Because the
 * reference is weak, a handler that is no longer held elsewhere can be collected, and hasItem then
 * reports false.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.widget;

import android.graphics.Rect;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.lang.ref.WeakReference;

public class LeastUnlikeLayerController<T extends TemplateEntity> {

    /**
     * Static and raw, so one slot serves all type parameters. It is null before the first put and
     * after removeUnlikingLayers.
     */
    private static WeakReference<IUnlikeLayerHandler> cardControllerWeakReference;

    /**
     * 判断是否存在上一条待删除的
     */
    public static boolean hasItem() {
        return cardControllerWeakReference != null && cardControllerWeakReference.get() != null;
    }

    /**
     * 判断坐标是否在布局区域内
     */
    public static boolean isInRect(int x, int y) {
        boolean result = false;
        if (cardControllerWeakReference != null && cardControllerWeakReference.get() != null) {
            Rect rect = cardControllerWeakReference.get().getLayoutRect();
            if (rect != null && rect.contains(x, y)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Putting the same holder twice still calls hideUnlike on it before storing it again.
     */
    public static <T extends TemplateEntity> void putUnlikeLayer(IUnlikeLayerHandler<T> holder) {
        if (cardControllerWeakReference != null && cardControllerWeakReference.get() != null) {
            cardControllerWeakReference.get().hideUnlike();
        }
        cardControllerWeakReference = new WeakReference<>(holder);
    }

    public static void removeOtherLayers() {
        if (hasItem()) {
            cardControllerWeakReference.get().hideUnlike();
        }
    }

    public static void removeUnlikingLayers() {
        if (hasItem()) {
            cardControllerWeakReference.get().hideUnliking();
            // Clearing and then nulling the reference makes hasItem and isInRect return false
            // until the next put.
            cardControllerWeakReference.clear();
            cardControllerWeakReference = null;
        }
    }
}
