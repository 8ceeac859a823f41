/*
 * Runs the shared follow-list screen in recommendation mode.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.activity;

import android.os.Bundle;

/**
 * 全部推荐列表
 */
public class AllRecommendListActivity extends BaseFollowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which reads isFollow to build the presenter, title and
        // adapter.
        isFollow = false;
        super.onCreate(savedInstanceState);
    }
}
