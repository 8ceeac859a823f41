/*
 * An AppCompatImageView that carries an OnUnlikeAction callback, set through setOnUnlikeAction or
 * the public field, for other code to read and invoke.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ActionImageView extends AppCompatImageView {
    public OnUnlikeAction onUnlikeAction;

    /**
     * The shorter constructors chain to the three-argument one, passing null attributes and a zero
     * default style attribute.
     */
    public ActionImageView(Context context) {
        this(context, null);
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnUnlikeAction(OnUnlikeAction onUnlikeAction) {
        this.onUnlikeAction = onUnlikeAction;
    }


    /**
     * A single-method callback held by the view.
     */
    public interface OnUnlikeAction {
        void showUnlike();
    }
}
