/*
 * Binds a feed of work entries to a staggered grid, choosing a card, a full-width footer or a
 * full-width empty row from each entry's own view type. Card rows size their cover from the
 * entry's dimensions, show a comment badge or the last tag, and send a show event to XrsBury built
 * from one map per bind, which the card and like click listeners then reuse. Tapping a card calls
 * the AdapterItemInterface and jumps by the entry's URL. Tapping the like area toggles the like
 * through ServicePersenter and updates the entity. The interface must be set before cards are
 * bound, because binding can ask it for more data.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.CommentUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.activity.CommunityTopicAggActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.AdapterItemInterface;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.CommWorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.WorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.interf.StarLikeListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.presenter.ServicePersenter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.utils.CommUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecyclerStaggeredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mActivity;
    /**
     * Starts as an empty entity, so the one-argument constructor still holds something;
     * getItemCount separately guards against a null entity or list.
     */
    CommWorkEntity dataList = new CommWorkEntity();
    /**
     * View type codes matched against WorkEntity.getViewType(); ERROR_DATA has no layout of its
     * own and falls to the card branch in onCreateViewHolder.
     */
    public static int NORMAL_DATA = 0;
    public static int ERROR_DATA = 1;
    public static int EMPTY_DATA = 2;
    public static int FOOTER_DATA = 3;

    AdapterItemInterface adapterItemInterface;
    private ServicePersenter persenter;
    /**
     * -100 marks the tab as unset, and then tabType is left out of the show and click events.
     */
    private int tabId = -100;

    public RecyclerStaggeredAdapter(Activity activity) {
        mActivity = activity;
        persenter = new ServicePersenter(ContextManager.getContext());
    }

    public RecyclerStaggeredAdapter(Activity activity, CommWorkEntity list) {
        mActivity = activity;
        dataList = list;
        persenter = new ServicePersenter(ContextManager.getContext());
    }

    /**
     * Used when card events should carry the tab, class filter and sort values; the other
     * constructors leave these at their unset defaults.
     */
    public RecyclerStaggeredAdapter(Activity activity, CommWorkEntity list, int tabId, boolean showClassUI, int filterClass, String sortType) {
        mActivity = activity;
        dataList = list;
        this.tabId = tabId;
        this.filterClass = filterClass;
        this.sortType = sortType;
        this.showClassUI = showClassUI;
        persenter = new ServicePersenter(ContextManager.getContext());
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the grid to redraw.
     */
    public void setDataList(CommWorkEntity list) {
        dataList = list;
    }

    public CommWorkEntity getDataList() {
        return dataList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comm_work_detail, parent, false);
            return new MyHolder(view);
        } else if (viewType == FOOTER_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comm_work_detail_footer, parent, false);
            return new FooterHolder(view);
        } else if (viewType == EMPTY_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comm_work_detail_empty, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comm_work_detail, parent, false);
            return new MyHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entry itself, so the data source decides where footer and empty
        // rows appear in the list.
        return dataList.getList().get(position).getViewType();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // One map per bind. The click listeners below capture it, so a likeState written by a
            // like tap also appears in later card-click events from this bind.
            Map<String, Object> bury = new HashMap<>();
            // The card layout also contains a footer text view; a card bind hides it and shows the
            // content block, because holders are reused across binds.
            MyHolder myHolder = (MyHolder) holder;
            ((MyHolder) holder).cslContent.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tvFooter.setVisibility(View.GONE);
            final WorkEntity workEntity = dataList.getList().get(position);
            ((MyHolder) holder).tvTitle.setText(workEntity.getTitle());
            ImageLoader.with(((MyHolder) holder).ivHead.getContext()).load(workEntity.getPortrait())
                    .error(R.drawable.personal_default_head_img)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .asCircle()
                    .into(((MyHolder) holder).ivHead);
            ((MyHolder) holder).tvName.setText(workEntity.getAuthorName());
            // Clamps a negative count on the entity itself, so the shown count and later like
            // arithmetic start from zero.
            if (workEntity.getStarCount() < 0) {
                workEntity.setStarCount(0);
            }
            ((MyHolder) holder).tvStar.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tvStar.setText(CommentUtil.setPraiseFormat(workEntity.getStarCount(), 0));

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) myHolder.ivMainImg.getLayoutParams();
            // radio is the ratio from the media's own dimensions, ratioCover a fallback from the
            // cover dimensions; each stays empty when its dimensions are missing or out of range.
            String radio = "";
            String ratioCover = "";
            // only aspect ratios between 9:16 and 16:9 are used, otherwise a default ratio applies
            if (workEntity.getCoverHeight() > 0 && workEntity.getCoverWeight() > 0 && !((double) workEntity.getCoverWeight() / workEntity.getCoverHeight() < 9.0 / 16) && !((double) workEntity.getCoverWeight() / workEntity.getCoverHeight() > 16.0 / 9)) {
                ratioCover = workEntity.getCoverWeight() + ":" + workEntity.getCoverHeight();
            }
            // Media 1 and 3 show the play icon and size the box by the cover; when the cover ratio
            // is missing or out of range the box falls back to 3:4.
            if (workEntity.getMedia() == 1 || workEntity.getMedia() == 3) {
                if (workEntity.getCoverHeight() > 0 && workEntity.getCoverWeight() > 0) {
                    if (!((double) workEntity.getCoverWeight() / workEntity.getCoverHeight() < 9.0 / 16) && !((double) workEntity.getCoverWeight() / workEntity.getCoverHeight() > 16.0 / 9)) {
                        radio = workEntity.getCoverWeight() + ":" + workEntity.getCoverHeight();
                    }
                } else {
                    // Reached only when the cover dimensions are not both positive, and in that
                    // case ratioCover is empty as well.
                    radio = ratioCover;
                }
                ((MyHolder) holder).ivPlay.setVisibility(View.VISIBLE);
                layoutParams.dimensionRatio = TextUtils.isEmpty(radio) ? "3:4" : radio;
            } else {
                // Other media size by the image's own dimensions. If those are missing, the cover
                // ratio is used: url 0x0 with cover 1200x900 gives "1200:900". If both fail, or
                // the url ratio is out of range, the box is 3:2.
                if (workEntity.getUrlHeight() > 0 && workEntity.getUrlWeight() > 0) {
                    if (!((double) workEntity.getUrlWeight() / workEntity.getUrlHeight() < 9.0 / 16) && !((double) workEntity.getUrlWeight() / workEntity.getUrlHeight() > 16.0 / 9)) {
                        radio = workEntity.getUrlWeight() + ":" + workEntity.getUrlHeight();
                    }
                } else {
                    radio = ratioCover;
                }
                ((MyHolder) holder).ivPlay.setVisibility(View.GONE);
                layoutParams.dimensionRatio = TextUtils.isEmpty(radio) ? "3:2" : radio;
            }
            ((MyHolder) holder).ivMainImg.setLayoutParams(layoutParams);
            Log.e("homeList", "onBindViewHolder: radio  " + radio);
            // Rounds only the top corners, by 16; the placeholder and the error image use the same
            // shape resource.
            ImageLoader.with(((MyHolder) holder).ivMainImg.getContext())
                    .placeHolder(R.drawable.shape_content_cors_16_e7e7eb)
                    .error(R.drawable.shape_content_cors_16_e7e7eb)
                    .load(workEntity.getCover())
                    .rectRoundCorner(16, RoundedCornersTransformation.CornerType.TOP)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .into(((MyHolder) holder).ivMainImg);
            // isStar 0 means not liked; any other value shows the liked icon.
            if (workEntity.getIsStar() == 0) {
                ((MyHolder) holder).ivLike.setImageResource(R.drawable.work_item_not_star_icon);
            } else {
                ((MyHolder) holder).ivLike.setImageResource(R.drawable.work_item_has_star_icon);
            }
            // tagType as reported in events: 1 for a comment badge, 2 for a tag label, 0 when
            // neither shows. The starting value 2 survives only through the tag branch.
            int tagType = 2;
            if ((workEntity.getCommentInfo() != null && !TextUtils.isEmpty(workEntity.getCommentInfo().getComment())) || (workEntity.getTagList() != null && workEntity.getTagList().size() > 0)) {
                // A non-empty comment takes precedence over tags, even when both exist.
                if (workEntity.getCommentInfo() != null && !TextUtils.isEmpty(workEntity.getCommentInfo().getComment())) {
                    ((MyHolder) holder).cslHotComm.setVisibility(View.GONE);
                    ((MyHolder) holder).cslHotRank.setVisibility(View.GONE);
                    ((MyHolder) holder).llTag.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).cslCommentTop.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tvCommentDesc.setVisibility(View.VISIBLE);
                    // Comment types 1 and 2 get their own title, colours and icon, and every other
                    // type uses the third style; the same choice is recorded as tagName 1, 2 or 3.
                    if (workEntity.getCommentInfo().getType() == 1) {
                        ((MyHolder) holder).tvCommentTitle.setText("专家点评");
                        ((MyHolder) holder).tvCommentTitle.setTextColor(Color.parseColor("#FFF5EB"));
                        ((MyHolder) holder).ivCommentIcon.setImageResource(R.drawable.work_item_export_icon);
                        ((MyHolder) holder).cslCommentTopBg.setBackground(mActivity.getDrawable(R.drawable.shape_view_export_bg_work));
                        ((MyHolder) holder).tvCommentDesc.setBackground(mActivity.getDrawable(R.drawable.shape_export_low_color_desc_bg));
                        bury.put("tagName", 1);
                    } else if (workEntity.getCommentInfo().getType() == 2) {
                        ((MyHolder) holder).tvCommentTitle.setText("主讲点评");
                        ((MyHolder) holder).tvCommentTitle.setTextColor(Color.parseColor("#FEF8E7"));
                        ((MyHolder) holder).ivCommentIcon.setImageResource(R.drawable.work_item_lecture_icon);
                        ((MyHolder) holder).cslCommentTopBg.setBackground(mActivity.getDrawable(R.drawable.shape_view_lecture_bg_work));
                        ((MyHolder) holder).tvCommentDesc.setBackground(mActivity.getDrawable(R.drawable.shape_lecture_low_color_desc_bg));
                        bury.put("tagName", 2);
                    } else {
                        ((MyHolder) holder).tvCommentTitle.setText("班主任点评");
                        ((MyHolder) holder).tvCommentTitle.setTextColor(Color.parseColor("#EEF6FF"));
                        ((MyHolder) holder).ivCommentIcon.setImageResource(R.drawable.work_item_teacher_icon);
                        ((MyHolder) holder).cslCommentTopBg.setBackground(mActivity.getDrawable(R.drawable.shape_view_teacher_bg_work));
                        ((MyHolder) holder).tvCommentDesc.setBackground(mActivity.getDrawable(R.drawable.shape_teacher_low_color_desc_bg));
                        bury.put("tagName", 3);
                    }
                    ((MyHolder) holder).tvCommentDesc.setText(workEntity.getCommentInfo().getComment());
                    tagType = 1;
                } else {
                    ((MyHolder) holder).llTag.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).cslCommentTop.setVisibility(View.GONE);
                    ((MyHolder) holder).cslHotComm.setVisibility(View.GONE);
                    ((MyHolder) holder).cslHotRank.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tvHotRank.setText(workEntity.getTagList().get(workEntity.getTagList().size() - 1).getTag());
                    // Only the last tag in the list is shown and reported. The list cannot be
                    // empty here, because with no comment the outer condition required a size
                    // above 0.
                    bury.put("tagName", workEntity.getTagList().get(workEntity.getTagList().size() - 1).getType());

                }

            } else {
                ((MyHolder) holder).llTag.setVisibility(View.GONE);
                tagType = 0;
            }
            // Fields common to every card event; index is the adapter position at bind time.
            bury.put("index", position);
            bury.put("objectId", workEntity.getId());
            bury.put("worksType", workEntity.getMedia());
            bury.put("likeState", workEntity.getIsStar());
            // The class filter is reported only when the class UI is on and a filter is set; -100
            // and an empty sortType both count as unset.
            if (showClassUI && filterClass != -100) {
                bury.put("tabSecondaryType", filterClass);
            }
            if (tabId != -100) {
                bury.put("tabType", tabId);
            }
            if (tagType != 0) {
                bury.put("tagType", tagType);
            }
            if (!TextUtils.isEmpty(sortType)) {
                bury.put("sortType", sortType);
            }
            // Cards hosted in CommunityTopicAggActivity report under a different event id from
            // cards in any other host.
            if (mActivity instanceof CommunityTopicAggActivity) {
                XrsBury.showBury4id("show_XDRrmktN", JsonUtil.toJson(bury));
            } else {
                XrsBury.showBury4id("show_YP7QAJtb", JsonUtil.toJson(bury));
            }
            holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    // Uses the entity and position captured at bind time, so a row moved without a
                    // rebind reports its old position.
                    adapterItemInterface.itemClick(workEntity.getId(), position);
                    if (mActivity instanceof CommunityTopicAggActivity) {
                        XrsBury.clickBury4id("click_E0ajKnn4", JsonUtil.toJson(bury));
                    } else {
                        XrsBury.clickBury4id("click_c0pCIakd", JsonUtil.toJson(bury));
                    }

                    // The from value goes with the jump as a JSON string. If put throws, the
                    // exception is ignored and an empty object is sent.
                    JSONObject nativeParam = new JSONObject();
                    try {
                        if (mActivity instanceof CommunityTopicAggActivity) {
                            nativeParam.put("from", "topic");
                        } else {
                            nativeParam.put("from", "home");
                        }
                    } catch (Exception ignored) {
                    }
                    // The jump target comes entirely from the entry's jump URL.
                    JumpBll.getInstance(mActivity).startMoudle(Uri.parse(workEntity.getJumpUrl()), nativeParam.toString());

                }
            });


            ((MyHolder) holder).llStarArea.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    // A logged-out user is only sent to login. No request is made and the entity
                    // stays unchanged, but the click event below is still sent.
                    boolean login = AppBll.getInstance().isAlreadyLogin();
                    if (!login) {
                        LoginEnter.openLogin(ContextUtil.getContext(), false, new Bundle());
                    } else {
                        // The second argument is the current like state, 1 for liked and 0
                        // otherwise; the entity changes only in onSuccess.
                        persenter.requestLikeStar(workEntity.getId(), workEntity.getIsStar() == 1 ? 1 : 0, CommUtils.getTimeStamp(workEntity.getPublishTime()), new StarLikeListener() {
                            @Override
                            public void onSuccess(String msg) {
                                // Toggles the state and moves the count by one: liked with 10
                                // becomes not liked with 9. A count of 0 on a liked entry becomes
                                // -1, which the next bind clamps to 0.
                                int starCount = workEntity.getIsStar() == 1 ? -1 : 1;
                                workEntity.setIsStar(workEntity.getIsStar() == 1 ? 0 : 1);
                                workEntity.setStarCount(workEntity.getStarCount() + starCount);
                                // The views are only touched while this holder still shows the
                                // same entity; a later bind reads the updated entity.
                                int current = holder.getAdapterPosition();
                                if (current < 0 || current >= getItemCount() || dataList.getList().get(current) != workEntity) {
                                    return;
                                }
                                ((MyHolder) holder).tvStar.setVisibility(View.VISIBLE);
                                ((MyHolder) holder).tvStar.setText(CommentUtil.setPraiseFormat(workEntity.getStarCount(), 0));
                                // Only a new like plays the animation and reports a screen point;
                                // an unlike just restores the static icon.
                                if (workEntity.getIsStar() == 1) {
                                    int[] loc = new int[2];
                                    ((MyHolder) holder).ivLike.getLocationOnScreen(loc);
                                    int x = loc[0];
                                    int y = loc[1];
                                    Log.e("starXY", "onSuccess: x : " + x + " y : " + y);
                                    ((MyHolder) holder).ivLike.setAnimation("star/btn_like.json");
                                    ((MyHolder) holder).ivLike.playAnimation();
                                    // Offsets the point from the icon's top-left screen corner by
                                    // half of 13 dp on each axis; at 3x density 39 px gives 19
                                    // after integer division.
                                    x = x + XesDensityUtils.dp2px(13f) / 2;
                                    y = y + XesDensityUtils.dp2px(13f) / 2;
                                    adapterItemInterface.itemStarClick(x, y);
                                } else {
                                    ((MyHolder) holder).ivLike.setImageResource(R.drawable.work_item_not_star_icon);
                                }
                            }

                            // A failed request leaves the entity and the views as they were.
                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                    // Records the opposite of isStar as read at this moment: 0 is reported as 1,
                    // and 1 as 0.
                    bury.put("likeState", workEntity.getIsStar() == 0 ? 1 : 0);
                    if (mActivity != null && mActivity instanceof CommunityTopicAggActivity) {
                        XrsBury.clickBury4id("click_MeMz7UZX", JsonUtil.toJson(bury));
                    } else {
                        XrsBury.clickBury4id("click_A8xXbdlZ", JsonUtil.toJson(bury));
                    }
                }
            });

            // Asks for the next page when the sixth entry from the end binds; with 20 entries that
            // is position 14. hasLoad keeps a rebind of that row from asking again. With fewer
            // than 6 entries the target position is negative and the condition never holds.
            if (position == dataList.getList().size() - 6 && !workEntity.isHasLoad()) {
                adapterItemInterface.loadMore();
            }
            workEntity.setHasLoad(true);

        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).tvFooter.setText("﹣ 我有止境，学无止境 ﹣");
            // Full span makes the footer cross every column of the staggered grid instead of
            // filling one column.
            StaggeredGridLayoutManager.LayoutParams layoutParams2 = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams2);
        } else if (holder instanceof EmptyHolder) {
            // The empty row also spans all columns and fills the parent's height.
            StaggeredGridLayoutManager.LayoutParams layoutParams2 = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT);
            layoutParams2.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * -100 marks no class filter, the same convention as tabId.
     */
    private int filterClass = -100;

    public int getFilterClass() {
        return filterClass;
    }

    public void setFilterClass(int filterClass) {
        this.filterClass = filterClass;
    }

    private boolean showClassUI;
    private String sortType;

    public boolean isShowClassUI() {
        return showClassUI;
    }

    public void setShowClassUI(boolean showClassUI) {
        this.showClassUI = showClassUI;
    }

    @Override
    public int getItemCount() {
        // Null-safe for both the entity and its list, so an unset list shows zero rows.
        if (dataList != null && dataList.getList() != null) {
            return dataList.getList().size();
        } else {
            return 0;
        }
    }

    public AdapterItemInterface getAdapterItemInterface() {
        return adapterItemInterface;
    }

    public void setAdapterItemInterface(AdapterItemInterface adapterItemInterface) {
        this.adapterItemInterface = adapterItemInterface;
    }

    /**
     * Holds every view of the card layout, including the built-in footer text that card binding
     * hides.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvName;
        TextView tvStar;
        ImageView ivMainImg;
        ImageView ivPlay;
        ImageView ivHead;
        LottieAnimationView ivLike;
        LinearLayout llTag;
        ConstraintLayout llStarArea;
        TextView tvCommentTitle;
        TextView tvCommentDesc;
        TextView tvHotRank;
        TextView tvHotComm;
        LinearLayout cslCommentTop;
        LinearLayout cslHotRank;
        ConstraintLayout cslHotComm;
        ConstraintLayout cslContent;
        TextView tvFooter;
        ConstraintLayout cslCommentTopBg;
        ImageView ivCommentIcon;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.work_item_title_tv);
            tvName = itemView.findViewById(R.id.work_item_name_tv);
            tvStar = itemView.findViewById(R.id.work_item_star_num_tv);
            ivMainImg = itemView.findViewById(R.id.work_item_img);
            ivPlay = itemView.findViewById(R.id.work_item_video_play_img);
            ivHead = itemView.findViewById(R.id.work_item_head_iv);
            ivLike = itemView.findViewById(R.id.work_item_like_iv);
            llTag = itemView.findViewById(R.id.ll_work_item_tag_type);
            llStarArea = itemView.findViewById(R.id.ll_work_item_star_num_icon);
            tvCommentTitle = itemView.findViewById(R.id.work_item_export_tv);
            tvCommentDesc = itemView.findViewById(R.id.work_item_export_desc);
            tvHotRank = itemView.findViewById(R.id.csl_work_item_tag_hot_tv);
            tvHotComm = itemView.findViewById(R.id.csl_work_item_tag_hot_comm_tv);
            cslCommentTop = itemView.findViewById(R.id.csl_work_item_tag_export_all);
            cslHotRank = itemView.findViewById(R.id.csl_work_item_tag_hot);
            cslHotComm = itemView.findViewById(R.id.csl_work_item_tag_hot_comm);
            cslContent = itemView.findViewById(R.id.csl_content);
            tvFooter = itemView.findViewById(R.id.content_end_tv);
            cslCommentTopBg = itemView.findViewById(R.id.csl_work_item_tag_export);
            ivCommentIcon = itemView.findViewById(R.id.work_item_export_iv);
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * The footer row has its own layout and text view, separate from the footer view inside the
     * card layout.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvFooter;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            tvFooter = itemView.findViewById(R.id.work_detail_footer);
        }

    }
}
