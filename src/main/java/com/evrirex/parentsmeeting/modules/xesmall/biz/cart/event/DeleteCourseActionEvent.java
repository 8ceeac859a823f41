/*
 * Event carrying one cart course entity, set by the constructor and exposed as a public field.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event;

import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;

public class DeleteCourseActionEvent extends BaseEvent{
    public CartCourseEntity cartCourseEntity;

    public DeleteCourseActionEvent(CartCourseEntity cartCourseEntity) {
        this.cartCourseEntity = cartCourseEntity;
    }
}
