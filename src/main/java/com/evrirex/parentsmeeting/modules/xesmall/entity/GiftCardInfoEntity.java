package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * 免单卡信息
 * <p>
 * Read from the gift card reply with Gson; the course detail business hands it on as it came.
 */
public class GiftCardInfoEntity {
}
