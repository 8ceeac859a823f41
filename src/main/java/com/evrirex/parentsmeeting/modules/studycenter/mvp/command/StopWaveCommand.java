/*
 * Command registered as stopWave. It ignores its parameters and calls stopWave on the shared
 * AQManager.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.command;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.AQManager;

import java.util.Map;

/**
 * 停止录音
 */
public class StopWaveCommand implements Command {

    @Override
    public void execute(Map params) {
        AQManager.getInstance().stopWave();
    }

    @Override
    public String name() {
        return "stopWave";
    }
}
