/*
 * RecyclerView adapter in which each row is one titled group, and the group's nodes are laid out
 * in a nested grid. setDataList replaces the group list and refreshes every row. Each bind builds
 * a fresh NodeBaulkItemAdapter from that row's group. The class also provides two static helpers
 * that return default grade and province codes.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.config.RedDotConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.home.activity.view.FitHeightGridView;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaseBaulkBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaulkBeanListItem;

import java.util.List;

public class BaulkItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RedDotConfig {


    //item点击事件
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater inflater;
    /**
     * Held by reference. It must be non-null whenever the RecyclerView asks for a count or binds a
     * row, because neither path checks for null.
     */
    private List<BaulkBeanListItem> mDataList;

    private Context mContext;



    public BaulkItemAdapter(Context context) {

        this.mContext = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Stores the caller's list itself rather than a copy, and redraws every row, since no finer
     * change notification is sent.
     */
    public void setDataList(List<BaulkBeanListItem> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached, because
        // RecyclerView attaches the row itself.
        return new ViewHolderExt(inflater.inflate(R.layout.ext_baulk_ball_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolderExt viewHolderExt = (ViewHolderExt) holder;
        viewHolderExt.title.setText(mDataList.get(position).getName());
        // A new grid adapter is created on each bind, so a recycled row never shows the nodes of
        // the group it held before.
        NodeBaulkItemAdapter nodeBaulkItemAdapter = new NodeBaulkItemAdapter(mContext, mDataList.get(position));
        viewHolderExt.gridView.setAdapter(nodeBaulkItemAdapter);
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and a null list throws here.
        return mDataList.size();
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(BaseBaulkBean baulkNodeBean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public static class ViewHolderExt extends RecyclerView.ViewHolder {

        private TextView title;
        private FitHeightGridView gridView;

        public ViewHolderExt(View v) {
            super(v);

            title = v.findViewById(R.id.ext_baulk_item_header);
            gridView = v.findViewById(R.id.ext_baulk_item_balls);
            // A transparent selector removes the grid's default press highlight behind the cells.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    /**
     * Always returns the fixed grade code "8".
     */
    public static String getDefaultGradeCode() {
        return "8";
    }

    //获取不到省份Id显示其他(code=100)
    public static String getDefaultProvinceCode() {
        // Reads the area code of the current user. An empty value or "0" is treated as unknown and
        // falls back to "100", so "0" gives "100" while "11" is returned unchanged.
        String areaCode = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
        if (!TextUtils.isEmpty(areaCode) && !"0".equals(areaCode)) {
            return areaCode;
        } else {
            return "100";
        }
    }


}
