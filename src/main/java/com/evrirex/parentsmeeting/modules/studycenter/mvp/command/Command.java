package com.evrirex.parentsmeeting.modules.studycenter.mvp.command;

import java.util.Map;

/**
 * 命令接口
 */
public interface Command {
    //执行命令
    void execute(Map params);

    //命令名称
    String name();
}
