/*
 * Builds the ImageSpan for one picture or audio mark in question text, drawing through a
 * HolderDrawable whose bounds give the span its size. A picture starts as an empty box of the
 * entity's size (or 100x60dp), is fetched with Glide, and then the text view's text is set again
 * so the span takes the loaded size. Sizes wider than the text view's content width are scaled
 * down in proportion. An audio mark shows a fixed play icon and hands taps to the shared
 * QuestionAudioBusiness.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.SpanConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;

import java.io.File;

/**
 * A picture inside question text (SpanConfig.TEXT_IMAGE) or the play mark of an audio piece
 * (SpanConfig.TEXT_AUDIO), at index in the text being built. A picture is loaded from its address or local path and the text is laid
 * out again once it is there; it is scaled down to the text view's width. Tapping an audio mark plays
 * the audio (QuestionAudioBusiness).
 */
public class XUrlImageSpan {
    private final Context mContext;
    private final MutuallyTextEntity mEntity;
    private final MTextView mTextView;
    private final HolderDrawable mDrawable = new HolderDrawable();
    private final ImageSpan mImageSpan;

    public XUrlImageSpan(Context context, MutuallyTextEntity entity, MTextView textView, int index) {
        this.mContext = context;
        this.mEntity = entity;
        this.mTextView = textView;
        // Audio marks load nothing: the bundled icon is drawn at the entity's own width and
        // height.
        if (entity.getType() == SpanConfig.TEXT_AUDIO) {
            Drawable icon = context.getResources().getDrawable(R.drawable.bg_papertest_correct_voice_play);
            setSize(entity.getWidth(), entity.getHeight());
            mDrawable.setInner(icon);
            mImageSpan = new AudioSpan(mDrawable);
        } else {
            // Until the picture arrives the span keeps this blank box, so the text is not laid out
            // again at zero size.
            int width = entity.getWidth() > 0 ? entity.getWidth() : XesDensityUtils.dp2px(100);
            int height = entity.getHeight() > 0 ? entity.getHeight() : XesDensityUtils.dp2px(60);
            setSize(width, height);
            mImageSpan = new ImageSpan(mDrawable, ImageSpan.ALIGN_BASELINE);
            load();
        }
    }

    public ImageSpan getImageSpan() {
        return mImageSpan;
    }

    private void setSize(int width, int height) {
        // Before the view is laid out its width is 0, so nothing is scaled; otherwise, for
        // example, 800x400 in a 600px-wide view becomes 600x300.
        int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        // At least 1px each way, so the span never has empty bounds even for a zero or negative
        // size.
        mDrawable.setBounds(0, 0, Math.max(width, 1), Math.max(height, 1));
    }

    private String source() {
        // The local path is used only when the entity is local and the path is set; otherwise the
        // entity's text is taken as the source.
        if (mEntity.isLocal() && !TextUtils.isEmpty(mEntity.getLoaclPath())) {
            return mEntity.getLoaclPath();
        }
        return mEntity.getText();
    }

    private void load() {
        String source = source();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // A source beginning with "http" goes to Glide as a URL, anything else as a file path.
        Object model = source.startsWith("http") ? source : new File(source);
        Glide.with(mTextView).load(model).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Sizes given by the entity win over the picture's own size; either way setSize
                // still scales them to the view's width.
                int width = mEntity.getWidth() > 0 ? mEntity.getWidth() : resource.getIntrinsicWidth();
                int height = mEntity.getHeight() > 0 ? mEntity.getHeight() : resource.getIntrinsicHeight();
                setSize(width, height);
                mDrawable.setInner(resource);
                // Laying the text out again gives the span its new size.
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * The audio mark: ClickableMovementMethod calls play when it is tapped.
     */
    public class AudioSpan extends ImageSpan {
        AudioSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BASELINE);
        }

        /**
         * Uses the same source as a picture would, and the local flag decides whether the player
         * starts at once or loads first.
         */
        public void play() {
            QuestionAudioBusiness.getInstance(mContext).playVoice(source(), mEntity.isLocal());
        }
    }

    /**
     * Stands in the text until the picture is loaded, then draws it.
     */
    private static class HolderDrawable extends Drawable {
        private Drawable inner;

        /**
         * Bounds are copied to the new drawable so it fills the box already set, and
         * invalidateSelf asks for a redraw.
         */
        void setInner(Drawable inner) {
            this.inner = inner;
            if (inner != null) {
                inner.setBounds(getBounds());
            }
            invalidateSelf();
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // Later size changes are passed on to the inner drawable, which keeps it the size of
            // the span.
            super.setBounds(left, top, right, bottom);
            if (inner != null) {
                inner.setBounds(left, top, right, bottom);
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // With no inner drawable yet, the span's box stays blank.
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
