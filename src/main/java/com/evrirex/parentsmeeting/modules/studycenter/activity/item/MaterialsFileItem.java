/*
 * Binds one entry of a materials list: convert chooses by type between a folder row with its file
 * count, a web row with only the name, and a file row with its size and a downloaded mark. It
 * takes every entry not flagged as no-more data, leaving those to MaterialNoMoreItem. Taps are
 * passed on to the listener given by setClickListener with the holder and its current adapter
 * position.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.config.MaterialsFileUtil;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MaterialsFileEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 资料列表项: a folder (type "100") shows how many files it holds; a file shows its size and
 * whether it is already in the download folder. Web pages (type "9") are never downloaded, so
 * they show neither. A tap goes to the listener set with setClickListener.
 */
public class MaterialsFileItem implements RItemViewInterface<MaterialsFileEntity> {

    private static final String TYPE_FOLDER = "100";
    private static final String TYPE_WEB = "9";

    private RCommonAdapter.OnItemClickListener clickListener;

    private TextView tvName;
    private TextView tvInfo;
    private TextView tvState;

    /**
     * The click handler reads this field when tapped, not when bound, so rows bound earlier use
     * the newest listener; with none set, taps do nothing.
     */
    public void setClickListener(RCommonAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.sc_item_materials_file;
    }

    @Override
    public boolean isShowView(MaterialsFileEntity entity, int position) {
        return !entity.getNoMoreData();
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        View view = holder.getConvertView();
        tvName = view.findViewById(R.id.tv_sc_materials_file_name);
        tvInfo = view.findViewById(R.id.tv_sc_materials_file_info);
        tvState = view.findViewById(R.id.tv_sc_materials_file_state);
    }

    @Override
    public void convert(final ViewHolder holder, MaterialsFileEntity entity, int position) {
        View view = holder.getConvertView();
        // Views are looked up from this holder's own view on each bind, so each bind writes to its
        // own row.
        tvName = view.findViewById(R.id.tv_sc_materials_file_name);
        tvInfo = view.findViewById(R.id.tv_sc_materials_file_info);
        tvState = view.findViewById(R.id.tv_sc_materials_file_state);
        tvName.setText(entity.getName());
        if (TYPE_FOLDER.equals(entity.getType())) {
            // A folder without a file list counts as 0 files.
            int count = entity.getFiles() == null ? 0 : entity.getFiles().size();
            tvInfo.setText(view.getContext().getString(R.string.sc_materials_folder_count, count));
            tvInfo.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
        } else if (TYPE_WEB.equals(entity.getType())) {
            tvInfo.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
        } else {
            tvInfo.setText(MaterialsFileUtil.getSizeString(entity.getFileSize()));
            tvInfo.setVisibility(View.VISIBLE);
            // The downloaded mark comes from checkFileDownloaded with the save folder, the
            // entity's save name and its size, and is checked again on every bind.
            boolean downloaded = MaterialsFileUtil.checkFileDownloaded(MaterialsFileUtil.getSaveFolder(),
                    MaterialsFileUtil.getSaveName(entity), entity.getFileSize());
            tvState.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read when tapped, not captured at bind time.
                    clickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }
}
