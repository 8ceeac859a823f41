/*
 * Renders a video search template as a two-column grid of video cards. onCreateView inflates the
 * layout and keeps its RecyclerView. On every bind, onBindData gives that view a fresh adapter, a
 * grid layout manager and a spacing decoration, and it hides the grid when the entity has no
 * items. The nested adapter fills each card from its item and handles taps. Attaching the template
 * to the window sends a show event when a show id is present.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.searchvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class SearchVideoController extends TemplateController<SearchVideoEntity> {

    /**
     * Each get call builds a new controller from the context.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<SearchVideoController>() {
        @Override
        public SearchVideoController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SearchVideoController(context);
        }
    };
    /**
     * This is set in onCreateView, and onBindData dereferences it, so creation must come before
     * binding.
     */
    private RecyclerView recyclerView;
    private CourseToolAdapter courseToolAdapter;

    public SearchVideoController(Context context) {
        super(context);
    }


    @Override
    public View onCreateView(Context context, ViewGroup parentView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.content_template_search_video, parentView, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        return contentView;
    }

    /**
     * A null entity returns early and leaves the previous adapter and items showing.
     */
    public void onBindData(final View view, final TemplateEntity baseM, final int position, boolean marginEnd) {
        if (baseM == null) {
            return;
        }
        final SearchVideoEntity tempSearchVideoEntity = (SearchVideoEntity) baseM;
        // A new adapter is made on every bind and set before the empty check, so a hidden grid
        // holds no rows from an earlier entity.
        courseToolAdapter = new CourseToolAdapter(mContext, tempSearchVideoEntity.getTemplateId());
        recyclerView.setAdapter(courseToolAdapter);
        final List<SearchVideoEntity.ItemListBean> lists = tempSearchVideoEntity.getItemList();
        if (XesEmptyUtils.isNotEmpty(lists)) {
            recyclerView.setVisibility(View.VISIBLE);
            // This gives two columns with 8dp spacing. The layout manager and decoration are
            // replaced on each bind instead of piling up.
            addGridLayoutManager(XesDensityUtils.dp2px(8), 2);
            //处理间距
            if (!marginEnd) {
                // When marginEnd is false the grid keeps 8dp of bottom padding, and when true the
                // padding is 0. The typed overload always passes false.
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), XesDensityUtils.dp2px(8));
            } else {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), 0);
            }
            // setPayload refreshes the adapter. The entity is handed over after that and does not
            // trigger a refresh.
            courseToolAdapter.setPayload(lists);
            courseToolAdapter.setSearchVideoEntity(tempSearchVideoEntity);
        } else {
            // The fresh adapter already has no payload, so hiding the grid also leaves it empty.
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBindData(View view, SearchVideoEntity baseM, int position) {
        // The typed entry point calls the four-argument overload with marginEnd set to false,
        // which gives the 8dp bottom padding.
        onBindData(view, baseM, position, false);
    }

    private void addGridLayoutManager(int spacing, int column) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, column);
        recyclerView.setLayoutManager(gridLayoutManager);
        int i = 0;
        // This removes decorations added by earlier binds before adding one, so rebinding does not
        // add to the spacing.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(i);
            i++;
        }
        // The decoration receives the same spacing and column count as the layout manager, so gaps
        // match the two columns.
        recyclerView.addItemDecoration(new SearchVideoGridDecoration(spacing, column));
    }



    @Override
    public void onViewAttachedToWindow(SearchVideoEntity detailsM, int adapterPosition, int viewPosition) {
        super.onViewAttachedToWindow(detailsM, adapterPosition, viewPosition);
        // The show event is sent only for a non-null show id, with the show parameters merged by
        // SearchVideoDataParser sent as JSON.
        if (detailsM.getShowId() != null) {
            XrsBury.showBury4id(detailsM.getShowId(), GSONUtil.GsonString(detailsM.getShowParameter()));
        }
    }

    /**
     * Builds one card per item with a title, duration and cover. A tap follows the item's jump
     * scheme and, inside SearchIndexActivity, reports a video click with the item's id and card
     * type. It holds zero rows until setPayload receives a list.
     */
    static class CourseToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {
        private final Context context;
        private int templateId;
        private List<SearchVideoEntity.ItemListBean> payload;
        private int itemWidth;
        private SearchVideoEntity SearchVideoEntity;

        public CourseToolAdapter(Context context, int templateId) {
            this.context = context;
            this.templateId = templateId;
        }

        public void setPayload(List<SearchVideoEntity.ItemListBean> payload) {
            this.payload = payload;
            notifyDataSetChanged();
        }

        public void setSearchVideoEntity(SearchVideoEntity searchVideoEntity) {
            this.SearchVideoEntity = searchVideoEntity;
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int res = R.layout.content_template_search_video_card;
            return new ToolViewHolder(LayoutInflater.from(context).inflate(res, parent, false));
        }

        @Override
        public void onBindViewHolder(final ToolViewHolder holder, int position) {
            // A null entry skips binding for that row completely.
            final SearchVideoEntity.ItemListBean itemListBean = payload.get(position);
            if (itemListBean != null) {
                // itemMsg is used without a null check, so each non-null item must carry a
                // message.
                final SearchVideoEntity.ItemListBean.ItemMsgBean itemMsg = itemListBean.getItemMsg();
                // The title and duration are written only when non-empty. Otherwise the view is
                // cleared.
                if (itemMsg.getTitle() != null && !TextUtils.isEmpty(itemMsg.getTitle().text)) {
                    holder.tvTitle.setText(itemMsg.getTitle().text);

                } else {
                    holder.tvTitle.setText("");
                }

                // A missing video message blanks the duration and clears the cover.
                SearchVideoEntity.ItemListBean.ItemMsgBean.VideoMsgBean videoMsg = itemMsg.getVideoMsg();
                if (videoMsg != null && !TextUtils.isEmpty(videoMsg.getDuration())) {
                    holder.tvDuration.setText(videoMsg.getDuration());
                } else {
                    holder.tvDuration.setText("");
                }

                if (videoMsg != null && !TextUtils.isEmpty(videoMsg.getImgUrl())) {
                    ImageLoader.with(context).load(videoMsg.getImgUrl()).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(8).into(holder.ivCourseIcon);
                } else {
                    // Clearing the drawable stops a recycled row from still showing the cover of
                    // the item it displayed before.
                    holder.ivCourseIcon.setImageDrawable(null);
                }

                // The click delay is taken from AppConfig and passed to the listener.
                holder.clToolsLayout.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // This uses the row view's context, which must be an Activity for the
                        // cast.
                        TemplateUtil.jumpScheme((Activity) holder.itemView.getContext(), itemListBean.getJumpMsg());
                        // The jump always happens, and the click is reported only when the
                        // adapter's context is SearchIndexActivity.
                        if (context instanceof SearchIndexActivity) {
                            ((SearchIndexActivity) context).buryChannelVideoClick(itemMsg.getId(), itemMsg.getCardType());
                        }
                    }
                });
            }
        }

        /**
         * Adds a half-width yen sign unless the text already starts with it or with the full-width
         * sign. For example, "99" becomes "¥99", "￥99" stays as it is, and null or empty text
         * comes back unchanged.
         */
        private String addCurrencySymbol(String str) {
            if (!TextUtils.isEmpty(str)) {
                if (!str.startsWith("¥") && !str.startsWith("￥")) {
                    str = "¥" + str;
                }
            }
            return str;
        }


        /**
         * 赋值
         */
        private void setTextMsg(TextBean textBean, TextView textView) {
            // A null view is ignored. No text hides the view, and otherwise the view is shown with
            // its text and style applied by TemplateUtil.setTextInfo.
            if (textView == null) {
                return;
            }

            if (textBean == null || TextUtils.isEmpty(textBean.getText())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                TemplateUtil.setTextInfo(textView, textBean);
            }
        }

        @Override
        public int getItemCount() {
            // A null payload counts as zero rows, so onBindViewHolder never runs before
            // setPayload.
            return payload == null ? 0 : payload.size();
        }
    }

    /**
     * Looks up the card's views once per inflated row so that binding does not search the view
     * tree again.
     */
    static class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCourseIcon;
        TextView tvTitle;
        TextView tvDuration;
        ConstraintLayout clToolsLayout;

        public ToolViewHolder(View itemView) {
            super(itemView);
            clToolsLayout = itemView.findViewById(R.id.cl_tools_layout);
            ivCourseIcon = itemView.findViewById(R.id.iv_course_icon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDuration = itemView.findViewById(R.id.tvDuration);
        }
    }
}
