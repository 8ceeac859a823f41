/*
 * Runs the shared list in follow mode, adding a footer that links to recommendations once every
 * followed row is loaded and removing it whenever more pages remain.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.event.AppEvent;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注列表
 */
public class FollowListActivity extends BaseFollowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which reads it.
        isFollow = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadMoreEnd() {
        //列表底部视图
        adapter.removeAllFooterView();
        // Earlier footers are cleared just above, so repeated end signals leave a single footer;
        // its link opens the recommendation tab of the home screen and closes this list.
        RelativeLayout footerNewsView = (RelativeLayout) getLayoutInflater().inflate(R.layout.footer_follow_list_adapter, null);
        TextView findMore = footerNewsView.findViewById(R.id.tv_footer_follow_news_adapter_find_more);
        findMore.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                //跳转推荐列表
                AppEvent.OnHomeActivitySelectTabEvent event = new AppEvent.OnHomeActivitySelectTabEvent("follow");
                event.followFragmentTabTip = "recommendation"; //跳转二级tab
                EventBus.getDefault().post(event);
                finish();
                FollowLog.click_05_94_004();
            }
        });
        adapter.addFooterView(footerNewsView);

        if (adapter != null) {
            // true hides the adapter's own end-of-list view, leaving the custom footer as the last
            // row.
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void finishLoadMore() {
        // Drops the footer after any page that leaves more to load, for example when a
        // pull-to-refresh starts over from the first page.
        super.finishLoadMore();
        if (adapter != null) {
            adapter.removeAllFooterView();
        }
    }
}
