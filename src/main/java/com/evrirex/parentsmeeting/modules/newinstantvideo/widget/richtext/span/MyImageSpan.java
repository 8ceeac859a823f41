package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.span;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;

/**
 * An image from the net inside rich text. It takes its given size (scaled down to the widest an
 * image may be) and shows an empty box of that size until the image has loaded; then the text is
 * laid out again with the image. A tap opens it on its own, full screen, when zooming is on.
 */
public class MyImageSpan extends android.text.style.DynamicDrawableSpan {

    private final TextView mTextView;
    private final String mUrl;
    private final boolean mEnableZoom;
    private Drawable mDrawable;
    private boolean mLoaded;

    /**
     * @param width    px, 0 when unknown (then the loaded image's own size counts)
     * @param maxWidth the widest the image may be drawn, 0 for no limit
     */
    public MyImageSpan(TextView textView, String url, int width, int height, int maxWidth, boolean enableZoom) {
        super(ALIGN_BOTTOM);
        this.mTextView = textView;
        this.mUrl = url;
        this.mEnableZoom = enableZoom;
        mDrawable = new ColorDrawable(Color.TRANSPARENT);
        setSize(mDrawable, width, height, maxWidth);
        load(maxWidth);
    }

    private void load(final int maxWidth) {
        ImageLoader.with(mTextView.getContext()).load(mUrl).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                Drawable old = mDrawable;
                int width = old.getBounds().width() > 0 ? old.getBounds().width() : drawable.getIntrinsicWidth();
                int height = old.getBounds().height() > 0 ? old.getBounds().height() : drawable.getIntrinsicHeight();
                setSize(drawable, width, height, maxWidth);
                mDrawable = drawable;
                mLoaded = true;
                // lay the text out again, now with the image's size
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onFail() {
            }
        });
    }

    private static void setSize(Drawable drawable, int width, int height, int maxWidth) {
        if (width <= 0 || height <= 0) {
            drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
            return;
        }
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            fm.ascent = -d.getBounds().bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        int transY = bottom - d.getBounds().bottom;
        if (getVerticalAlignment() == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * @param action how the span was reached (2: tapped)
     */
    public void onClick(TextView widget, int action) {
        if (!mEnableZoom || !mLoaded) {
            return;
        }
        final Dialog dialog = new Dialog(widget.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(widget.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(mDrawable.getConstantState() != null
                ? mDrawable.getConstantState().newDrawable() : mDrawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
