/*
 * Callback for list item clicks carrying a flag string, the clicked item object and its position.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.observer;

public interface OnItemClickListener {

    void onItemClick(String flag, Object item, int position);
}
