/*
 * Extra inspection settings: a JSON argument string and an array of inspect modes, built by the
 * strategies.
 */
package com.evrirex.base.live.rtc.strategy;

import com.eaydu.omni.RTCEngine;

/**
 * 视频内容检测额外配置
 *
 */
public class ContentInspectExtraConfiguration {
    /**
     * Stored by reference, so later changes to the array show through getModes.
     */
    private RTCEngine.InspectMode[] modes;
    private String arguments;

    /**
     * Takes the arguments string first and the modes second, the reverse of the field order.
     */
    public ContentInspectExtraConfiguration( String arguments,RTCEngine.InspectMode[] modes) {
        this.arguments = arguments;
        this.modes = modes;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public RTCEngine.InspectMode[] getModes() {
        return modes;
    }

    public void setModes(RTCEngine.InspectMode[] modes) {
        this.modes = modes;
    }
}
