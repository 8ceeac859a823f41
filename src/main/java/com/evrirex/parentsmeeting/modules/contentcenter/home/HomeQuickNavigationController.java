/*
 * Renders a grid of quick-navigation entries for a template card and records exposure and click
 * tracking. onCreateView inflates the card and creates one adapter. onBindData trims the entity's
 * item list to at most ten, then picks one item layout from the first item and a column count from
 * the item count. It also gives each cell an equal share of the suggested width before handing the
 * list to the adapter. The adapter binds title, icon, background and red-dot badge per item. A
 * click reports tracking, follows the item's jump target, and marks the red dot as seen in
 * RedDotHelper so the item can be redrawn.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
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
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation.QuickNavigationEntity;

import java.util.List;

public class HomeQuickNavigationController extends TemplateController<QuickNavigationEntity> {


    /**
     * View-type codes shared by onBindData, which chooses one, and onCreateViewHolder, which maps
     * each to a layout.
     */
    private int VIEW_TYPE_IMG_TEXT_CIRCLE = 1;
    private int VIEW_TYPE_IMG_TEXT_RECT = 2;
    private int VIEW_TYPE_ONLY_IMG = 3;

    /**
     * Selects which tracking calls fire on click and on item exposure: TYPE_HOME uses
     * HomeListBuryHelper, and TYPE_SUBJECT uses the item's own click id.
     */
    public int businessType = TYPE_HOME;
    public static int TYPE_HOME = 1;
    public static int TYPE_SUBJECT = 2;

    /**
     * Lets the template framework create this controller from a context and the lifecycle owner
     * later used to read page status.
     */
    public static Factory FACTORY = new Factory<HomeQuickNavigationController>() {
        @Override
        public HomeQuickNavigationController get(Context context, LifecycleOwner owner) {
            return new HomeQuickNavigationController(context, owner);
        }
    };

    private CourseToolAdapter courseToolAdapter;
    private RecyclerView recyclerView;
    private LifecycleOwner lifecycleOwner;


    public HomeQuickNavigationController(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * recyclerView and courseToolAdapter are only assigned here, so onBindData depends on this
     * having run first.
     */
    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_template_home_quick_navigation, parent, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        courseToolAdapter = new CourseToolAdapter(mContext);
        courseToolAdapter.setViewType(VIEW_TYPE_IMG_TEXT_CIRCLE);
        recyclerView.setAdapter(courseToolAdapter);
        return rootView;
    }

    /**
     * 个数大于10个时只取前10个，itemId 为 0 的那一项保留并放在最后
     */
    private  static final int MAX_COUNT = 10;
    /**
     * Mutates the list it is given. With 12 items where the id "0" item sits at index 3, that item
     * is removed (11 left), the first 9 are kept and it is appended, giving 10 with it last.
     * Without an id "0" item, the first 10 are kept.
     */
    private List<QuickNavigationEntity.ItemListBean> modifyItemList(List<QuickNavigationEntity.ItemListBean> itemList){
        if (itemList.size() > MAX_COUNT){
            //先把itemId =0 的数据过滤出来
            int removeIndex = -1;
            QuickNavigationEntity.ItemListBean removeItemListBean = null;
            for (QuickNavigationEntity.ItemListBean itemListBean : itemList) {
                if (TextUtils.equals(itemListBean.getItemMsg().getId(),"0")){
                    removeIndex = itemList.indexOf(itemListBean);
                    removeItemListBean = itemListBean;
                    break;
                }
            }
            // Removing the item before taking the sublist keeps it from being counted twice when
            // it lies among the first nine.
            if (removeIndex != -1){
                itemList.remove(removeItemListBean);
                itemList = itemList.subList(0,MAX_COUNT-1);
                itemList.add(removeItemListBean);
            }else {
                itemList = itemList.subList(0,MAX_COUNT);
            }
        }
        return itemList;
    }

    @Override
    public void onBindData(View rootView, final QuickNavigationEntity templateEntity, int position) {
        if (templateEntity == null) {
            return;
        }
        // Drops scroll listeners left on the RecyclerView before it is bound again.
        recyclerView.clearOnScrollListeners();

        List<QuickNavigationEntity.ItemListBean> payload = templateEntity.getItemList();
        // An empty or missing list returns without touching the view, so whatever was bound
        // earlier stays shown.
        if (payload == null || payload.isEmpty()){
            return;
        }
        payload = modifyItemList(payload);

        int itemCount = XesEmptyUtils.size(payload);
        if (itemCount > 0) {
            //目前先以第一条数据判断是否有标题
            recyclerView.setVisibility(View.VISIBLE);

            // The suggested width is divided by the column count below. For example, 1000 px over
            // 4 columns gives 250 px per cell.
            int itemWidth = XesScreenUtils.getSuggestWidth(mContext, true);
            int spanCount = 5;
            courseToolAdapter.setViewType(VIEW_TYPE_IMG_TEXT_CIRCLE);
            int viewType = 0;
            QuickNavigationEntity.ItemListBean itemListBean = payload.get(0);
            // Only the first item is checked, and the chosen type applies to every item. Without a
            // title text the image-only layout is used and 10 dp top padding is added. Otherwise
            // top padding is zero, and the bottom padding is kept in both cases.
            if (itemListBean == null || itemListBean.getItemMsg() == null || itemListBean.getItemMsg().getTitle() == null || TextUtils.isEmpty(itemListBean.getItemMsg().getTitle().getText())) {
                viewType = VIEW_TYPE_ONLY_IMG;
                recyclerView.setPadding(0, XesDensityUtils.dp2px(10), 0, recyclerView.getPaddingBottom());
            } else {
                viewType = VIEW_TYPE_IMG_TEXT_CIRCLE;
                recyclerView.setPadding(0, 0, 0, recyclerView.getPaddingBottom());
            }
            // After trimming the count is 1 to 10, and every value reaches one branch. Counts 1–4
            // and 6–8 get 4 columns, so 7 items make rows of 4 and 3. Counts 5, 9 and 10 get 5
            // columns.
            if (itemCount <= 4 || itemCount == 8 || itemCount == 6 || itemCount == 7) {
                //4个(样式等同于样式一)、
                //8:两行
                //6，7(样式等同于样式一)
                spanCount = 4;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                itemWidth = itemWidth / spanCount;
            } else if (itemCount == 5 || itemCount == 9 || itemCount == 10) {                //一行五个也好，两行10个也好，都是5列，列宽一样
                //5个、9个（科目里面统一两行样式）
                spanCount = 5;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                itemWidth = itemWidth / spanCount;
            }

            courseToolAdapter.setViewType(viewType);
            // One params object with the computed width and WRAP_CONTENT height is shared by all
            // cells.
            courseToolAdapter.setItemLayoutParams(new ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            courseToolAdapter.setPayload(payload);
        } else {
            recyclerView.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the red-dot key from the selected province, selected grade and item id. For example,
     * "1", "8" and "42" give "1_8_42", which RedDotHelper turns into a key under "cct". Changing
     * province or grade therefore tracks the dot separately.
     */
    private String getKey(QuickNavigationEntity.ItemListBean itemBeanList) {
        StringBuilder value = new StringBuilder();
        value.append(XesProvinceUtils.getSelectProvinceId());
        value.append("_");
        value.append(XesGradeUtils.getSelectGradeId());
        value.append("_");
        value.append(itemBeanList.getItemMsg().getId());
        return RedDotHelper.getInstance().createKey("cct", value.toString());
    }

    /**
     * An empty area code or "0" falls back to "100".
     */
    public static String getDefaultProvinceCode() {
        String areaCode = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
        if (TextUtils.isEmpty(areaCode
        )|| "0".equals(areaCode)) {
            areaCode = "100";
        }
        return areaCode;
    }

    public static String getDefaultGradeCode() {
        String areaCode = "8";
        return areaCode;
    }


    /**
     * Holds the list and the single view type and cell params set by onBindData. setPayload
     * refreshes the whole list.
     */
    class CourseToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {
        private final Context context;
        private int mViewType;
        private List<QuickNavigationEntity.ItemListBean> payload;
        private ViewGroup.MarginLayoutParams layoutParams;


        void setViewType(int mViewType) {
            this.mViewType = mViewType;
        }

        CourseToolAdapter(Context context) {
            this.context = context;
        }

        void setPayload(List<QuickNavigationEntity.ItemListBean> payload) {
            this.payload = payload;
            notifyDataSetChanged();
        }

        void setItemLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
            this.layoutParams = layoutParams;
        }

        /**
         * Every position reports the same type, so all items share one layout per bind.
         */
        @Override
        public int getItemViewType(int position) {
            return mViewType;
        }

        /**
         * Any type other than the rect and image-only codes, including the circle type, uses the
         * layout with the red-dot views.
         */
        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_IMG_TEXT_RECT) {
                return new ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.content_template_quick_navigation_home_item_rect, parent, false));
            } else if (viewType == VIEW_TYPE_ONLY_IMG) {
                return new ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.content_template_quick_navigation_home_item_only_img, parent, false));
            } else {
                //将有无标题的布局合一了，根据数据来判断是否有标题
                return new ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.content_template_quick_navigation_subject_with_dot, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(final ToolViewHolder holder, int position) {
            // The params object is shared. When its height is negative (WRAP_CONTENT), the first
            // bind overwrites it with that holder's own layout height, and later binds reuse that
            // height.
            ViewGroup.LayoutParams oriLp = holder.rootLayout.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams.height < 0) {
                    layoutParams.height = oriLp.height;
                }
                holder.rootLayout.setLayoutParams(layoutParams);
            }


            final QuickNavigationEntity.ItemListBean itemListBean = payload.get(position);
            if (itemListBean == null) {
                return;
            }
            QuickNavigationEntity.ItemMsgBean itemMsg = itemListBean.getItemMsg();
            // Each view is null-checked because the item layouts differ, and findViewById gives
            // null for a view a layout lacks.
            if (holder.tvToolsName != null) {
                if (itemMsg == null || itemMsg.getTitle() == null || TextUtils.isEmpty(itemMsg.getTitle().getText())) {
                    holder.tvToolsName.setVisibility(View.GONE);
                } else {
                    holder.tvToolsName.setVisibility(View.VISIBLE);
                    TemplateUtil.setTextInfo(holder.tvToolsName, itemListBean.getItemMsg().getTitle());
                }
            }
            if (holder.ivToolsIcon != null) {
                // A null image URL is passed as an empty string, with the default icon as the
                // placeholder.
                String mainImg = itemMsg == null ? null : itemMsg.getMainImg();
                if (mainImg == null) {
                    mainImg = "";
                }
                ImageLoader.with(context).load(mainImg).placeHolder(R.drawable.icon_quick_naviagation_item_default).scaleType(ImageView.ScaleType.FIT_XY).rectRoundCorner(16).into(holder.ivToolsIcon);
            }
            if (holder.ivBgImg != null) {
                String bgImage = itemMsg == null ? null : itemMsg.getBgImage();
                String bgColor = itemMsg == null ? null : itemMsg.getBgColor();
                // A background image wins over a colour. A colour that fails to parse falls back
                // to the default tint, and with neither value the default tint is drawn directly.
                if (!XesStringUtils.isEmpty(bgImage)) {
                    ImageLoader.with(context).load(bgImage).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(16).into(holder.ivBgImg);
                } else if (!XesStringUtils.isEmpty(bgColor)) {
                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setShape(GradientDrawable.RECTANGLE);
                    bgDrawable.setCornerRadius(XesDensityUtils.dp2px(4));
                    try {
                        bgDrawable.setColor(Color.parseColor(bgColor));
                        // Alpha 31 of 255 makes the server colour a faint tint. Setting it after
                        // setColor is needed because setColor resets the drawable's colour.
                        bgDrawable.setAlpha(31);
                    } catch (Exception e) {
                        // The fallback carries alpha 0x1f (31) in its own ARGB value, since
                        // setAlpha is skipped when parsing throws.
                        bgDrawable.setColor(Color.parseColor("#1fffb442"));
                    }
                    holder.ivBgImg.setImageDrawable(bgDrawable);
                } else {
                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setShape(GradientDrawable.RECTANGLE);
                    bgDrawable.setCornerRadius(XesDensityUtils.dp2px(4));
                    bgDrawable.setColor(Color.parseColor("#1fffb442"));
                    holder.ivBgImg.setImageDrawable(bgDrawable);
                }
            }
            String key = null;
            int version = -1;
            // Without red-dot info, key stays null and version stays -1, so a click stores
            // nothing.
            RedDotBean redInfo = itemMsg == null ? null : itemMsg.getRedInfo();
            if (redInfo != null) {
                int redInfoShow = redInfo.getShow();
                int type = redInfo.getType();
                String text = redInfo.getText();
                version = redInfo.getVersion();
                key = getKey(itemListBean);
                // The badge shows only when the server flag is 1 and RedDotHelper reports that
                // this key and version still need showing.
                showRedDot(holder, type, text, redInfoShow == 1 && RedDotHelper.getInstance().needShowRedDot(key, version));
            } else {
                showRedDot(holder, 0, null, false);
            }
            // Final copies let the click listener store the version that was current at bind time.
            final String finalKey = key;
            final int finalVersion = version;
            holder.rootLayout.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    // The position is read at click time, so it reflects any moves since the bind.
                    int position = holder.getAdapterPosition();
                    if (businessType == TYPE_HOME) {
                        HomeListBuryHelper.clickHomeQuick(itemListBean);
                        if (itemListBean.getItemMsg() != null && TextUtils.equals(itemListBean.getItemMsg().getId(), "0")) {
                            HomeListBuryHelper.click0842001(position, itemListBean);
                        }
                    } else if (businessType == TYPE_SUBJECT) {
                        if (itemListBean.getClickId() != null) {
                            XrsBury.clickBury4id(itemListBean.getClickId(), GSONUtil.GsonString(itemListBean.getClickParameter()));
                        }
                    }

                    // The holder's context is cast to Activity, so the adapter must be used with
                    // an Activity context.
                    TemplateUtil.jumpScheme((Activity) holder.itemView.getContext(), itemListBean.getJumpMsg());

                    // The item is redrawn and the key's version is stored, so the next bind checks
                    // the red dot against the stored version.
                    courseToolAdapter.notifyItemChanged(position);
                    if (finalKey != null) {//有红点
                        RedDotHelper.getInstance().put(finalKey, finalVersion);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return payload == null ? 0 : payload.size();
        }

        @Override
        public void onViewAttachedToWindow(ToolViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int pageStatus = XesViewUtils.getPageStatus(lifecycleOwner);
            if (businessType == TYPE_HOME && pageStatus != 3) {
                HomeListBuryHelper.showHomeQuick(payload.get(holder.getAdapterPosition()));
            }

        }
    }

    /**
     * Type 1 shows the plain dot, and types 2 and 3 both show the text badge. Any other type with
     * show true leaves both views unchanged.
     */
    private void showRedDot(ToolViewHolder holder, int type, String text, boolean show) {
        try {
            if (show) {
                if (type == 1) {
                    holder.tvRedIcon.setVisibility(View.VISIBLE);
                    holder.tvRedIconWithText.setVisibility(View.GONE);
                } else if (type == 2) {
                    holder.tvRedIconWithText.setVisibility(View.VISIBLE);
                    holder.tvRedIcon.setVisibility(View.GONE);
                    holder.tvRedIconWithText.setText(text);
                } else if (type == 3) {
                    holder.tvRedIconWithText.setVisibility(View.VISIBLE);
                    holder.tvRedIcon.setVisibility(View.GONE);
                    holder.tvRedIconWithText.setText(text);
                }

            } else {
                holder.tvRedIcon.setVisibility(View.GONE);
                holder.tvRedIconWithText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XesLog.e(e);
        }
    }


    /**
     * Card-level exposure is reported for both home and subject pages whenever a show id exists
     * and templetType is not 3.
     */
    @Override
    public void onViewAttachedToWindow(QuickNavigationEntity templateEntity, int viewType, int templetType) {
        super.onViewAttachedToWindow(templateEntity, viewType, templetType);
        //首页和科目页都曝光
        if (templateEntity.getShowId() != null && templetType != 3) {
            XrsBury.showBury4id(templateEntity.getShowId(), GSONUtil.GsonString(templateEntity.getShowParameter()));
        }
    }

    /**
     * rootLayout is used without a null check, so every item layout must contain
     * layout_quick_nva_item. The other views may be absent.
     */
    protected static class ToolViewHolder extends RecyclerView.ViewHolder {
        private final View rootLayout;
        private final ImageView ivToolsIcon;
        private final ImageView ivBgImg;
        private TextView tvToolsName;
        private TextView tvRedIconWithText;
        private ImageView tvRedIcon;

        public ToolViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_quick_nva_item);
            ivToolsIcon = itemView.findViewById(R.id.iv_quick_nva_icon);
            tvToolsName = itemView.findViewById(R.id.tv_quick_nva_text);
            tvRedIconWithText = itemView.findViewById(R.id.tv_red_icon_with_text);
            tvRedIcon = itemView.findViewById(R.id.tv_red_icon);
            ivBgImg = itemView.findViewById(R.id.iv_bg_img);
        }
    }
}
