/*
 * Command registered as startWave. It ignores its parameters and calls startWave on the shared
 * AQManager.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.command;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.AQManager;

import java.util.Map;

/**
 * 开始录音
 */
public class StartWaveCommand implements Command {

    @Override
    public void execute(Map params) {
        AQManager.getInstance().startWave();
    }

    @Override
    public String name() {
        return "startWave";
    }
}
