/*
 * Empty abstract base type that MsgInteractionEntity and MsgVoiceCardEntity both extend.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

public abstract class MsgTypeEntity {

}
