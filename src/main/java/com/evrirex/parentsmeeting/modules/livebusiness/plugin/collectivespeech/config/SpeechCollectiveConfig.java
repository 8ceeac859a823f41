package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.config;

/**
 * Collective speech volume gears and intervals. Volumes are on the recognizer's 0..16 scale (the
 * star animation stops at 60% of it); intervals are in milliseconds.
 */
public class SpeechCollectiveConfig {
    /** Shortest time between two gold-microphone Lottie plays. */
    public static final long LOTTIE_VIEW_INTERVAL = 3000;
    /** Volume above which the student earns the gold microphone. */
    public static final int GOLD_MICROPHONE_VOLUME = 10;
    /** Shortest time between two ripples of gear 2 or 3. */
    public static final long VOLUME_INTERVAL = 200;
    /** Gear 1 is [ONE_GEAR_LEFT, ONE_GEAR_RIGHT), gear 2 up to TWO_GEAR_RIGHT, gear 3 above. */
    public static final int ONE_GEAR_LEFT = 1;
    public static final int ONE_GEAR_RIGHT = 5;
    public static final int TWO_GEAR_RIGHT = 10;
    public static final long GOLD_ONE_LEVEL_INTEVAL = 1000;
    public static final long GOLD_TWO_LEVEL_INTEVAL = 600;
    public static final long GOLD_THREE_LEVEL_INTEVAL = 400;
}
