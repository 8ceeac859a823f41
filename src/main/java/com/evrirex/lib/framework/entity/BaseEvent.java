package com.evrirex.lib.framework.entity;

/**
 * Base of the events posted on the event bus.
 */
public class BaseEvent {
}
