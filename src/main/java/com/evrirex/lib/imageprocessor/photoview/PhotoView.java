/*
 * Image view that hands zoom, pan, rotation and tap handling to a PhotoViewAttacher it creates in
 * its constructor. The view itself always draws with the MATRIX scale type, while the scale type
 * callers ask for is kept by the attacher. Image changes, size changes and touches are passed on,
 * so the attacher can refit the picture or react to the user.
 */
package com.evrirex.lib.imageprocessor.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom (pinch, double tap), move and that can be turned; see
 * {@link PhotoViewAttacher}.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scale type read from layout attributes is captured before switching to MATRIX, so it
        // can be handed on to the attacher.
        ScaleType requested = super.getScaleType();
        attacher = new PhotoViewAttacher(this);
        // The view stays on MATRIX so that the attacher's matrix decides how the picture is drawn.
        super.setScaleType(ScaleType.MATRIX);
        attacher.setScaleType(requested);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    /**
     * Turns the picture by these degrees more.
     */
    public void setRotationBy(float degrees) {
        attacher.setRotationBy(degrees);
    }

    /**
     * How the picture fits the view before the user zooms.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The superclass constructor can call this before attacher is assigned, hence the null
        // check.
        if (attacher == null) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // An image set during the superclass constructor arrives before the attacher exists; after
        // that, each new image makes the attacher recompute its fit.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes how the picture fits, so the attacher recomputes.
        attacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The attacher sees touches first; the normal view handling runs only when the attacher
        // does not consume the event.
        return attacher.onTouch(event) || super.onTouchEvent(event);
    }
}
