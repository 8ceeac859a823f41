package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Stage of the preview screen on which the topic pages put their views, in three layers: the main
 * content area, the bottom controller area (buttons of the current page) and, above both, a
 * full-screen layer that a page view is moved into when it is enlarged.
 */
public class ChiPreviewContainer extends FrameLayout {

    private final FrameLayout flMainContent;
    private final FrameLayout flController;
    private final FrameLayout flTopFullScreen;

    public ChiPreviewContainer(Context context) {
        this(context, null);
    }

    public ChiPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        flMainContent = new FrameLayout(context);
        addView(flMainContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flController = new FrameLayout(context);
        addView(flController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        flTopFullScreen = new FrameLayout(context);
        addView(flTopFullScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getFlMainContent() {
        return flMainContent;
    }

    public FrameLayout getFlController() {
        return flController;
    }

    public FrameLayout getFlTopFullScreen() {
        return flTopFullScreen;
    }

    /**
     * Inflates a layout with parent's layout parameters, without adding it.
     */
    public View inflateComponent(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Adds view to parent, taking it from any parent it had.
     */
    public void addComponent(ViewGroup parent, View view) {
        detach(view);
        parent.addView(view);
    }

    public void addControllerComponent(View view) {
        addComponent(flController, view);
    }

    /**
     * Adds view over the whole main content area.
     */
    public void addMainScreenComponent(View view) {
        detach(view);
        flMainContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes view from whichever layer holds it.
     */
    public void removeComponent(View view) {
        detach(view);
    }

    /**
     * Clears all three layers.
     */
    public void clear() {
        flMainContent.removeAllViews();
        flController.removeAllViews();
        flTopFullScreen.removeAllViews();
    }

    private static void detach(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
