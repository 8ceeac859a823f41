package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A user's or teacher's avatar: the image cut to a circle.
 */
public class AvatarImageView extends CircleImageView {

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
