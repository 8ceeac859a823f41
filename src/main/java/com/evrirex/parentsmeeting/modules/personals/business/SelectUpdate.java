/*
 * Callbacks a selection screen implements so that selection logic can drive it: toggling editing,
 * refreshing the select-all labels for normal and edit mode from a CheckerResult, updating the
 * delete control from the checked list, and reporting delete and empty events.
 */
package com.evrirex.parentsmeeting.modules.personals.business;

import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;

import java.util.List;

public interface SelectUpdate {
    void disableEdit(boolean disable);

    void updateSelectAllTvStatus(MyLikeListChecker.CheckerResult checkerResult);

    void updateEditSelectAllTvStatus(MyLikeListChecker.CheckerResult checkerResult);

    void updateDeleteTvStatus(List<MyLikeEntity> checkedList);

    void onDelete();

    void onEmpty();

    void setEnabled(boolean enable);
}
