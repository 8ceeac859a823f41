/*
 * Carries a check state, a mode value and a list of liked entities; the single-entity constructor
 * wraps its argument in a new one-element list.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.event;

import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;

import java.util.ArrayList;
import java.util.List;

public class CheckMyLikeActionEvent extends BaseEvent {
    public boolean check;
    public int mode;
    public List<MyLikeEntity> cartCourseEntitys;

    public CheckMyLikeActionEvent(int mode, boolean check, List<MyLikeEntity> cartCourseEntitys) {
        this.mode = mode;
        this.check = check;
        this.cartCourseEntitys = cartCourseEntitys;
    }

    public CheckMyLikeActionEvent(int mode, boolean check, MyLikeEntity cartCourseEntity) {
        this.mode = mode;
        this.check = check;
        // With a null entity the list stays null, so receivers must handle a null
        // cartCourseEntitys.
        if (cartCourseEntity != null) {
            this.cartCourseEntitys = new ArrayList<>();
            this.cartCourseEntitys.add(cartCourseEntity);
        }
    }
}
