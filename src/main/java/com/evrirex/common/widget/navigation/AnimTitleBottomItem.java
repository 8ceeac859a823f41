/*
 * Builds a bottom-navigation tab made of a Lottie-capable icon stacked over a one-line title, and
 * redraws both whenever the entity or checked state changes. The constructors settle online and
 * sourceLoadComplete, then init() creates the icon and title as a packed vertical chain, sized for
 * the large online icon when both flags are true. updateViews() picks a renderer from the entity
 * type: online images, local resource ids with title colors, or an operation image that is loaded
 * once per entity. The operationIconLoaded flag is shared by setEntity, the Glide listener and the
 * operation renderer, and it is reset whenever a new entity arrives.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evrirex.common.entity.BottomItemEntity;
import com.evrirex.common.entity.HomeTabLoadEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;

/**
 * 带标题的MainTab子视图
 * 图标支持本地资源、线上图片以及运营位图片三种形式
 */
public class AnimTitleBottomItem extends BaseBottomItem {
    protected int iconId, titleId;
    protected HomeLottieView icon;
    protected TextView title;
    /**
     * Field initializers run after the BaseBottomItem constructor returns, so getResources()
     * already has a context here.
     */
    protected final int defaultTitleCheckedColor = getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834);
    protected final int defaultTitleUncheckedColor = getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_999999);
    protected final int defaultIconSizeDp = 24;
    protected final int onlineDefaultIconSizeDp = 60;
    protected final int defaultTitleSizeDp = 11;
    protected final int defaultItemHeightSizeDp = 49;
    protected final int defaultIconTitleBottomMarginDp = 6;
    protected final int defaultIconBottomMarginDp = 2;
    protected final int defaultOnlineIconBottomMarginDp = 0;
    private boolean isFirstClick= true;
    //是否使用线上首页TAB资源，true 为线上，默认为线下
    public  boolean online  = false;
    //线上资源是否已加载完成（缓存的加载标志与LOAD_SOURCE一致），未完成时使用本地默认资源
    public  boolean sourceLoadComplete = false;
    //线上首页TAB资源加载完成时对应的标志值
    public  final  int  LOAD_SOURCE   =  HomeTabLoadEntity.SOURCE_NUM;
    public AnimTitleBottomItem(Context context) {
        super(context);
        init();
    }

    public AnimTitleBottomItem(Context context, boolean isOnline) {
        super(context);
        online    =   isOnline;
        // The online layout is used only when the cached load flag equals LOAD_SOURCE; any other
        // cached value keeps the local layout. Both flags must be set before init(), because
        // initIcon reads them to size the icon.
        sourceLoadComplete = ShareDataManager.getInstance().getInt("sp_home_tab_source_load_complete_cache", 0,2)==LOAD_SOURCE;
        Log.e("yetest","AnimTitleBottomItem: "+sourceLoadComplete);

        init();
    }

    @Override
    protected void init() {
        iconId = generateViewId();
        titleId = generateViewId();
        initIcon();
        initTitle();
    }

    private void initIcon() {
        icon = new HomeLottieView(getContext());
        icon.setId(iconId);
        icon.setImageResource(com.evrirex.parentsmeeting.base.R.color.transparent);
        // Online tabs with loaded resources get a 60dp square icon and no bottom margin; every
        // other case gets a 24dp icon with a 2dp gap above the title.
        ConstraintLayout.LayoutParams lpIcon = new ConstraintLayout.LayoutParams(
                XesDensityUtils.dp2px(online&&sourceLoadComplete ? onlineDefaultIconSizeDp : defaultIconSizeDp),
                XesDensityUtils.dp2px(online&&sourceLoadComplete ? onlineDefaultIconSizeDp : defaultIconSizeDp));
        lpIcon.leftToLeft = LayoutParams.PARENT_ID;
        lpIcon.rightToRight = LayoutParams.PARENT_ID;
        lpIcon.topToTop = LayoutParams.PARENT_ID;
        lpIcon.bottomToTop = titleId;
        // Icon-bottom-to-title-top and title-top-to-icon-bottom link the two views into a vertical
        // chain; style 2 is the packed chain style, so the pair is centered vertically as one
        // block.
        lpIcon.verticalChainStyle =2;
        lpIcon.bottomMargin = online&&sourceLoadComplete ? XesDensityUtils.dp2px(defaultOnlineIconBottomMarginDp) : XesDensityUtils.dp2px(defaultIconBottomMarginDp);
        icon.setLayoutParams(lpIcon);
        addView(icon);
    }

    private void initTitle() {
        title = new TextView(getContext());
        title.setId(titleId);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setIncludeFontPadding(false);
        title.setElegantTextHeight(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTitleSizeDp);
        ConstraintLayout.LayoutParams lpTitle = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lpTitle.leftToLeft = LayoutParams.PARENT_ID;
        lpTitle.rightToRight = LayoutParams.PARENT_ID;
        lpTitle.bottomToBottom = LayoutParams.PARENT_ID;
        lpTitle.topToBottom = iconId;
        // constrainedWidth keeps a wrap_content title inside the parent's left and right edges, so
        // a long single line ellipsizes at the end instead of overflowing.
        lpTitle.constrainedWidth = true;
        title.setLayoutParams(lpTitle);
        addView(title);
    }

    @Override
    public void updateViews() {
        // Nothing is drawn until setEntity supplies an entity. Type 0 is a normal tab and type 1
        // an operation tab; any other type leaves the views unchanged.
        if (entity == null) {
            return;
        }
        if (entity.getType() == 0) {
            if (online&&sourceLoadComplete) {
                updateViewOnLine();
            } else {
                updateViewsLocal();
            }
        } else  if (entity.getType() == 1) {
            updateViewOperation();
        }
    }

    private void updateViewOnLine() {
        // The online icon is sized from the entity height; a height of 0 or less leaves the icon
        // at the size set in initIcon.
        entity.setIconSize(entity.getHeight());
        title.setVisibility(GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        if(params!=null&&entity.getIconSize()>0){
            params.height= params.width = XesDensityUtils.dp2px(entity.getIconSize());
        }
        // The error drawable is what is shown when the selected or unselected URL fails to load.
        if(isChecked){
            ImageLoader.with(icon.getContext())
                    .load(entity.getSelectedIcon())
                     .error(entity.getOnlineErrSelected())
                    .into(icon);
        }else{
            ImageLoader.with(icon.getContext())
                    .load(entity.getUnSelectedIcon())
                     .error(entity.getOnlineErrUnSelected())
                    .into(icon);
        }
    }

    private void updateViewsLocal() {
        int tiledColor;
        int iconResId;
        title.setText(entity.getTitle());
        if (isChecked) {
            // Entity colors are used only when negative, which covers ARGB ints with alpha 0x80 or
            // more (every opaque color); 0 and positive values fall back to the defaults.
            if(entity.getCheckedTitleColor()<=-1) {
                tiledColor = entity.getCheckedTitleColor();
            }else {
                tiledColor = defaultTitleCheckedColor;
            }
            iconResId = entity.getCheckedIconResId();
            icon.removeAllAnimatorListeners();
        } else {
            title.setVisibility(VISIBLE);
            // 未选中时图标大小设为24
            entity.setIconSize(24);
            if(entity.getUncheckedTitleColor()<=-1) {
                tiledColor = entity.getUncheckedTitleColor();
            }else {
                tiledColor = defaultTitleUncheckedColor;
            }
            iconResId = entity.getUncheckedIconResId();
        }
        // A resource id of -1 or less leaves the current icon image unchanged.
        if(iconResId>-1) {
            icon.setImageResource(iconResId);
        }
        if(tiledColor<=-1) {
            title.setTextColor(tiledColor);
        }
        // A title size of 0 or less keeps whatever size the TextView already has.
        if(entity.getTitleSize()>0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, entity.getTitleSize());
        }
    }

    private void updateViewOperation() {
        // Example: an icon size of 0 falls back to 24dp, which is 72px at 3px per dp.
        float iconSizeDp =entity.getIconSize()>0?entity.getIconSize():defaultIconSizeDp;
        int iconSize = XesDensityUtils.dp2px(iconSizeDp);
        int fromWidth;
        int fromHeight;
        int iconWidth;
        int iconHeight;
        // The image request is made only once per entity: the success listener sets the flag and
        // calls updateViews again, which then skips this block and applies the layout below.
        if(!operationIconLoaded){
            if(entity.getStyle()!=0){
                // Banner-style entities (style not 0) decode at the item's own size; when the item
                // has no positive size yet they use 49dp high and twice that wide, e.g. 147px high
                // and 294px wide.
                if(getLayoutParams()!=null&&getLayoutParams().height>0&&getLayoutParams().width>0){
                    fromWidth = getLayoutParams().width;
                    fromHeight = getLayoutParams().height;
                }else{
                    fromHeight = XesDensityUtils.dp2px(defaultItemHeightSizeDp);
                    fromWidth = fromHeight *2;
                }
            }else{
                fromWidth = iconSize;
                fromHeight = iconSize;
            }
            ImageLoader.with(getContext())
                    .load(entity.getOperationIconUrl())
                    .scaleType(ImageView.ScaleType.FIT_CENTER)
                    .override(fromWidth, fromHeight)
                    .placeHolder(com.evrirex.parentsmeeting.base.R.drawable.ic_common_home_tab_placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Failure leaves the flag false, so the next updateViews call requests
                            // the image again.
                            operationIconLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            operationIconLoaded = true;
                            updateViews();
                            return false;
                        }
                    })
                    .into(icon);
        }
        title.setText(entity.getTitle());
        // A style-not-0 entity shows only its image once it has loaded; until then, and always for
        // style 0, the icon-plus-title layout below is used.
        if (entity.getStyle()!=0&&operationIconLoaded) {
            title.setVisibility(GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            // A width and height of 0 mean match-constraint in ConstraintLayout, so the image
            // stretches to fill its constraints, with equal top and bottom margins of 6dp unless
            // the entity sets a margin of 0 or more.
            iconWidth = iconHeight = 0;
            //未设置 使用默认
            int default_int  = 6;
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            layoutParams.bottomMargin =
                    entity.getIconBottomMarginDp()>-1?XesDensityUtils.dp2px(entity.getIconBottomMarginDp()):XesDensityUtils.dp2px(default_int);
            layoutParams.topMargin = layoutParams.bottomMargin;
        } else {
            title.setVisibility(VISIBLE);

            iconWidth = iconHeight = iconSize;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            //未设置 使用默认
            int default_int  = 2;
            layoutParams.bottomMargin =
                    entity.getIconBottomMarginDp()>-1?XesDensityUtils.dp2px(entity.getIconBottomMarginDp()):XesDensityUtils.dp2px(default_int);
            layoutParams.topMargin = 0;

            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, entity.getTitleSize()>0?entity.getTitleSize():defaultTitleSizeDp);
            int tiledColor;
            // setChecked(true) returns early for type 1, so operation items are drawn with the
            // unchecked title color.
            if(entity.getUncheckedTitleColor()<=-1) {
                tiledColor = entity.getUncheckedTitleColor();
            }else {
                tiledColor = defaultTitleUncheckedColor;
            }
            title.setTextColor(tiledColor);
        }
    }

    /**
     * 以无限循环动画形式设置选中状态
     *
     * @param isChecked    是否选中
     */
    public void setInfinityIconState(boolean isChecked) {
        if (entity != null) {
            setInfinityIconState(isChecked, entity.getInfinityIconAssertDir());
        }
    }

    /**
     * 以无限循环动画形式设置选中状态
     *
     * @param isChecked        是否选中
     * @param infinityIconPath lottie动画的assets内的路径
     */
    public void setInfinityIconState(boolean isChecked, String infinityIconPath) {
        if (entity != null) {
            setInfinityIconState(isChecked, infinityIconPath, entity.isHideInfinityIconWhenChecked());
        }
    }

    /**
     * Stores the animation path and flags on the entity and re-renders the tab; it does nothing
     * when there is no entity.
     */
    public void setInfinityIconState(boolean isChecked, String infinityIconPath, boolean hideInfinityWhenChecked) {
        if (entity == null) {
            return;
        }
        entity.setInfinityIconAssertDir(infinityIconPath);
        entity.setShowInfinityIcon(isChecked);
        entity.setHideInfinityIconWhenChecked(hideInfinityWhenChecked);
        updateViews();
    }



    @Override
    public void setEntity(BottomItemEntity entity) {
        // This is reset before super.setEntity because that call runs updateViews, which must
        // request the new entity's operation image instead of reusing the previous entity's loaded
        // state.
        operationIconLoaded = false;
        super.setEntity(entity);
    }

    private boolean operationIconLoaded;

    /**
     * detach时清除icon的动画
     */
    @Override
    protected void onDetachedFromWindow() {
        if (icon != null) {
            icon.clearAnimation();
        }
        super.onDetachedFromWindow();
    }
}
