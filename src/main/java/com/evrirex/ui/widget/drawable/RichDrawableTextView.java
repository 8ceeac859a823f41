package com.evrirex.ui.widget.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose compound drawables may be vector drawables, set by resource id.
 */
public class RichDrawableTextView extends AppCompatTextView {

    public RichDrawableTextView(Context context) {
        super(context);
    }

    public RichDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the drawable (a vector too) before the text, keeping the other sides' drawables.
     */
    public void setDrawableStartVectorId(int drawableId) {
        Drawable start = drawableId == 0 ? null : AppCompatResources.getDrawable(getContext(), drawableId);
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Puts the drawable (a vector too) after the text, keeping the other sides' drawables.
     */
    public void setDrawableEndVectorId(int drawableId) {
        Drawable end = drawableId == 0 ? null : AppCompatResources.getDrawable(getContext(), drawableId);
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], end, drawables[3]);
    }
}
