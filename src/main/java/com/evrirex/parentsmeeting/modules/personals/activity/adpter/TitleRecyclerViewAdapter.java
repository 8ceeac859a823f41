/*
 * Shows a list of grades as tappable text rows and tracks one selected row, starting from the
 * signed-in user's stored grade code. A tap, or a bind whose grade id matches the stored code,
 * first runs setTvUnselected to drop the previous highlight and notify the callback. It then runs
 * setTvSelected, which highlights the row, reports the grade to the callback and records the grade
 * id and the view. The callback must be set with setTitleRecyclerViewCallBack before rows are
 * bound or tapped for the host to hear of selections; while it is null, selection is only tracked
 * here.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.GradeEntity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.MineInfoActivity;

import java.util.List;

/** *************************************************************** * TitleRecyclerViewAdapter <br/> * <br/>
 * 当年级列表中的年级被选中时,调用{@link MineInfoActivity.GradeSelectedCallback#gradeSelected(GradeEntity.Grade, TextView)} ,
 * 并传递当前选中的一个年级的对象给回调函数的使用者. <br/> **************************************************************** */

public class TitleRecyclerViewAdapter extends RecyclerView.Adapter<TitleRecyclerViewAdapter.TitleViewHolder> {

    private Context mContext;
    private List<GradeEntity.Grade> gradeList;
    private MineInfoActivity.GradeSelectedCallback callback;
    /**
     * Id of the grade last chosen; it starts as the user's stored grade code and is compared with
     * each grade's id during binding, so both must use the same format.
     */
    private String selectedGradeCode;
    /**
     * The TextView currently shown as selected, or null; setTvUnselected clears it so the next
     * selection starts from a single highlighted row.
     */
    private TextView lastSelectedTv;

    public TitleRecyclerViewAdapter(Context context, List<GradeEntity.Grade> gradeList) {
        this.mContext = context;
        this.gradeList = gradeList;
        this.selectedGradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    /**
     * Replaces the list and redraws every row; selectedGradeCode is kept, so a row in the new list
     * whose id matches it is selected again as it is bound.
     */
    public void setDate(List<GradeEntity.Grade> date) {
        gradeList=date;
        notifyDataSetChanged();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_grade_personals, parent, false);
        return new TitleViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final TitleViewHolder holder, final int position) {
        holder.textView.setText(gradeList.get(position).getName());
        // The listener captures this holder and position, so a tap reports the grade at the
        // position the row had when it was bound.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除上一个选中的TextView
                setTvUnselected();
                //设置当前点击的Item选中
                holder.textView.setSelected(true);
                //设置默认的选中的TextView
                setTvSelected(holder.textView, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //判断是否是默认的Selected
        if (gradeList.get(position).getId().equals(selectedGradeCode)) {
            setTvUnselected();

            setTvSelected(holder.textView, position);
        } else {
            // Rows are reused, so a non-matching row is explicitly deselected to drop a highlight
            // left from an earlier binding.
            holder.textView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return gradeList==null?0:gradeList.size();
    }

    /**
     * 设置选中的结果没有被选中
     */
    private void setTvUnselected() {
        // Unhighlights the previous row and forgets it; the callback is told to clear its own
        // record even when no view was selected.
        if (lastSelectedTv != null) {
            lastSelectedTv.setSelected(false);
            lastSelectedTv = null;
        }
        if (callback != null) {
            callback.clearLastSelected();
        }
    }

    /**
     * 设置为选中
     */
    private void setTvSelected(TextView textView, int position) {
        // The callback sees the grade before selectedGradeCode and lastSelectedTv change, so
        // during gradeSelected getLastSelect still returns null after setTvUnselected ran.
        textView.setSelected(true);
        //将当前点击项的年级数据传递出去
        if (callback != null) {
            callback.gradeSelected(gradeList.get(position), textView);
        }
        //更新当前选中的年级的数据
        selectedGradeCode = gradeList.get(position).getId();
        //更新当前选中的TextView的值
        lastSelectedTv = textView;
    }

    /**
     * ********************************************************* <br/> 对外的方法 <br/>
     * 主要还是自定义类型的获取和设置等操作
     * *****************************************************
     */

    public TextView getLastSelect() {
        return lastSelectedTv;
    }

    /**
     * Only forgets the stored view; it neither deselects it nor notifies the callback, so the next
     * selection will not unhighlight that view.
     */
    public void clearSelect() {
        lastSelectedTv = null;
    }

    public void setTitleRecyclerViewCallBack(MineInfoActivity.GradeSelectedCallback callback) {
        this.callback = callback;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_grade);
        }
    }

}
