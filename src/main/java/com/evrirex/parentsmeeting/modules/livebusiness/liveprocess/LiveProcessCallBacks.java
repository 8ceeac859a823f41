package com.evrirex.parentsmeeting.modules.livebusiness.liveprocess;

import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.base.live.framework.plugin.pluginconfige.LiveProcess;

import java.util.ArrayList;

/**
 * The live-process hooks of the rooms, named by the manifest's "liveprocess" meta-data: the quality
 * rooms' IRC key conversion, in live and audit rooms. Playback rooms have no IRC (their controllers
 * refuse a key conversion), so they get none.
 */
public class LiveProcessCallBacks implements LiveProcess.SetCallBack {

    @Override
    public ArrayList<ILiveProcessCallBack> getILiveProcessCallBack() {
        return hooks();
    }

    @Override
    public ArrayList<ILiveProcessCallBack> getILivePlaybackProcessCallBack() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<ILiveProcessCallBack> getIAuditLiveProcessCallBack() {
        return hooks();
    }

    private static ArrayList<ILiveProcessCallBack> hooks() {
        ArrayList<ILiveProcessCallBack> hooks = new ArrayList<>();
        hooks.add(new QualityIrcKeyConvertProcess());
        return hooks;
    }
}
