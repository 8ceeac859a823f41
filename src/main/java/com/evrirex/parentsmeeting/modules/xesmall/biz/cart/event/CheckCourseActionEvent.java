/*
 * Event carrying a mode int, a check flag and a list of cart courses. One constructor stores the
 * caller's list as given, and the other wraps a single course in a new one-element list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event;

import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;

import java.util.ArrayList;
import java.util.List;

public class CheckCourseActionEvent extends BaseEvent {

    public int mode;
    public boolean check;
    public List<CartCourseEntity> cartCourseEntitys;


    public CheckCourseActionEvent(int mode, boolean check, List<CartCourseEntity> cartCourseEntitys) {
        this.mode = mode;
        this.check = check;
        this.cartCourseEntitys = cartCourseEntitys;
    }

    public CheckCourseActionEvent(int mode, boolean check, CartCourseEntity cartCourseEntity) {
        this.mode = mode;
        this.check = check;

        // A null course leaves the list field null rather than empty, so whoever reads this event
        // must null-check cartCourseEntitys.
        if (cartCourseEntity != null) {
            cartCourseEntitys = new ArrayList<>();
            cartCourseEntitys.add(cartCourseEntity);
        }
    }
}
