package com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.util.List;

/**
 * Text view for question text made of MutuallyTextEntity pieces: styled text runs and pictures.
 * Pictures are loaded after the text is shown and take their given size (in dp; a missing size
 * keeps the picture's own size, scaled down to the view width).
 */
public class MTextView extends AppCompatTextView {

    /**
     * Incremented on each setMutuallyText, so pictures of an earlier text do not land in a newer
     * one.
     */
    private int mGeneration;

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMutuallyText(List<MutuallyTextEntity> textEntities) {
        final int generation = ++mGeneration;
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        if (textEntities != null) {
            for (MutuallyTextEntity entity : textEntities) {
                if (entity == null) {
                    continue;
                }
                if (entity.getType() == 9) {
                    appendPicture(builder, entity, generation);
                } else {
                    appendText(builder, entity);
                }
            }
        }
        setText(builder);
    }

    private void appendText(SpannableStringBuilder builder, MutuallyTextEntity entity) {
        String text = entity.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        Object span = null;
        switch (entity.getType()) {
            case 2:
                span = new StyleSpan(Typeface.BOLD);
                break;
            case 3:
                span = new StyleSpan(Typeface.ITALIC);
                break;
            case 4:
                span = new SuperscriptSpan();
                break;
            case 5:
                span = new SubscriptSpan();
                break;
            case 6:
            case 7:
                span = new UnderlineSpan();
                break;
            case 8:
                span = new DotBelowSpan();
                break;
            default:
                break;
        }
        if (span != null) {
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void appendPicture(final SpannableStringBuilder builder, final MutuallyTextEntity entity, final int generation) {
        if (TextUtils.isEmpty(entity.getText())) {
            return;
        }
        final int start = builder.length();
        // Placeholder character replaced by the picture once loaded.
        builder.append("\uFFFC");
        final int end = builder.length();
        ImageLoader.with(getContext()).load(entity.getText()).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (generation != mGeneration || drawable == null) {
                    return;
                }
                int width = entity.getWidth() > 0 ? XesDensityUtils.dp2px(entity.getWidth()) : drawable.getIntrinsicWidth();
                int height = entity.getHeight() > 0 ? XesDensityUtils.dp2px(entity.getHeight()) : drawable.getIntrinsicHeight();
                int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                if (maxWidth > 0 && width > maxWidth && width > 0) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, Math.max(1, width), Math.max(1, height));
                CharSequence current = getText();
                if (!(current instanceof Spanned) || current.length() < end) {
                    return;
                }
                SpannableStringBuilder updated = new SpannableStringBuilder(current);
                updated.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(updated);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Draws the text with a dot under each character.
     */
    private static class DotBelowSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                fm.ascent = metrics.ascent;
                fm.descent = metrics.descent + (int) paint.getTextSize() / 4;
                fm.top = metrics.top;
                fm.bottom = metrics.bottom + (int) paint.getTextSize() / 4;
            }
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.drawText(text, start, end, x, y, paint);
            float radius = paint.getTextSize() / 14f;
            float dotY = y + paint.descent() + radius * 2;
            float cursor = x;
            for (int i = start; i < end; i++) {
                float charWidth = paint.measureText(text, i, i + 1);
                canvas.drawCircle(cursor + charWidth / 2, dotY, radius, paint);
                cursor += charWidth;
            }
        }
    }
}
