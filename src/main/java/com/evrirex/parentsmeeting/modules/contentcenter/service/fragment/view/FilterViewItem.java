/*
 * A single tab in a filter bar. It shows a title and marks the selected tab with a darker text
 * color and a visible red indicator. Its title comes from the item_text XML attribute, setItemName
 * or setData. A TagEntity kept in mConfig holds the tab id, offset and classmate flag that callers
 * read back. Setters return this so they can be chained.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.TagEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.utils.UIUtil;

/**
 * 描述： 筛选栏单项
 */

public class FilterViewItem extends RelativeLayout {

    private View mView;
    private TextView itemBtn;
    private TagEntity mConfig;
    /**
     * Starts false, so an early setSelected(false) changes nothing and the layout's default colors
     * stay in place.
     */
    private boolean isSelected = false;
    private TextView tvBottomRed;

    public FilterViewItem(Context context) {
        this(context, null);
    }

    public FilterViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterViewItem(Context context, AttributeSet attrs, int id) {
        super(context, attrs, id);
        // The entity is created before the attributes are read, because setTitle here and
        // setItemName in initView both write into it.
        mConfig = new TagEntity();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.FilterViewItem);
            String buttonText = typedArray.getString(R.styleable.FilterViewItem_item_text);
            mConfig.setTitle(buttonText);
            typedArray.recycle();

        }
        initView();

    }

    public void initView() {
        // Inflates with this view as the parent, so the layout's children are attached directly to
        // the item.
        mView = LayoutInflater.from(getContext()).inflate(
                com.evrirex.parentsmeeting.modules.contentcenter.R.layout.layout_service_work_filter_view_item,
                this);
        itemBtn = mView.findViewById(com.evrirex.parentsmeeting.modules.contentcenter.R.id.tv_study_center_selected_btn);
        tvBottomRed = mView.findViewById(com.evrirex.parentsmeeting.modules.contentcenter.R.id.view_red);
        setItemName(mConfig.getTitle());
    }


    @Override
    public void setSelected(boolean select) {
        // Repeated calls with the same state return at once without touching colors or visibility.
        if (isSelected == select) {
            return;
        }
        isSelected = select;
        if (isSelected) {
            itemBtn.setTextColor(UIUtil.getColor(com.evrirex.parentsmeeting.modules.contentcenter.R.color.COLOR_333333));
           tvBottomRed.setVisibility(View.VISIBLE);
        } else {
           // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not shift
           // when selection changes.
           tvBottomRed.setVisibility(View.INVISIBLE);
            itemBtn.setTextColor(UIUtil.getColor(com.evrirex.parentsmeeting.modules.contentcenter.R.color.color_666666));
        }

    }

    public FilterViewItem setData(TagEntity config) {
        if (config == null) {
            return this;
        }

        // The entity is replaced even when its title is empty. In that case the old text stays on
        // screen, but getTabId and the offset now come from the new entity.
        this.mConfig = config;
        if (!TextUtils.isEmpty(config.getTitle())) {
            itemBtn.setText(config.getTitle());
        }


        return this;

    }

    public FilterViewItem setItemName(String text) {
        // Null or empty text is ignored, leaving both the label and the stored title as they were.
        if (!TextUtils.isEmpty(text)) {
            itemBtn.setText(text);
            mConfig.setTitle(text);
        }

        return this;
    }

    public FilterViewItem setOnUnDoubleClickListener(OnUnDoubleClickListener clickListener) {
        // Registered as the plain click listener, so the listener type must also be a
        // View.OnClickListener.
        this.setOnClickListener(clickListener);
        return this;
    }

    public int getTabId() {
        return null == mConfig ? 0 : mConfig.getTabId();
    }

    public int getTabOfset() {
        return null == mConfig ? 0 : mConfig.getOffset();
    }

    public void setTabOffset(int offset) {
        // Writes into the current entity. If setData later installs a different entity, this
        // offset is not carried over.
        mConfig.setOffset(offset);
    }

    public int isTabFilterClassmate() {
        return mConfig.getShowClassmate();
    }

}
