package com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.entity;

/**
 * One view of the screen at the moment of a check: its class name, visibility and visible
 * bounds on screen. Lists of nodes are logged as JSON through the getters.
 */
public class ViewNode {
    private final String name;
    private final int visibility;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public ViewNode(String name, int visibility, int left, int right, int top, int bottom) {
        this.name = name;
        this.visibility = visibility;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public String getName() {
        return name;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
