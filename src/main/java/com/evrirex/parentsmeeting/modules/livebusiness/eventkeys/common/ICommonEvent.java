/*
 * Holds one shared event id string, local_init_topic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.common;

/**
 * @Description 通用eventId类
 */
public interface ICommonEvent {

    String localInitTopic = "local_init_topic";

}
