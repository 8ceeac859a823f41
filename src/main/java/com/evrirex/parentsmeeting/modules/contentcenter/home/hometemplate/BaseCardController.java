/*
 * Base controller for home feed cards. It wraps a subclass layout in a full-width LinearLayout,
 * looks up the shared views, and then lets the subclass finish setup in onViewCreated. On each
 * bind it either arms a long-press "unlike" layer or removes it, and it adjusts the title margin.
 * initBackground sets margins and background for column or single-column placement. loadContentImg
 * remembers the last image view and URL: detaching clears that image and the unlike listener, and
 * the next attach reloads the image and re-adds the listener. The unlike layer is inflated lazily
 * from a ViewStub. Its buttons update the entity's unlike status, send unlike or recall requests
 * and log click events.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.util.ImageLoaderExtUtil;
import com.evrirex.common.widget.textView.TagTextView;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.image.configfile.LowDeviceImageParse;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils.NormalItemListUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.widget.IUnlikeLayerHandler;
import com.evrirex.parentsmeeting.modules.contentcenter.home.widget.LeastUnlikeLayerController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.UnlikeLayer;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.UserInfoView;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

import java.util.Map;

/**
 * @Deprecated 弃用，建立新的ViewController
 */
@Deprecated
public abstract class BaseCardController<T extends TemplateEntity> extends TemplateController<T> implements IUnlikeLayerHandler<T> {

    private static final String TAG = BaseCardController.class.getSimpleName();

    public static final String SPLIT_STR = ",";

    /**
     * Outer container returned by onCreateView. The background is set on it, and getHttpManager
     * takes its context, so onCreateView must run first.
     */
    private LinearLayout wrapLayout = null;
    protected ConstraintLayout clContent;
    protected ImageView ivImg;
    protected UnlikeLayer unlikeLayer;
    protected TagTextView tvTitle;
    protected UserInfoView userInfoView;
    protected Space contentSizeSpace;
    private String itemId;  //知识卡片专用的id
    private boolean isAdCard; //是否是广告
    /**
     * Created lazily by getHttpManager on the first unlike or recall click.
     */
    private HomeHttpManager httpManager = null;
    /**
     * Last view and URL passed to loadContentImg, kept so that onViewAttachedToWindow can reload
     * an image that onViewDetachedFromWindow cleared.
     */
    private ImageView mCacheImgView = null;
    private String mCacheImgUrl = null;
    /**
     * True between a detach and the next attach or image load; only then does attach reload the
     * cached image.
     */
    private boolean hasDoDetached = false;

    public BaseCardController(Context context) {
        super(context);
    }

    public abstract int getLayoutID();

    @Override
    public boolean isSupportUnlike(@NonNull T entity) {
        return true;
    }

    /**
     * isAd is forwarded as the ad flag in every unlike and recall request made from this card.
     */
    public void setItemId(String itemId, boolean isAd) {

        this.itemId = itemId;
        this.isAdCard = isAd;
    }

    /**
     * Resolved in onCreateView and painted on wrapLayout only in column mode.
     */
    private int defaultBg;

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        defaultBg = context.getColor(R.color.HOME_CART_BG);
        wrapLayout = new LinearLayout(context);
        LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapLayout.setLayoutParams(wrapLayoutParams);
        // Inflating against wrapLayout without attaching yields LinearLayout.LayoutParams from the
        // XML. initBackground casts clContent's params to that type, which holds when cl_content
        // is this inflated root.
        View contentView = LayoutInflater.from(context).inflate(getLayoutID(), wrapLayout, false);
        wrapLayout.addView(contentView);
        clContent = contentView.findViewById(R.id.cl_content);
        ivImg = contentView.findViewById(R.id.iv_img);
        tvTitle = contentView.findViewById(R.id.tv_title);
        userInfoView = contentView.findViewById(R.id.uiv_author);
        contentSizeSpace = contentView.findViewById(R.id.space_content);
        // Runs after the shared view lookups, so subclasses can use clContent, ivImg, tvTitle and
        // the other views. Any of these is null if the layout lacks its id.
        onViewCreated(contentView);
        return wrapLayout;
    }

    public abstract void onViewCreated(View contentView);

    private HomeHttpManager getHttpManager() {
        if (httpManager == null) {
            httpManager = new HomeHttpManager(wrapLayout.getContext());
        }
        return httpManager;
    }

    @Override
    public void onBindData(View view, T listBean, int position) {

        // The subclass decides through isSupportUnlike; the base returns true.
        if (isSupportUnlike(listBean)) {
            initUnlike(listBean);
        } else {
            removeUnlike();
        }

        if (tvTitle != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
            // Example: a column item with spanSize 1 gets a left margin of 0; a full-width or
            // single-column item gets dp2px(8).
            layoutParams.leftMargin = NormalItemListUtils.isInColumns(listBean) && listBean.getSpanSize() == 1 ? 0 : XesDensityUtils.dp2px(8);
        }
    }

    //背景模式设置
    public void initBackground(boolean inColumns, int location, int templateId) {
        // In column mode, location 1 gets the outer side margin (12 dp, or 18 dp on tablets) on
        // the left and 3.5 dp on the right, and any other location mirrors this; templateId 2
        // instead gets the side margin on both sides plus an 8 dp bottom. Example: a phone, column
        // mode, template 1, location 1 gives left 12 dp, right 3.5 dp, top 4 dp, bottom 0.
        if (inColumns) {
            boolean isTablet = XesDeviceInfoUtils.isTablet(clContent.getContext());
            int sideMargin = isTablet ? 18 : 12;
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)clContent.getLayoutParams());

            if (templateId == 2) {
                layoutParams.leftMargin = XesDensityUtils.dp2px(sideMargin);
                layoutParams.rightMargin = XesDensityUtils.dp2px(sideMargin);
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = XesDensityUtils.dp2px(8);
            } else {
                int leftMargin;
                int rightMargin;
                int topMargin;
                if (location == 1) {
                    leftMargin = XesDensityUtils.dp2px(sideMargin);
                    rightMargin = XesDensityUtils.dp2px(3.5f);
                } else {
                    leftMargin = XesDensityUtils.dp2px(3.5f);
                    rightMargin = XesDensityUtils.dp2px(sideMargin);
                }
                topMargin = XesDensityUtils.dp2px(4);

                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = rightMargin;
                layoutParams.topMargin = topMargin;
                layoutParams.bottomMargin = 0;
                clContent.setLayoutParams(layoutParams);
            }
            wrapLayout.setBackgroundColor(this.defaultBg);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clContent.getLayoutParams();
            // Single-column cards drop the wrapper background and rely only on margins: 0 all
            // round for templateId 2, otherwise a 4 dp inner gap on one side and an 8 dp bottom.
            wrapLayout.setBackground(null);
            if (templateId == 2) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
            } else {
                //单列
                if (location == 1) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = XesDensityUtils.dp2px(4);
                } else {
                    layoutParams.leftMargin = XesDensityUtils.dp2px(4);
                    layoutParams.rightMargin = 0;
                }
                layoutParams.bottomMargin = XesDensityUtils.dp2px(8);
                layoutParams.topMargin = 0;
            }

        }
    }

    @Override
    public void onViewAttachedToWindow(T listBean, int position, int templateId) {
        super.onViewAttachedToWindow(listBean, position, templateId);
        // The listener is re-added on every attach because detach set it to null.
        addUnlikeListener(listBean, listBean.getCustomBean());
        //主动重绑定图片view
        if (hasDoDetached && mCacheImgView != null && !TextUtils.isEmpty(mCacheImgUrl)) {
            // Reloads only when a detach happened since the last load, since detach cleared the
            // image.
            loadContentImg(mCacheImgView, mCacheImgUrl);
        }

        hasDoDetached = false;
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        //清除图片资源
        if (mCacheImgView != null) {
            // Releases the loaded image while the card is off screen; onViewAttachedToWindow
            // reloads it from mCacheImgUrl.
            ImageLoaderExtUtil.clear(mContext, mCacheImgView);
        }
        if (unlikeLayer != null) {
            unlikeLayer.setOnUnlikeClickListener(null);
        }
        hasDoDetached = true;
    }

    /**
     * Shows the layer with the stored status when the entity's unlike status is above 1 (2 or 3).
     * Otherwise an already inflated layer is hidden and reset to 1. This keeps recycled views in
     * step with each entity's state.
     */
    private void initUnlike(T listBean) {

        if (listBean.getCustomBean().getUnlikeStatus() > 1) {
            if (unlikeLayer == null) {
                ViewStub viewStub = clContent.findViewById(R.id.vs_unlike);
                // After inflation the ViewStub is replaced in the hierarchy, so the layer is
                // cached in unlikeLayer and never looked up through the stub again.
                unlikeLayer = (UnlikeLayer) viewStub.inflate();
            }
            unlikeLayer.setVisibility(View.VISIBLE);
            unlikeLayer.setStatus(listBean.getCustomBean().getUnlikeStatus());
        } else {
            if (unlikeLayer != null) {
                unlikeLayer.setVisibility(View.INVISIBLE);
                unlikeLayer.setStatus(1);
            }
        }

        // A long press inflates the layer if needed, registers this controller with
        // LeastUnlikeLayerController, shows the layer in status 2, and for a NormalItemList with
        // public parameters logs a show event.
        clContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (unlikeLayer == null) {
                    ViewStub viewStub = v.findViewById(R.id.vs_unlike);
                    unlikeLayer = (UnlikeLayer) viewStub.inflate();
                    // A layer inflated here did not exist at attach time, so it needs its listener
                    // now.
                    addUnlikeListener(listBean, listBean.getCustomBean());
                }
                LeastUnlikeLayerController.putUnlikeLayer(BaseCardController.this);

                unlikeLayer.setStatus(2);
                unlikeLayer.setVisibility(View.VISIBLE);
                if (listBean instanceof NormalItemList) {
                    NormalItemList normalItemList = (NormalItemList) listBean;
                    if (normalItemList != null && normalItemList.getPublicParameter() != null) {
                        String itemId = normalItemList.getItemMsg().getItemId();
                        String cardStyle = normalItemList.getItemMsg().getStyleType();
                        String conType = (String) normalItemList.getPublicParameter().get("con_type");
                        String cardWrod = (String) normalItemList.getPublicParameter().get("recommend_word");
                        Object cardRow = normalItemList.getPublicParameter().get("card_row");
                        Object cardColu = normalItemList.getPublicParameter().get("card_colu");
                        Object hpGrade = normalItemList.getPublicParameter().get("hp_grade");
                        BuryUtil.show(R.string.show_08_08_007,
                                itemId,
                                cardStyle,
                                conType,
                                cardWrod,
                                cardRow,
                                cardColu,
                                hpGrade);
                    }
                }
                // Returning true consumes the long press so no click fires as well.
                return true;
            }
        });
    }

    private void removeUnlike() {

        // Only the long-press trigger is removed; a layer that is already inflated keeps its
        // current visibility.
        clContent.setOnLongClickListener(null);
    }

    /**
     * Does nothing until the layer is inflated. Item id, feedback URL and logging fields come from
     * a NormalItemList; other entity types leave them null, and the row, column and grade fields
     * stay empty strings.
     */
    private void addUnlikeListener(T listBean, TemplateEntity.CustomBean customBean) {
        if (unlikeLayer != null) {
            String feedBackUrl = null;
            String itemId = null;
            String conType = null;
            String cardStyle = null;
            String cardWrod = null;
            if (listBean instanceof NormalItemList) {
                NormalItemList normalItemList = (NormalItemList) listBean;
                itemId = normalItemList.getItemMsg().getItemId();
                feedBackUrl = normalItemList.getItemMsg().getFeedBackUrl();
                if (normalItemList != null && normalItemList.getPublicParameter() != null) {
                    cardStyle = normalItemList.getItemMsg().getStyleType();
                    conType = (String) normalItemList.getPublicParameter().get("con_type");
                    cardWrod = (String) normalItemList.getPublicParameter().get("recommend_word");
                }
            }
            String cardRow = "";
            String cardColu = "";
            String hpGrade = "";
            if (listBean instanceof NormalItemList) {
                NormalItemList normalItemList = (NormalItemList) listBean;
                if (normalItemList.getPublicParameter() != null) {
                    Map<String, Object> publicParameter = normalItemList.getPublicParameter();
                    cardRow = (String) publicParameter.get("card_row");
                    cardColu = (String) publicParameter.get("card_colu");
                    hpGrade = (String) publicParameter.get("hp_grade");
                }

            }
            // These locals are reassigned above, so effectively final copies are needed to capture
            // them in the anonymous listener.
            String finalFeedBackUrl = feedBackUrl;
            String finalItemId = itemId;
            String finalConType = conType;
            String finalCardStyle = cardStyle;
            String finalCardWrod = cardWrod;
            String finalCardRow = cardRow;
            String finalCardColu = cardColu;
            String finalHpGrade = hpGrade;
            unlikeLayer.setOnUnlikeClickListener(new UnlikeLayer.OnUnlikeClickListener() {
                @Override
                public void onUnlikeClick() {
                    // Status 3 is stored on the entity so that a later bind shows the layer
                    // through initUnlike. The province and grade are read when the click happens,
                    // not when the card was bound.
                    customBean.setUnlikeStatus(3);
                    getHttpManager().unlikeHomeContent(finalFeedBackUrl,
                            XesProvinceUtils.getSelectProvinceId(),
                            XesGradeUtils.getSelectGradeId(),
                            finalItemId, //知识卡片itemId
                            isAdCard,
                            false,
                            null);
                    BuryUtil.click(R.string.click_08_08_004,
                            finalItemId,
                            finalConType,
                            finalCardStyle,
                            finalCardWrod,
                            finalCardRow,
                            finalCardColu,
                            finalHpGrade);
                }

                @Override
                public void onCancleClick() {
                    // Cancel resets the status to 1 and only logs; it sends no request.
                    customBean.setUnlikeStatus(1);
                    BuryUtil.click(R.string.click_08_08_005,
                            finalConType,
                            finalItemId,
                            finalCardStyle,
                            finalCardWrod,
                            finalCardRow,
                            finalCardColu,
                            finalHpGrade);
                }

                @Override
                public void onRecallClick() {
                    // Recall resets the status to 1 and sends the same request with the recall
                    // flag set to true.
                    customBean.setUnlikeStatus(1);
                    getHttpManager().unlikeHomeContent(finalFeedBackUrl,
                            XesProvinceUtils.getSelectProvinceId(),
                            XesGradeUtils.getSelectGradeId(),
                            finalItemId,  //知识卡片itemId
                            isAdCard,
                            true,
                            null);
                    BuryUtil.click(R.string.click_08_08_006,
                            finalItemId,
                            finalConType,
                            finalCardStyle,
                            finalCardWrod,
                            finalCardRow,
                            finalCardColu,
                            finalHpGrade);
                }
            });
        }
    }

    /**
     * Records the view and URL and clears the detach flag first, so a later attach reloads this
     * exact image. The URL from parse2LowSizeUrl is loaded first. If that fails and
     * needDownSizeImg was true, the same builder retries with the original contentUrl.
     */
    protected void loadContentImg(ImageView ivView, final String contentUrl) {
        hasDoDetached = false;
        mCacheImgView = ivView;
        mCacheImgUrl = contentUrl;
        boolean needDownSizeImg = LowDeviceImageParse.getInstance().needDownSizeImg(contentUrl);
        SingleConfig.ConfigBuilder builder = ImageLoader.with(mContext)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(ivView.getResources().getInteger(R.integer.home_corner_8),
                        RoundedCornersTransformation.CornerType.TOP)
                .placeHolder(R.drawable.shape_corners_top8dp_e7e8eb)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int dataLength, DataSource dataSource) {
                        // Example: a 500000-byte image fetched from the network triggers the
                        // big-image warning; the same image served from a local cache does not,
                        // and neither does a 399999-byte network image.
                        if (dataSource == DataSource.REMOTE && dataLength >= 400000) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", contentUrl, dataLength, mContext);

                        }
                    }
                })
                .error(R.drawable.shape_corners_top8dp_e7e8eb);
        String lowSizeImgUrl = LowDeviceImageParse.getInstance().parse2LowSizeUrl(contentUrl);
        builder.load(lowSizeImgUrl);
        builder.into(ivView, new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {

            }

            @Override
            public void onFail() {
                if (needDownSizeImg) {
                    builder.load(contentUrl).into(ivView);
                }
            }
        });
    }

    @Override
    public void setUnlikeLayerVisibility(int visibility) {
        if (unlikeLayer != null) {
            unlikeLayer.setVisibility(visibility);
        }
    }

    @Override
    public void hideUnlike() {
        setUnlikeLayerVisibility(View.GONE);
    }

    @Override
    public void hideUnliking() {
        if (unlikeLayer != null) {
            // Delegates to the layer's hideLayout with 2.
            unlikeLayer.hideLayout(2);
        }
    }

    private String getSetUserGradeId() {
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    private String getSetProviceId() {

        return UserBll.getInstance().getMyUserInfoEntity().getCityCode();
    }

    /**
     * Returns clContent's visible area in screen coordinates, or null when there is no content
     * view or no part of the card is visible.
     */
    @Override
    public Rect getLayoutRect() {
        if (clContent != null) {
            Rect rect = new Rect();
            if (clContent.getGlobalVisibleRect(rect)) {
                return rect;
            }
        }
        return null;
    }

}
