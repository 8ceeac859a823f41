/*
 * Passes the incoming keyword extra on to SearchIndexActivity and marks the launch with the from
 * value TEMP_SEARCH_PAGER. It then finishes right away, so it does not stay on the back stack.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.searchblack;

import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.base.BaseCompatActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;

public class TempSearchActivity extends BaseCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra("keyword");
        Intent intent = new Intent(this, SearchIndexActivity.class);
        intent.putExtra("from", "TEMP_SEARCH_PAGER");
        intent.putExtra("keyword", keyword);
        startActivity(intent);
        finish();
    }


}
