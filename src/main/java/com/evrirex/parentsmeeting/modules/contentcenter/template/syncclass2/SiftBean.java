package com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * A filter tab of the sync-class card. The server marks the chosen tab with isSelect 1; selected is
 * the tab's state on screen, set by the parser and by taps.
 */
public class SiftBean extends BuryParameterBean {
    private String id;
    private String name;
    private int isSelect;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
