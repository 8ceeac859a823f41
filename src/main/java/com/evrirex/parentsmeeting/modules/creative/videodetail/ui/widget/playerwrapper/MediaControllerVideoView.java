package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;

/**
 * The player of the video detail page: the app's player view with its media controller, on which
 * the page lays overlays (e.g. the buy-the-course view) that are known by a tag, so that laying one
 * again replaces the one shown before.
 */
public class MediaControllerVideoView extends PlayVideoView {

    public MediaControllerVideoView(Context context) {
        super(context);
    }

    public MediaControllerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControllerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates an overlay of the player, tagged; with attach it covers the player, in place of an
     * overlay of the same tag shown before.
     */
    public View inflaterView(int layoutId, String tag, boolean attach) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setTag(tag);
        if (attach) {
            removeOverlay(tag);
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private void removeOverlay(String tag) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (tag != null && tag.equals(child.getTag())) {
                removeViewAt(i);
            }
        }
    }
}
