/*
 * Feeds study materials to a multi-type adapter with two item delegates: one draws file rows and
 * one draws a closing no-more-data row. When an update holds more than six entries, updateData
 * appends a marker entity with the no-more-data flag set, so the last row shows the end-of-list
 * item.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.adapter;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.studycenter.activity.item.MaterialNoMoreItem;
import com.evrirex.parentsmeeting.modules.studycenter.activity.item.MaterialsFileItem;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MaterialsFileEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料Adapter
 *
 */
public class MaterialCommonAdapter extends RCommonAdapter<MaterialsFileEntity> {

    /**
     * A list of 7 gets the marker appended and becomes 8 rows; a list of 6 does not.
     */
    private int SHOW_NO_MORE_DATA_SIZE = 6;

    private MaterialsFileItem materialsFileItem;

    public MaterialCommonAdapter(final Context context) {
        super(context, new ArrayList<MaterialsFileEntity>());
        this.materialsFileItem = new MaterialsFileItem();
        addItemViewDelegate(materialsFileItem);
        addItemViewDelegate(new MaterialNoMoreItem());
    }

    @Override
    public void updateData(List<MaterialsFileEntity> data) {
        if (data != null && data.size() > SHOW_NO_MORE_DATA_SIZE) {
            MaterialsFileEntity ce = data.get(data.size() - 1);
            // Checking the last entry stops a list that already ends with the marker, for example
            // one passed in again, from getting a second one. The caller's list is changed in
            // place.
            if (!ce.getNoMoreData()) {
                MaterialsFileEntity entity = new MaterialsFileEntity();
                entity.setNoMoreData(true);
                data.add(entity);
            }
        }
        super.updateData(data);
    }

    /**
     * Click handling is attached only to file rows, not to the marker row.
     */
    public void setItemClickedListener(RCommonAdapter.OnItemClickListener listener) {
        if (materialsFileItem != null) {
            materialsFileItem.setClickListener(listener);
        }
    }
}
