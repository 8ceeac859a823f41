/*
 * Maps command names to Command objects held in one lazily built instance and runs the one named
 * in dispatcher. The five commands are registered once in the private constructor. dispatcher
 * turns the JSON parameter string into a Map and passes it to the matching command.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.command;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 命令工厂
 */
public class CommandFactory {
    private final Map<String, Command> mCommands = new HashMap<>();

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed factory.
     */
    private static volatile CommandFactory sInstance;

    public static CommandFactory getInstance() {
        if (sInstance == null) {
            synchronized (CommandFactory.class) {
                if (sInstance == null) {
                    sInstance = new CommandFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * 命令分发
     *
     * @param commands 命令名称
     * @param params   命令参数 json格式
     */
    public void dispatcher(String commands, String params) {
        if (TextUtils.isEmpty(commands)) {
            return;
        }
        Map paramsMap = new HashMap();
        if (!TextUtils.isEmpty(params)) {
            //json to map
            Gson gson = new Gson();
            // Gson turns JSON arrays into lists and numbers into doubles, and the text null yields
            // a null map.
            paramsMap = gson.fromJson(params, Map.class);
        }
        // A name with no registered command does nothing.
        Command command = mCommands.get(commands);
        if (command != null) {
            command.execute(paramsMap);
        }
    }

    private CommandFactory() {
        //命令组（由于是单例，只执行一次）
        mCommands.put("requestPermission", new RequestPermissionCommand());
        mCommands.put("startTranslate", new StartTranslateCommand());
        mCommands.put("startWave", new StartWaveCommand());
        mCommands.put("stopTranslate", new StopTranslateCommand());
        mCommands.put("stopWave", new StopWaveCommand());
    }

}
