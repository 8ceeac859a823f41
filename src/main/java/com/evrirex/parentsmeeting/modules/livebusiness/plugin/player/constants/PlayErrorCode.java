package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants;

/**
 * A player failure as the user is told of it: the player's error code and the tip shown for it.
 */
public class PlayErrorCode {
    /**
     * The device has no network; its tip replaces the error code.
     */
    public static final PlayErrorCode PLAY_NO_WIFI = new PlayErrorCode(0, "网络异常，请检查网络后重试");

    private static final String TIP_PLAY_FAILED = "视频播放失败";

    private final int code;
    private final String tip;

    private PlayErrorCode(int code, String tip) {
        this.code = code;
        this.tip = tip;
    }

    /**
     * The failure for a player error code.
     */
    public static PlayErrorCode getError(int playerErrorCode) {
        return new PlayErrorCode(playerErrorCode, TIP_PLAY_FAILED + "[" + playerErrorCode + "]");
    }

    public int getCode() {
        return code;
    }

    public String getTip() {
        return tip;
    }
}
