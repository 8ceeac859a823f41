/*
 * An event that carries a show or hide code for an inner push, using one of the two constants in
 * type.
 */
package com.evrirex.parentsmeeting.module.advertmanager.event;

public class InnerPushTaskEvent {
    public static final int TASK_INNER_PUSH_SHOW = 1;
    public static final int TASK_INNER_PUSH_HIDE = 2;
    public int type;
}
