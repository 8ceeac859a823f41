package com.evrirex.parentsmeeting.share.business.advert;

/**
 * 分享模块消息事件
 */
public class AdverEventMgr {
	/**弹出引导分享信息*/
	public final static int POP_GUIDE_DIALOG = 1004;
}
