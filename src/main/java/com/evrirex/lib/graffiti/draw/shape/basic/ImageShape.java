package com.evrirex.lib.graffiti.draw.shape.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.graffiti.LoadImageManager;
import com.evrirex.lib.graffiti.draw.shape.BaseShape;

/**
 * A picture placed in the box of its points; a light frame shows until the picture is loaded.
 */
public class ImageShape extends BaseShape {

    private LoadImageManager.ImageFetcher imageFetcher;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoadImageManager.OnImageReady onImageReady;

    public void setImageFetcher(LoadImageManager.ImageFetcher imageFetcher) {
        this.imageFetcher = imageFetcher;
    }

    /** Told when the picture arrives, so the canvas can draw again. */
    public void setOnImageReady(LoadImageManager.OnImageReady onImageReady) {
        this.onImageReady = onImageReady;
    }

    @Override
    protected void onDrawShape(Canvas canvas) {
        RectF box = getPixelBounds();
        Drawable drawable = imageFetcher == null ? null : imageFetcher.get(onImageReady);
        if (drawable != null) {
            Rect bounds = new Rect();
            box.round(bounds);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        } else {
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.LTGRAY);
            framePaint.setStrokeWidth(2f);
            canvas.drawRect(box, framePaint);
        }
    }
}
