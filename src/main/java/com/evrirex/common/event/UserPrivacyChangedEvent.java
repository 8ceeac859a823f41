package com.evrirex.common.event;

/**
 * The user changed a privacy setting.
 */
public class UserPrivacyChangedEvent {
}
