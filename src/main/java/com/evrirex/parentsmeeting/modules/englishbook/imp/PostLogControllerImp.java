package com.evrirex.parentsmeeting.modules.englishbook.imp;

/**
 * obj has no fixed type, so implementations must check before casting.
 */
public interface PostLogControllerImp {

	/**
	 *
	 * @param pageNo 页码
	 * @param obj 多种数据
	 */
	void postLogController(int pageNo, Object obj);
}
