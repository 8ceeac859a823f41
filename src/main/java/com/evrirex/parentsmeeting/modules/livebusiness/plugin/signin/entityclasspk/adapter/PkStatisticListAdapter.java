package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.RoundListItem;

import java.util.List;

/**
 * Rows of the class-PK statistics list: one per round, its type name and the PK score of the student's
 * group and of the rival group. The list is the caller's own (or the one last set), so its changes show
 * after notifyDataSetChanged; a round the parser could not read (null) shows an empty row.
 */
public class PkStatisticListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<RoundListItem> mItems;

    public PkStatisticListAdapter(Context context, List<RoundListItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setRoundListItems(List<RoundListItem> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public RoundListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(mContext, R.layout.live_business_item_entityclasspk_statistic, null);
        TextView name = view.findViewById(R.id.tv_livebusiness_pk_round_name);
        TextView myScore = view.findViewById(R.id.tv_livebusiness_pk_round_my_score);
        TextView rivalScore = view.findViewById(R.id.tv_livebusiness_pk_round_rival_score);
        RoundListItem item = getItem(position);
        name.setText(item == null ? "" : item.getTypeName());
        myScore.setText(item == null || item.getGroup() == null ? "" : String.valueOf(item.getGroup().getPkScore()));
        rivalScore.setText(item == null || item.getRival() == null ? "" : String.valueOf(item.getRival().getPkScore()));
        return view;
    }
}
