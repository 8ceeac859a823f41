package com.evrirex.lib.graffiti.entity;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;

import java.util.List;

/**
 * What the canvas draws for one record: its drawable, the last action given to it, all its
 * actions (when redrawn from history) and the action that caused the draw.
 */
public class DrawActionParams {
    private final DrawableObject drawableObject;
    private final WXWBAction lastAction;
    private List<WXWBAction> actionList;
    private WXWBAction currAction;

    public DrawActionParams(DrawableObject drawableObject, WXWBAction lastAction) {
        this.drawableObject = drawableObject;
        this.lastAction = lastAction;
        this.currAction = lastAction;
    }

    public DrawActionParams(DrawableObject drawableObject, WXWBAction lastAction, List<WXWBAction> actionList) {
        this(drawableObject, lastAction);
        this.actionList = actionList;
    }

    public DrawableObject getDrawableObject() {
        return drawableObject;
    }

    public WXWBAction getLastAction() {
        return lastAction;
    }

    public List<WXWBAction> getActionList() {
        return actionList;
    }

    public WXWBAction getCurrAction() {
        return currAction;
    }

    public void setCurrAction(WXWBAction currAction) {
        this.currAction = currAction;
    }
}
