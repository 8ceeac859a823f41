/*
 * A filter tab made of a text button and a "new" badge, with the tab's state held in a Tag config.
 * A name from an XML attribute is written into the default config and shown during initView.
 * setData swaps in a caller's Tag and updates the text and badge. setSelected switches between
 * bold highlighted text and normal text. The click wrapper hides the badge, logs a click event
 * tagged with the tab type, then calls the caller's listener.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.filterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class FilterViewItem extends RelativeLayout {

    private View mView;
    private TextView itemBtn, itemImg;
    /**
     * This flag is tracked separately; the override never calls super.setSelected.
     */
    private boolean isSelected = false;
    /**
     * Starts as an empty Tag so that the setters work before setData. After setData it is the
     * caller's own object, so setItemName and setType then change that object.
     */
    private StudyCenterResponse.Tag mConfig = new StudyCenterResponse.Tag();

    public FilterViewItem(Context context) {
        this(context, null);
    }

    public FilterViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes exist only when the view is inflated from XML.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterViewItem);
           String text = typedArray.getString(R.styleable.FilterViewItem_item_text);
           mConfig.setName(text);
            typedArray.recycle();
        }

        initView();
    }

    public void initView() {
        mView = LayoutInflater.from(getContext()).inflate(com.evrirex.parentsmeeting.modules.studycenter.R.layout.layout_study_filter_view_item, this);
        itemBtn = mView.findViewById(com.evrirex.parentsmeeting.modules.studycenter.R.id.tv_study_center_selected_btn);
        itemImg = mView.findViewById(com.evrirex.parentsmeeting.modules.studycenter.R.id.tv_study_center_top_icon);
        //设置初始化文案
        setItemName(mConfig.getName());
    }

    @Override
    public void setSelected(boolean selected) {
        // The early return skips restyling when the state is unchanged. Selecting hides a visible
        // badge, but deselecting never brings it back.
        if (isSelected == selected) {
            return;
        }
        isSelected = selected;
        if (isSelected) {
            if(itemImg.getVisibility()==View.VISIBLE){
                itemImg.setVisibility(View.INVISIBLE);
            }
            itemBtn.setTextColor(UIUtil.getColor(com.evrirex.parentsmeeting.modules.studycenter.R.color.color_ffe02727));
            itemBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            itemBtn.setTextColor(UIUtil.getColor(com.evrirex.parentsmeeting.modules.studycenter.R.color.color_666666));
            itemBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * A null bean is ignored. An empty name keeps the current button text.
     */
    public FilterViewItem setData(StudyCenterResponse.Tag bean){
        if (bean == null){
            return this;
        }
        mConfig = bean;
        if(!TextUtils.isEmpty(mConfig.getName())){
            itemBtn.setText(mConfig.getName());
        }
        // The badge is shown only when hasNewTag is exactly "1"; any other value, null included,
        // hides it with GONE.
        if(mConfig!=null&&TextUtils.equals(mConfig.getHasNewTag(),"1")){
            itemImg.setVisibility(VISIBLE);
        }else{
            itemImg.setVisibility(GONE);
        }
        return this;
    }

    public FilterViewItem setItemName(String name) {
        // An empty name changes neither the text nor the config, so the two stay in step.
        if (!TextUtils.isEmpty(name)) {
            itemBtn.setText(name);
            mConfig.setName(name);
        }
        return this;
    }

    public FilterViewItem setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            mConfig.setType(type);
        }
        return this;
    }

    /**
     * The listener must not be null, because it is called directly after the badge is hidden and
     * the event is logged.
     */
    public FilterViewItem setOnUnDoubleClickListener(final OnUnDoubleClickListener listener) {
        this.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
               if(itemImg.getVisibility()== VISIBLE){
                   itemImg.setVisibility(View.INVISIBLE);
               }
                Map<String, String> map = new HashMap<>();
                map.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                map.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                if(mConfig!=null)
                    map.put("studytab", mConfig.getType());
                XrsBury.clickBury4id("click_jbOPZPHf", map);
                listener.onUnDoubleClick(view);
            }
        });
        return this;
    }

    public String getType()
    {
        if(mConfig==null)
        {
            return "";
        }
        return mConfig.getType();
    }

    public boolean isNew()
    {
        // Matches the rule setData uses for showing the badge, but it reads the config, so it can
        // stay true after a click has hidden the badge.
        return mConfig!=null&&TextUtils.equals(mConfig.getHasNewTag(),"1");
    }
}
