/*
 * Backs a grid of star check boxes for an English word score, one box per Boolean in the list,
 * checked when its value is true.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evrirex.common.base.BaseXSAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

import java.util.List;

public class EnglishWordStarScoreAdapter extends BaseXSAdapter<Boolean> {

    Holder holder = null;
    List<Boolean> evaluationStar;
    private Context mContext;

    public List<Boolean> getEvaluationStar() {
        return evaluationStar;
    }

    public void setEvaluationStar(List<Boolean> evaluationStar) {
        this.evaluationStar = evaluationStar;
    }

    /**
     * The list passed in serves both the base adapter and evaluationStar; setEvaluationStar swaps
     * only the latter, and getView reads only the latter.
     */
    public EnglishWordStarScoreAdapter(Context context, List<Boolean> starScore) {
        super(context, starScore);
        this.evaluationStar = starScore;
        this.mContext = context;
    }


    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Boolean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view gets a Holder in its tag, and a recycled view's tag supplies the Holder;
        // either way the Holder is kept in the shared field.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.activity_english_word_star_griditem, null);
            holder.evaluationStar = (CheckBox) convertView
                    .findViewById(R.id.cb_activity_english_word_star);
            convertView.setTag(holder);
        } else if (convertView != null) {
            if (convertView.getTag() != null) {
                holder = (Holder) convertView.getTag();
            }
        }
        holder.evaluationStar.setChecked(evaluationStar.get(position));
        return convertView;
    }

    class Holder {
        private CheckBox evaluationStar;
    }
}
