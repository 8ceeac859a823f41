/*
 * Callback a hot-word row holder invokes when its row is tapped, passing the row view and its
 * adapter position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.View;

public interface HotItemClickListener {

    void onItemClick(View view, int postion);
}
