/*
 * Renders a grid of rating-star checkboxes, one per Boolean in the list, each checked when its
 * value is true. When the show flag passed at construction is false, every star is set to GONE
 * instead. Row views are recycled, and a Holder kept in each view's tag caches the checkbox.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evrirex.common.base.BaseXSAdapter;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;

import java.util.List;

/**
 * 类描述：评分的星星
 * <p>
 */

public class EngMorningReadStarAdapter extends BaseXSAdapter<Boolean> {
    /**
     * A single field that each getView call reassigns before use; it is not tied to one row.
     */
    Holder holder = null;
    List<Boolean> evaluationStar;
    private Context mContext;
    private boolean mIsShowStar;

    public EngMorningReadStarAdapter(Context context, List<Boolean> evaluationStar, boolean mIsShowStar) {
        super(context, evaluationStar);
        this.mContext = context;
        this.mIsShowStar = mIsShowStar;
        this.evaluationStar = evaluationStar;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Boolean stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.activity_english_morningread_star_griditem, null);
            holder.evaluationStar = convertView.findViewById(R.id.cb_activity_english_morningread_star);
            convertView.setTag(holder);
        } else if (convertView.getTag() != null) {
            holder = (Holder) convertView.getTag();
        }
        // mIsShowStar is fixed at construction, so every star in the grid follows the same branch.
        if (mIsShowStar) {
            holder.evaluationStar.setVisibility(View.VISIBLE);
            holder.evaluationStar.setChecked(evaluationStar.get(position));
        } else {
            holder.evaluationStar.setVisibility(View.GONE);
        }

        return convertView;
    }

    class Holder {
        private CheckBox evaluationStar;
    }


}
