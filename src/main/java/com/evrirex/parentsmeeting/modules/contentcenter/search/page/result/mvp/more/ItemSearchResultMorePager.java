/*
 * Inflates a single "more" row that taps through to the presenter, and relabels it when updateView
 * supplies a result filter. The constructor registers this pager with the presenter through
 * setView, so both sides hold a reference to each other. Call updateView before the row can be
 * tapped, because type starts at 0 and the tap forwards whatever type is stored at that moment.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;

public class ItemSearchResultMorePager implements SearchResultContract.ISearchResultMorePager {
    private View mView;
    TextView textView;
    SearchResultContract.ISearchResultMorePresenter presenter;
    private Context mContext;
    int type;
    String keyWord;
    public ItemSearchResultMorePager(Context mContext, String keyWord, SearchResultContract.ISearchResultMorePresenter presenter, ViewGroup parent) {

        this.mView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_merge_more_data, parent, false);
        this.textView = mView.findViewById(R.id.tv_search_result_more_data);
        this.mContext = mContext;
        this.presenter = presenter;
        if(presenter != null){
            presenter.setView(this);
        }

        // The listener reads the presenter and type fields at tap time, so later setPresenter or
        // updateView calls take effect; after destory clears the presenter, a tap only reaches the
        // tracking call.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ItemSearchResultMorePager.this.presenter != null){
                    ItemSearchResultMorePager.this.presenter.click(v,type);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void updateView(int resultFilter, String keyWord) {
        this.type = resultFilter;
        this.keyWord = keyWord;

        // Filter 2 gives the course label and shifts the row up 4dp; filter 1 gives the teacher
        // label; any other value leaves the text as inflated.
        if (resultFilter == 2) {
            textView.setText("更多课程");
            mView.setTranslationY(-XesDensityUtils.dp2px(4));
        }else if(resultFilter == 1) {
            textView.setText("更多老师");
        }
    }


    @Override
    public void setPresenter(SearchResultContract.ISearchResultMorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void destory() {
        presenter = null;
    }
}
