/*
 * Callback for item clicks, passing a string position, payload and gravity.
 */
package com.evrirex.parentsmeeting.modules.englishbook.imp;

public interface EnglishbookOnItemClickListener {

	void onItemClick(String position, Object obj, int gravity);

}
