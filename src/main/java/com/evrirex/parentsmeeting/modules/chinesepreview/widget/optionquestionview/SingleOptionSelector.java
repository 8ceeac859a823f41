/*
 * Single-choice form of OptionSelector. It passes 1 and 1 to the parent constructor. Selecting an
 * option clears the chosen flag on every option in data before setting it on the picked one, so at
 * most one option stays chosen.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;

import java.util.List;
import java.util.ListIterator;

public class SingleOptionSelector<T extends QuestionOption> extends OptionSelector<T> {

    public SingleOptionSelector(List<T> data) {
        super(data, 1, 1);
    }

    @Override
    protected boolean selected(T option) {
        // Options not in data are refused. contains compares with equals, not identity.
        if (selectable() && data.contains(option)) {
            // 取消所有的选中
            unSelectAll();
            // 选中操作
            option.setChosen(true);
            return true;
        }
        return false;
    }

    /**
     * Always returns false. Chosen flags are cleared only by unSelectAll, as part of a new
     * selection.
     */
    @Override
    protected boolean unselected(T option) {
        return false;
    }

    public void unSelectAll() {
        for (ListIterator<T> iterator = data.listIterator(); iterator.hasNext();) {
            T option = iterator.next();
            option.setChosen(false);
        }
    }

    @Override
    protected boolean selectable() {
        return true;
    }

    @Override
    protected boolean unselectable() {
        return false;
    }
}
