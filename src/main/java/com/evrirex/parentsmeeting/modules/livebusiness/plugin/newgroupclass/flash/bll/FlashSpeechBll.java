package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.bll;

/**
 * 新头像组课 闪现时刻 模块
 */
public class FlashSpeechBll {
}
