/*
 * Event with no fields, so its type alone is the whole message.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event;

import com.evrirex.lib.framework.entity.BaseEvent;

public class CleanExpiresActionEnvent extends BaseEvent {
}
