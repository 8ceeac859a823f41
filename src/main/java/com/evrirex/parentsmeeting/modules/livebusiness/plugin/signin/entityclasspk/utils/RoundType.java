/*
 * Integer codes for round types: sign-in 1, question answer 2, interaction answer 3.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.utils;

public class RoundType {
    public static int RoundTypeSign = 1; // 签到
    public static int RoundTypeQuestion = 2; // 试题回答
    public static int RoundTypeInteraction = 3; // 交互回答
}
