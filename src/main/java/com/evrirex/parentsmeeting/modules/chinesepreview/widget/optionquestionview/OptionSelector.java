/*
 * Base for selection rules: a tap toggles an option's chosen flag, but only when the subclass's
 * limit check allows that direction and the option belongs to the selector's list.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;

import java.util.List;

public abstract class OptionSelector<T extends QuestionOption> {
    protected List<T> data;
    protected int maxSelectableNum = 0;
    protected int minSelectableNum = 0;

    public OptionSelector(List<T> data, int maxSelectableNum, int minSelectableNum) {
        this.data = data;
        this.maxSelectableNum = maxSelectableNum;
        this.minSelectableNum = minSelectableNum;
    }

    /**
     * Returns true only when the flag actually flipped; an unchosen option is tried for selection
     * and a chosen one for clearing.
     */
    public boolean selectedChange(T option) {
        boolean isUpdate;
        if (!option.isChosen()) {
            isUpdate = selected(option);
        } else {
            isUpdate = unselected(option);
        }
        return isUpdate;
    }

    protected boolean selected(T option) {
        if (!selectable()) {
            return false;
        }
        // Membership is checked with equals through the list's contains, so an option from another
        // list is left unchanged.
        if (data.contains(option)) {
            option.setChosen(true);
            return true;
        }
        return false;
    }

    protected boolean unselected(T option) {
        if (!unselectable()) {
            return false;
        }
        if (data.contains(option)) {
            option.setChosen(false);
            return true;
        }
        return false;
    }

    protected abstract boolean selectable();

    protected abstract boolean unselectable();
}
