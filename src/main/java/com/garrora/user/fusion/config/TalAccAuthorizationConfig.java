package com.garrora.user.fusion.config;

/**
 * Look of the login authorization dialog: the main button colour and its corner radius in dp.
 */
public class TalAccAuthorizationConfig {

    private final int buttonColorPrimary;

    private final int buttonRadius;

    public TalAccAuthorizationConfig(int buttonColorPrimary, int buttonRadius) {
        this.buttonColorPrimary = buttonColorPrimary;
        this.buttonRadius = buttonRadius;
    }

    public int getButtonColorPrimary() {
        return buttonColorPrimary;
    }

    public int getButtonRadius() {
        return buttonRadius;
    }
}
