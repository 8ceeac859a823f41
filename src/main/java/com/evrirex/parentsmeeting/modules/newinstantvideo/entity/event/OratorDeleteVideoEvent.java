/*
 * Empty type carrying no data, so only its type tells receivers apart.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event;

public class OratorDeleteVideoEvent {
}
