/*
 * Renders a quick-navigation template as a horizontally scrolling strip of icon items inside a
 * RecyclerView. onCreateView inflates the card and creates one CourseToolAdapter. onBindData then
 * picks a one- or two-row layout manager, an item width and a view type from the item count and
 * the first item, and hands the list to the adapter. The adapter binds each item's icon, title,
 * background and red dot; on click it reports tracking, opens the item's jump target and records
 * the red dot. totalRowCount is written by onBindData and read by setLinkOrderId, so a bind must
 * come before any item is shown or clicked.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.data.RedDotBean;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.RedDotHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

import java.util.List;
import java.util.Map;

/**
 * 快速导航.
 */
public class QuickNavigationController extends TemplateController<QuickNavigationEntity> {
    /**
     * Values for businessType. TYPE_HOME reports home-list show and click events with grid
     * coordinates. TYPE_SUBJECT adds card margins, a one-line title and per-item click ids.
     */
    public static int TYPE_HOME = 1;
    public static int TYPE_SUBJECT = 2;
    /**
     * Builds the home-type controller; SubjectQuickNavigationController switches businessType
     * itself in its constructor.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<QuickNavigationController>() {

        @Override
        public QuickNavigationController get(Context context, LifecycleOwner owner) {
            return new QuickNavigationController(context);
        }
    };
    public boolean isSubject;
    /**
     * 圆角图标 + 底部文字
     */
    private int VIEW_TYPE_IMG_TEXT_CIRCLE = 1;
    /**
     * 圆角矩形背景 + 居中文字
     */
    private int VIEW_TYPE_IMG_TEXT_RECT = 2;
    /**
     * 只有图标
     */
    private int VIEW_TYPE_ONLY_IMG = 3;
    /**
     * Read at bind time for layout and again on every click and attach. A subclass must therefore
     * set it before data is bound, as SubjectQuickNavigationController does in its constructor.
     */
    public int businessType = TYPE_HOME;

    public QuickNavigationController(Context context) {
        super(context);
    }

    private RecyclerView recyclerView;
    private CourseToolAdapter courseToolAdapter;
    private View flIndicator;
    private View vIndicator;
    private LinearLayout llContent;

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_template_quick_navigation, parent, false);
        llContent = rootView.findViewById(R.id.ll_content);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        flIndicator = rootView.findViewById(R.id.fl_indicator);
        vIndicator = rootView.findViewById(R.id.v_indicator);
        // One adapter lives as long as the view; each bind only swaps its view type, item size and
        // list.
        courseToolAdapter = new CourseToolAdapter(mContext);
        courseToolAdapter.setViewType(VIEW_TYPE_IMG_TEXT_CIRCLE);
        recyclerView.setAdapter(courseToolAdapter);
        return rootView;
    }

    /**
     * Rows in the current layout: 1 or 2 after a bind, 0 before any. setLinkOrderId derives grid
     * coordinates from it.
     */
    private int totalRowCount;

    @Override
    public void onBindData(View rootView, QuickNavigationEntity mData, int position) {
        if (mData == null) {
            return;
        }
        // The root view is reused across binds, so the indicator is hidden and earlier scroll
        // listeners are dropped first. Otherwise listeners built for old data would keep moving
        // the indicator alongside the new one.
        flIndicator.setVisibility(View.INVISIBLE);
        recyclerView.clearOnScrollListeners();
        List<QuickNavigationEntity.ItemListBean> itemList = mData.getItemList();
        QuickNavigationEntity.TemplateLayoutBean templateLayout = mData.getTemplateLayout();
        // Defaults to one row when there is no layout block. A layout block whose rowCount is
        // missing parses as 0, and the size > 8 branch treats that like a two-row request.
        int rowCount = 1;
        if (templateLayout != null) {
            rowCount = templateLayout.getRowCount();
        }
        int size = XesEmptyUtils.size(itemList);
        if (size > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            int windowWidth = XesScreenUtils.getSuggestWidth(mContext, true);
            int viewType = VIEW_TYPE_IMG_TEXT_CIRCLE;
            courseToolAdapter.setViewType(viewType);
            // Subject cards get 12dp top and side margins, so the 24dp of side margin is taken off
            // the width that items are divided from.
            if (businessType == TYPE_SUBJECT) {
                windowWidth = windowWidth - XesDensityUtils.dp2px(24);
                LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.topMargin = XesDensityUtils.dp2px(12);
                marginLayoutParams.leftMargin = XesDensityUtils.dp2px(12);
                marginLayoutParams.rightMargin = XesDensityUtils.dp2px(12);
                llContent.setLayoutParams(marginLayoutParams);
                llContent.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_content_card_corner16));
            }
            int itemWidth;
            // The first item alone decides the view type for the whole list. A non-empty title
            // gives icon-with-text; otherwise the icon-only layout is used, with 10dp of top
            // padding.
            QuickNavigationEntity.ItemListBean itemListBean = itemList.get(0);
            if (itemListBean != null && itemListBean.getItemMsg() != null && itemListBean.getItemMsg().getTitle() != null
                    && !TextUtils.isEmpty(itemListBean.getItemMsg().getTitle().getText())) {
                viewType = VIEW_TYPE_IMG_TEXT_CIRCLE;
                recyclerView.setPadding(0, 0, 0, recyclerView.getPaddingBottom());
            } else {
                viewType = VIEW_TYPE_ONLY_IMG;
                recyclerView.setPadding(0, XesDensityUtils.dp2px(10), 0, recyclerView.getPaddingBottom());
            }
            // Four or eight items fill one or two rows of four quarter-width columns exactly, so
            // no indicator is shown. size / 4 gives 1 or 2 rows.
            if (size == 4 || size == 8) {
                totalRowCount = size / 4;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, totalRowCount);
                gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                itemWidth = windowWidth / 4;
            } else if (size < 4) {
                totalRowCount = 1;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, totalRowCount);
                gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                itemWidth = windowWidth / size;
            } else if (size >= 8 && rowCount != 1) {
                totalRowCount = 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, totalRowCount);
                gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                itemWidth = windowWidth / 4;
                // Two rows scroll by whole columns, so the extra width is (size - 7) / 2 columns,
                // rounded down. For example, 12 items with an itemWidth of 270 give a range of
                // 2 * 270 = 540.
                recyclerView.addOnScrollListener(new PageScrollAction((size - 7) / 2 * itemWidth));
                flIndicator.setVisibility(View.VISIBLE);
            } else {
                // Five to seven items, or more than eight with rowCount 1, scroll in a single row
                // of quarter-width items. The range is the width of the items past the first four:
                // 6 items at 270 give (6 - 4) * 270 = 540.
                totalRowCount = 1;
                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
                gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                itemWidth = windowWidth / 4;
                recyclerView.addOnScrollListener(new PageScrollAction((size - 4) * itemWidth));
                flIndicator.setVisibility(View.VISIBLE);
            }
            courseToolAdapter.setViewType(viewType);
            // Each bind passes a new params object with WRAP_CONTENT height; the adapter replaces
            // that height on its first item bind.
            courseToolAdapter.setItemLayoutParams(new ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            courseToolAdapter.setPayload(itemList);
        } else {
            // An empty list hides only the strip; the card, and any subject margins and background
            // set earlier, stay in place.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds views from whichever item layout was inflated. A layout may lack some of them, leaving
     * those fields null, so the adapter checks the title, icon and background views before use.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder {
        private final View rootLayout;
        private final ImageView ivToolsIcon;
        private final TextView tvToolsName;
        private TextView tvRedIconWithText;
        private ImageView tvRedIcon;
        private final ImageView ivBgImg;

        ToolViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_quick_nva_item);
            ivToolsIcon = itemView.findViewById(R.id.iv_quick_nva_icon);
            tvToolsName = itemView.findViewById(R.id.tv_quick_nva_text);
            tvRedIconWithText = itemView.findViewById(R.id.tv_red_icon_with_text);
            tvRedIcon = itemView.findViewById(R.id.tv_red_icon);
            ivBgImg = itemView.findViewById(R.id.iv_bg_img);
        }
    }

    /**
     * redInfo type values: 2 shows a plain dot and 3 a dot with the server text. Any other type
     * hides both even when the dot should show.
     */
    private static final int RED_DOT_ONLY_DOT = 2;
    private static final int RED_DOT_WITH_NEW = 3;

    /**
     * Binds one ToolViewHolder per ItemListBean. Every position shares the single view type set by
     * onBindData, so a change of type needs setViewType followed by new data through setPayload.
     */
    class CourseToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {
        private final Context context;
        private List<QuickNavigationEntity.ItemListBean> payload;

        private ViewGroup.MarginLayoutParams layoutParams;

        CourseToolAdapter(Context context) {
            this.context = context;
        }

        /**
         * notifyDataSetChanged rebinds every holder, so setViewType and setItemLayoutParams must
         * be called before this, as onBindData does.
         */
        void setPayload(List<QuickNavigationEntity.ItemListBean> payload) {
            this.payload = payload;
            notifyDataSetChanged();
        }

        private int mViewType;

        void setViewType(int viewTye) {
            this.mViewType = viewTye;
        }

        void setItemLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
            this.layoutParams = layoutParams;
        }

        @Override
        public int getItemViewType(int position) {
            // Same type for every position, so all holders come from one pool and one layout.
            return mViewType;
        }

        @NonNull
        @Override
        public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ToolViewHolder toolsHolder = null;
            // VIEW_TYPE_IMG_TEXT_CIRCLE and any unmatched type fall through to the last layout.
            if (viewType == VIEW_TYPE_IMG_TEXT_RECT) {
                toolsHolder = new ToolViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.content_template_quick_navigation_item_rect, parent, false));
            } else if (viewType == VIEW_TYPE_ONLY_IMG) {
                toolsHolder = new ToolViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.content_template_quick_navigation_item_only_img, parent, false));
            } else {
                toolsHolder = new ToolViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.content_template_quick_navigation_subject_with_dot, parent, false));
            }
            return toolsHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ToolViewHolder toolsHolder, int position) {
            // The shared params arrive with a negative WRAP_CONTENT height. The first bind copies
            // the inflated root's height into them, and because the object is shared, every later
            // item gets that fixed height too.
            ViewGroup.LayoutParams layoutParams = toolsHolder.rootLayout.getLayoutParams();
            if (this.layoutParams != null) {
                if (this.layoutParams.height < 0) {
                    this.layoutParams.height = layoutParams.height;
                }
                toolsHolder.rootLayout.setLayoutParams(this.layoutParams);
            }
            QuickNavigationEntity.ItemListBean toolsListBean = payload.get(position);
            if (toolsListBean != null && toolsListBean.getItemMsg() != null) {
                QuickNavigationEntity.ItemMsgBean itemMsgBean = toolsListBean.getItemMsg();
                if (null != toolsHolder.tvToolsName) {
                    if (itemMsgBean.getTitle() != null && !TextUtils.isEmpty(itemMsgBean.getTitle().getText())) {
                        toolsHolder.tvToolsName.setVisibility(View.VISIBLE);
                        if (businessType == TYPE_SUBJECT) {
                            toolsHolder.tvToolsName.setMaxLines(1);
                            toolsHolder.tvToolsName.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        TemplateUtil.setTextInfo(toolsHolder.tvToolsName, itemMsgBean.getTitle());
                    } else {
                        toolsHolder.tvToolsName.setVisibility(View.GONE);
                    }
                }
                if (null != toolsHolder.ivToolsIcon) {
                    // A null image URL is passed as an empty string; the placeholder drawable is
                    // set either way.
                    String mainImage = itemMsgBean.getMainImg();
                    if (mainImage == null) {
                        mainImage = "";
                    }
                    ImageLoader.with(context).load(mainImage).placeHolder(R.drawable.icon_quick_naviagation_item_default).into(toolsHolder.ivToolsIcon);
                }
                if (null != toolsHolder.ivBgImg) {
                    String backgroundimg = itemMsgBean.getBgImage();
                    String bgColor = itemMsgBean.getBgColor();
                    // A background image wins over a colour. With neither, a tinted rectangle with
                    // the same 4dp corners is drawn in the default colour.
                    if (!XesStringUtils.isEmpty(backgroundimg)) {
                        ImageLoader.with(context).load(backgroundimg).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(4).into(toolsHolder.ivBgImg);
                    } else if (!XesStringUtils.isEmpty(bgColor)) {
                        // 设置背景颜色，透明度12%
                        GradientDrawable shape = new GradientDrawable();
                        shape.setShape(GradientDrawable.RECTANGLE);
                        shape.setCornerRadius(XesDensityUtils.dp2px(4));
                        try {
                            // setAlpha(31) means 31 of 255, about 12%, and replaces whatever alpha
                            // the colour string carried. Color.parseColor throws on an unparsable
                            // string, which drops to the same default colour used when none is
                            // given.
                            shape.setColor(Color.parseColor(bgColor));
                            shape.setAlpha(31);
                        } catch (Exception e) {
                            shape.setColor(Color.parseColor("#1fffb442"));
                        }
                        toolsHolder.ivBgImg.setImageDrawable(shape);
                    } else {
                        // 背景色没有时加的默认背景色
                        GradientDrawable shape = new GradientDrawable();
                        shape.setShape(GradientDrawable.RECTANGLE);
                        shape.setCornerRadius(XesDensityUtils.dp2px(4));
                        shape.setColor(Color.parseColor("#1fffb442"));
                        toolsHolder.ivBgImg.setImageDrawable(shape);
                    }
                }
                // Without red-dot info, key stays null and version stays -1, so the click handler
                // records nothing.
                String key = null;
                int version = -1;
                RedDotBean redInfo = itemMsgBean.getRedInfo();
                if (redInfo != null) {
                    int show = redInfo.getShow();
                    int type = redInfo.getType();
                    String text = redInfo.getText();
                    int redVersion = redInfo.getVersion();
                    key = getKey(toolsListBean);
                    // Only show == 1 from the server consults the local store, which checks the
                    // key against redVersion. Any other value hides the dot without a lookup.
                    boolean needShowRedDot = show == 1;
                    if (needShowRedDot) { //后台红点信息才做检查
                        needShowRedDot = RedDotHelper.getInstance().needShowRedDot(key, redVersion);
                    }
                    version = redVersion;
                    showRedDot(toolsHolder, type, text, needShowRedDot);
                } else {
                    showRedDot(toolsHolder, 0, "", false);
                }
                String finalKey = key;
                int finalVersion = version;
                // Captures the bind-time position and bean, so a click reports and jumps for the
                // item as it was when bound.
                toolsHolder.rootLayout.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (businessType == TYPE_HOME) {
                            // Coordinates are written onto the bean before the tracking call so
                            // the event can carry them.
                            setLinkOrderId(position, toolsListBean);
                            HomeListBuryHelper.click0809001(position, toolsListBean);
                        } else if (businessType == TYPE_SUBJECT) {
                            if (toolsListBean.getClickId() != null) {
                                XrsBury.clickBury4id(toolsListBean.getClickId(), GSONUtil.GsonString(toolsListBean.getClickParameter()));
                            }
                        }
                        // The item view's context must be an Activity, or this cast throws.
                        TemplateUtil.jumpScheme((Activity) toolsHolder.itemView.getContext(), toolsListBean.getJumpMsg());
                        //更新item
                        courseToolAdapter.notifyItemChanged(position);
                        // The rebind requested above runs on a later RecyclerView layout pass,
                        // after this put. It therefore checks the red dot against the key and
                        // version stored here.
                        if (finalKey != null) {
                            RedDotHelper.getInstance().put(finalKey, finalVersion);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // No payload yet means an empty strip rather than a failure.
            return payload == null ? 0 : payload.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ToolViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Home items report a show event each time a holder attaches, with grid coordinates
            // set first. An item scrolled out and back in is therefore reported again.
            if (businessType == TYPE_HOME) {
                QuickNavigationEntity.ItemListBean toolsListBean = payload.get(holder.getAdapterPosition());
                setLinkOrderId(holder.getAdapterPosition(), toolsListBean);
                HomeListBuryHelper.show0809001(holder.getAdapterPosition(), toolsListBean);
            }
        }
    }

    /**
     * 设置linkOrderId
     * 行数等于1，X轴是1，Y轴按顺序排列。
     * 行数等于2，X轴奇数是1，偶数是2；Y轴按顺序排列。
     */
    private void setLinkOrderId(int position, QuickNavigationEntity.ItemListBean bean) {
        // X is the row and Y the column of a horizontal grid that fills each column top to bottom.
        // With two rows, position 5 gives X 2 and Y (5 + 1) / 2 = 3, while position 4 gives X 1
        // and Y 4 / 2 + 1 = 3. Any totalRowCount other than 1 or 2 leaves both empty.
        String X = "";
        String Y = "";
        if (1 == totalRowCount) {
            // 只有一行
            X = "1";
            Y = "" + (position + 1);
        } else if (2 == totalRowCount) {
            // 2行
            if (position % 2 == 0) {
                // 偶数
                Y = "" + (position / 2 + 1);
                X = "1";
            } else {
                // 奇数
                Y = "" + (position + 1) / 2;
                X = "2";
            }
        }
        bean.setLinkOrderIdX(X);
        bean.setLinkOrderIdY(Y);
    }

    /**
     * Toggles the two red-dot views. The try/catch covers item layouts without them: the null view
     * throws and the error is only logged.
     */
    private void showRedDot(ToolViewHolder toolsHolder, int type, String text, boolean showRedDot) {
        try {
            if (showRedDot) {
                if (type == RED_DOT_ONLY_DOT) {
                    toolsHolder.tvRedIcon.setVisibility(View.VISIBLE);
                    toolsHolder.tvRedIconWithText.setVisibility(View.GONE);
                } else if (type == RED_DOT_WITH_NEW) {
                    toolsHolder.tvRedIconWithText.setVisibility(View.VISIBLE);
                    toolsHolder.tvRedIcon.setVisibility(View.GONE);
                    toolsHolder.tvRedIconWithText.setText(text);
                } else {
                    toolsHolder.tvRedIconWithText.setVisibility(View.GONE);
                    toolsHolder.tvRedIcon.setVisibility(View.GONE);
                }
            } else {
                toolsHolder.tvRedIcon.setVisibility(View.GONE);
                toolsHolder.tvRedIconWithText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XesLog.e(e);
        }
    }

    /**
     * Moves the indicator bar in step with horizontal scrolling. Progress is the summed dx over
     * scrollRange, capped at 1, and maps to at most 15dp of translation. With a range of 540 and
     * 270px scrolled, the bar sits half of 15dp along.
     */
    class PageScrollAction extends RecyclerView.OnScrollListener {
        /**
         * Summed since this listener was added; each bind adds a fresh listener that starts at 0.
         */
        int mTotalDx;

        private int scrollRange;

        PageScrollAction(int scrollRange) {
            this.scrollRange = scrollRange;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mTotalDx += dx;
            // Avoids dividing by a zero range, which occurs when itemWidth is 0.
            if (scrollRange == 0) {
                return;
            }
            float delta = Math.min(mTotalDx * 1.0f / scrollRange, 1);
            vIndicator.setTranslationX(delta * XesDensityUtils.dp2px(15));
        }

    }

    /**
     * Builds the red-dot storage key from the channel id, selected province, selected grade and
     * item id. For example, channel c1, province p, grade g and item 7 give c1_p_g_7 before
     * createKey adds the "cct" namespace. Dot state is thus kept per province and grade, and a
     * missing channel id makes the key start with an underscore.
     */
    private String getKey(QuickNavigationEntity.ItemListBean bean) {
        Map<String, Object> publicParameter = bean.getPublicParameter();
        String channelId = "";
        if (publicParameter != null) {
            if (publicParameter.containsKey("channelid")) {
                // channelid must hold a String when present, because of this cast.
                channelId = (String) publicParameter.get("channelid");
            }
        }
        String key = channelId + "_"
                + XesProvinceUtils.getSelectProvinceId() + "_"
                + XesGradeUtils.getSelectGradeId() + "_"
                + bean.getItemMsg().getId();
        key = RedDotHelper.getInstance().createKey("cct", key);
        return key;
    }

    @Override
    public void onViewAttachedToWindow(QuickNavigationEntity mData, int position, int viewType) {
        super.onViewAttachedToWindow(mData, position, viewType);

        // Template-level show event, skipped when the framework's view type equals the icon-only
        // constant. Item-level home show events come from the adapter instead.
        if (mData.getShowId() != null && viewType != VIEW_TYPE_ONLY_IMG) {
            XrsBury.showBury4id(mData.getShowId(), GSONUtil.GsonString(mData.getShowParameter()));
        }

    }
}
