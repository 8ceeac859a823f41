// Stand-in for the maker's RTC engine SDK (com.eaydu.omni): plain, no network, no natives; calls return neutral values and no events are fired.
package com.eaydu.omni.listener;

/**
 * Connection states the engine reports to its listeners.
 */
public enum RTCConnectionStateType {
    RTCConnectionStateTypeConnected,
    RTCConnectionStateTypeDisconnected,
    RTCConnectionStateTypeReconnecting,
    RTCConnectionStateTypeFailed
}
