package com.evrirex.ui.widget.button;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Check boxes that make one choice together: the group holds which one is chosen.
 */
public class CompoundButtonGroup {

    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private CompoundButton selectbox;

    public void addCheckBox(CheckBox checkBox) {
        checkBoxes.add(checkBox);
    }

    /**
     * @return the chosen box, or null
     */
    public CompoundButton getSelectbox() {
        return selectbox;
    }

    public void setSelectbox(CompoundButton selectbox) {
        this.selectbox = selectbox;
    }
}
