/*
 * Displays a help center topic's questions in a vertical RecyclerView and opens a question's link
 * when it is tapped. The question list is taken from the index entity at construction. initData
 * binds the list through an RCommonAdapter with a single question-row delegate. initView must have
 * run first, because initData uses recyclerView.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.item.HelpCenterQuestionItem;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterIndexEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterItemEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

public class HelpCenterPager extends BasePager<VideoCourseEntity> {

    RecyclerView recyclerView;
    List<HelpCenterItemEntity> itemEntityList;
    RCommonAdapter adapter;
    private String type;

    public HelpCenterPager(Context mContext, HelpCenterIndexEntity indexEntity, String type) {
        super(mContext);
        this.mContext = mContext;
        this.itemEntityList = indexEntity.getItemList();
        // initData runs before type is assigned, so type is still null while it runs.
        initData();
        this.type = type;
    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.pager_help_center_item, null);
        recyclerView = mView.findViewById(R.id.rv_pager_help_center_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        return mView;
    }

    @Override
    public void initData() {
        // A null list leaves the RecyclerView without any adapter.
        if (itemEntityList == null) {
            return;
        }
        if (adapter == null) {
            adapter = new RCommonAdapter<HelpCenterItemEntity>(mContext, itemEntityList);
            adapter.addItemViewDelegate(new HelpCenterQuestionItem());
        } else {
            // On a repeat call, the existing adapter is only told to redraw; the click listener
            // below is set again in either case.
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Logs the click with the item's id passed through Integer.valueOf and its name,
                // then routes to the item's link. mContext must be an Activity for this cast to
                // succeed.
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_29_005),Integer.valueOf(itemEntityList.get(position).getId()),itemEntityList.get(position).getName());
                StartPath.start((Activity) mContext, itemEntityList.get(position).getLink());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);


    }
}
