/*
 * RecyclerView adapter that lists mark types, each row showing a name and an icon. The icon is the
 * bean's URL when present; otherwise it is a bundled drawable chosen by type through
 * MarkV2Data.getIconByType, which also serves as the placeholder and error image. Row clicks go to
 * the listener registered with setOnItemClickListener and are also passed to the analytics click
 * tracker.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseMarkV2Bll;

import java.util.List;

public class MarkV2Adapter extends RecyclerView.Adapter<MarkV2Adapter.MarkHolder> {

    /**
     * The list passed in is stored by reference, not copied, so changes to it show only after the
     * usual RecyclerView notify calls.
     */
    private List<BaseMarkV2Bll.MarkTypeBean> mList;
    private OnItemClickListener mListener;

    public MarkV2Adapter(List<BaseMarkV2Bll.MarkTypeBean> list) {
        mList = list;
    }

    @NonNull
    @Override
    public MarkHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_livebusiness_yw_mark_popup_list_new, viewGroup, false);
        return new MarkHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarkHolder markHolder, int i) {
        // getItemCount reports 0 for a null list, so binding is never reached without a list.
        final BaseMarkV2Bll.MarkTypeBean bean = mList.get(i);
        // An empty name clears the text view.
        if (!TextUtils.isEmpty(bean.name)) {
            markHolder.tvType.setText(bean.name);
        } else {
            // Holders are reused, so the text must be reset here; otherwise a recycled row would
            // keep the previous item's name.
            markHolder.tvType.setText("");
        }

        int defaultRes = MarkV2Data.getIconByType(bean.type);
        // imagePath holds either an Integer drawable id or a String URL; for example, type 1 with
        // an empty icon loads the not-understand drawable.
        Object imagePath = defaultRes;
        if (!TextUtils.isEmpty(bean.icon)) {
            imagePath = bean.icon;
        }

        ImageLoader.with(markHolder.itemView.getContext())
                .load(imagePath)
                .placeHolder(defaultRes)
                .error(defaultRes)
                .into(markHolder.ivType);

        // mListener is read at click time, so a listener set after binding still receives clicks.
        // The position reported is the one given at bind time.
        markHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(bean, i);
                }
                // Tracking runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(BaseMarkV2Bll.MarkTypeBean bean, int position);
    }

    /**
     * Looks up the two row views once, when the holder is created, and keeps them for every later
     * bind.
     */
    public static class MarkHolder extends RecyclerView.ViewHolder {

        public TextView tvType;

        public ImageView ivType;

        public MarkHolder(View itemView) {
            super(itemView);

            tvType = (TextView) itemView.findViewById(R.id.tv_item_ywmark_list);
            ivType = (ImageView) itemView.findViewById(R.id.iv_item_ywmark_list);
        }
    }
}
