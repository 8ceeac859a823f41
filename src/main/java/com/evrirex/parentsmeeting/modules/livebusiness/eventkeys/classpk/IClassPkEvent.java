/*
 * One constant, the event key string for class PK events.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.classpk;

/**
 * @Description 班级pk事件
 */
public interface IClassPkEvent {

    String CLASS_PK_EVENT_KEY = "classPk";
}
