/*
 * Web view that joins the nested scrolling set up by NestedRecyclerViewParent. It registers with
 * the nearest such ancestor while attached and exposes ScrollActionView so the parent can query
 * and move it. Each constructor installs an X5TouchHandler whose fling tracking reports distance
 * the page can no longer take. When the page is at its top and that distance heads toward the top,
 * it is applied to the parent, so the fling carries on in the outer list.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.evrirex.lib.corebrowser.view.XesWebView;

/**
 * 实现 X5 WebView 与上层 NestedRecycleViewParent 之间的嵌套
 */
public class NestedX5WebView extends XesWebView implements ScrollActionView {

    public NestedX5WebView(Context context) {
        super(context);
        init();
    }

    public NestedX5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Receives leftover fling distance from X5TouchHandler.computeScroll; a negative
        // overScrollY means movement toward the top.
        X5TouchHandler X5TouchHandler = new X5TouchHandler(this, new X5TouchHandler.OnFlingListener() {
            @Override
            public void onOverScroll(int overScrollX, int overScrollY) {
                //判定这个webview是否能向下滚动
                if (!canScrollDown()) {
                    NestedRecyclerViewParent parent = findNestedRecyclerViewParent();
                    if (parent != null) {
                        if (overScrollY < 0) {
                            //向下滚动且父类还可以向下滚动
                            if (parent.canScrollDown()) {
                                parent.custom_scrollBy(0, overScrollY);
                            }
                        }
                    }
                }
            }
        });
        // Until enable runs, the handler is not hooked into the web view and has no Scroller.
        X5TouchHandler.enable();
    }

    @Override
    public boolean canScrollDown() {
        return canScrollVertically(-1);
    }

    @Override
    public boolean canScrollUp() {
        return canScrollVertically(1);
    }

    @Override
    public void custom_stopScroll() {
    }

    @Override
    public void custom_scrollBy(int dx, int dy) {
        // With no child views the web view itself is scrolled; otherwise the first child is
        // scrolled instead.
        if (getChildCount() == 0) {
            scrollBy(dx, dy);
        } else {
            View view = getChildAt(0);
            if (view != null) {
                view.scrollBy(dx, dy);
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Uses the same target choice as custom_scrollBy and moves to offset 0,0 without
        // animation.
        if (getChildCount() == 0) {
            scrollTo(0, 0);
        } else {
            View view = getChildAt(0);
            if (view != null) {
                view.scrollTo(0, 0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NestedRecyclerViewParent parent = findNestedRecyclerViewParent();
        if (parent != null) {
            parent.addChildrenScrollView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NestedRecyclerViewParent parent = findNestedRecyclerViewParent();
        if (parent != null) {
            parent.removeChildrenScrollView(this);
        }
    }

    /**
     * Returns the closest NestedRecyclerViewParent ancestor at any depth, or null.
     */
    private NestedRecyclerViewParent findNestedRecyclerViewParent() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof NestedRecyclerViewParent) {
                return (NestedRecyclerViewParent) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
