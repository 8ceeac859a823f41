package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * The view of one {@link Tag}.
 */
public class TagView extends AppCompatTextView {

    private final Tag mTag;

    public TagView(Context context, Tag tag) {
        super(context);
        mTag = tag;
        setGravity(Gravity.CENTER);
        setSingleLine();
        setText(tag.getTitle());
        if (tag.getTextSize() > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.getTextSize());
        }
        if (tag.getTextColor() != 0) {
            setTextColor(resolveColor(context, tag.getTextColor()));
        }
        if (tag.getBackgroundResId() != 0) {
            setBackgroundResource(tag.getBackgroundResId());
        }
        if (tag.getLeftDrawableResId() != 0) {
            setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, 0, 0);
        }
        setPadding(tag.getLeftPadding(), tag.getTopPadding(), tag.getRightPadding(), tag.getBottomPadding());
        setSelected(tag.isChecked());
    }

    /**
     * A tag's text colour is mostly a colour resource, sometimes a colour itself.
     */
    private static int resolveColor(Context context, int color) {
        try {
            return ContextCompat.getColor(context, color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    public Tag getTagData() {
        return mTag;
    }
}
