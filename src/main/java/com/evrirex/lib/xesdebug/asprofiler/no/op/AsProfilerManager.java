package com.evrirex.lib.xesdebug.asprofiler.no.op;

import android.content.Context;

/**
 * The debug panel as it is in a release build: left out ("no-op"). It takes the tools and
 * settings the app offers it and does nothing with them, and the debug login is never on.
 */
public class AsProfilerManager {

    private static final AsProfilerManager INSTANCE = new AsProfilerManager();

    public static AsProfilerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /**
     * @return false: without the panel nobody can switch to the debug login
     */
    public boolean isDebugLogin() {
        return false;
    }

    public void addAsProfilerCell(AbsAsProfilerCell cell) {
    }

    public void putCommonRegister(CommonRegister register) {
    }

    public void configCommonRegister(CommonRegister register) {
    }

    public void configUser(RegisterUser registerUser) {
    }

    public void configNet(RegisterNet registerNet) {
    }
}
