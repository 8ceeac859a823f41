/*
 * Two string event keys, one for an entity click and one for a class PK click.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys;

public interface ISignReg {
    String ENTITY_CLICK = "entity_click";
    String CLASS_PK_CLICK = "class_pk_click";
}
