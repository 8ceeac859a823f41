/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): the output of one effect
 * render: the target texture, the image buffer and the detection result.
 */
package com.sensetime.stmobile.model;

public class STEffectRenderOutParam {

    private final STEffectTexture texture;
    private final STImage image;
    private final STHumanAction humanAction;

    public STEffectRenderOutParam(STEffectTexture texture, STImage image, STHumanAction humanAction) {
        this.texture = texture;
        this.image = image;
        this.humanAction = humanAction;
    }

    public STEffectTexture getTexture() {
        return texture;
    }
}
