/*
 * Wraps one row of the cart list for display: an item type, a location code, an untyped payload
 * and three line flags that default to false. The constructor fixes the type, while the location,
 * payload and flags can all be changed afterward. Location codes run from 1 to 4 (top, middle,
 * bottom, single).
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import com.evrirex.common.base.BaseEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CartItemUIEntity extends BaseEntity {

    /**
     * A marker annotation with source retention and no members: the compiler discards it and it
     * limits no values, so any int can be passed where it appears.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    /**
     * 上课模式1或2； order=1
     */
    public static final int ITEM_TYPE_PROMOTION_1 = 1;
    /**
     * 上课模式3：order=3,4
     */
    public static final int ITEM_TYPE_PROMOTION_2 = 2;
    /**
     * 主课item
     */
    public static final int ITEM_TYPE_MAIN_COURSE = 11;
    /**
     * 副课item
     */
    public static final int ITEM_TYPE_CHILD_COURSE = 12;
    /**
     * 已结课布局
     */
    public static final int ITEM_TYPE_EXPIRE_TITLE = 13;
    /**
     * 活动入口banner
     */
    public static final int ITEM_TYPE_BANNER = 14;
    /**
     * 底边
     */
    public static final int LOCATION_BOTTOM = 3;
    /**
     * 中间部分间隔为0
     */
    public static final int LOCATION_MIDDLE = 2;
    /**
     * 顶部有圆角
     */
    public static final int LOCATION_TOP = 1;

    /**
     * Works the same way as ItemType: it only marks location arguments and enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemLocation {
    }

    public static final int LOCATION_SINGLE = 4;

    private boolean isExpire;

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    private int itemType;
    private int itemLocation;
    /**
     * Holds whatever the row displays; readers must cast it, so they need to know which class goes
     * with each item type.
     */
    private Object object;
    //是否显示分割线
    private boolean showDividerLine = false;
    //上部分割线
    private boolean showAboveLine = false;
    //下部分割线
    private boolean showBelowLine = false;

    /**
     * itemType has no setter, so changing a row's type means creating a new entity.
     */
    public CartItemUIEntity(@ItemType int itemType, @ItemLocation int itemLocation, Object object) {
        this.itemType = itemType;
        this.itemLocation = itemLocation;
        this.object = object;
    }

    public int getItemType() {
        return itemType;
    }

    public int getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(int itemLocation) {
        this.itemLocation = itemLocation;
    }

    public boolean isShowDividerLine() {
        return showDividerLine;
    }

    public void setShowDividerLine(boolean showDividerLine) {
        this.showDividerLine = showDividerLine;
    }

    public boolean isShowAboveLine() {
        return showAboveLine;
    }

    public void setShowAboveLine(boolean showAboveLine) {
        this.showAboveLine = showAboveLine;
    }

    public boolean isShowBelowLine() {
        return showBelowLine;
    }

    public void setShowBelowLine(boolean showBelowLine) {
        this.showBelowLine = showBelowLine;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
