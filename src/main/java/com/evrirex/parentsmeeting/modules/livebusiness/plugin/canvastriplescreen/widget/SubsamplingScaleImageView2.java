/*
 * A plain View that decodes the whole picture into one bitmap on the calling thread and draws it
 * through a matrix built from scale and centre. Both are in picture pixels: the centre point lands
 * on the view's middle, and the picture is scaled by scale around it. The listener hears onReady
 * and onImageLoaded once per image, as soon as both the bitmap and a laid-out size exist,
 * whichever comes last.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * Shows a (tall) picture at a scale around a centre point of the picture; the courseware pages
 * move it by setting scale and centre. The picture is decoded once, whole.
 */
public class SubsamplingScaleImageView2 extends View {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private OnImageEventListener onImageEventListener;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;
    private boolean quickScaleEnabled = true;
    private float scale = 1f;
    private PointF center;
    private boolean readySent;

    public SubsamplingScaleImageView2(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.onImageEventListener = listener;
    }

    public void setImage(ImageSource source) {
        Bitmap decoded = null;
        Exception error = null;
        try {
            // A non-zero resource wins over the path, since the uri factory uses 0 to mean none. A
            // null source throws inside the try and is reported as a load error.
            if (source.resource != 0) {
                decoded = BitmapFactory.decodeResource(getResources(), source.resource);
            } else if (source.path != null) {
                String path = source.path.startsWith("file://") ? source.path.substring(7) : source.path;
                decoded = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            error = e;
        }
        // On failure the earlier picture is dropped too, so the view draws nothing.
        if (decoded == null) {
            bitmap = null;
            if (onImageEventListener != null) {
                onImageEventListener.onImageLoadError(error != null ? error : new IllegalArgumentException("image not decoded"));
            }
            return;
        }
        bitmap = decoded;
        // Reset so that this new image fires ready again.
        readySent = false;
        // A centre set earlier, by a caller or by a previous image, is kept; only an image
        // arriving with no centre is centred on its middle, e.g. 1000x3000 gives (500, 1500).
        if (center == null) {
            center = new PointF(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        // Before layout the width is 0, so ready waits for onSizeChanged.
        if (getWidth() > 0) {
            sendReady();
        }
        invalidate();
    }

    private void sendReady() {
        // A listener set after both the bitmap and the size exist hears nothing until the next
        // image or size change.
        if (!readySent && bitmap != null && onImageEventListener != null) {
            readySent = true;
            onImageEventListener.onReady();
            onImageEventListener.onImageLoaded();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sendReady();
    }

    public boolean isReady() {
        return bitmap != null && getWidth() > 0;
    }

    /** Width of the picture in its own pixels (0 before it is loaded). */
    public int getSWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getSHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void setScaleAndCenter(float scale, PointF center) {
        setScaleAndCenterNoInvalidate(scale, center);
        invalidate();
    }

    public void setScaleAndCenterNoInvalidate(float scale, PointF center) {
        // A zero, negative, infinite or NaN scale is ignored and the old scale stays; a null
        // centre keeps the old centre.
        if (scale > 0 && !Float.isInfinite(scale) && !Float.isNaN(scale)) {
            this.scale = scale;
        }
        if (center != null) {
            // Copied, so later changes to the caller's PointF do not move the picture.
            this.center = new PointF(center.x, center.y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || center == null) {
            return;
        }
        matrix.reset();
        // Example: view 1080x1920, centre (500, 1500), scale 2. Picture point (600, 1500) becomes
        // (100, 0), then (200, 0), then (740, 960), while the centre itself lands at (540, 960).
        matrix.postTranslate(-center.x, -center.y);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /** Where the picture comes from: a resource or a file path / uri. */
    public static final class ImageSource {
        private final int resource;
        private final String path;

        private ImageSource(int resource, String path) {
            this.resource = resource;
            this.path = path;
        }

        public static ImageSource resource(int resId) {
            return new ImageSource(resId, null);
        }

        public static ImageSource uri(String uri) {
            return new ImageSource(0, uri);
        }
    }

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);

        void onPreviewReleased();

        void log(HashMap<String, Object> logMap);
    }

    /**
     * Empty handlers, for listeners that want only some of the events.
     */
    public static class DefaultOnImageEventListener implements OnImageEventListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onImageLoaded() {
        }

        @Override
        public void onPreviewLoadError(Exception e) {
        }

        @Override
        public void onImageLoadError(Exception e) {
        }

        @Override
        public void onTileLoadError(Exception e) {
        }

        @Override
        public void onPreviewReleased() {
        }

        @Override
        public void log(HashMap<String, Object> logMap) {
        }
    }
}
