package com.evrirex.parentsmeeting.modules.livebusiness.entity;

/**
 * Hand-up operate types as the hand-up message carries them.
 */
public class HandUpOpt {
    /** 举手 */
    public static final int operateType_HAND = 0;
    /** 取消举手 */
    public static final int operateType_CANCEL = 1;
}
