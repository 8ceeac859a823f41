/*
 * Contract a liked-items list uses to talk to its host: edit-state changes, select-all, removal of
 * chosen entries, an emptiness check and access to the host Activity.
 */
package com.evrirex.parentsmeeting.modules.personals.business;

import android.app.Activity;

import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;

import java.util.List;

public interface LikeSelect {

    void onEditStatusChanged(int status);

    void onSelectAll(List<MyLikeEntity> myLikeEntityList);

    void removeCartCourses(List<MyLikeEntity> myLikeEntityList,boolean isTop);

    void onEdit(boolean edit);

    boolean isEmpty();

    Activity getActivity();
}
