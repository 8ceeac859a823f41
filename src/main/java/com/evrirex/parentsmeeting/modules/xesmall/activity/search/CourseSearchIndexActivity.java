/*
 * Forwards the search request to the content center search list route and finishes at once, so it
 * never shows a screen of its own.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class CourseSearchIndexActivity extends XesBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		String targetKey = intent.getStringExtra("keyword");
		String from = intent.getStringExtra("from");
		// When the JSON extra is present it is sent alone and keyword and from are dropped;
		// otherwise keyword and from are passed, even if null.
		String extrakeyJsonparam = intent.getStringExtra("extrakey_jsonparam");
		Bundle bundle = new Bundle();
		if (TextUtils.isEmpty(extrakeyJsonparam)) {
			bundle.putString("keyword", targetKey);
			bundle.putString("from", from);
		}else {
			bundle.putString("extrakey_jsonparam", extrakeyJsonparam);
		}
		EvriRexRouter.startModule(this, "/contentcenter/searchList/xrsmodule", bundle);
		finish();
	}

}
