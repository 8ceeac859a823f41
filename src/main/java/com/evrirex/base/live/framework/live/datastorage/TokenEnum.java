/*
 * Keys for the stream tokens stored in GroupClassShareData's token map.
 */
package com.evrirex.base.live.framework.live.datastorage;

public enum TokenEnum {
    TEACHER,
    COUNSELOR,
    COMMON,
    CONNECT_MICRO,
    CONNECT_MICRO_TURN_PUSH
}
