/*
 * Shows a creator's review section: a title with the review count, a wrap of summary tags, a list
 * of review rows and a load-more button. setEvaluation stores the data and initData binds it,
 * hiding the section when there are no reviews. Taps on a section tag, a row tag, a row or
 * load-more each log an event and go through jumpEvaluationDetail. That method opens the entity's
 * more-reviews URL in the browser module and adds a type filter only for tag taps.
 * CreatorLogViewModel comes from the context, so the context must be a FragmentActivity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailEvaluationEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.widget.CircleImageView;

import java.util.List;

/**
 * 讲师主页 --- 评价模块
 */
public class CreatorDetailEvaluationLayout extends FrameLayout {

    private Context mContext;

    private FlexboxLayout flexboxLayout;
    private TextView mTvTitle;// 评价 · ******（此处是有多少评价）
    private LinearLayoutForListView llEvaluation;
    private View mLoadMoreView;// 加载更多按钮的布局
    private CreatorDetailEvaluationEntity evaluationEntity;

    public CreatorDetailEvaluationLayout(Context context) {
        this(context, null);
    }

    public CreatorDetailEvaluationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreatorDetailEvaluationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // inflate attaches the layout to this view and returns it, so mView is this layout itself.
        mView = initView(context);
    }

    private View mView;

    public View initView(Context context) {
        View view = inflate(context, R.layout.layout_creator_detail_evaluation, this);

        llEvaluation = (LinearLayoutForListView) findViewById(R.id.ll_evaluation_list);
        flexboxLayout = (FlexboxLayout) findViewById(R.id.flexbox_course_detail_evaluation_tags);
        mTvTitle = (TextView) findViewById(R.id.tv_course_detail_evaluation_title);
        mLoadMoreView = findViewById(R.id.tv_item_course_detail_evaluation_load_more);
        return view;
    }

    public void setEvaluation(CreatorDetailEvaluationEntity evaluation) {
        this.evaluationEntity = evaluation;
        initData();
    }

    /**
     * Rebinds everything from the stored entity, so it can run again after each setEvaluation. A
     * null entity or an empty review list hides the section and logs nothing.
     */
    public void initData() {
        if (evaluationEntity == null || XesEmptyUtils.isEmpty(evaluationEntity.getList())) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // 评价展示
        CreatorLogViewModel.getInstance((FragmentActivity) mContext).show_04_09_013();

        // Normalizes the title around its first "·": it removes all spaces from both sides and
        // rejoins the parts with " · ". So "Reviews  ·  120" becomes "Reviews · 120", and "Top
        // reviews · 9" becomes "Topreviews · 9". A title without "·" is shown as is, and an empty
        // title leaves the text empty.
        String title = evaluationEntity.getTitle();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            int s = title.indexOf("·");
            if (s > -1) {
                builder.append(title.substring(0, s).replace(" ", "")).append(" · ").append(title.substring(s + 1).replace(" ", ""));
            } else {
                builder.append(title);
            }
        }
        mTvTitle.setText(builder);

        // Empty tags skip fillFlexBox and clear tag views from an earlier call.
        if (XesEmptyUtils.isNotEmpty(evaluationEntity.getEvaluateTag())) {
            fillFlexBox(flexboxLayout, evaluationEntity.getEvaluateTag());
        } else {
            flexboxLayout.removeAllViews();
        }

        List<CreatorDetailEvaluationEntity.Evaluation> arrayData = evaluationEntity.getList();
        if (XesEmptyUtils.isNotEmpty(arrayData)) {
            // A fresh adapter is set on each bind, and it builds its rows with
            // EvaluationItemInterface.
            CommonAdapter<CreatorDetailEvaluationEntity.Evaluation> adapter = new CommonAdapter<CreatorDetailEvaluationEntity.Evaluation>(arrayData) {
                @Override
                public AdapterItemInterface<CreatorDetailEvaluationEntity.Evaluation> getItemView(Object type) {
                    return new EvaluationItemInterface();
                }
            };
            llEvaluation.setAdapter(adapter);
        }

        // Load more logs a click and opens the reviews page with no type filter.
        mLoadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatorLogViewModel.getInstance((FragmentActivity) mContext).click_04_09_014();
                jumpEvaluationDetail(null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clears the box, then adds one TextView per tag. It serves both the section tags and each
     * item's tags. A null labelList leaves the box empty.
     */
    private void fillFlexBox(FlexboxLayout flexbox, final List<CreatorDetailEvaluationEntity.Tag> labelList) {
        if (flexbox.getChildCount() > 0) {
            flexbox.removeAllViews();
        }
        if (labelList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final CreatorDetailEvaluationEntity.Tag entity : labelList) {
            //子标签
            TextView subLabel = (TextView) inflater.inflate(R.layout.tv_creator_detail_evaluation_lable, null, false);
            subLabel.setText(entity.getName());
            subLabel.setTag(entity);
            flexbox.addView(subLabel);
            // The label was inflated without a parent, so its FlexboxLayout parameters exist only
            // after addView. They are read and adjusted afterwards to give 8dp of right and top
            // spacing.
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) subLabel.getLayoutParams();
            lp.rightMargin = XesDensityUtils.dp2px(8);
            lp.topMargin = XesDensityUtils.dp2px(8);
            subLabel.setLayoutParams(lp);
            // A tag tap logs a click and opens the reviews page filtered by that tag's type.
            subLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreatorLogViewModel.getInstance((FragmentActivity) mContext).click_04_09_013();
                    jumpEvaluationDetail(entity.getType());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Binds one review row: avatar, name, the row's own tag box, content and time. fillFlexBox
     * clears the row's tag box first, so rebinding a row replaces its old tags.
     */
    class EvaluationItemInterface implements AdapterItemInterface<CreatorDetailEvaluationEntity.Evaluation>, View.OnClickListener {
        private CircleImageView mHeaderIv;
        private TextView mNameTv;// 名称
        private FlexboxLayout mFlexBox;// 评价标签Layout
        private TextView mContentTv;// 评价内容
        private TextView mDataTv;// 评价日期

        @Override
        public int getLayoutResId() {
            return R.layout.item_creator_detail_evaluation;
        }

        @Override
        public void initViews(View root) {
            mHeaderIv = (CircleImageView) root
                    .findViewById(R.id.teacher_detail_evaluation_head_iv);
            mNameTv = (TextView) root
                    .findViewById(R.id.teacher_detail_evaluation_name);
            mFlexBox = (FlexboxLayout) root.findViewById(R.id.teacher_detail_evaluation_flexbox);
            mContentTv = (TextView) root
                    .findViewById(R.id.teacher_detail_evaluation_content_tv);
            mDataTv = (TextView) root.findViewById(R.id.teacher_detail_evaluation_data_tv);
        }

        /**
         * Registers this row handler on mView, the section root, rather than on the row's own
         * view. Each row bound afterwards replaces the previous handler.
         */
        @Override
        public void bindListener() {
            mView.setOnClickListener(this);
        }

        @Override
        public void updateViews(CreatorDetailEvaluationEntity.Evaluation evaluation, int position, Object type) {
            // 头像加载
            ImageLoader.with(mContext).load(evaluation.getAvatar()).into(mHeaderIv);
            // 名称
            mNameTv.setText(evaluation.getName());
            // flexbox 标签
            CreatorDetailEvaluationLayout.this.fillFlexBox(mFlexBox, evaluation.getEvaluateTag());
            // 评价内容
            mContentTv.setText(evaluation.getContent());
            // 评价时间
            mDataTv.setText(evaluation.getTime());
        }

        @Override
        public void onClick(View v) {
            // Only a click on the section root logs and opens the unfiltered reviews page. Every
            // click is still reported to the analytics tracker.
            if (v == mView) {
                // 点击评价，跳转网页
                CreatorLogViewModel.getInstance((FragmentActivity) mContext).click_04_09_013();
                jumpEvaluationDetail(null);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 跳转评价详情
     */
    private void jumpEvaluationDetail(Integer type) {
        // Does nothing when the entity's more-reviews URL is empty. A non-null type is appended as
        // a query parameter, using "&" if the URL already has a query and "?" otherwise, so
        // "page?id=5" with type 2 becomes "page?id=5&type=2". The browser module receives the URL
        // along with a token flag and a caller name in the bundle.
        String url = evaluationEntity.getMoreEvaluation();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Bundle bundle = new Bundle();
        if (type != null) {
            if (url.contains("?")) {
                url += "&type=" + type;
            } else {
                url += "?type=" + type;
            }
        }
        bundle.putString("url", url);
        bundle.putBoolean("isToken", true);
        bundle.putString("whichActivity", "courseDetailEvaluationPager");
        EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
    }

}
