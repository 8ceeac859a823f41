/*
 * Builds the list shown when a search has no results, mixing tag clouds, a title, course cards,
 * brand cards, an empty view and a no-more footer in one RecyclerView. Each NoResultWrapperBean's
 * type picks the view type, and onCreateViewHolder maps that type to a holder and its layout or
 * controller. onBindViewHolder then hands each holder the part of the bean it uses: the whole
 * bean, its tags or its brandEntity. The hosting Activity is shared by every holder and must also
 * be a LifecycleOwner, because course cards cast it to one.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse.FocusCourseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchBlackTag;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.bean.NoResultWrapperBean;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.BaseViewHolder;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.PopularTeacherAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchblack.SearchBlackTagsAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no copy of the data; it reads whatever list setData last stored.
 */
public class NoResultAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Activity context;
    private final LayoutInflater inflater;
    private final SearchBlackTagsAdapter.OnNoResultTagClickListener tagClickListener;
    private ArrayList<NoResultWrapperBean> data;

    public NoResultAdapter(Activity context, SearchBlackTagsAdapter.OnNoResultTagClickListener tagClickListener) {
        this.context = context;
        this.tagClickListener = tagClickListener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // Both tag types inflate the same layout; TYPE_TAGS_TAGS also sets a fixed title and
            // subtitle and drops the top margin.
            case IType.TYPE_TAGS:
                View view2 = inflater.inflate(R.layout.content_template_search_black_tags, parent, false);
                return new TagsViewHolder(view2, context, tagClickListener);
            case IType.TYPE_TITLE:
                View view = inflater.inflate(R.layout.content_title_search_no_result, parent, false);
                return new TitleViewHolder(view);
            case IType.TYPE_COURSE:
                // The cast to LifecycleOwner throws ClassCastException if the Activity does not
                // implement it.
                FocusCourseCardController controller = new FocusCourseCardController(context, (LifecycleOwner) context, context.getString(R.string.click_XZ7N5hZe));
                return new CourseCardViewHolder(context, parent, controller);
            case IType.TYPE_CHANNEL:
                SearchBrandController brandController = new SearchBrandController(context);
                return new ChannelCardViewHolder(context, parent, brandController);
            case IType.TYPE_NO_MORE:
                View footer = LayoutInflater.from(context).inflate(R.layout.content_rv_item_footer_no_more, parent, false);
                return new PopularTeacherAdapter.NoMoreHolder(footer);
            case IType.TYPE_TAGS_TAGS:
                View view7 = LayoutInflater.from(context).inflate(R.layout.content_template_search_black_tags, parent, false);
                ((GridLayoutManager.LayoutParams) view7.getLayoutParams()).topMargin = 0;
                return new TagsViewHolder(view7, context, tagClickListener, "大家都在搜", "为你推荐以下热门搜索词");
            case IType.TYPE_EMPTY_VIEW:
                View view8 = inflater.inflate(R.layout.content_empty_search_no_result, parent, false);
                return new EmptyViewHolder(view8);
            default:
                // Any unknown type falls back to a course card, made without the extra string the
                // TYPE_COURSE case passes.
                return new CourseCardViewHolder(context, parent, new FocusCourseCardController(context, (LifecycleOwner) context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Title, empty-view and no-more holders are left unbound, so their layouts show as
        // inflated.
        if (holder instanceof CourseCardViewHolder) {
            ((CourseCardViewHolder) holder).onBindData(data.get(position), position);
        } else if (holder instanceof TagsViewHolder) {
            ((TagsViewHolder) holder).onBindData(data.get(position).tags, position);
        } else if (holder instanceof ChannelCardViewHolder) {
            ((ChannelCardViewHolder) holder).onBindData(data.get(position).brandEntity, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return data == null ? 0 : data.size();
    }

    public void setData(ArrayList<NoResultWrapperBean> data) {
        // Only the reference is replaced and no change is signalled here.
        this.data = data;
    }

    /**
     * Lays out a course card as one of two columns, whose side is set by the bean's
     * courseLeftType.
     */
    static class CourseCardViewHolder extends BaseViewHolder {

        private final Activity activity;
        private FocusCourseCardController controller;
        private final int columnWidth;
        private int screenWidth;

        public CourseCardViewHolder(Activity activity, @NonNull ViewGroup parent, FocusCourseCardController controller) {
            super(controller.onCreateView(parent.getContext(), parent));
            this.controller = controller;
            this.activity = activity;
            screenWidth = XesScreenUtils.getSuggestWidth(activity, true);
            int mDividerWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_9);
            int marginLR = this.activity.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_12);
            // Two columns share the width left after both side margins and one divider; for
            // example, screen 1080, margin 36 and divider 27 give (1080 - 72 - 27) / 2 = 490 with
            // integer division.
            columnWidth = (screenWidth - marginLR * 2 - mDividerWidth) / 2;
            itemView.setLayoutParams(new RecyclerView.MarginLayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        public void onBindData(NoResultWrapperBean bean, int position) {
            BaseItemListTemplateEntity.ItemListBean itemListBean = bean.itemListBean;
            if (controller != null) {
                // Any failure while binding is printed and swallowed, so the card may keep part of
                // its earlier state.
                try {
                    controller.onBindData(itemListBean, position);
                    itemView.setBackgroundResource(R.drawable.bg_content_card);
                    controller.setSuggestWidth(0, columnWidth);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    //根据leftType来
                    int columnIdx = position % 2;
                    int lastItemColumn = bean.courseLeftType;
                    // Cards whose column (position % 2) matches courseLeftType get no margin and
                    // the rest get a 5dp left margin; with courseLeftType 1, position 3 gives
                    // column 1 and no margin, while position 4 gives column 0 and 5dp.
                    if (columnIdx == lastItemColumn) {
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                    } else {
                        layoutParams.leftMargin = XesDensityUtils.dp2px(5);
                        layoutParams.rightMargin = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static class TitleViewHolder extends BaseViewHolder {

        public TitleViewHolder(View view) {
            super(view);
        }

        public void onBindData(BaseItemListTemplateEntity.ItemListBean itemListBean, int position) {

        }
    }

    static class TagsViewHolder extends BaseViewHolder {

        private final Activity context;
        private TextView tv_title;
        private TextView tv_sub_title;
        private RecyclerView recycler_tags;
        private ImageView header;
        private SearchBlackTagsAdapter adapter;
        private final SearchBlackTagsAdapter.OnNoResultTagClickListener tagClickListener;


        /**
         * Leaves the title and subtitle as the layout sets them.
         */
        public TagsViewHolder(View view,
                              Activity context, SearchBlackTagsAdapter.OnNoResultTagClickListener tagClickListener) {
            super(view);
            this.tagClickListener = tagClickListener;
            tv_title = view.findViewById(R.id.tv_title);
            tv_sub_title = view.findViewById(R.id.tv_sub_title);
            recycler_tags = view.findViewById(R.id.recycler_tags);
            header = view.findViewById(R.id.header);
            this.context = context;
        }

        public TagsViewHolder(View view,
                              Activity context,
                              SearchBlackTagsAdapter.OnNoResultTagClickListener tagClickListener,
                              String title,
                              String desc) {
            super(view);
            this.tagClickListener = tagClickListener;
            tv_title = view.findViewById(R.id.tv_title);
            tv_sub_title = view.findViewById(R.id.tv_sub_title);
            recycler_tags = view.findViewById(R.id.recycler_tags);
            header = view.findViewById(R.id.header);
            this.context = context;
            tv_title.setText(title);
            tv_sub_title.setText(desc);
        }

        /**
         * An empty or null list does nothing, so a recycled holder keeps its previous tags and
         * header.
         */
        public void onBindData(List<SearchBlackTag> list, int position) {
            if (XesEmptyUtils.isNotEmpty(list)) {
                ImageLoader.with(context).load(R.drawable.bg_search_hot_recomm).into(header);
                // A new layout manager and tag adapter are made on every bind, centred rows that
                // wrap, at most five lines.
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                //设置主轴排列方式
                layoutManager.setFlexDirection(FlexDirection.ROW);
                //设置是否换行
                layoutManager.setFlexWrap(FlexWrap.WRAP);
                //设置最大行数
                layoutManager.setMaxLine(5);
                //设置主轴对其方式
                layoutManager.setJustifyContent(JustifyContent.CENTER);
                recycler_tags.setLayoutManager(layoutManager);
                adapter = new SearchBlackTagsAdapter(context, tagClickListener);
                recycler_tags.setAdapter(adapter);
                adapter.setData(list);
            }
        }
    }

    /**
     * Shows a brand card whose template size is scaled to the screen before the controller binds
     * it.
     */
    static class ChannelCardViewHolder extends BaseViewHolder {

        private final Activity activity;
        private SearchBrandController controller;
        private int screenWidth;

        public ChannelCardViewHolder(Activity activity, @NonNull ViewGroup parent, SearchBrandController controller) {
            super(controller.onCreateView(parent.getContext(), parent));
            this.controller = controller;
            this.activity = activity;
            screenWidth = XesScreenUtils.getSuggestWidth(activity, true);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void onBindData(SearchBrandEntity templateEntity, int position) {
            if (controller != null) {
                try {
                    SearchBrandEntity.TemplateLayoutBean templateLayout = templateEntity.getTemplateLayout();
                    //设置屏幕适配宽高
                    if (templateLayout != null) {
                        // Width is the screen minus twelve times 12dp, and height keeps the
                        // template's aspect ratio; with screen 1080 and 12dp = 36px, width is 1080
                        // - 432 = 648, and a 300x100 template gets height 100 * 648 / 300 = 216.
                        int actualWidth = screenWidth - XesDensityUtils.dp2px(12) * 12;
                        int actualHeight = templateLayout.getHeight() * actualWidth / templateLayout.getWidth();
                        // The entity is changed in place; binding it again gives the same size,
                        // since the stored ratio already matches the new width. A template width
                        // of zero throws ArithmeticException, which the catch below absorbs.
                        templateLayout.setWidth(actualWidth);
                        templateLayout.setHeight(actualHeight);
                    }
                    // The controller is given null as its first argument and only the entity and
                    // position.
                    controller.onBindData(null, templateEntity, position);
                    itemView.setPadding(XesDensityUtils.dp2px(0), XesDensityUtils.dp2px(8), XesDensityUtils.dp2px(0), XesDensityUtils.dp2px(8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    static class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

        public void onBindData(BaseItemListTemplateEntity.ItemListBean itemListBean, int position) {

        }
    }

    /**
     * Values that NoResultWrapperBean.type must hold for onCreateViewHolder to pick the matching
     * holder.
     */
    public interface IType {
        int TYPE_TITLE = 2;
        int TYPE_COURSE = 1;
        int TYPE_TAGS = 5;
        int TYPE_TAGS_TAGS = 7;
        int TYPE_CHANNEL = 6;
        int TYPE_NO_MORE = 4;
        int TYPE_EMPTY_VIEW = 3;
    }


}
