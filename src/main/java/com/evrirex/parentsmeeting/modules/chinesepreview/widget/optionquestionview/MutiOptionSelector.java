/*
 * Selection rule that lets several options be chosen at once, bounded by a maximum and a minimum
 * count of chosen options that is recounted from the list on every check.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;

import java.util.List;
import java.util.ListIterator;

public class MutiOptionSelector<T extends QuestionOption> extends OptionSelector<T> {
    public MutiOptionSelector(List<T> data, int maxSelectableNum, int minSelectableNum) {
        super(data, maxSelectableNum, minSelectableNum);
    }

    /**
     * With a max of 2 and a min of 1, a third pick is refused once two are chosen, and the last
     * chosen option cannot be cleared.
     */
    @Override
    protected boolean selectable() {
        return hasSelectedNum() < maxSelectableNum;
    }

    @Override
    protected boolean unselectable() {
        return hasSelectedNum() > minSelectableNum;
    }

    public int hasSelectedNum() {
        int hasSelectedNum = 0;
        ListIterator<T> iterator = data.listIterator();
        while (iterator.hasNext()){
            T option = iterator.next();
            if(option.isChosen()){
                hasSelectedNum ++;
            }
        }
        return hasSelectedNum;
    }
}
