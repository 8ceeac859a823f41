/*
 * Shows provinces in a RecyclerView, where each row holds a name and an index letter made from the
 * first character of the pronunciation, in upper case. A letter is visible only on the first row
 * of a run of equal letters, and only when it is an ASCII letter. This gives alphabetical group
 * headers when the data is sorted by pronunciation. setProvinceEntities swaps the whole list and
 * rebinds every row. Row clicks go to the registered OnItemClickListener with the clicked
 * position.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.utils.burylistener.OnItemClickListener;

import java.util.List;
import java.util.regex.Pattern;

/**
 * describe : 省市名
 */
public class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * The list is kept by reference. A null value is allowed and yields zero items.
     */
    private List<ProvinceEntity> provinceEntities;
    protected OnItemClickListener onItemClickListener;

    /**
     * notifyDataSetChanged rebinds every row, because each row's index visibility depends on the
     * row before it.
     */
    public void setProvinceEntities(List<ProvinceEntity> provinceEntities) {
        this.provinceEntities = provinceEntities;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ProvinceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(inflater.inflate(R.layout.item_mall_privince_name, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NameViewHolder nameViewHolder = (NameViewHolder) holder;
        // The current entity is used without a null check, while the previous one is checked, so
        // null elements in the list are not handled.
        ProvinceEntity provinceEntity = provinceEntities.get(position);
        String pronunciation = provinceEntity.getPronunciation();
        String currentPronunciation = "";
        String beforePronunciation = "";
        // Only the first character is kept. For example, "hebei" gives "H". A null or empty
        // pronunciation leaves "", and that fails the letter test, so the index stays hidden.
        if (!TextUtils.isEmpty(pronunciation) && pronunciation.length() > 0) {
            currentPronunciation = pronunciation.substring(0, 1).toUpperCase();
        }
        if (position == 0) {
            //第一个item,如果是字母展示
            if (Pattern.matches("^[a-zA-Z]", currentPronunciation)) {
                nameViewHolder.tvIndexText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the index column's space, so names stay aligned
                // across rows.
                nameViewHolder.tvIndexText.setVisibility(View.INVISIBLE);
            }
        } else {
            ProvinceEntity provinceEntityBefore = provinceEntities.get(position - 1);
            if (provinceEntityBefore != null) {
                String beforeProvincePronunciation = provinceEntityBefore.getPronunciation();
                if (!TextUtils.isEmpty(beforeProvincePronunciation) && beforeProvincePronunciation.length() > 0) {
                    beforePronunciation = beforeProvincePronunciation.substring(0, 1).toUpperCase();
                }
            }
            // Both letters are upper-cased, so case does not split a group. With "Hebei" before
            // "Henan", both give "H" and the index is hidden. A following "Jiangsu" gives "J" and
            // shows it.
            if (currentPronunciation.equals(beforePronunciation)) {
                //如果相同的字母
                nameViewHolder.tvIndexText.setVisibility(View.INVISIBLE);
            } else {
                if (Pattern.matches("^[a-zA-Z]", currentPronunciation)) {
                    //如果是字母展示
                    nameViewHolder.tvIndexText.setVisibility(View.VISIBLE);
                } else {
                    nameViewHolder.tvIndexText.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The text is set even when hidden, so a recycled holder never keeps a stale letter.
        nameViewHolder.tvIndexText.setText(currentPronunciation);
        String name = provinceEntity.getName();
        nameViewHolder.tvNameText.setText(name);
    }

    @Override
    public int getItemCount() {
        return provinceEntities == null ? 0 : provinceEntities.size();
    }

    class NameViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNameText;

        private TextView tvIndexText;

        public NameViewHolder(View itemView) {
            super(itemView);
            tvNameText = itemView.findViewById(R.id.tv_item_city_name);
            tvIndexText = itemView.findViewById(R.id.tv_item_city_index);
            // The listener is attached once per holder. getLayoutPosition is read at click time,
            // so the reported position stays correct after the holder is rebound to another row.
            // The third argument is always null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getLayoutPosition(), null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
