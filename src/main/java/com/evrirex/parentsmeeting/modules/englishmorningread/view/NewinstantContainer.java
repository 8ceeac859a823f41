/*
 * Holds four FrameLayout regions of a screen (full-screen, main content, controller and top
 * full-screen) and offers helpers to inflate, add and remove component views in them. Adding goes
 * through addComponent, which first detaches a view from any current parent so the same view can
 * be moved between regions. clear empties the full-screen, main-content and controller regions.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class NewinstantContainer {

    private FrameLayout flFullScreen;
    private FrameLayout flMainContent;
    private FrameLayout flController;
    private FrameLayout flTopFullScreen;

    public NewinstantContainer(FrameLayout flFullScreen,
                               FrameLayout flMainContent,
                               FrameLayout flController,
                               FrameLayout flTopFullScreen) {
        this.flFullScreen = flFullScreen;
        this.flMainContent = flMainContent;
        this.flController = flController;
        this.flTopFullScreen = flTopFullScreen;
    }

    public FrameLayout getFlFullScreen() {
        return flFullScreen;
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
     * The top full-screen region is not emptied here.
     */
    public void clear() {
        if (flFullScreen != null) {
            flFullScreen.removeAllViews();
        }

        if (null != flMainContent) {
            flMainContent.removeAllViews();
        }

        if (flController != null) {
            flController.removeAllViews();
        }
    }


    /**
     * 增加全屏组件
     */
    public void addFullScreenComponent(View view) {
        addComponent(flFullScreen, view);
    }


    /**
     * 增加组件到主内容区
     */
    public void addMainScreenComponent(View view) {
        addComponent(flMainContent, view);
    }

    /**
     * 增加controller组件
     */

    public void addControllerComponent(View view) {
        addComponent(flController, view);
    }

    /**
     * 从布局资源加载组件，不添加到父布局
     */

    public View inflateComponent(ViewGroup parent, int layoutId) {
        // A null parent yields null instead of inflating; callers passing the result to
        // addComponent then get a no-op.
        if (parent == null) {
            return null;
        }
        // Passing the parent with attachToRoot false gives the view layout params built for that
        // parent while leaving it unattached.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void addComponent(ViewGroup parent, View view) {
        if (null == parent || view == null) {
            return;
        }
        // A view can have only one parent and addView throws if it already has one, so the view is
        // detached first; this lets a view move between regions.
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }

        parent.addView(view);
    }

    public void removeComponent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Views without a parent, or whose parent is not a ViewGroup, are left as they are.
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

}
