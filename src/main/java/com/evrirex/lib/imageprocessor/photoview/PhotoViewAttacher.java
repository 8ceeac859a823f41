/*
 * Drives an ImageView's image matrix from touch gestures. onTouch feeds each event to a scale
 * detector and a gesture detector, whose callbacks change suppMatrix for pinch, drag and double
 * tap; setRotationBy turns it too. The fit of the picture to the view lives in baseMatrix, rebuilt
 * by update from the scale type, and the drawn matrix is base followed by supp. After each change,
 * checkAndDisplayMatrix first shifts the picture back into the view with checkBounds and then
 * hands the product to the view. Single taps go to the photo and view listeners, and long presses
 * to the view's long click.
 */
package com.evrirex.lib.imageprocessor.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The zoom of a {@link PhotoView}: pinch and double tap to zoom, drag to move, rotate; the
 * picture is kept on screen, and taps on the picture or on the view are told apart.
 */
public class PhotoViewAttacher {

    /**
     * Zoom bounds are measured on suppMatrix alone, so 1 is the scale type's own fit and 4 is four
     * times that fit; MID_SCALE is the double-tap target.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    /**
     * Told of a single tap on the picture.
     */
    public interface OnPhotoTapListener {

        /**
         * @param x where on the picture, 0 to 1 of its width
         * @param y where on the picture, 0 to 1 of its height
         */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Told of a single tap anywhere on the view.
     */
    public interface OnViewTapListener {

        /**
         * @param x the tap's x in the view, px
         * @param y the tap's y in the view, px
         */
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * Fit of the drawable into the view for the current scale type; only updateBaseMatrix changes
     * it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom, pan and rotation, applied after baseMatrix; getScale reads the zoom from it
     * and checkBounds adds its corrections here.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused result of getDrawMatrix, overwritten on every call and passed as-is to
     * setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a rectangle it returned is overwritten by the next call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Total turn in degrees, kept so update can put it back after resetting suppMatrix; the
     * remainder keeps it within (-360, 360).
     */
    private float rotation;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    PhotoViewAttacher(ImageView view) {
        imageView = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // A pinch goes on only if it moves away from a bound it has reached: at 4 only
                // zooming out passes, and at 1 only zooming in.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the result: scale 3.5 and factor 1.5 give 5.25, cut to 4, so the
                    // post-scale is 4/3.5 about the pinch focus.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a pinch is going on, dragging is left to it, so two fingers don't also
                // pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the last position minus the new one, so the picture
                // moves by their negatives to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // at a side edge the pager behind may take the swipe
                ViewParent parent = imageView.getParent();
                // For a mostly sideways drag, the parent may intercept again only when that edge
                // is already inside the view and the finger pulls further that way: left edge at
                // or right of 0 while dragging right, or right edge at or left of the view width
                // while dragging left; otherwise the touch stays here.
                if (parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    RectF rect = getDisplayRect();
                    boolean atLeft = rect != null && rect.left >= 0 && distanceX < 0;
                    boolean atRight = rect != null && rect.right <= imageView.getWidth() && distanceX > 0;
                    parent.requestDisallowInterceptTouchEvent(!(atLeft || atRight));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles between zoom levels: from 1 the post-scale is 2.5 about the tap; from
                // 2.5 it is 0.4, and from 4 it is 0.25, back to the fit.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Photo coordinates are fractions of the displayed rectangle: a tap at x 300 on a
                // rectangle from 100 to 500 gives 0.5. A tap outside the picture reaches only the
                // view listener.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                imageView.performLongClick();
            }
        });
    }

    /**
     * With no drawable, no event is taken. On a new touch the parent is told not to intercept, so
     * a pager can't take the gesture before onScroll decides; both detectors see each event, and
     * either one's result makes it handled.
     */
    boolean onTouch(MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && imageView.getParent() != null) {
            imageView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    void setScaleType(ImageView.ScaleType type) {
        // Null and MATRIX leave the type unchanged; any other type rebuilds the fit at once and,
        // through update, drops the zoom and pan.
        if (type != null && type != ImageView.ScaleType.MATRIX) {
            scaleType = type;
            update();
        }
    }

    ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Turns the picture by degrees more.
     */
    void setRotationBy(float degrees) {
        rotation = (rotation + degrees) % 360;
        // Turns suppMatrix about the view centre, on top of any zoom and pan; rotation only keeps
        // the sum, so 350 then 20 leaves 10.
        suppMatrix.postRotate(degrees % 360, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        checkAndDisplayMatrix();
    }

    /**
     * The picture or the view's size changed: fits it again, unzoomed.
     */
    void update() {
        updateBaseMatrix(imageView.getDrawable());
        // Resetting drops zoom and pan, but the kept rotation is applied again about the view
        // centre.
        suppMatrix.reset();
        if (rotation != 0) {
            suppMatrix.postRotate(rotation, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        }
        checkAndDisplayMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // Gives the zoom even when the picture is turned: a turn by θ at scale s stores s·cosθ and
        // s·sinθ in these two cells, and the root of their squares is s.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the drawable's own bounds through base then supp, giving the picture's place in
        // view pixels.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // The fit is applied first, so zoom, pan and turn act in view pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void checkAndDisplayMatrix() {
        // Bounds are corrected before the matrix is shown, so no off-screen frame is drawn.
        checkBounds();
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Keeps the picture on screen: centred when smaller than the view, its edges at the view's
     * edges when larger.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // A 600 px tall picture with top at 100 in a 1000 px view moves by 400/2 - 100 = 100,
        // which centres it; a taller picture moves only when a gap shows, bringing its top to 0 or
        // its bottom to the view height.
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The same rule applies across the width.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        // The shift goes into suppMatrix, so the next getDisplayRect already includes it.
        suppMatrix.postTranslate(dx, dy);
    }

    private void updateBaseMatrix(Drawable drawable) {
        baseMatrix.reset();
        if (drawable == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // If either size is unknown, such as before layout when the view's width is 0, the fit
        // stays identity.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        switch (scaleType) {
            case CENTER:
                // CENTER keeps the drawable's own size and only centres it.
                baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                // CENTER_CROP fills the view and crops: a 1000x500 view and a 2000x2000 drawable
                // give widthScale 0.5 and heightScale 0.25, so scale 0.5, a 1000x1000 picture
                // shifted up by 250.
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // CENTER_INSIDE never enlarges: the same sizes give scale 0.25, a 500x500 picture
                // shifted right by 250, while a picture smaller than the view keeps scale 1.
                float scale = Math.min(1f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            default: {
                RectF from = new RectF(0, 0, drawableWidth, drawableHeight);
                RectF to = new RectF(0, 0, viewWidth, viewHeight);
                // FIT_START, FIT_END and FIT_XY map to their ScaleToFit; FIT_CENTER and any other
                // type centre.
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                        : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(from, to, fit);
                break;
            }
        }
    }
}
