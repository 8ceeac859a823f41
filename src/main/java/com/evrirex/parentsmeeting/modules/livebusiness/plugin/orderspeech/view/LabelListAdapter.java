/*
 * Binds a list of label configs to RecyclerView rows, each showing a color background, an icon
 * loaded with a placeholder, and the label name. A tap on a row passes that row's entity to the
 * listener set through setOnItemClickListener. A null list shows zero rows.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;

import java.util.List;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.LabelListHolder>{

    private Context context;

    private List<LabelConfigEntity> labelConfigList;

    public LabelListAdapter(Context context, List<LabelConfigEntity> data) {
        this.context = context;
        labelConfigList = data;
    }

    @Override
    public LabelListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelListHolder(LayoutInflater.from(context).inflate(R.layout.item_livebusiness_orderspeech_label_list,parent,false));
    }

    @Override
    public void onBindViewHolder(LabelListHolder holder, int position) {
        // Reads the list the adapter was given, so changes made to it show up after
        // notifyDataSetChanged.
        holder.bindData(labelConfigList.get(position));
    }

    @Override
    public int getItemCount() {
        return labelConfigList != null? labelConfigList.size() : 0;
    }

    /**
     * Read at tap time, not at bind time, so a listener set after rows are bound still gets their
     * taps.
     */
    OnItemClickListener listener;


    class LabelListHolder extends RecyclerView.ViewHolder {

        private CornerView cv_bg;
        private ImageView iv_label_icon;
        private TextView tv_label_name;


        public LabelListHolder(View itemView) {
            super(itemView);
            cv_bg = itemView.findViewById(R.id.cv_bg);
            iv_label_icon = itemView.findViewById(R.id.iv_label_icon);
            tv_label_name = itemView.findViewById(R.id.tv_label_name);
        }

        /**
         * A new click listener is installed on every bind because holders are reused, so each tap
         * reports the entity currently shown in the row, not one bound earlier.
         */
        public void bindData(LabelConfigEntity labelConfigEntity){
            cv_bg.setColor(labelConfigEntity.getRgb());
            ImageLoader.with(ContextManager.getContext())
                    .load(labelConfigEntity.getIcon())
                    .placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                    .into(iv_label_icon);
            tv_label_name.setText(labelConfigEntity.getName());
            itemView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(labelConfigEntity);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(LabelConfigEntity labelConfigEntity);
    }
}
