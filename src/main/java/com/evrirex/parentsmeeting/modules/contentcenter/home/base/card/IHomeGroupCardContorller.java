package com.evrirex.parentsmeeting.modules.contentcenter.home.base.card;

/**
 * 展示的div接口
 */
interface IHomeGroupCardContorller {
}
