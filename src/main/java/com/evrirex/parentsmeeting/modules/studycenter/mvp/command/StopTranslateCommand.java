/*
 * Command registered as stopTranslate. It ignores its parameters and calls cancelTranslate on the
 * shared AQManager.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.command;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.AQManager;

import java.util.Map;

/**
 * 停止翻译
 */
public class StopTranslateCommand implements Command {

    @Override
    public void execute(Map params) {
        AQManager.getInstance().cancelTranslate();
    }

    @Override
    public String name() {
        return "stopTranslate";
    }
}
