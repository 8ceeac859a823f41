/*
 * Lists oral-reading items from the list entity. Each row shows a title, an excerpt and a cover
 * image with a default drawable. Its status decides between a score view (status 1) and a "待完成"
 * label (status 0). Tapping a row passes the view, the position and the entity id to the
 * registered listener, then records the click with SensorsDataAutoTrackHelper.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctListEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.CustomPingFenView;

/**
 * 类描述：口语朗读列表适配器
 * <p>
 */
public class EngRctListAdapter extends RecyclerView.Adapter {
    /**
     * Status codes read from EnglishReadRctEntity.getStatus to choose between the label and the
     * score view.
     */
    private static final int UNFINISHED_RCT = 0;
    private static final int FINISHED_RCT = 1;
    private Context mContext;
    private EnglishReadRctListEntity mEnglishReadRctListEntity;
    private OnRctItemClickListenter mOnRctItemClickListenter;

    public EngRctListAdapter(Context context, EnglishReadRctListEntity englishReadRctListEntity) {
        mContext = context;
        mEnglishReadRctListEntity = englishReadRctListEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate is given a null root, so the layout params on the item layout's root are
        // not applied against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_english_rct, null);
        return new MyRecyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyRecyViewHolder holder1 = (MyRecyViewHolder) holder;
        // Rows read the entity's list on every bind, so changes to that list show after the
        // adapter is notified.
        final EnglishReadRctEntity englishReadRctEntity = mEnglishReadRctListEntity.getEnglishReadRctEntities().get(position);
        holder1.title.setText(englishReadRctEntity.getTitle());
        holder1.tvEnMorRctContent.setText(englishReadRctEntity.getExcerpt());
        // The same default drawable serves as both the placeholder and the error image.
        ImageLoader.with(mContext).load(englishReadRctEntity.getImage()).placeHolder(R.drawable.bg_english_morningread_dynamic_default).error(R.drawable.bg_english_morningread_dynamic_default).into(holder1.ivItemRctBg);

        int status = englishReadRctEntity.getStatus();
        // A status other than 0 or 1 changes neither view, so both keep whatever visibility the
        // recycled holder had last.
        switch (status) {
            case FINISHED_RCT:
                holder1.tvRctKwStatus.setVisibility(View.GONE);
                holder1.customPingFenView.setVisibility(View.VISIBLE);
                holder1.customPingFenView.setHomeWorkScore(englishReadRctEntity.getScore());
                break;
            case UNFINISHED_RCT:
                holder1.tvRctKwStatus.setVisibility(View.VISIBLE);
                holder1.tvRctKwStatus.setText("待完成");
                holder1.customPingFenView.setVisibility(View.GONE);
                break;
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set through setmOnRctItemClickListenter before any click;
                // the position passed is the one captured when the row was bound.
                mOnRctItemClickListenter.onItemClick(v, position, englishReadRctEntity.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count always follows the size of the same list that onBindViewHolder indexes.
        return mEnglishReadRctListEntity.getEnglishReadRctEntities().size();
    }

    public void setmOnRctItemClickListenter(OnRctItemClickListenter onRctItemClickListenter) {
        mOnRctItemClickListenter = onRctItemClickListenter;
    }

    /**
     * Caches the row's subviews once per inflated view, so binding does not repeat findViewById.
     */
    class MyRecyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView tvEnMorRctContent;

        private ImageView ivItemRctBg;
        private CustomPingFenView customPingFenView;
        private TextView tvRctKwStatus;

        public MyRecyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_en_mor_rct_kw_title);
            tvEnMorRctContent = view.findViewById(R.id.tv_en_mor_rct_kw_content);
            ivItemRctBg = view.findViewById(R.id.iv_item_rct_bg);
            customPingFenView = view.findViewById(R.id.view_pingfen_for_en_mor_rct);
            tvRctKwStatus = view.findViewById(R.id.tv_en_mor_rct_kw_status);
        }
    }

    /**
     * Receives the tapped view, its bound position and the entity id for that row.
     */
    public interface OnRctItemClickListenter {
        void onItemClick(View v, int position, String id);
    }
}
