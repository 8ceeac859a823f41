/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): the input of one effect render.
 * The app passes null for the animal result and the custom parameter, so those two are untyped
 * here.
 */
package com.sensetime.stmobile.model;

public class STEffectRenderInParam {

    private final STHumanAction humanAction;
    private final Object animalResult;
    private final int rotate;
    private final int frontRotate;
    private final boolean needMirror;
    private final Object customParam;
    private final STEffectTexture texture;
    private final STImage image;

    public STEffectRenderInParam(STHumanAction humanAction, Object animalResult, int rotate, int frontRotate,
                                 boolean needMirror, Object customParam, STEffectTexture texture, STImage image) {
        this.humanAction = humanAction;
        this.animalResult = animalResult;
        this.rotate = rotate;
        this.frontRotate = frontRotate;
        this.needMirror = needMirror;
        this.customParam = customParam;
        this.texture = texture;
        this.image = image;
    }
}
