/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade;

public class CloseConfirmOrderEvent {
}
