/*
 * A single creator card for the search header. Every constructor inflates the same item layout
 * into this FrameLayout and looks up its child views. loadData fills in the name and description,
 * loads the background (or a fallback drawable) and a circular avatar, and installs a click
 * handler. The click handler opens the entity's jumpUrl and then reports creatorId to the listener
 * given through setCreatorClickListener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.header;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity;
import com.evrirex.ui.widget.AvatarImageView;

public class CreatorView extends FrameLayout {

    private AvatarImageView ivHeader;
    private TextView tvName;
    private TextView tvDesc;
    private ImageView ivBg;
    private TemplateHeaderLayout.CreatorClickListener mListener;
    /**
     * Kept for JumpBll in the click handler.
     */
    private Context context;

    public CreatorView(@NonNull Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_creator_item, this);
        initView();
    }

    public CreatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_creator_item, this);
        initView();
    }

    public CreatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_creator_item, this);
        initView();
    }

    public CreatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_creator_item, this);
        initView();
    }

    /**
     * Public and safe to call again; TemplateHeaderLayout calls it a second time after
     * construction, which only repeats the view lookups.
     */
    public void initView() {
        ivHeader = findViewById(R.id.iv_creator_header);
        tvName = findViewById(R.id.tv_creator_name);
        tvDesc = findViewById(R.id.tv_creator_desc);
        ivBg = findViewById(R.id.iv_bg);
    }

    public void loadData(SearchResultChannelEntity entity) {
        tvName.setText(entity.name);
        tvDesc.setText(entity.description);
        // An empty background URL uses the default drawable directly; a failed load falls back to
        // the same drawable.
        if (!TextUtils.isEmpty(entity.backgroundImg))
            ImageLoader.with(ivBg.getContext()).load(entity.backgroundImg).error(R.drawable.bg_content_search_subject_creator).into(ivBg);
        else
            ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_content_search_subject_creator));
        ImageLoader.with(ivHeader.getContext()).load(entity.img).asCircle().into(ivHeader);
        // The listener field is read at click time, so setCreatorClickListener may be called after
        // loadData, as TemplateHeaderLayout does.
        setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                JumpBll.getInstance(context).startMoudle(Uri.parse(entity.jumpUrl));
                mListener.onCreatorClickBury(entity.creatorId);
            }
        });
    }


    /**
     * Receives creatorId after the jump has started.
     */
    public void setCreatorClickListener(TemplateHeaderLayout.CreatorClickListener listener) {
        mListener = listener;
    }

}
