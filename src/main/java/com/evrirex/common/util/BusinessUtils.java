/*
 * createDrawable builds a key from the text, colors and size, draws the badge once in drawLabel
 * into a bitmap kept in a static map, and wraps that shared bitmap in a new BitmapDrawable on each
 * call. destroyDrawableCache empties the map, and drawables already handed out keep their bitmap.
 */
package com.evrirex.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Small label images put in front of titles (a subject, "赠", "拼团"): the text in a rounded
 * badge. The badges are kept until destroyDrawableCache, since lists draw the same ones again and
 * again.
 */
public class BusinessUtils {

    /**
     * Colors used when a caller gives none.
     */
    private static final int DEFAULT_BG_COLOR = Color.parseColor("#DCAF80");
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_TEXT_SIZE_DP = 10;

    /**
     * Grows by one bitmap per distinct key until destroyDrawableCache; it is read and written only
     * inside blocks synchronized on the map itself.
     */
    private static final Map<String, Bitmap> drawableCache = new HashMap<>();

    public static Drawable createDrawable(String text) {
        return createDrawable(text, DEFAULT_BG_COLOR, DEFAULT_TEXT_COLOR, DEFAULT_TEXT_SIZE_DP);
    }

    public static Drawable createDrawable(String text, int bgColor, int textColor) {
        return createDrawable(text, bgColor, textColor, DEFAULT_TEXT_SIZE_DP);
    }

    /**
     * @param textSizeDp the label's text size in dp
     */
    public static Drawable createDrawable(String text, int bgColor, int textColor, int textSizeDp) {
        // Null text is drawn as an empty label and shares its cache entry with empty text.
        String label = text == null ? "" : text;
        // Every argument that changes the look is in the key, so the same text in two colors gets
        // two bitmaps.
        String key = label + "|" + bgColor + "|" + textColor + "|" + textSizeDp;
        Bitmap bitmap;
        // Lookup and drawing happen under one lock, so two threads asking for the same new key
        // draw it only once.
        synchronized (drawableCache) {
            bitmap = drawableCache.get(key);
            if (bitmap == null) {
                bitmap = drawLabel(label, bgColor, textColor, textSizeDp);
                drawableCache.put(key, bitmap);
            }
        }
        // A new drawable per call lets each caller change its bounds without affecting others,
        // while the bitmap is shared.
        BitmapDrawable drawable = new BitmapDrawable(ContextManager.getContext().getResources(), bitmap);
        // Bounds match the bitmap, since a drawable with no bounds set draws at zero size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    private static Bitmap drawLabel(String text, int bgColor, int textColor, int textSizeDp) {
        DisplayMetrics metrics = ContextManager.getContext().getResources().getDisplayMetrics();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp, metrics));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float paddingH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        float paddingV = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, metrics);
        // Width is the text plus 4dp on each side, rounded up; at density 2, text 20px wide gives
        // 36px. Math.max guards against a zero size, which createBitmap rejects.
        int width = Math.max(1, (int) Math.ceil(textPaint.measureText(text) + paddingH * 2));
        // Height is the font's span from ascent to descent plus 1.5dp above and below; ascent is
        // negative, so descent minus ascent is positive.
        int height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent + paddingV * 2));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, bgPaint);
        // The baseline sits at paddingV minus ascent, so the top of the font's ascent lands right
        // below the top padding.
        canvas.drawText(text, paddingH, paddingV - fm.ascent, textPaint);
        return bitmap;
    }

    /**
     * Lets go of the kept badges (the home page is closing).
     */
    public static void destroyDrawableCache() {
        // Bitmaps are dropped, not recycled, so badges that are still on screen keep drawing.
        synchronized (drawableCache) {
            drawableCache.clear();
        }
    }
}
