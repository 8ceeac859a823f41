/*
 * Shows one task entry card with a title, icon, subtitle and an image with an optional speech
 * bubble, and opens the card's jump URL on tap. setData fills all of it from a CardEntity. It
 * records a show event on each call, and a click event only when a tap actually navigates.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.CardEntity;

import java.util.HashMap;

public class MineTaskEntryView extends RelativeLayout {

    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvSubTitle;
    private ImageView ivIdolImage;
    private ImageView ivBubbleArrow;
    private TextView tvIdolText;

    private Context context;

    public MineTaskEntryView(Context context) {
        this(context, null);
    }

    public MineTaskEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        // Passing this as the root attaches the card layout here, so the lookups find its
        // children.
        View root = inflate(context, R.layout.view_encourage_task_entry_card, this);
        tvTitle = root.findViewById(R.id.tv_title);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvSubTitle = root.findViewById(R.id.tv_subtitle);
        ivIdolImage = root.findViewById(R.id.iv_idol_image);
        ivBubbleArrow = root.findViewById(R.id.iv_bubble_arrow);
        tvIdolText = root.findViewById(R.id.tv_idol_text);
    }

    /**
     * data must be non-null, since it is dereferenced at once. Each call replaces the click
     * listener, which reads the entity captured here.
     */
    public void setData(CardEntity data){
        XrsBury.showBury4id(data.getShowBury(), new HashMap<>());
        setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if(!TextUtils.isEmpty(data.getJumpUrl())) {
                    // The context is cast to Activity, so taps need the view to have been created
                    // with an Activity context.
                    StartPath.start((Activity) context, data.getJumpUrl());
                    XrsBury.clickBury4id(data.getClickBury(), new HashMap<>());
                }
            }
        });

        // An empty title keeps the text already in the view, while the subtitle is overwritten
        // even when empty.
        if(!TextUtils.isEmpty(data.getTitle())) {
            tvTitle.setText(data.getTitle());
        }
        ImageLoader.with(context).load(data.getIcon()).into(ivIcon);

        tvSubTitle.setText(data.getSubTitle());
        // If the idol image fails to load, a bundled default picture is shown.
        ImageLoader.with(context).load(data.getIdolImg()).error(R.drawable.ic_personal_mine_task_idol).into(ivIdolImage);

        // The bubble arrow and text are shown or hidden together, depending on whether idol text
        // is present.
        if(!TextUtils.isEmpty(data.getIdolText())) {
            ivBubbleArrow.setVisibility(VISIBLE);
            tvIdolText.setVisibility(VISIBLE);
            tvIdolText.setText(data.getIdolText());
        }else{
            ivBubbleArrow.setVisibility(GONE);
            tvIdolText.setVisibility(GONE);
        }
    }

}
