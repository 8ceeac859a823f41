package com.evrirex.parentsmeeting.module.play.entity;

import com.evrirex.parentsmeeting.module.play.ui.cont.PopWindowShowDelegate;

/**
 * A tab of the controller's bottom bar in landscape (speed, chapters, questions ...): tapping it
 * opens its panel.
 */
public class ControlBottomTab {

    private final int id;
    private String name;
    /** Kind of the tab's panel. */
    private final int viewType;
    /** Icon shown before the name; 0 for none. */
    private final int iconRes;

    public ControlBottomTab(int id, String name, int viewType) {
        this(id, name, viewType, 0);
    }

    public ControlBottomTab(int id, String name, int viewType, int iconRes) {
        this.id = id;
        this.name = name;
        this.viewType = viewType;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewType() {
        return viewType;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The panel of the tab; null when the bar builds one itself.
     */
    public PopWindowShowDelegate getPopWindowShowDelegate() {
        return null;
    }
}
