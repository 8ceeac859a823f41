package com.garrora.evrirex.hybrid.webkit;

/**
 * A change in the pages that use the SDK, as HybridWebViewManager tells it.
 */
public class HybridWebState {

    public enum State {
        /** The SDK asked for the app's package configs. */
        OPEN_APP,
        /** A page was opened. */
        OPEN_WEB,
        /** A page moved to another H5 app. */
        APPID_CHANGED,
        /** A page of an H5 app finished loading. */
        WEB_FINISH,
        /** A page was closed. */
        CLOSE_WEB
    }

    public final State state;

    /** The H5 app concerned, null for OPEN_APP, OPEN_WEB and CLOSE_WEB. */
    public final String appId;

    private HybridWebState(State state, String appId) {
        this.state = state;
        this.appId = appId;
    }

    public static HybridWebState openApp() {
        return new HybridWebState(State.OPEN_APP, null);
    }

    public static HybridWebState openWeb() {
        return new HybridWebState(State.OPEN_WEB, null);
    }

    public static HybridWebState appIdChanged(String appId) {
        return new HybridWebState(State.APPID_CHANGED, appId);
    }

    public static HybridWebState webFinish(String appId) {
        return new HybridWebState(State.WEB_FINISH, appId);
    }

    public static HybridWebState closeWeb() {
        return new HybridWebState(State.CLOSE_WEB, null);
    }
}
