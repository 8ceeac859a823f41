/*
 * A header above search results with three layouts: subject, knowledge and creator. setViewType
 * must be called first, because it clears the children and inflates the layout for that type.
 * setHeadData then finds views by ID inside that layout and fills them from the
 * SearchResultChannelEntity. The creator type builds one CreatorView per entity.list item inside a
 * ViewPager with a "current/total" index, and forwards creator clicks to the CreatorClickListener.
 * hasCourseList only affects the creator layout, where false hides the bottom view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.header;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity;

import java.util.ArrayList;
import java.util.List;

public class TemplateHeaderLayout extends ConstraintLayout {
    /**
     * Starts at 0, which matches no case, so nothing is inflated or filled until setViewType is
     * called.
     */
    private int mViewType;

    public static final int TYPE_SUBJECT = 1;
    public static final int TYPE_KNOWLEDGE = 2;
    public static final int TYPE_CREATOR = 3;

    private SearchResultChannelEntity mChannelEntity;

    /**
     * Read only inside setCreatorData, so it must be set before setHeadData to take effect.
     */
    private boolean hasCourseList = true;

    private CreatorClickListener mListener;

    private Context mContext;

    public TemplateHeaderLayout(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public TemplateHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TemplateHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Rebuilds the content straight away; setHeadData has to be called again afterwards to fill
     * the new layout.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
        initView(getContext());
    }

    private void initView(Context context) {
        // Clearing first stops repeated type changes from stacking layouts.
        removeAllViews();
        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            Loger.w("inflater==null");
            return;
        }
        // An unknown type inflates nothing, and the warning below is logged.
        switch (mViewType) {
            case TYPE_SUBJECT: {
                contentView = inflater.inflate(R.layout.layout_content_search_topic_subject, this, true);
                break;
            }
            case TYPE_KNOWLEDGE: {
                contentView = inflater.inflate(R.layout.layout_content_search_topic_knowledge, this, true);
                break;
            }
            case TYPE_CREATOR: {
                contentView = inflater.inflate(R.layout.layout_content_search_topic_creator, this, true);
                break;
            }
        }
        if (contentView == null) {
            Loger.w("contentView==null");
        }

    }

    /**
     * A null entity returns early and leaves the views untouched; an unknown type also does
     * nothing.
     */
    public void setHeadData(SearchResultChannelEntity entity) {
        mChannelEntity = entity;
        if (mChannelEntity == null) {
            return;
        }
        switch (mViewType) {
            case TYPE_SUBJECT: {

                setSubjectData();

                break;
            }
            case TYPE_KNOWLEDGE: {

                setKnowledgeData();

                break;
            }
            case TYPE_CREATOR: {

                setCreatorData(mChannelEntity);

                break;
            }
        }
    }

    private void setCreatorData(SearchResultChannelEntity entity) {
        TextView tvIndex = findViewById(R.id.viewpage_index);
        View viewBottom = findViewById(R.id.viewBottom);
        TextView tvTip = findViewById(R.id.tv_header_tip);
        // An empty tip hides the tip view instead of showing blank text.
        if (!TextUtils.isEmpty(entity.tip)) {
            tvTip.setText(entity.tip);
        } else {
            tvTip.setVisibility(GONE);
        }

        if (!hasCourseList) {
            viewBottom.setVisibility(INVISIBLE);
        }
        ViewPager viewPager = findViewById(R.id.item_page);
        List<CreatorView> viewList = new ArrayList<>();
        // One CreatorView per list item; each one's click is routed through onCreatorClick, so the
        // header's listener can still be set after the data is bound.
        for (int i = 0; i < entity.list.size(); i++) {
            CreatorView creatorView = new CreatorView(getContext());
            creatorView.initView();
            creatorView.loadData(entity.list.get(i));
            creatorView.setCreatorClickListener(new CreatorClickListener() {
                @Override
                public void onCreatorClickBury(String creatorId) {
                    onCreatorClick(creatorId);
                }
            });
            viewList.add(creatorView);
        }
        viewPager.setAdapter(new CreatorViewPageAdapter(viewList));
        // A single creator hides the index, but its text is still set below.
        if (viewList.size() == 1) {
            tvIndex.setVisibility(INVISIBLE);
        }
        // For example, 3 creators show "1/3" at first.
        tvIndex.setText("1/" + viewList.size());
        // Old page listeners are cleared so that binding the data again does not stack index
        // updaters.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting position 1 of 3 shows "2/3".
                tvIndex.setText(String.valueOf(position + 1) + "/" + viewList.size());
            }
        });
    }

    /**
     * Does nothing while no listener is set.
     */
    private void onCreatorClick(String creatorId) {
        if (mListener != null) {
            mListener.onCreatorClickBury(creatorId);
        }
    }

    private void setSubjectData() {
        ImageView imageView = findViewById(R.id.ivBg);
        TextView tvTitle = findViewById(R.id.tv_subject_name);
        TextView tvDesc = findViewById(R.id.tv_subject_des);
        tvTitle.setText(mChannelEntity.name);
        tvDesc.setText(mChannelEntity.description);
        ImageLoader.with(mContext).load(mChannelEntity.backgroundImg).into(imageView);
        // A subject gets the right arrow and a jump on background tap only when jumpUrl is
        // non-empty.
        if (!TextUtils.isEmpty(mChannelEntity.jumpUrl)) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_content_search_arrow_right_white, 0);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpBll.getInstance(mContext).startMoudle(Uri.parse(mChannelEntity.jumpUrl));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Removes any right drawable on the title.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setKnowledgeData() {
        ImageView imageViewBg = findViewById(R.id.ivBg);
        ImageView imageView = findViewById(R.id.iv_knowledge_img);
        TextView tvTitle = findViewById(R.id.iv_knowledge_title);
        TextView tvDesc = findViewById(R.id.iv_knowledge_des);
        tvTitle.setText(mChannelEntity.name);
        tvDesc.setText(mChannelEntity.description);
        // The knowledge image is hidden when its URL is empty and shown again otherwise.
        if (TextUtils.isEmpty(mChannelEntity.img)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            ImageLoader.with(mContext).load(mChannelEntity.img)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8).into(imageView);
        }
        ImageLoader.with(mContext).load(mChannelEntity.backgroundImg).into(imageViewBg);
        // The title arrow and jump need both a jumpUrl and a name; here the tap target is the
        // title, not the background.
        if (!TextUtils.isEmpty(mChannelEntity.jumpUrl) && !TextUtils.isEmpty(mChannelEntity.name)) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_content_search_arrow_right_white, 0);
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpBll.getInstance(mContext).startMoudle(Uri.parse(mChannelEntity.jumpUrl));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Forces full width whenever the header is attached, overriding the width given by its parent.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.getLayoutParams() != null) {
            this.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
    }

    public boolean isHasCourseList() {
        return hasCourseList;
    }

    public void setHasCourseList(boolean hasCourseList) {
        this.hasCourseList = hasCourseList;
    }

    public void setCreatorClickListener(CreatorClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the id of a tapped creator card, after its jump has started.
     */
    public interface CreatorClickListener {
        void onCreatorClickBury(String creatorId);
    }

}
