package com.evrirex.parentsmeeting.modules.livebusiness.entity;

/**
 * Where a target view sits on screen (left, top, width and height in pixels), so that a fly
 * animation (gold, card) can end on it.
 */
public class AnchorViewInfo {
    /** 金币 */
    public static final int TYPE_GOLD = 1;
    /** 卡牌 */
    public static final int TYPE_CARD = 2;

    private int type;
    private int x;
    private int y;
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
