/*
 * An ImageSpan that first shows the drawable it was built with and loads a picture from a URL when
 * asked for its drawable. When the load succeeds, the bitmap is scaled to the TextView's text
 * size. It is then written into the superclasses' private drawable fields by reflection, and the
 * TextView's text is reset so it redraws. draw places the drawable for bottom, baseline or center
 * alignment.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;

import java.lang.reflect.Field;

public class ImageFromUrlSpan extends ImageSpan {
    private String url;
    private boolean picShowed;
    private TextView tv;

    public ImageFromUrlSpan(String url, TextView tv, Drawable d) {
        super(d);
        this.url = url;
        this.tv = tv;
    }

    public ImageFromUrlSpan(String url, TextView tv, Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
        this.url = url;
        this.tv = tv;
    }

    @Override
    public Drawable getDrawable() {
        // picShowed becomes true only after a successful swap. Until then, each call (including
        // each draw) starts another load request.
        if (!picShowed) {
            ImageLoader.with(tv.getContext()).load(url).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    drawable = zoom(drawable, (int) tv.getTextSize());
                    try {
                        // Replaces ImageSpan's drawable, then clears DynamicDrawableSpan's cached
                        // reference so later draws pick up the new drawable instead of the old
                        // cached one. If either field is missing, the exception is printed and the
                        // original drawable stays.
                        Field f = ImageSpan.class.getDeclaredField("mDrawable");
                        f.setAccessible(true);
                        f.set(ImageFromUrlSpan.this, drawable);
                        Field f2 = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                        f2.setAccessible(true);
                        f2.set(ImageFromUrlSpan.this, null);
                        picShowed = true;
                        // Setting the same text again makes the TextView lay out and draw the span
                        // anew.
                        tv.setText(tv.getText());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
        return super.getDrawable();
    }

    public static Drawable zoom(Drawable inputDrawable, int height) {
        // Returns null for a null drawable or one without a positive intrinsic size.
        if (inputDrawable == null || inputDrawable.getIntrinsicWidth() <= 0 || inputDrawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // 取出图片
        Bitmap oldbmp = XesImageUtils.drawableToBitmap(inputDrawable);
        int oldWidth = oldbmp.getWidth();
        int oldHeight = oldbmp.getHeight();
        // Scales uniformly to the target height. Example: a 500x200 image at text size 40 gives
        // scale 0.2 and a 100x40 bitmap, keeping its aspect ratio.
        float scale = height / (float) oldHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大/缩小的比例
        Bitmap bm = Bitmap.createBitmap(oldbmp, 0, 0, oldWidth, oldHeight, matrix, true);
        Drawable drawable = XesImageUtils.bitmap2Drawable(ContextManager.getApplication().getResources(), bm);
        drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The default places the drawable's bottom on the line's bottom. Baseline alignment lifts
        // it by the font descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fontMetricsInt.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centers on the middle of the text's ascent-to-descent range. Example: y = 100,
            // ascent -30, descent 8 gives a midpoint of 89, and a 40px drawable is drawn from 69
            // to 109.
            transY = (int) ((fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2.0f - b.getBounds().bottom / 2.0f);
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
