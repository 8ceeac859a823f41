/*
 * Builds styled text one piece at a time. The builder holds the pending piece and its styles;
 * append and create commit that piece into one SpannableStringBuilder, lay each style that was set
 * over exactly its range, and then clear the styles. A style call therefore has to come after the
 * append of its piece, and it never carries over to the next piece.
 */
package com.evrirex.lib.frameutils.string;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each style call applies to the piece last added.
 */
public class XesSpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private CharSequence mText;
        private int mForegroundColor;
        private boolean mHasForegroundColor;
        private boolean mBold;
        private Drawable mDrawable;

        private Builder(CharSequence text) {
            // A null piece becomes "" and is still committed, so styles set for it cover an empty
            // range.
            mText = text == null ? "" : text;
        }

        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            mHasForegroundColor = true;
            return this;
        }

        public Builder setBold() {
            mBold = true;
            return this;
        }

        /** Shows the drawable in place of the piece last added; its bounds must be set. */
        public Builder setDrawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder append(CharSequence text) {
            commit();
            mText = text == null ? "" : text;
            return this;
        }

        public SpannableStringBuilder create() {
            commit();
            // Returns the same builder object each time, so a later append and create change text
            // already returned.
            return mBuilder;
        }

        private void commit() {
            // mText is null only after a commit with no later append, so calling create again does
            // not add the last piece twice.
            if (mText == null) {
                return;
            }
            // For example, if the builder holds "ab" and the piece is "cde", the spans go over 2
            // to 5.
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            if (mHasForegroundColor) {
                // With exclusive-exclusive spans, text inserted later at either edge of the piece
                // is not styled.
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mBold) {
                mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mDrawable != null) {
                mBuilder.setSpan(new ImageSpan(mDrawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Clearing here stops the styles of one piece from leaking into the next.
            mText = null;
            mHasForegroundColor = false;
            mBold = false;
            mDrawable = null;
        }
    }
}
